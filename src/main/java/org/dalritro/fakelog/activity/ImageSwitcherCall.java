/*
 * Lets the user page through the call theme images with previous and next buttons, wrapping around
 * at both ends. Pressing the use button stores the index on show as the call theme.
 */
package org.dalritro.fakelog.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import org.dalritro.fakelog.R;
import org.dalritro.fakelog.model.Configuration;

public class ImageSwitcherCall extends Activity implements ViewSwitcher.ViewFactory, View.OnClickListener {
	/** The call themes; Configuration.getCallTheme is an index into it. */
	public static final int[] THEMES = { R.drawable.call_theme_1, R.drawable.call_theme_2, R.drawable.call_theme_3 };

	private ImageSwitcher mSwitcher;
	private int mTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_switcher);
		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		// The factory has to be set before setImageResource, because the switcher builds its image
		// views through makeView.
		mSwitcher.setFactory(this);
		mTheme = Configuration.getCallTheme(this);
		// Assumes the stored theme index lies between 0 and THEMES.length - 1.
		mSwitcher.setImageResource(THEMES[mTheme]);
		findViewById(R.id.action_previous).setOnClickListener(this);
		findViewById(R.id.action_next).setOnClickListener(this);
		findViewById(R.id.action_use).setOnClickListener(this);
	}

	@Override
	public View makeView() {
		// Each view fills the switcher and scales the whole image to fit inside it.
		ImageView i = new ImageView(this);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return i;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.action_previous) {
			// Adding THEMES.length before subtracting keeps the result non-negative. With three
			// themes, index 0 becomes (0 + 3 - 1) % 3 = 2.
			mTheme = (mTheme + THEMES.length - 1) % THEMES.length;
			mSwitcher.setImageResource(THEMES[mTheme]);
		} else if (id == R.id.action_next) {
			// With three themes, index 2 becomes (2 + 1) % 3 = 0.
			mTheme = (mTheme + 1) % THEMES.length;
			mSwitcher.setImageResource(THEMES[mTheme]);
		} else if (id == R.id.action_use) {
			// Only this button saves the choice. Leaving by back keeps the old theme and sets no
			// OK result.
			Configuration.setCallTheme(this, mTheme);
			setResult(RESULT_OK);
			finish();
		}
	}
}
