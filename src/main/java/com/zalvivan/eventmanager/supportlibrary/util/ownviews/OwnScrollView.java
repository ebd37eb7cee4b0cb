package com.zalvivan.eventmanager.supportlibrary.util.ownviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The library's ScrollView, used in its layouts.
 */
public class OwnScrollView extends ScrollView {

    /**
     * Only inflation from XML is supported; there is no code-only constructor.
     */
    public OwnScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
