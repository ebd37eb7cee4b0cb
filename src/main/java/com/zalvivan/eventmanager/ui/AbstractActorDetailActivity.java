/*
 * Shows one actor's details on two swipeable pages: an info page and a list of the actor's events.
 * The concrete subclass supplies all resource ids and the event-detail intent through getInit().
 * Loading runs as a chain of async tasks. An optional single-actor id lookup comes first. A menu
 * task then labels the event button and sets the location icon, then starts the actor task. The
 * actor task fills the info views and then starts the events task, which fills the shared event
 * list. The activity's loading dialog is opened in onCreate and closed by whichever task ends the
 * chain.
 */
package com.zalvivan.eventmanager.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;
import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.ContextProvider;
import com.zalvivan.eventmanager.supportlibrary.bl.GetMenusTask;
import com.zalvivan.eventmanager.supportlibrary.bo.Menu;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.supportlibrary.util.AnimationHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ErrorHelper;
import com.zalvivan.eventmanager.supportlibrary.util.HtmlHelper;
import com.zalvivan.eventmanager.supportlibrary.util.IntentHelper;
import com.zalvivan.eventmanager.supportlibrary.util.UIHelper;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnListView;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnScrollView;
import com.zalvivan.eventmanager.supportlibrary.util.ownviews.OwnWebView;
import com.zalvivan.eventmanagercomponent.actor.adapter.ActorDetailViewPagerAdapter;
import com.zalvivan.eventmanagercomponent.actor.bl.GetActorByIDTask;
import com.zalvivan.eventmanagercomponent.actor.bl.GetSingleActorIDTask;
import com.zalvivan.eventmanagercomponent.actor.bo.Actor;
import com.zalvivan.eventmanagercomponent.event.adapter.SpecialAdapterEvent;
import com.zalvivan.eventmanagercomponent.event.bl.GetEventsOfActorTask;
import com.zalvivan.eventmanagercomponent.event.bo.Event;
import com.zalvivan.eventmanagercomponent.event.favorite.adapter.SpecialAdapterMyEvent;

import java.util.ArrayList;

public abstract class AbstractActorDetailActivity extends AbstractParentActivity {

    /**
     * Holds the layout, view and drawable resource ids and the event-detail intent, all filled in
     * by the subclass. For detailLayout, phoneLayout, emailLayout, websiteLayout and
     * organizationTitle, a value of 0 means the layout has no such view, and the actor task then
     * leaves visibility alone.
     */
    public class Init {
        public int layoutScreenActordetail;
        public Intent ActorDetailToEventDetail;
        public int detailLayout;
        public int progressBar;
        public int nameTextView;

        public int imageImageView;
        public int addressLayout;
        public int emailLayout;
        public int emailTextViewLabel;
        public int phoneTextViewLabel;
        public int websiteTextViewLabel;
        public int organizationTitle;
        public int phoneLayout;
        public int organLayout;
        public int detailWebView;
        public int websiteTextView;
        public int phoneTextView;
        public int emailTextView;
        public int organizationTextView;
        public int positionTextView;
        public int infoButton;
		public int onlyinfoButton;
        public int eventButton;
        public int viewpager;
        public int iconDrawable;
        public int listitemEvent;
        public int eventlistitemLocationsTextView;
        public int eventStartTextView;
        public int eventNameTextView;
        public int eventlistitemProgressbarLayout;
        public int eventlistitemProgressbar;
        public int eventlistitemLocationLayout;
        public int eventlistitemDayButton;
        public int eventlistitemLocationIcon;
        public int switchIcon;
        public int switchLayout;
        public int swipeButtonLayout;
        public int noSwipeButtonLayout;
		public int dividerLayout;
		public int websiteLayout;
		public int scrollView;
        public int actorDetailLayout;
        public int actorDetailLayoutId;

    }

    static Logger Log = new Logger(AbstractActorDetailActivity.class);

    /**
     * A task instance can execute only once, so a fresh one replaces this before each run.
     */
    private doActorDetailTask mActorTask = new doActorDetailTask();
    private getSingleActorIDTask mGetSingleActorIDTask = new getSingleActorIDTask();
    /**
     * Actor id used by the actor and events tasks. It stays 0 until taken from the intent or
     * resolved by the single-actor lookup.
     */
    private int mID;
    private OwnWebView mDetail;
    private TextView mName;
    private ImageView mImage;
    private TextView mOrganization;
    private ProgressBar mProgressBar;
    private SpecialAdapterMyEvent mSpecialAdapter;
    /**
     * The same list object is given to mSpecialAdapter, so events added here appear after
     * notifyDataSetChanged().
     */
    private ArrayList<Event> mListArray = new ArrayList<Event>();
    private OwnListView mEventsOfActor;
    private GetEventsOfActorListTaskPublish mGetEventsOfActorListTask;
    private TextView mEmail;
    private TextView mPosition;
    private TextView mWebsite;
    private TextView mPhone;
    private ActorDetailViewPagerAdapter viewAdapter;
    private Button mInfoButton;
    private Button mOnlyInfoButton;
    private Button mEventButton;
    private Animation moveRightToLeft;
    private Animation moveLeftToRight;
    private ImageView mSwitchIcon;
    private ViewPager mViewPager;
    private LoadDynamicContentTask mLoadDynamicContent;
    private Init mInitCache;
    /**
     * Inflated with no parent and never added to the content view itself. Its views must be found
     * through it, not through the activity, and its inner scroll view becomes page 0 of the pager.
     */
    private OwnScrollView mDetailLayout;
    /**
     * Measured width of the switch icon, written during pre-draw and used to size the slide
     * animations.
     */
    int imagewidth;

    /**
     * The layout id must be known before setContentView, so getInit() runs first. The dialog is
     * opened before loading starts, and initLayout needs the views that setContentView created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mInitCache = getInit();
        setContentView(mInitCache.layoutScreenActordetail);

        checkAndRunDialog();

        super.onCreate(savedInstanceState);

        initLayout();

        // With no extras, no loading task starts and the views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            int itemCountDB = getIntent().getExtras().getInt("item_count_in_db", 0);
            if (itemCountDB == 1) {
                // only one actor stored: look up its id first
                if (mGetSingleActorIDTask.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
                    // The field starts as a PENDING task, so the first check passes. A new
                    // instance is built because an AsyncTask cannot be executed twice.
                    mGetSingleActorIDTask = new getSingleActorIDTask();
                    mGetSingleActorIDTask.execute();
                }
            } else {
                // A missing "KEY_ID" gives 0, which the menu task later treats as "no actor".
                mID = getIntent().getIntExtra("KEY_ID", 0);
                loadDynamicContent();
            }
        }
    }

    /**
     * Starts the menu task unless one is already running, so a second call during a load does not
     * run it twice. The menu task in turn starts the actor load.
     */
    void loadDynamicContent() {
        if (mLoadDynamicContent == null || mLoadDynamicContent.getStatus().compareTo(AsyncTask.Status.RUNNING) != 0) {
            mLoadDynamicContent = new LoadDynamicContentTask();
            mLoadDynamicContent.execute();
        }
    }

    /**
     * Resets the static first-page flag shared with SpecialAdapterEvent. Scrolling the event list
     * clears it again.
     */
    @Override
    protected void onResume() {
        SpecialAdapterEvent.firstPage = true;
    	mTracker.trackPageView("/ActorDetail");
        super.onResume();
    }

    @Override
    public MenuType getMenuType() {
        return MenuType.actor;
    }

    /**
     * Wires the views and the page switcher. Views on the info page come from mDetailLayout, while
     * the buttons, name, image, organization, position and pager come from the activity's content
     * view.
     */
    @SuppressWarnings("deprecation")
    private void initLayout() {

        // -------------------------------
        // ui elements of the detail (actor)
        // -------------------------------
        mName = (TextView)findViewById(mInitCache.nameTextView);
        AnimationHelper.setLayoutAnim_fadein(mBackgroundLayout, ContextProvider.getContext());
        // The page content is inflated detached here and handed to the pager adapter at the end of
        // this method.
        mDetailLayout = (OwnScrollView)LayoutInflater.from(this).inflate(mInitCache.actorDetailLayout, null);

        mDetail = (OwnWebView) mDetailLayout.findViewById(mInitCache.detailWebView);
        // The web view background is fully transparent.
        mDetail.setBackgroundColor(Color.TRANSPARENT);
        mDetail.setEnableBrowserFeatures(this, false);

		mWebsite = (TextView) mDetailLayout.findViewById(mInitCache.websiteTextView);
		mWebsite.setTextColor(Config.altTextColor);

		mPhone = (TextView) mDetailLayout.findViewById(mInitCache.phoneTextView);
		mPhone.setTextColor(Config.altTextColor);

		mEmail = (TextView) mDetailLayout.findViewById(mInitCache.emailTextView);
		mEmail.setTextColor(Config.altTextColor);
        // The divider belongs to the activity's content view, not to the inflated detail layout,
        // so it is found through the activity.
        LinearLayout ln = (LinearLayout)findViewById(mInitCache.dividerLayout);
        ln.setBackgroundColor(Config.altTextTransparentColor);

		TextView websiteLabel = (TextView) mDetailLayout.findViewById(mInitCache.websiteTextViewLabel);
		websiteLabel.setTextColor(Config.mainTextColor);
		TextView phoneLabel = (TextView) mDetailLayout.findViewById(mInitCache.phoneTextViewLabel);
		phoneLabel.setTextColor(Config.mainTextColor);
		TextView emailLabel = (TextView) mDetailLayout.findViewById(mInitCache.emailTextViewLabel);
		emailLabel.setTextColor(Config.mainTextColor);

        mOrganization = (TextView)findViewById(mInitCache.organizationTextView);

        mPosition = (TextView)findViewById(mInitCache.positionTextView);

        mInfoButton = (Button)findViewById(mInitCache.infoButton);
        mInfoButton.setBackgroundColor(Config.altTextTransparentColor);
        mInfoButton.setTextColor(Config.mainTextColor);
        // A dark shadow is drawn offset 2 px right and down with radius 2. Otherwise an unshifted
        // radius-5 glow is drawn. The same rule is used for all three buttons.
        if (Config.isDarkShadow) {
            mInfoButton.setShadowLayer(2, 2, 2, Config.shadowColor);
        } else {
            mInfoButton.setShadowLayer(5, 0, 0, Config.shadowColor);
        }

		mOnlyInfoButton = (Button)findViewById(mInitCache.onlyinfoButton);
		mOnlyInfoButton.setBackgroundColor(Config.altTextTransparentColor);
		mOnlyInfoButton.setTextColor(Config.mainTextColor);
		if (Config.isDarkShadow) {
			mOnlyInfoButton.setShadowLayer(2, 2, 2, Config.shadowColor);
		} else {
			mOnlyInfoButton.setShadowLayer(5, 0, 0, Config.shadowColor);
		}

        mEventButton = (Button)findViewById(mInitCache.eventButton);
        mEventButton.setTextColor(Config.mainTextColor);
        if (Config.isDarkShadow) {
            mEventButton.setShadowLayer(2, 2, 2, Config.shadowColor);
        } else {
            mEventButton.setShadowLayer(5, 0, 0, Config.shadowColor);
        }

        // --------------------
        // new from cache
        // --------------------
        mImage = (ImageView)findViewById(mInitCache.imageImageView);
        mProgressBar = (ProgressBar)findViewById(mInitCache.progressBar);
        mViewPager = (ViewPager)findViewById(mInitCache.viewpager);
        mSwitchIcon = (ImageView)findViewById(mInitCache.switchIcon);

        mSwitchIcon.setImageResource(mInitCache.iconDrawable);

        // The event list is built in code rather than from a layout and becomes page 1 of the
        // pager.
        mEventsOfActor = new OwnListView(this);
        mEventsOfActor.setCacheColorHint(Color.TRANSPARENT);
        mEventsOfActor.setSelector(Config.listitemSelector);


        // The icon's width is only known once it has been measured, so both slide animations are
        // built just before drawing. The listener stays registered, so they are rebuilt on every
        // pre-draw pass, and returning true lets drawing go on.
        ViewTreeObserver vto = mSwitchIcon.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imagewidth = mSwitchIcon.getMeasuredWidth();
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();

                // The icon slides from the left edge to 60% of the screen width, minus its own
                // width. For example, with a 1080 px wide screen and a 100 px icon, round(648) -
                // 100 gives a 548 px shift. setFillAfter keeps the icon at the end position.
                moveLeftToRight = new TranslateAnimation(0,
                        (int) Math.round(width * 0.60) - imagewidth,
                        0,
                        0);
                moveLeftToRight.setDuration(500);
                moveLeftToRight.setFillAfter(true);

                moveRightToLeft = new TranslateAnimation((int) Math.round(width * 0.60) - imagewidth,
                        0,
                        0,
                        0);
                moveRightToLeft.setDuration(500);
                moveRightToLeft.setFillAfter(true);
                return true;
            }
        });

        // Tapping the info button moves the icon back to the left, highlights this button, clears
        // the event button's background and pages to 0 with a smooth scroll.
        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mSwitchIcon.startAnimation(moveRightToLeft);
                mInfoButton.setBackgroundColor(Config.altTextTransparentColor);
                mEventButton.setBackgroundResource(0);
                mViewPager.setCurrentItem(0, true);

                mInfoButton.setClickable(false);
                mEventButton.setClickable(true);

            }
        });
        // Page 0 (info) is shown first, so its button starts disabled (after setOnClickListener,
        // which makes it clickable). The button click handlers and onPageSelected keep exactly one
        // of the two buttons clickable.
        mInfoButton.setClickable(false);

        // The mirror of the info handler: the icon slides right, the event button is highlighted
        // and the pager moves to page 1.
        mEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwitchIcon.startAnimation(moveLeftToRight);
                mEventButton.setBackgroundColor(Config.altTextTransparentColor);
                mInfoButton.setBackgroundResource(0);
                mViewPager.setCurrentItem(1, true);

                mInfoButton.setClickable(true);
                mEventButton.setClickable(false);

            }
        });

        // A swipe applies the same icon, highlight and clickability changes as the buttons, so the
        // switcher matches the page however it was reached.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 and 1 change nothing.
                if (position == 0) {
                    mSwitchIcon.startAnimation(moveRightToLeft);
                    mInfoButton.setBackgroundColor(Config.altTextTransparentColor);
                    mEventButton.setBackgroundResource(0);

                    mInfoButton.setClickable(false);
                    mEventButton.setClickable(true);

                } else if (position == 1) {

                    mSwitchIcon.startAnimation(moveLeftToRight);
                    mEventButton.setBackgroundColor(Config.altTextTransparentColor);
                    mInfoButton.setBackgroundResource(0);

                    mInfoButton.setClickable(true);
                    mEventButton.setClickable(false);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The view ids are passed by position in this array, so their order must match what
        // SpecialAdapterMyEvent reads.
        mSpecialAdapter = new SpecialAdapterMyEvent(this, mListArray, mInitCache.listitemEvent,
                new int[] {
                	mInitCache.eventNameTextView,
                	mInitCache.eventStartTextView,
                	mInitCache.eventlistitemLocationsTextView,
                	mInitCache.eventlistitemProgressbar,
                	mInitCache.eventlistitemProgressbarLayout,
                	mInitCache.eventlistitemLocationLayout,
                	mInitCache.eventlistitemDayButton,
                    mInitCache.eventlistitemLocationIcon
                    });

        mEventsOfActor.setAdapter(mSpecialAdapter);
        // The subclass's intent object is reused for every tap. putExtra overwrites "KEY_ID" with
        // the tapped event's id before each start.
        mEventsOfActor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = mInitCache.ActorDetailToEventDetail;
                intent.putExtra("KEY_ID", mListArray.get(position).id);

                startActivity(intent);
            }
        });

        mEventsOfActor.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the start of a scroll, clears the shared
                // first-page flag. onResume sets it again.
                SpecialAdapterEvent.firstPage = false;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The pager shows two pages: the scroll view found inside the detached detail layout, and
        // the event list. The events task may reduce the count to 1.
        viewAdapter = new ActorDetailViewPagerAdapter(this,
                (OwnScrollView) mDetailLayout.findViewById(mInitCache.actorDetailLayoutId),
                mEventsOfActor);
        mViewPager.setAdapter(viewAdapter);

    }

    /**
     * Called at the very start of onCreate, before any view exists. It must return a fully filled
     * Init.
     */
    public abstract Init getInit();

    // --------------------------------------------
    // do Actor task
    // --------------------------------------------

    /**
     * get actor task
     */
    private class doActorDetailTask extends GetActorByIDTask {

        /**
         * On error, it shows the error text. For a non-null actor, it fills each info field: a
         * non-empty value is shown, and null or "" hides its row. It then starts the events load.
         * A null actor with no error changes nothing. The dialog close at the end runs in every
         * case.
         */
        @Override
        protected void onPostExecute(final Actor actor) {
            Log.d("doActorDetailTask finished!");

            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractActorDetailActivity.this, ex, Config.errorTexts);
            } else if (actor != null) {

                // set title
                mName.setText(actor.name);

                // set detail
                if (actor.details != null && !actor.details.equals("")) {
                    Log.d("Detail content: " + actor.details);

                    // The details text goes through HtmlHelper before it is loaded as HTML. The
                    // null base URL means no base is set for relative links.
                    mDetail.loadDataWithBaseURL(null, HtmlHelper.urlToValidHtml(actor.details), "text/html", "utf-8", null);

                    // Visibility is only changed when the subclass has a detail container, and the
                    // same pattern applies to the phone, email, website and organization rows.
                    if (mInitCache.detailLayout != 0){
                        LinearLayout detailLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.detailLayout);
                        detailLinLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (mInitCache.detailLayout != 0){
                        LinearLayout detailLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.detailLayout);
                        detailLinLayout.setVisibility(View.GONE);
                    }
                }


                if (actor.phone != null && !actor.phone.equals("")) {

                    mPhone.setText(actor.phone);
                    if (mInitCache.phoneLayout != 0){
                        LinearLayout phoneLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.phoneLayout);
                        phoneLinLayout.setVisibility(View.VISIBLE);
                    }
                    // The listener captures the final actor, so a tap dials the number loaded here
                    // even if mPhone's text is changed later.
                    mPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.doCall(actor.phone, AbstractActorDetailActivity.this);
                        }
                    });

                } else {
                    if (mInitCache.phoneLayout != 0){
                        LinearLayout phoneLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.phoneLayout);
                        phoneLinLayout.setVisibility(View.GONE);
                    }
                }

                // The organization text view and its title are both found in the activity's
                // content view, not in the detached detail layout.
                if (actor.organization != null && !actor.organization.equals("")) {
                    mOrganization.setText(actor.organization);
                    if (mInitCache.organizationTitle != 0){
                        TextView organizationTitle = (TextView)findViewById(mInitCache.organizationTitle);
                        organizationTitle.setVisibility(View.VISIBLE);
                    }
                    mOrganization.setVisibility(View.VISIBLE);
                } else {
                    if (mInitCache.organizationTitle != 0){
                        TextView organizationTitle = (TextView)findViewById(mInitCache.organizationTitle);
                        organizationTitle.setVisibility(View.GONE);
                    }
                    mOrganization.setVisibility(View.GONE);
                }


                if (actor.position != null && !actor.position.equals("")) {
                    mPosition.setText(actor.position);
                    mPosition.setVisibility(View.VISIBLE);
                } else {
                    mPosition.setVisibility(View.GONE);
                }


                if (actor.email != null && !actor.email.equals("")) {

                    mEmail.setText(actor.email);
                    if (mInitCache.emailLayout != 0){
                        LinearLayout emailLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.emailLayout);
                        emailLinLayout.setVisibility(View.VISIBLE);
                    }


                    mEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.doMail(actor.email, AbstractActorDetailActivity.this);
                        }
                    });

                } else {
                    if (mInitCache.emailLayout != 0){
                        LinearLayout emailLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.emailLayout);
                        emailLinLayout.setVisibility(View.GONE);
                    }
                }

                if (actor.url != null && !actor.url.equals("")) {
                    mWebsite.setText(actor.url);
                    mWebsite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentHelper.doWeb(actor.url, AbstractActorDetailActivity.this);
                        }
                    });
                    if (mInitCache.websiteLayout != 0){
                        LinearLayout websiteLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.websiteLayout);
                        websiteLinLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mInitCache.websiteLayout != 0){
                        LinearLayout websiteLinLayout = (LinearLayout) mDetailLayout.findViewById(mInitCache.websiteLayout);
                        websiteLinLayout.setVisibility(View.GONE);
                    }
                }

                // load the actor image, or fall back to the app icon
                if (!TextUtils.isEmpty(actor.image)) {
                    // TextUtils.isEmpty covers both null and "". An image path is handed to
                    // enlargeImage together with the progress bar, and otherwise the app icon is
                    // shown.
                    enlargeImage(mImage, mProgressBar, actor.image);
                } else {
                    mImage.setImageDrawable(ContextProvider.getContext().getResources().getDrawable(Config.APP_ICON));
                }

                // A running events task is not restarted. The adapter is refreshed before the new
                // load, and the load uses mID, not the returned actor.
                if (mGetEventsOfActorListTask == null
                        || mGetEventsOfActorListTask.getStatus().compareTo(Status.RUNNING) != 0) {
                	
                	mSpecialAdapter.notifyDataSetChanged();
                	
                    mGetEventsOfActorListTask = new GetEventsOfActorListTaskPublish();
                    mGetEventsOfActorListTask.execute(mID);
                }

            }
            checkAndCloseDialog();
        }
    }

    /**
     * Appends the actor's events to the list shared with the adapter. A non-empty result reveals
     * the swipe buttons. An empty or null result cuts the pager to a single page and shows the
     * no-swipe layout. An error shows the message and closes the dialog.
     */
    private class GetEventsOfActorListTaskPublish extends GetEventsOfActorTask {

        @Override
        protected void onPostExecute(final ArrayList<Event> events) {
            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractActorDetailActivity.this, ex, Config.errorTexts);
                checkAndCloseDialog();
            } else {
                if (events != null && events.size() > 0) {
                    // Show button for swiping left and right
                    findViewById(mInitCache.swipeButtonLayout).setVisibility(View.VISIBLE);

                    for (final Event listItem : events) {
                        Log.m("ActorDetailActivity", "GetEventsOfActorListTaskPublish result:", listItem.startDate);
                        // Events are skipped once the task has been cancelled, but the adapter is
                        // still refreshed and the dialog closed after the loop.
                        if (!isCancelled()) {
                            Log.d("ActorDetailActivity list item: " + listItem);
                            mListArray.add(listItem);
                        }
                    }

                    mSpecialAdapter.notifyDataSetChanged();
                    checkAndCloseDialog();

                } else {
                    // The dialog is not closed on this branch. The actor task's own close call,
                    // made right after it started this task, is what ends it.
                    Log.d("null or empty list");
                    // Hide button for swipe left and right
                    viewAdapter.setCount(1);
                    findViewById(mInitCache.noSwipeButtonLayout).setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Applies the menu entries, then starts the actor task. The event menu's value becomes the
     * event button's text, and the location menu's icon goes to the list adapter. Other menu types
     * are ignored.
     */
    private class LoadDynamicContentTask extends GetMenusTask {
        @Override
        protected void onPostExecute(ArrayList<Menu> result) {
            // The loop stops as soon as two entries have been applied. The count does not check
            // types, so two event entries also end the loop, and the last one applied sets the
            // button text.
            int setupedCount = 0;
            int contentCount = 2;

            for (Menu menu : result) {
                switch (menu.menuType) {
                    case event:
                        mEventButton.setText(menu.value);
                        setupedCount++;
                        break;

                    case location:
                        mSpecialAdapter.setLocationIcon(UIHelper.getMenuIcon(menu));
                        setupedCount++;
                        break;

                    default:
                        break;
                }
                if (setupedCount == contentCount) {
                    break;
                }
            }

            // The actor task starts only if none is running, again as a new instance because a
            // task runs only once.
            if (mActorTask.getStatus().compareTo(Status.RUNNING) != 0) {
                mActorTask = new doActorDetailTask();
                Log.d("Actor id:" + mID);
                // An id of 0 means no actor was resolved: "KEY_ID" defaulted to 0, or the
                // single-actor lookup gave nothing. No actor task runs, so the detail and the
                // event list stay empty, and the loading dialog closes here.
                if (mID > 0) {
                    mActorTask.execute(mID);
                } else {
                    checkAndCloseDialog();
                }
            }
        }
    }

    /**
     * This class used if there is only one data in the Actor table. (no id
     * parameter available)
     */
    private class getSingleActorIDTask extends GetSingleActorIDTask {

        /**
         * Runs when the intent carried "item_count_in_db" equal to 1, instead of reading "KEY_ID".
         */
        @Override
        protected void onPostExecute(final Integer id) {
            Log.d("getSingleLocationIdTask finished!");

            // On success the resolved id replaces mID and the normal loading chain starts. A null
            // id with no error leaves the screen unloaded; an error closes the loading dialog.
            if (isExceptionExist()) {
                ErrorHelper.makeError(AbstractActorDetailActivity.this, ex, Config.errorTexts);
                checkAndCloseDialog();
            } else if (id != null) {
                mID = id;
                loadDynamicContent();
            }
        }
    }
}
