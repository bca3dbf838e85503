/*
 * Robolectric tests that start the launcher activity through Screens.launch, where the clock is
 * paused and moves only through Screens.runFor. They check the splash and the pages that follow
 * it, the autoplay order, opening and closing the full-screen pager, back handling, and what the
 * apply button does with and without the launcher package installed.
 */
package indian.plusone.phone.launcher.thstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.startapp.sdk.adsbase.StartAppAd;

import indian.plusone.phone.launcher.thstore.widget.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

	/**
	 * This must match ThemeUtilities.LAUNCHER_PACKAGE, the package that isLauncherInstalled looks
	 * up.
	 */
	private static final String LAUNCHER = "indian.plusone.phone.launcher";

	@Test
	public void startShowsTheSplashThenTheScreenshotsInThePhoneFrame() throws Exception {
		Activity activity = Screens.launch();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The test expects the splash to be the decor view's last child, drawn above the content.
		View splash = decor.getChildAt(decor.getChildCount() - 1);
		assertTrue(splash instanceof SplashView);
		Screens.awaitImages(activity);

		Screens.runFor(StartAppAd.SPLASH_MILLIS);
		assertFalse(splash.isAttachedToWindow());
		ViewPager pager = activity.findViewById(R.id.screen_pager);
		assertEquals(3, pager.getAdapter().getCount());
		View phone = activity.findViewById(R.id.frame_image);
		// The pager must sit inside the phone frame image: narrower and shorter, but not empty.
		assertTrue(pager.getWidth() > 0 && pager.getWidth() < phone.getWidth());
		assertTrue(pager.getHeight() < phone.getHeight());
		assertNotNull(((ImageView) activity.findViewById(R.id.blur_image)).getDrawable());
		assertEquals(View.GONE, activity.findViewById(R.id.screen_pager_full).getVisibility());
		assertTrue(activity.findViewById(R.id.btn_apply).isShown());
	}

	@Test
	public void autoplayPagesBackAndForthOverTheFirstThree() throws Exception {
		Activity activity = Screens.launch();
		ViewPager pager = activity.findViewById(R.id.screen_pager);
		ViewPager full = activity.findViewById(R.id.screen_pager_full);
		List<Integer> pages = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			Screens.runFor(2500);
			pages.add(pager.getCurrentItem());
			assertEquals(pager.getCurrentItem(), full.getCurrentItem());
		}
		// Taken every 2500 ms, the expected pages go from 0 up to 2 and back, never past the third
		// page.
		assertEquals(Arrays.asList(1, 2, 1, 0, 1), pages);
		// Exactly one page listener each after five page changes, so autoplay must not add a
		// listener on each step. The field is private to ViewPager, and the lookup throws
		// NoSuchFieldException if it is renamed.
		assertEquals(1, pageListeners(pager));
		assertEquals(1, pageListeners(full));
	}

	private static int pageListeners(ViewPager pager) throws ReflectiveOperationException {
		Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
		listeners.setAccessible(true);
		return ((List<?>) listeners.get(pager)).size();
	}

	@Test
	public void tappingAPageOpensItFullScreenUntilATapOrBack() throws Exception {
		Activity activity = Screens.launch();
		ViewPager pager = activity.findViewById(R.id.screen_pager);
		ViewPager full = activity.findViewById(R.id.screen_pager_full);
		Screens.runFor(2500);
		pager.getChildAt(0).performClick();
		Screens.runFor(300);

		assertEquals(View.VISIBLE, full.getVisibility());
		// The full pager opens on the small pager's current page, which is 1 after 2500 ms.
		assertEquals(1, full.getCurrentItem());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.frame).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.shimmer_text).getVisibility());
		Screens.runFor(5000);
		// Another 5000 ms passes with no page change, so autoplay is expected to wait while the
		// full-screen view is shown.
		assertEquals(1, pager.getCurrentItem());
		full.setCurrentItem(2);
		// Paging the full view moves the small pager at once, with no runFor needed.
		assertEquals(2, pager.getCurrentItem());

		full.getChildAt(0).performClick();
		Screens.runFor(300);
		assertEquals(View.GONE, full.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frame).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shimmer_text).getVisibility());

		pager.getChildAt(0).performClick();
		Screens.runFor(300);
		activity.onBackPressed();
		Screens.runFor(300);
		assertEquals(View.GONE, full.getVisibility());
		// Back only closes the full view here; the activity keeps running.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backFromTheSmallViewClosesTheScreen() throws Exception {
		Activity activity = Screens.launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
		Screens.runFor(5000);
		// Launch ran only 100 ms, and the page is still 0 after 5000 ms, so autoplay is expected
		// to stop once the activity is destroyed.
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.screen_pager)).getCurrentItem());
	}

	@Test
	public void applyHandsTheThemeToTheInstalledLauncher() throws Exception {
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = LAUNCHER;
		// With this PackageInfo installed, getPackageInfo finds the launcher in Robolectric's
		// package manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
		Activity activity = Screens.launch();
		activity.findViewById(R.id.btn_apply).performClick();

		// getNextStartedActivity removes the intent it returns, so each started activity is
		// checked once.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaseThemeActivity.THEME_ACTION_CHANGE_REQUEST, sent.getAction());
		assertEquals(LAUNCHER, sent.getPackage());
		assertEquals(activity.getPackageName(), sent.getStringExtra("package"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void applyWithoutTheLauncherOffersToInstallIt() throws Exception {
		Activity activity = Screens.launch();
		activity.findViewById(R.id.btn_apply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog.findViewById(R.id.dialog_theme_name);
		assertEquals("Install the launcher to apply this theme.", text.getText().toString());
		dialog.findViewById(R.id.dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel only closes the dialog; no activity is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.btn_apply).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_ok).performClick();
		assertFalse(dialog.isShowing());
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(activity.getPackageName(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store intent carries the launcher's market URI, the first one that
		// ThemeUtilities.openMarketPackage tries.
		assertEquals("market://details?id=" + LAUNCHER, store.getDataString());
	}
}
