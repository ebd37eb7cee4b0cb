/*
 * Builds a full-screen dialog that shows one image centred on a black background and dismisses
 * itself on any tap. The caller sets the bitmap, the duration and the background flag before
 * show(). Each time the dialog starts, onStart reads the thumbnail's size and screen position and
 * scales the image from that rectangle up to full size. It can also fade the background in over
 * the same duration.
 */
package com.zalvivan.corelibrary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows an image over the whole screen, growing out of its thumbnail; a tap closes it.
 */
public class FullScreenImageViewDialog extends Dialog {

    /** Window style: NO_TITLEBAR is full screen with no title bar. */
    public enum ImageDialogStyle {
        NO_TITLEBAR
    }

    private ImageView mThumbnail;
    private ImageView mImageView;
    private FrameLayout mBackground;
    private int mAnimationDuration;
    private boolean isAnimateBackground;

    public FullScreenImageViewDialog(Activity activity, ImageView thumbnail, ImageDialogStyle style) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mThumbnail = thumbnail;
        mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBackground = new FrameLayout(activity);
        mBackground.setBackgroundColor(Color.BLACK);
        mBackground.addView(mImageView);
        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The black FrameLayout is the whole content view, so a tap anywhere on it, the image
        // included, reaches the click listener above.
        setContentView(mBackground);
        // A transparent window background leaves only mBackground's black, which lets the fade
        // start from nothing.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    /** Length of the opening animation in milliseconds. */
    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
    }

    /** Whether the black background fades in as well, or shows at once. */
    public void setAnimateBackground(boolean animateBackground) {
        isAnimateBackground = animateBackground;
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int[] pos = new int[2];
        mThumbnail.getLocationOnScreen(pos);
        // The start scale is the thumbnail's size over the screen's size, pivoting on the
        // thumbnail's centre: a 100×100 thumbnail at (50, 200) on a 1000×2000 screen starts at 0.1
        // by 0.05 around (100, 250).
        Animation grow = new ScaleAnimation((float) mThumbnail.getWidth() / dm.widthPixels, 1f,
                (float) mThumbnail.getHeight() / dm.heightPixels, 1f,
                Animation.ABSOLUTE, pos[0] + mThumbnail.getWidth() / 2f,
                Animation.ABSOLUTE, pos[1] + mThumbnail.getHeight() / 2f);
        // If the duration is never set it stays 0, and the image appears at full size at once.
        grow.setDuration(mAnimationDuration);
        mImageView.startAnimation(grow);
        if (isAnimateBackground) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(mAnimationDuration);
            mBackground.startAnimation(fade);
        }
    }
}
