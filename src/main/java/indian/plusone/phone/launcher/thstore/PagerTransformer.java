package indian.plusone.phone.launcher.thstore;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades a page as it moves away from the centre of the pager.
 */
public class PagerTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;

	@Override
	public void transformPage(View page, float position) {
		// Pages one or more widths off stay at 0.85 scale and 0.5 alpha; at position 0.5, scale is
		// 0.925 and alpha 0.75.
		float away = Math.min(Math.abs(position), 1f);
		float scale = 1f - (1f - MIN_SCALE) * away;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - 0.5f * away);
	}
}
