package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * The app's settings row of the content database; a flag is on when it is 1.
 */
public class AppConfig {
    /** The microsite address, with "{LANG}" where the language goes. */
    public String micrositeUrl;
    /**
     * The flags are ints as stored; compare them with 1.
     */
    public int facebookEnabled;
    public int twitterEnabled;
    public int foursquareEnabled;
    public int shareAppEnabled;
    public int shareEventEnabled;
}
