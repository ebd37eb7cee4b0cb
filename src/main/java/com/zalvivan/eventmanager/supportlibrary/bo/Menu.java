package com.zalvivan.eventmanager.supportlibrary.bo;

import android.os.Bundle;

/**
 * A main menu item: its row id, the screen it opens, its title, and the extras for that screen.
 */
public class Menu {
    public int id;
    public MenuType menuType;
    public String value;
    public Bundle extras;
}
