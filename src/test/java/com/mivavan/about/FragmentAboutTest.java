package com.mivavan.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivavan.about.frament.FragmentAbout;
import com.mivavan.common.utils.Devices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Checks the About fragment's labels and that each button starts the right page, mail or credits
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentAboutTest {
	@Test
	public void showsNameAndVersionAndButtonsStartTheirPages() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentAbout()).commit();
		// Runs the posted commit so the fragment's views exist before findViewById.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("FakeLog", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());

		// Pairs of view id and the exact URI its click must open. Two rows may share a URI.
		Object[][] pages = {
				{ R.id.btn_social_gplus, "http://m.vendor.example/googleplus" },
				{ R.id.btn_social_facebook, "http://m.vendor.example/facebook" },
				{ R.id.btn_social_twitter, "http://m.vendor.example/twitter" },
				{ R.id.btn_beta, "http://m.vendor.example/community" },
				{ R.id.btn_support, "http://m.vendor.example/community" },
				{ R.id.btn_website_mivavan, "http://m.vendor.example/" },
				{ R.id.btn_apps, "http://m.vendor.example/play?org.dalritro.fakelog" },
				{ R.id.btn_rate_app_mivavan, "market://details?id=org.dalritro.fakelog" },
				{ R.id.tv_open_source_license, "http://m.vendor.example/licenses" },
				{ R.id.tv_terms_of_services, "http://m.vendor.example/tos" },
				{ R.id.tv_privacy_policy, "http://m.vendor.example/privacy" } };
		for (Object[] page : pages) {
			activity.findViewById((Integer) page[0]).performClick();
			// getNextStartedActivity consumes the intent, so a click that starts nothing gives
			// null and fails at getAction.
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(page[1], view.getDataString());
		}

		activity.findViewById(R.id.btn_feedback).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@m.vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("FakeLog"));
		// The mail body must equal the device info built for this same activity, with nothing
		// added around it.
		assertEquals(Devices.buildDeviceInfo(activity), mail.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.btn_credit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The credits dialog's custom view must be a WebView, or this cast fails.
		WebView web = (WebView) shadowOf(dialog).getView();
		assertEquals("http://m.vendor.example/translators", shadowOf(web).getLastLoadedUrl());
	}
}
