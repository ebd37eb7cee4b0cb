/*
 * Holds process-wide settings as public static fields with no methods, so every class reads and
 * writes one shared copy of each value. Fields without an initializer start at Java defaults: the
 * feature flags are false, ids and colors 0, and strings, arrays, maps, Intents and class
 * references null until assigned. The MENU_*_ON switches start true and MENU_STYLE starts as list.
 * Nothing here synchronizes access, so a write on one thread carries no visibility guarantee for a
 * read on another.
 */
package com.zalvivan.eventmanager.supportlibrary;

import android.app.Activity;
import android.content.Intent;

import com.zalvivan.eventmanager.supportlibrary.bo.AdBanner;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuStyle;

/**
 * The settings that the library's screens and classes share. The application fills the resource
 * ids, texts and Intents from its R at start; the screens set the design, flags and menu titles.
 */
public class Config {

    // Feature flags
    public static boolean FACEBOOK_ENABLED;
    public static boolean TWITTER_ENABLED;
    public static boolean FOURSQUARE_ENABLED;
    public static boolean APP_SHARE_ENABLED;
    public static boolean EVENT_SHARE_ENABLED;
    public static boolean FAVORITE_ENABLED;
    public static boolean IS_DEVMODE;
    public static boolean ANALYTICS_ENABLED;

    /**
     * Each menu switch starts true, so a menu section stays on unless something sets its switch to
     * false.
     */
    public static boolean MENU_EVENT_ON = true;
    public static boolean MENU_ACTOR_ON = true;
    public static boolean MENU_INFO_ON = true;
    public static boolean MENU_LOCATION_ON = true;
    public static boolean MENU_MUSIC_ON = true;
    public static boolean MENU_MYEVENT_ON = true;
    public static boolean MENU_NEWS_ON = true;
    public static boolean MENU_PHOTO_ON = true;
    public static boolean MENU_SECURITY_ON = true;
    public static boolean MENU_SOCIAL_ON = true;
    public static boolean MENU_SPONSOR_ON = true;
    public static boolean MENU_VIDEO_ON = true;
    public static boolean MENU_CUSTOM_ON = true;
    public static boolean MENU_SETTINGS_ON = true;
    public static boolean MENU_FEEDBACK_ON = true;

    /**
     * isFirstShow starts true; the three flags below it start false until assigned.
     */
    public static boolean isFirstShow = true;
    public static boolean isCheckInFoursquare;
    public static boolean isSuccessCheckInFoursquare;
    public static boolean isDarkShadow;

    /**
     * Defaults to the list style of the main menu.
     */
    public static MenuStyle MENU_STYLE = MenuStyle.list;
    /**
     * Read once from Build.VERSION.SDK_INT when the class loads, so on a device at API 16 it holds
     * 16 for the life of the process.
     */
    public static int API_LEVEL = android.os.Build.VERSION.SDK_INT;

    // Resource ids: strings
    public static int APP_NAME;
    public static int loading;
    public static int cellloading;
    public static int ANALYTICS_ID;
    /**
     * Arrays of resource ids, null until assigned, so indexing one earlier throws
     * NullPointerException.
     */
    public static int[] errorTexts;
    public static int[] locationAlertDialogText;

    // Resource ids: drawables
    public static int APP_ICON;
    public static int crossDrawable;
    public static int mainbackgroundDrawable;
    public static int backgroundDrawable;
    public static int favoriteButtonIcon;
    public static int favoriteButtonIconActive;
    public static int listitemSelector;
    /**
     * These two are background resource ids, not color values. The list adapters pass them to
     * setBackgroundResource, using light for odd positions and dark for even ones, so row 0 gets
     * colorDarkListitem and row 1 gets colorLightListitem.
     */
    public static int colorLightListitem;
    public static int colorDarkListitem;
    public static int groupIndicatorExpand;
    public static int groupIndicatorCollapse;

    // Resource ids: views and layouts
    public static int layoutBackgroundLayout;
    public static int bannerImageView;
    public static int pageText;
    public static int homeButton;
    public static int homeSeparator;
    public static int searchButton;
    public static int searchSeparator;
    public static int favoriteButton;
    public static int favoriteSeparator;
    public static int shareButton;
    public static int shareSeparator;
    public static int syncButton;
    public static int syncSeparator;
    public static int myEventSettingsButton;
    public static int myEventSettingsSeparator;
    public static int layoutSyncDialog;
    public static int syncDialogTextView;
    public static int syncDialogProgressBar;

    // Calendar
    public static int calActAndEventSelector;
    public static int calBtnActDaySelector;
    public static int calBtnMyFavoriteSelector;
    public static int calBtnSelector;
    public static int calDayCellLayout;
    public static int calMainLayout;
    public static int calMarginHorizontalLayout;
    public static int calMarginVerticalLayout;
    public static int calNameOfDayCellLayout;
    public static int calDisabledColor;
    public static int calGreyNumberColor;
    public static int calendarTable;
    public static int headerLeftButton;
    public static int headerRightButton;
    public static int headerTextView;
    public static int dayNamesStringArray;
    public static int monthNamesShort;
    public static int monthNamesStringArray;
    /**
     * Null until assigned, like the other arrays.
     */
    public static int[] mGoogleAccountsId;

    // Sync texts
    public static CharSequence syncStart;
    public static CharSequence syncFinish;
    public static CharSequence syncFailed;

    // Design
    public static int mainTextColor;
    public static int altTextColor;
    public static int altTextTransparentColor;
    public static int shadowColor;

    // Screens that the library starts
    public static Intent HeaderToMain;
    public static Intent HeaderToSearch;
    public static Class<? extends Activity> EventClass;

    // Main menu (UIHelper): the screen and default icon of each menu type, its layouts and views
    public static java.util.Map<com.zalvivan.eventmanager.supportlibrary.bo.MenuType, Class<? extends Activity>> menuTargets;
    public static java.util.Map<com.zalvivan.eventmanager.supportlibrary.bo.MenuType, Integer> menuIcons;
    public static int layoutMenuItemList;
    public static int layoutMenuItemGridRightMargin;
    public static int layoutMenuItemGridNoMargin;
    public static int layoutMenuRowGrid;
    public static int layoutMenuRowGridLayout;
    public static int layoutMenuGridSeparator;
    public static int menuIcon;
    public static int menuText;
    public static int menuIconGrid;
    public static int menuTextGrid;

    // Screen titles, from the server's menu
    public static String MENUStringEvent;
    public static String MENUStringActor;
    public static String MENUStringInfo;
    public static String MENUStringLocation;
    public static String MENUStringMusic;
    public static String MENUStringMyEvent;
    public static String MENUStringNews;
    public static String MENUStringPhoto;
    public static String MENUStringSecurity;
    public static String MENUStringSocial;
    public static String MENUStringSponsor;
    public static String MENUStringVideo;
    public static String MENUStringSettings;
    public static String MENUStringFeedback;
    public static String MENUStringSearch;
    public static String MENUStringShare;

    /**
     * Null until an AdBanner is assigned.
     */
    public static AdBanner banners;

    // Content server addresses (R.string.syncURL, bannerUrl, pushUrl)
    public static String syncURL;
    /**
     * GetBannerTask opens bannerUrl directly with new URL(...), so it must be a full http or https
     * address. A malformed value makes that task record a ConnectionException and return null.
     */
    public static String bannerUrl;
    public static String pushUrl;

    // Sharing
    public static String micrositeUrl;
    public static String micrositeImage;
    public static String checkoutText;
    public static CharSequence share;
    public static String SOCIAL_SHARE_DOMAIN;
    public static String socialFacebook;
    public static String socialTwitter;
    public static String socialFoursquare;
    public static String socialshare_success;
    public static String socialshare_failed;
    public static String twitterDuplicateStatusError;

    // Social network keys
    public static String FACEBOOK_APP_ID;
    /**
     * Null until assigned, like the key strings around it.
     */
    public static String[] FACEBOOK_PERMSISSIONS;
    public static String twitter_CONSUMER_KEY;
    public static String twitter_CONSUMER_SECRET;
    public static String TwitPic_API_KEY;
    public static String Twitter_CALLBACK_URL;
    public static String foursquare_CLIENT_ID;
    public static String foursquare_CLIENT_SECRET;
    public static String FourSquare_CALLBACK_URL;

    // Social network API addresses
    public static String facebookApiUrl;
    public static String twitterApiUrl;
    public static String twitPicApiUrl;
    public static String foursquareApiUrl;
}
