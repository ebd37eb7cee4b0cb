package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * How the main menu lays out its items.
 */
public enum MenuStyle {
    list, grid
}
