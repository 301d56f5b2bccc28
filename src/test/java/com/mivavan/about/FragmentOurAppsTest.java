package com.mivavan.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivavan.about.frament.FragmentOurApps;
import com.mivavan.stubs.AdApiStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the Our Apps fragment against a local HTTP stub fed from test resources, reached through
 * the JVM's HTTP proxy properties.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentOurAppsTest {
	private HttpServer mServer;
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	@Before
	public void startStub() throws Exception {
		serve(new File("src/test/resources/ourapps/apps.tsv"));
	}

	/**
	 * Port 0 lets the stub take any free port. Pointing http.proxyHost and http.proxyPort at it
	 * sends the fragment's plain HTTP requests there.
	 */
	private void serve(File data) throws Exception {
		mServer = AdApiStub.start(0, data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
	}

	/**
	 * Clearing the proxy properties keeps later tests from sending requests to a stopped server.
	 */
	@After
	public void stopStub() {
		mServer.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private FragmentActivity open() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentOurApps()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Polls up to 100 times at 50 ms, about 5 seconds, and drains the main looper between tries so
	 * background results reach the views. It does not fail on timeout; the assertions that follow
	 * do.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Bitmap bitmap(ImageView view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * An empty list passes the loop but fails the count of three, so done means three rows with
	 * icons plus the banner.
	 */
	private static boolean shown(ListView list, ImageView banner) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (bitmap((ImageView) list.getChildAt(i).findViewById(R.id.img_app_icon)) == null)
				return false;
		}
		return list.getChildCount() == 3 && bitmap(banner) != null;
	}

	@Test
	public void listsTheAppsWithIconsAndBannerThenReusesTheStoredAnswer() throws Exception {
		// The second pass opens a fresh activity after the server is stopped, so it can only
		// succeed from the answer stored by the first pass.
		for (int open = 0; open < 2; open++) {
			FragmentActivity activity = open();
			ListView list = (ListView) activity.findViewById(R.id.lv_ourapps);
			ImageView banner = (ImageView) activity.findViewById(R.id.img_banner);
			waitFor(() -> shown(list, banner));

			Set<String> names = new HashSet<String>();
			for (int i = 0; i < list.getChildCount(); i++) {
				names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
				assertEquals(48, bitmap((ImageView) list.getChildAt(i).findViewById(R.id.img_app_icon)).getWidth());
			}
			assertEquals(Set.of("SecretBox", "AppGuard", "FakeLog Pro"), names);
			assertEquals(192, bitmap(banner).getWidth());
			assertEquals("Lock the apps you choose", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
			// the second open must not need the server
			mServer.stop(0);
		}
	}

	@Test
	public void anIconThatFailedIsFetchedAgainWhenItsRowIsShownAgain() throws Exception {
		// Restarts the stub over a copy that lacks fakelogpro.png, so that one icon fails while
		// the rest load.
		mServer.stop(0);
		File dir = mTemp.newFolder();
		for (String name : new String[] { "apps.tsv", "secretbox.png", "appguard.png", "appguard_banner.png" })
			Files.copy(new File("src/test/resources/ourapps", name).toPath(), new File(dir, name).toPath());
		serve(new File(dir, "apps.tsv"));
		FragmentActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.lv_ourapps);
		// No visible progress bar means every icon fetch has ended, whether it succeeded or
		// failed.
		waitFor(() -> list.getChildCount() == 3 && loading(list) == 0);
		int row = 0;
		// Row order is not fixed, so the row is found by its name.
		while (!"FakeLog Pro".equals(((TextView) list.getChildAt(row).findViewById(R.id.tv_app_name)).getText().toString()))
			row++;
		assertNull(bitmap((ImageView) list.getChildAt(row).findViewById(R.id.img_app_icon)));

		Files.copy(new File("src/test/resources/ourapps/fakelogpro.png").toPath(), new File(dir, "fakelogpro.png").toPath());
		// Rebinding the existing row view stands in for scrolling it back. The icon that failed
		// must be fetched again now that its file exists.
		list.getAdapter().getView(row, list.getChildAt(row), list); // the row scrolls back into view
		waitFor(() -> shown(list, (ImageView) activity.findViewById(R.id.img_banner)));
		assertEquals(48, bitmap((ImageView) list.getChildAt(row).findViewById(R.id.img_app_icon)).getWidth());
	}

	private static int loading(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getChildCount(); i++)
			n += list.getChildAt(i).findViewById(R.id.pb_waiting).getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	@Test
	public void withNoServerShowsNoListAndDoesNotCrash() throws Exception {
		mServer.stop(0);
		// No view changes when the load fails, so the wait tracks the AsyncTask pool's completed
		// count instead.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = pool.getCompletedTaskCount();
		FragmentActivity activity = open();
		waitFor(() -> pool.getCompletedTaskCount() > done);
		shadowOf(Looper.getMainLooper()).idle();
		// A failed load must leave the list with no adapter at all.
		assertNull(((ListView) activity.findViewById(R.id.lv_ourapps)).getAdapter());
	}
}
