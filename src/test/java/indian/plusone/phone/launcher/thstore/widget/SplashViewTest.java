/*
 * Builds 50 SplashViews and reads the two colours of each background gradient. The first colour
 * must lie between the theme colour and 9 above it in each channel, capped at 255; the second must
 * lie between 9 below and the theme colour, floored at 0. Both must be fully opaque.
 */
package indian.plusone.phone.launcher.thstore.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import indian.plusone.phone.launcher.thstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

	@Test
	public void gradientJittersEachChannelUpAndDownWithinZeroTo255() {
		Context context = RuntimeEnvironment.getApplication();
		int theme = context.getColor(R.color.theme);
		// The theme colour has a channel at 0 and one at 255, so both clamps are reached.
		assertEquals(0, Color.red(theme));
		// With blue at 255, the first colour's blue can only be 255; with red at 0, the second
		// colour's red can only be 0.
		assertEquals(255, Color.blue(theme));
		// Each new view is checked, so the ranges must hold for every result, not just one.
		for (int i = 0; i < 50; i++) {
			int[] colors = ((GradientDrawable) new SplashView(context).getBackground()).getColors();
			assertEquals(255, Color.alpha(colors[0]));
			assertEquals(255, Color.alpha(colors[1]));
			int[][] channels = {
					{Color.red(theme), Color.red(colors[0]), Color.red(colors[1])},
					{Color.green(theme), Color.green(colors[0]), Color.green(colors[1])},
					{Color.blue(theme), Color.blue(colors[0]), Color.blue(colors[1])}};
			for (int[] channel : channels) {
				// For example, a theme green of 100 allows 100 to 109 in the first colour and 91
				// to 100 in the second.
				assertTrue(channel[1] >= channel[0] && channel[1] <= Math.min(255, channel[0] + 9));
				assertTrue(channel[2] <= channel[0] && channel[2] >= Math.max(0, channel[0] - 9));
			}
		}
	}
}
