package com.zalvivan.eventmanager.supportlibrary.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.zalvivan.eventmanager.supportlibrary.Config;

/**
 * Drawables, colours and text shadows made from the design's colours in Config.
 */
public class UIElements {

    /** A progress bar drawable: the main text colour over the transparent alt colour. */
    public static Drawable getCustomProgressBackground() {
        GradientDrawable track = new GradientDrawable();
        track.setColor(Config.altTextTransparentColor);
        track.setCornerRadius(4);
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(Config.mainTextColor);
        bar.setCornerRadius(4);
        LayerDrawable progress = new LayerDrawable(new Drawable[] { track,
                new ClipDrawable(bar, Gravity.LEFT, ClipDrawable.HORIZONTAL) });
        // These ids let a ProgressBar find the track and the clipped bar; without them the
        // ClipDrawable would not follow the progress level.
        progress.setId(0, android.R.id.background);
        progress.setId(1, android.R.id.progress);
        return progress;
    }

    /**
     * Sets the text shadow for the given text colour ("#RRGGBB"): light text gets a dark drop
     * shadow, dark text a light glow.
     */
    public static void setShadowSettings(String hexColor) {
        int color = Color.parseColor(hexColor);
        // Perceived brightness, weighting green most: white gives 255, pure red 255 * 299 / 1000 =
        // 76.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        // Text brighter than mid grey counts as light and gets the dark shadow.
        Config.isDarkShadow = brightness > 127;
        Config.shadowColor = Config.isDarkShadow ? 0xAA000000 : 0xAAFFFFFF;
    }

    /** The main text colour; grey while pressed or disabled. */
    public static ColorStateList getMainGreySelector() {
        // States match in order and the first match wins, so the empty set must stay last as the
        // default.
        return new ColorStateList(new int[][] { { -android.R.attr.state_enabled },
                { android.R.attr.state_pressed }, {} },
                new int[] { Color.GRAY, Color.GRAY, Config.mainTextColor });
    }

    /** The main text colour; black while pressed. */
    public static ColorStateList getMainBlackSelector() {
        return new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
                new int[] { Color.BLACK, Config.mainTextColor });
    }
}
