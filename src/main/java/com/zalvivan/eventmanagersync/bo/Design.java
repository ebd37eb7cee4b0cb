package com.zalvivan.eventmanagersync.bo;

/**
 * The design row of the content database. Colours are "#RRGGBB"; menuStyle 0 is a list, any
 * other value a grid.
 */
public class Design {
    /**
     * Only 0 gives the list; 1, 2 or any other value gives the grid.
     */
    public int menuStyle;
    public String micrositeImageUrl;
    public int isImageBackgound;
    public String mainTextColor;
    public String altTextColor;
    public String backgroundImageUrl;
    public String homeBackgroundImageUrl;
    public String headerText;
    public String splashImageUrl;
}
