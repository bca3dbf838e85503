package indian.plusone.phone.launcher.thstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the launcher activity as the launcher would, waits for Glide's loads, which finish on its
 * own threads and then on the main looper, and saves what the window shows.
 */
final class Screens {

	private Screens() {
	}

	/**
	 * The clock moves only when a caller moves it: by default Robolectric moves it on each frame,
	 * and the shimmer's endless animation would run it on past the splash and the autoplay.
	 */
	static Activity launch() throws ClassNotFoundException {
		// This must come before the activity is built, so its first frames already run paused.
		ShadowChoreographer.setPaused(true);
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher activity declared in the manifest. With none declared, this is
		// null and the next line throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcherActivity =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcherActivity, launch).setup().get();
		// 100 ms lets the first layout and frames run.
		runFor(100);
		return activity;
	}

	/**
	 * Moves the clock a frame at a time: a frame that a longer step asks for does not run in it.
	 */
	static void runFor(long millis) {
		Duration frame = ShadowChoreographer.getFrameDelay();
		// Example: 100 ms with a 16 ms frame runs six 16 ms steps and then one of 4 ms.
		for (long left = millis; left > 0; left -= frame.toMillis()) {
			shadowOf(Looper.getMainLooper()).idleFor(left < frame.toMillis() ? Duration.ofMillis(left) : frame);
		}
	}

	/**
	 * Runs the main looper a frame at a time until each shown ImageView has a drawable.
	 */
	static void awaitImages(Activity activity) throws InterruptedException {
		View root = activity.getWindow().getDecorView();
		// At most 500 rounds. The 20 ms sleep gives Glide's threads real time to decode, since the
		// looper's clock does not wait on them.
		for (int i = 0; i < 500 && hasEmptyImage(root); i++) {
			runFor(ShadowChoreographer.getFrameDelay().toMillis());
			Thread.sleep(20);
		}
		if (hasEmptyImage(root)) {
			throw new AssertionError("images did not load");
		}
	}

	private static boolean hasEmptyImage(View view) {
		// Hidden views and their children are skipped, so an empty image nobody sees does not hold
		// up the wait.
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (hasEmptyImage(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	static void save(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor must be laid out first: a zero width or height makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (OutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
