package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * One search row: a found item, or the heading (isDivider) of a group of one type.
 */
public class SearchResult {
    /**
     * Row ID as text; null on heading rows.
     */
    public String id;
    public String name;
    public MenuType type;
    public boolean isDivider;
}
