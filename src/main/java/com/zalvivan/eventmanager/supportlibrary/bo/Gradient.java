package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * A background of three colours; angle 0..7 picks the direction (0 bottom to top).
 */
public class Gradient {
    public int colorOne;
    public int colorTwo;
    public int colorThree;
    public int angle;
}
