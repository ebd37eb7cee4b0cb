/*
 * Builds the month grid from mMonth and keeps two pieces of shared state in step: mCells, the
 * shown month's day cells, and mMarks, the marked days. drawMonth rebuilds the table and fills
 * mCells, then paintDays sets each day's background from mMarks and today. The arrows go through
 * changeMonth, which moves mMonth, drops the marks and redraws; markDays and clearMarkedDays only
 * repaint.
 */
package com.zalvivan.eventmanager.supportlibrary.owncalendar;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.exception.CalendarArgumentException;
import com.zalvivan.eventmanager.supportlibrary.bo.CalendarConfig;
import com.zalvivan.eventmanager.supportlibrary.bo.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A month view: a title with the month and arrows to the months before and after (labelled with
 * their short names), the day names, and a cell per day. Today and the marked days (favourites,
 * device-calendar events) get their own backgrounds.
 */
public class OwnCalendar extends LinearLayout {

    private final CalendarConfig mConfig;
    private final LayoutInflater mInflater;
    /**
     * Holds Calendar.SUNDAY (1) or Calendar.MONDAY (2); drawMonth uses it both to order the day
     * names and to step back to the grid's first day.
     */
    private final int mFirstDayOfWeek;
    /** the first day of the shown month */
    private final Calendar mMonth = Calendar.getInstance();
    private final TableLayout mTable;
    private final TextView mTitle, mLeft, mRight;
    /**
     * The month arrays are indexed by the 0-based month, so they need twelve entries; the seven
     * day names must start with Sunday, since drawMonth indexes them from Calendar.SUNDAY minus
     * one.
     */
    private final String[] mMonthNames, mMonthNamesShort, mDayNames;
    /** the shown month's cells by day of month */
    private final TextView[] mCells = new TextView[32];
    /** marked day of month to "has a favourite" */
    private final SparseBooleanArray mMarks = new SparseBooleanArray();
    private IOnItemClickListener mItemClickListener;
    private IOnCalendarEventListener mCalendarEventListener;

    /**
     * Shows the current month; weeks start on Monday when mondayFirst, else on Sunday.
     */
    public OwnCalendar(Context context, boolean mondayFirst, CalendarConfig config) {
        super(context);
        setOrientation(VERTICAL);
        mConfig = config;
        mInflater = LayoutInflater.from(context);
        mFirstDayOfWeek = mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY;
        mMonthNames = getResources().getStringArray(config.monthNamesStringArray);
        mMonthNamesShort = getResources().getStringArray(config.monthNamesShort);
        mDayNames = getResources().getStringArray(config.dayNamesStringArray);

        // Attaching to this view lets the findViewById calls below find the header and the table
        // inside the inflated layout.
        mInflater.inflate(config.calMainLayout, this, true);
        mTable = (TableLayout) findViewById(config.calendarTable);
        mTitle = (TextView) findViewById(config.headerTextView);
        mLeft = (TextView) findViewById(config.headerLeftButton);
        mRight = (TextView) findViewById(config.headerRightButton);
        mTitle.setTextColor(config.mainTextColor);
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onMonthClick(v, mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1);
                }
            }
        });
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        // Pinning the 1st at midnight gives drawMonth its starting point and keeps add(MONTH) from
        // clamping; from January 31, one month on would give February 28.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.set(Calendar.HOUR_OF_DAY, 0);
        mMonth.set(Calendar.MINUTE, 0);
        mMonth.set(Calendar.SECOND, 0);
        mMonth.set(Calendar.MILLISECOND, 0);
        drawMonth();
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnCalendarEventListener(IOnCalendarEventListener listener) {
        mCalendarEventListener = listener;
    }

    /** The shown month: {year, 0-based month}. */
    public int[] getCalendarDate() {
        // The month is 0-based here, unlike the 1-based months given to the listeners.
        return new int[] { mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) };
    }

    /**
     * Marks the given days of the shown month, in place of the earlier marks; null clears them.
     * A day that the month does not have leaves the marks as they were.
     */
    public void markDays(ArrayList<CalendarDay> days) throws CalendarArgumentException {
        // All days are checked before mMarks is cleared, so a bad one, such as 31 for April (30
        // days), throws with the old marks still in place.
        if (days != null) {
            for (CalendarDay day : days) {
                if (day.id < 1 || day.id > mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    throw new CalendarArgumentException("No day " + day.id + " in the shown month");
                }
            }
        }
        mMarks.clear();
        if (days != null) {
            for (CalendarDay day : days) {
                // A day listed twice is a favourite if any entry is; get returns false for an
                // absent key, so {5 event, 5 favourite} and {5 favourite, 5 event} both store
                // true.
                mMarks.put(day.id, day.isFavorite || mMarks.get(day.id));
            }
        }
        paintDays();
    }

    public void clearMarkedDays() {
        mMarks.clear();
        paintDays();
    }

    private void changeMonth(int by) {
        mMonth.add(Calendar.MONTH, by);
        // The marks belong to the month left behind; the listener hears of the change after the
        // redraw, so it can mark days of the new month.
        mMarks.clear();
        drawMonth();
        if (mCalendarEventListener != null) {
            mCalendarEventListener.onMonthChanged(mMonth.get(Calendar.YEAR), mMonth.get(Calendar.MONTH) + 1);
        }
    }

    private void drawMonth() {
        int month = mMonth.get(Calendar.MONTH);
        mTitle.setText(mMonthNames[month] + " " + mMonth.get(Calendar.YEAR));
        // The neighbouring labels wrap around: for January (0) the left shows index 11, December;
        // for December (11) the right shows index 0.
        mLeft.setText(mMonthNamesShort[(month + 11) % 12]);
        mRight.setText(mMonthNamesShort[(month + 1) % 12]);

        mTable.removeAllViews();
        TableRow names = new TableRow(getContext());
        for (int i = 0; i < 7; i++) {
            TextView name = (TextView) addCell(names, mConfig.calNameOfDayCellLayout, i);
            // With Monday first (2), the indexes run 1..6 then 0, Monday to Sunday; with Sunday
            // first (1), they run 0..6.
            name.setText(mDayNames[(mFirstDayOfWeek - 1 + i) % 7]);
            name.setTextColor(mConfig.mainTextColor);
        }
        mTable.addView(names);

        Calendar day = (Calendar) mMonth.clone();
        // Steps back to the grid's first day: a month starting on a Wednesday (4) goes back (4 - 2
        // + 7) % 7 = 2 days with Monday first, or 3 with Sunday first.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7));
        // Draws whole weeks until the day after a week leaves the month, so next-month days fill
        // the last row and a month ending on the week's last day gets no extra row.
        do {
            mTable.addView(mInflater.inflate(mConfig.calMarginHorizontalLayout, mTable, false));
            TableRow week = new TableRow(getContext());
            for (int i = 0; i < 7; i++) {
                TextView cell = (TextView) addCell(week, mConfig.calDayCellLayout, i);
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                if (day.get(Calendar.MONTH) == month) {
                    final int year = day.get(Calendar.YEAR), dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
                    // Only days of the shown month enter mCells; each draw overwrites days 1 to
                    // the month's length, which is all paintDays reads.
                    mCells[dayOfMonth] = cell;
                    cell.setTextColor(mConfig.mainTextColor);
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                // This Date constructor counts the year from 1900, so getYear()
                                // gives back year as passed, the form the click listener expects.
                                mItemClickListener.onDayClick(v, new Date(year, month, dayOfMonth));
                            }
                        }
                    });
                } else {
                    // Cells of the months around get no click listener; their colours are resource
                    // ids resolved here, unlike the ARGB mainTextColor.
                    cell.setBackgroundColor(getResources().getColor(mConfig.calDisabledColor));
                    cell.setTextColor(getResources().getColor(mConfig.calGreyNumberColor));
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            mTable.addView(week);
        } while (day.get(Calendar.MONTH) == month);
        paintDays();
    }

    /** Adds a cell, after a vertical margin unless it is the first of the row. */
    private View addCell(ViewGroup row, int layout, int index) {
        if (index > 0) {
            row.addView(mInflater.inflate(mConfig.calMarginVerticalLayout, row, false));
        }
        View cell = mInflater.inflate(layout, row, false);
        row.addView(cell);
        return cell;
    }

    /** Favourite days first, then event days, then today; the rest are plain. */
    private void paintDays() {
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
        for (int d = 1; d <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            int background = mConfig.calBtnSelector;
            // mMarks has three states per day: stored true is a favourite, stored false an event
            // day, and absent (get false, indexOfKey negative) unmarked.
            if (mMarks.get(d)) {
                background = mConfig.calBtnMyFavoriteSelector;
            } else if (mMarks.indexOfKey(d) >= 0) {
                background = mConfig.calActAndEventSelector;
            } else if (thisMonth && today.get(Calendar.DAY_OF_MONTH) == d) {
                background = mConfig.calBtnActDaySelector;
            }
            mCells[d].setBackgroundResource(background);
        }
    }
}
