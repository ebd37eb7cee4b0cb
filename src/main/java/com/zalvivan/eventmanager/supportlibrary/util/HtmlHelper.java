package com.zalvivan.eventmanager.supportlibrary.util;

import com.zalvivan.eventmanager.supportlibrary.Config;

/**
 * Prepares the HTML texts of the database for the screens' web views.
 */
public class HtmlHelper {

    /**
     * Makes the bare http(s) addresses of the text into links and wraps it in a page whose text
     * takes Config.mainTextColor, as the web views are transparent over the screen background.
     */
    public static String urlToValidHtml(String text) {
        // The lookbehind skips addresses right after a quote, '=', '>' or '/', so existing href
        // values and link texts stay as they are.
        String linked = text.replaceAll("(?<![\"'=>/])(https?://[^\\s<\"']+)", "<a href=\"$1\">$1</a>");
        return "<html><body style=\"color:" + String.format("#%06X", 0xFFFFFF & Config.mainTextColor) + "\">"
                + linked + "</body></html>";
    }
}
