/*
 * Produces a smaller, blurred copy of a bitmap for Glide. transform shrinks the source by
 * SAMPLING, blurs the rows into a scratch array, then blurs the columns back into the first array,
 * and copies the result into a pooled bitmap. Instances hold no state, so equals, hashCode and the
 * disk cache key treat every instance as the same transformation.
 */
package indian.plusone.phone.launcher.thstore.asset;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs an image: it is scaled down by SAMPLING, then each pixel becomes the mean of the pixels
 * within RADIUS of it, one row pass and one column pass.
 */
public class BlurBitmapTransform extends BitmapTransformation {

	private static final String ID = "indian.plusone.phone.launcher.thstore.asset.BlurBitmapTransform";
	private static final int SAMPLING = 4;
	private static final int RADIUS = 6;

	public BlurBitmapTransform(Context context) {
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
		// Each side keeps at least one pixel, so a source narrower or shorter than SAMPLING still
		// gives a valid size; for example, a 128 by 32 source becomes 32 by 8.
		int width = Math.max(1, toTransform.getWidth() / SAMPLING);
		int height = Math.max(1, toTransform.getHeight() / SAMPLING);
		Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
		int[] pixels = new int[width * height];
		small.getPixels(pixels, 0, width, 0, 0, width, height);

		int[] rowsBlurred = new int[pixels.length];
		// The row pass uses step 1 within a row and width between rows; the column pass swaps
		// them, so each column starts at its x and walks width apart. Each pass needs its own
		// output array because it reads neighbours that it would otherwise have overwritten.
		blur(pixels, rowsBlurred, width, height, 1, width);
		blur(rowsBlurred, pixels, height, width, width, 1);

		// setPixels writes every pixel, so leftover content in a reused pool bitmap does not
		// matter.
		Bitmap blurred = pool.get(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/**
	 * Box-blurs lines of length pixels, step apart within a line and lineStep apart between lines.
	 */
	private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				// The window is cut at the line ends and n counts only what is left: with RADIUS
				// 6, i = 0 averages 7 pixels and a middle pixel averages 13.
				int from = Math.max(0, i - RADIUS);
				int to = Math.min(length - 1, i + RADIUS);
				int a = 0, r = 0, g = 0, b = 0;
				for (int k = from; k <= to; k++) {
					int color = in[base + k * step];
					a += color >>> 24;
					r += (color >> 16) & 0xff;
					g += (color >> 8) & 0xff;
					b += color & 0xff;
				}
				int n = to - from + 1;
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BlurBitmapTransform;
	}

	@Override
	public int hashCode() {
		return ID.hashCode();
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// The key holds only ID, so changing SAMPLING or RADIUS alone leaves disk-cached results
		// under the same key.
		messageDigest.update(ID.getBytes(CHARSET));
	}
}
