package indian.plusone.phone.launcher.thstore;

import android.app.Activity;

import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as the launcher would, and saves the splash to
 * target/splash.png and, once it is gone and the images have loaded, the screen to
 * target/screen.png. The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Activity activity = Screens.launch();
		// Waits for Glide's images so the first shot shows them, not blanks.
		Screens.awaitImages(activity);
		Screens.save(activity, "target/splash.png");
		// The splash lasts SPLASH_MILLIS, so it is gone before the second shot.
		Screens.runFor(StartAppAd.SPLASH_MILLIS);
		Screens.awaitImages(activity);
		Screens.save(activity, "target/screen.png");
	}
}
