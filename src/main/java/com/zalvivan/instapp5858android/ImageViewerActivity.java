/*
 * Builds its layout in code rather than from a screen layout: a vertical LinearLayout with the
 * shared header, a frame holding the image under a centred progress bar, and the shared footer.
 * The frame has height 0 and weight 1, so it takes all the height that header and footer leave.
 */
package com.zalvivan.instapp5858android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalvivan.eventmanager.supportlibrary.Config;
import com.zalvivan.eventmanager.supportlibrary.bo.MenuType;
import com.zalvivan.eventmanager.ui.AbstractParentActivity;

/**
 * Shows the image at the "MAP_URL" extra (a location's custom map) between header and banner.
 */
public class ImageViewerActivity extends AbstractParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The root gets the id stored in Config.layoutBackgroundLayout, so code that looks up that
		// id finds this layout as it would on the XML screens.
		layout.setId(Config.layoutBackgroundLayout);
		getLayoutInflater().inflate(R.layout.header, layout);
		FrameLayout frame = new FrameLayout(this);
		ImageView image = new ImageView(this);
		ProgressBar progressBar = new ProgressBar(this);
		frame.addView(image);
		frame.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		layout.addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		getLayoutInflater().inflate(R.layout.footer, layout);
		setContentView(layout);

		// super.onCreate runs after setContentView, as on the other screens, so the inflated
		// header views already exist.
		super.onCreate(savedInstanceState);

		// The URL comes from the starting Intent; a missing extra gives null.
		mImageLoader.DisplayImage(getIntent().getStringExtra("MAP_URL"), image, progressBar, 800, true, false);
	}

	@Override
	public MenuType getMenuType() {
		return MenuType.location;
	}
}
