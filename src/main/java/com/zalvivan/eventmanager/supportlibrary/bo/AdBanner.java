package com.zalvivan.eventmanager.supportlibrary.bo;

import java.util.ArrayList;

/**
 * The banners from the banner server, shown in turn.
 */
public class AdBanner {
    public ArrayList<Banner> data;

    /** One banner: its image and the page a tap opens. */
    public static class Banner {
        public String url;
        public String imageUrl;
    }
}
