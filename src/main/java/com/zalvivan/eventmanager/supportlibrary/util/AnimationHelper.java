package com.zalvivan.eventmanager.supportlibrary.util;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Layout animations: the children of the given layout play them when it is next laid out.
 */
public class AnimationHelper {

    /** Children fade in. */
    public static void setLayoutAnim_fadein(ViewGroup panel, Context context) {
        setLayoutAnim(panel, new AlphaAnimation(0.0f, 1.0f), 500);
    }

    /** Children slide in from the left, one after the other. */
    public static void setLayoutAnim_slidelefttoright(ViewGroup panel, Context context) {
        // RELATIVE_TO_SELF -1.0 starts each child one of its own widths to the left of its place.
        setLayoutAnim(panel, new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f), 300);
    }

    /** Children slide down from above, one after the other. */
    public static void setLayoutAnim_slidedownfromtop(ViewGroup panel, Context context) {
        setLayoutAnim(panel, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f), 300);
    }

    private static void setLayoutAnim(ViewGroup panel, Animation animation, long duration) {
        animation.setDuration(duration);
        // Each child starts a quarter of the duration after the one before it: 75 ms apart for the
        // 300 ms slides, 125 ms for the 500 ms fade.
        panel.setLayoutAnimation(new LayoutAnimationController(animation, 0.25f));
    }
}
