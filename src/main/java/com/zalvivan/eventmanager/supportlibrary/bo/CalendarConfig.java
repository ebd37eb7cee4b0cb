package com.zalvivan.eventmanager.supportlibrary.bo;

/**
 * The resources and colours OwnCalendar draws with: drawable, layout, view, colour-resource and
 * array ids, and the ARGB mainTextColor.
 */
public class CalendarConfig {
    /** day with a device-calendar event */
    public int calActAndEventSelector;
    /** today */
    public int calBtnActDaySelector;
    /** day with a favourite */
    public int calBtnMyFavoriteSelector;
    /** any other day */
    public int calBtnSelector;
    public int calDayCellLayout;
    public int calMainLayout;
    public int calMarginHorizontalLayout;
    public int calMarginVerticalLayout;
    public int calNameOfDayCellLayout;
    /** background of the cells of the months around */
    public int calDisabledColor;
    /** day numbers of the months around */
    public int calGreyNumberColor;
    public int calendarTable;
    public int headerLeftButton;
    public int headerRightButton;
    public int headerTextView;
    /**
     * Holds 7 names, Sunday first; OwnCalendar indexes it from Calendar.SUNDAY = 1.
     */
    public int dayNamesStringArray;
    public int monthNamesShort;
    /**
     * Holds 12 names, January first; monthNamesShort likewise.
     */
    public int monthNamesStringArray;
    /**
     * This is a colour value used directly, unlike calDisabledColor and calGreyNumberColor, which
     * are resolved with getColor.
     */
    public int mainTextColor;
    public int[] mGoogleAccountsId;
}
