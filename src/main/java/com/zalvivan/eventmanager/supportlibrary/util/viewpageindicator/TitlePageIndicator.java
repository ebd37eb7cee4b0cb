/*
 * Shows a ViewPager's page titles as a scrollable row and keeps that row in step with the pager.
 * setViewPager makes this view the pager's page listener, builds one title per page and styles the
 * current one. After that, each page change restyles all titles and centres the selected one. A
 * tap on a title moves the pager, which then calls onPageSelected.
 */
package com.zalvivan.eventmanager.supportlibrary.util.viewpageindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivan.eventmanager.supportlibrary.Config;

/**
 * A strip of the pager's page titles (its adapter must be a TitleProvider). The current page's title
 * is bold, the others faded, and it is scrolled into view; a tap on a title shows that page.
 */
public class TitlePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds one TextView per page, in page order, so child i is the title of page i.
     */
    private final LinearLayout mStrip;
    private ViewPager mViewPager;

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mStrip = new LinearLayout(context);
        addView(mStrip);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        TitleProvider titles = (TitleProvider) viewPager.getAdapter();
        // 12 dp in pixels: at density 2 this is 24 px at the sides and 12 px above and below.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mStrip.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(titles.getTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding / 2, padding, padding / 2);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page, true);
                }
            });
            mStrip.addView(title);
        }
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView title = (TextView) mStrip.getChildAt(i);
            title.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            // The mask keeps the colour's RGB and caps its alpha at 0x99, e.g. 0xFF333333 becomes
            // 0x99333333.
            title.setTextColor(i == position ? Config.mainTextColor : Config.mainTextColor & 0x99FFFFFF);
        }
        final View selected = mStrip.getChildAt(position);
        // Posted rather than run at once, as the titles' positions and widths are known only after
        // the strip is laid out, e.g. just after setViewPager adds them.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the title: a title at 400 px that is 100 px wide, in a 300 px view,
                // gives x = 400 − (300 − 100) / 2 = 300.
                smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
