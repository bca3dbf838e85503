/*
 * Blurs a 128 by 32 image whose left half is black and right half white, using BitmapPoolAdapter,
 * which allocates a new bitmap for each get. It checks the quarter size, the untouched ends, a red
 * channel that never falls from left to right, a middle value at the edge, and full alpha.
 */
package indian.plusone.phone.launcher.thstore.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurBitmapTransformTest {

	@Test
	public void blurSpreadsAnEdgeAndKeepsFlatAreas() {
		Bitmap source = Bitmap.createBitmap(128, 32, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLACK);
		Paint white = new Paint();
		white.setColor(Color.WHITE);
		new Canvas(source).drawRect(64, 0, 128, 32, white);

		Bitmap blurred = new BlurBitmapTransform(RuntimeEnvironment.getApplication())
				.transform(new BitmapPoolAdapter(), source, 128, 32);

		// 128 / 4 = 32 and 32 / 4 = 8.
		assertEquals(32, blurred.getWidth());
		assertEquals(8, blurred.getHeight());
		// Pixel 0 averages pixels 0 to 6 and pixel 31 averages pixels 25 to 31; both windows lie
		// fully on one side of the edge at x = 16.
		assertEquals(Color.BLACK, blurred.getPixel(0, 4));
		assertEquals(Color.WHITE, blurred.getPixel(31, 4));
		int previous = -1;
		// Sliding a window across a single dark-to-light step can only add light pixels, so red
		// never falls.
		for (int x = 0; x < 32; x++) {
			int red = Color.red(blurred.getPixel(x, 4));
			assertTrue(red >= previous);
			previous = red;
		}
		int edge = Color.red(blurred.getPixel(15, 4));
		// Pixel 15 averages pixels 9 to 21: 7 black and 6 white gives about 6 × 255 / 13 = 117.
		// The wide range allows for the blending that scaling causes.
		assertTrue(edge > 60 && edge < 195);
		assertEquals(255, Color.alpha(blurred.getPixel(15, 4)));
	}
}
