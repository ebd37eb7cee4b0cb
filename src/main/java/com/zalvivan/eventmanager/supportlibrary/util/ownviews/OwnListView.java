package com.zalvivan.eventmanager.supportlibrary.util.ownviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The library's ListView, used in its layouts and built in code.
 */
public class OwnListView extends ListView {

    public OwnListView(Context context) {
        super(context);
    }

    /**
     * Needed for the view to be inflated from layout XML.
     */
    public OwnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
