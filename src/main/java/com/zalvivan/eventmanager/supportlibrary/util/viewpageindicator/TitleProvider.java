package com.zalvivan.eventmanager.supportlibrary.util.viewpageindicator;

/**
 * A pager adapter that names its pages, for TitlePageIndicator.
 */
public interface TitleProvider {

    /**
     * The title of page position, from 0 to the adapter's count - 1.
     */
    String getTitle(int position);
}
