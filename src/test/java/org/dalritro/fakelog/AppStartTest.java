package org.dalritro.fakelog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.dalritro.fakelog.activity.FakeLogActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherStartsTheTabs() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("org.dalritro.fakelog");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(FakeLogActivity.class.getName(), info.activityInfo.name);
		FakeLogActivity a = Robolectric.buildActivity(FakeLogActivity.class).setup().get();
		assertEquals(5, a.getSupportActionBar().getTabCount());
	}
}
