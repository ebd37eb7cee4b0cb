package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * The screens a menu item can open; the menu table stores the name.
 */
public enum MenuType {
    /**
     * The table stores names, so renaming a constant no longer matches rows saved under the old
     * name.
     */
    event, actor, info, location, music, myevent, news, photo, security, social, sponsor, video,
    custom, settings, feedback, search, share
}
