/*
 * Shows a theme's screenshots and hands the theme to a launcher app. onCreate starts the ad SDK
 * and splash, reads screenshot names from the "screen" asset folder, and feeds them through one
 * adapter to two pagers: a small one fitted inside a phone frame image and a full-screen one, kept
 * in step by Page listeners. A handler auto-advances the small pager every 2.5 seconds until the
 * first full view. The apply button sends a theme-change intent to the launcher package, or offers
 * its store page when that fails.
 */
package indian.plusone.phone.launcher.thstore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import indian.plusone.phone.launcher.thstore.asset.BlurBitmapTransform;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public abstract class BaseThemeActivity extends Activity {

	/**
	 * Auto-advance step: 1 moves forward, -1 back, 0 stops the runnable; onFullView sets it to 0.
	 */
	private int dof = 0;
	public static final String THEME_ACTION_CHANGE_REQUEST = "indian.plusone.phone.launcher.intent.action.THEME_CHANGE";
	private ViewPager mPager, mPagerFull;
	private ImageView imageBlur;
	private final android.os.Handler mHandler = new android.os.Handler(Looper.getMainLooper());
	private final List<String> screens = new ArrayList<>();
	/**
	 * Small pager width over screen width, 0.8 until the layout listener measures it; the full
	 * pager animates both scale and alpha between this value and 1.
	 */
	private float scaleFactor = 0.8f;
	/**
	 * Upward shift of the full pager when shrunk, set together with scaleFactor in the layout
	 * listener.
	 */
	private int transitionY = 0;
	protected abstract String getStartappId();

	protected void initSplashStartappId(Bundle savedInstanceState) {
		StartAppAd.showSplash(this, savedInstanceState,
				new SplashConfig()
						.setTheme(SplashConfig.Theme.USER_DEFINED)
						.setCustomScreen(R.layout.splashview)
		);
	}

	/**
	 * Refreshed in onCreate and onResume; the apply button queries ThemeUtilities again instead of
	 * reading this field.
	 */
	boolean isLauncherInstalled = false ;

	/**
	 * Puts this app's package name on the clipboard as plain text labelled "package"; any
	 * exception, such as a null clipboard service, is swallowed.
	 */
	public static void writeTheme(Context context) {
		try {
			ClipboardManager cm;
			cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("package", context.getPackageName());
			cm.setPrimaryClip(clipData);
		} catch (Exception ignored) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		isLauncherInstalled = ThemeUtilities.get().
				isLauncherInstalled(getApplicationContext());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		// The SDK is initialised before the splash is requested, and both happen before
		// setContentView.
		StartAppSDK.init(this, getStartappId(), true);
		initSplashStartappId(savedInstanceState);
		setContentView(R.layout.activity_main);

		mPager = findViewById(R.id.screen_pager);
		mPagerFull = findViewById(R.id.screen_pager_full);
		imageBlur = findViewById(R.id.blur_image);


		screens.addAll(getScreenShots());

		isLauncherInstalled = ThemeUtilities.get().
				isLauncherInstalled(getApplicationContext());

		ShimmerLayout shimmerLayout = findViewById(R.id.shimmer_text);
		shimmerLayout.startShimmerAnimation();

		findViewById(R.id.btn_apply).setOnClickListener((v) -> {
			shimmerLayout.stopShimmerAnimation();
			if (!ThemeUtilities.get().
					isLauncherInstalled(getApplicationContext())) {

				showInstallLauncher();

				return;
			}

			try {
				// The intent is bound to the launcher package; if that package is absent,
				// startActivity throws and the catch shows the install dialog. The activity
				// finishes only when the start succeeds.
				startActivity(new Intent(THEME_ACTION_CHANGE_REQUEST)
						.putExtra("package", getPackageName()).setPackage("indian.plusone.phone.launcher"));
				finish();
			} catch (Exception e) {
				showInstallLauncher();
			}
		});

		// With no screenshots the pagers get no adapter and no auto-advance is scheduled; the
		// apply button above still works.
		if (screens.size() <= 0)
			return;

		final ImageView imagePhone = findViewById(R.id.frame_image);

		// Sizing waits for a layout pass, because the phone image's width and height are zero
		// until it is measured.
		imagePhone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_size);
				imageBlur.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(imagePhone.getWidth(), imagePhone.getHeight());
				frameParams.gravity = Gravity.CENTER_HORIZONTAL;
				frameParams.topMargin = statusBarHeight;
				frameParams.bottomMargin = (int) (120 * displayMetrics.density);
				findViewById(R.id.frame).setLayoutParams(frameParams);

				// Fractions place the pager over the screen area of the phone image. Example: a
				// 1000 x 2000 px image gives a 970 x 1696 px pager, 167 px from the top of the
				// frame.
				int pagerHeight = (int) (imagePhone.getHeight() * 0.84831f);
				int pagerWidth = (int) (imagePhone.getWidth() * 0.9703f);
				FrameLayout.LayoutParams pagerParam = new FrameLayout.LayoutParams(pagerWidth, pagerHeight);
				pagerParam.topMargin = (int) (imagePhone.getHeight() * 0.08354f);
				pagerParam.gravity = Gravity.CENTER_HORIZONTAL;
				mPager.setLayoutParams(pagerParam);

				// Example: a 60 px status bar and a 167 px top margin give a shift of (60 + 167) /
				// 2 = 113 px; a 970 px pager on a 1080 px wide screen gives scaleFactor 0.898.
				transitionY = (statusBarHeight + pagerParam.topMargin) / 2;
				scaleFactor = pagerWidth * 1f / displayMetrics.widthPixels;
			}
		});

		// The blurred background always shows the first screenshot, whatever page is selected.
		Glide.with(this)
				.load("file:///android_asset/screen/" + screens.get(0))
				.transform(new BlurBitmapTransform(getApplicationContext()))
				.into(imageBlur);

		mPager.setPageTransformer(true, new PagerTransformer());

		// One adapter serves both pagers; instantiateItem inflates a fresh page on each call, so
		// the two pagers never share a view.
		final PagerAdapter mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return screens.size();
			}

			@NonNull
			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				View page = LayoutInflater.from(container.getContext()).inflate(R.layout.image, container, false);
				ImageView imageView = page.findViewById(R.id.image);
				Glide.with(BaseThemeActivity.this)
						.load("file:///android_asset/screen/" + screens.get(position))
						.thumbnail(0.7f)
						.into(imageView);
				container.addView(page);

				// Tapping any page toggles between small and full view, judged by the full pager's
				// visibility.
				page.setOnClickListener((v) -> {
					if (mPagerFull.getVisibility() == View.VISIBLE) {
						onSmallView();
					} else {
						onFullView();
					}
				});
				return page;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
				return view == object;
			}
		};
		// Each pager mirrors its selection onto the other, so closing the full view leaves the
		// small pager on the same screenshot.
		mPager.addOnPageChangeListener(new Page(mPager, mPagerFull));
		mPagerFull.addOnPageChangeListener(new Page(mPagerFull, mPager));
		mPagerFull.setAdapter(mAdapter);
		mPager.setAdapter(mAdapter);

		// Clearing first keeps only one run pending.
		mHandler.removeCallbacks(mRunnable);
		dof = 1;
		mHandler.postDelayed(mRunnable, 2500);
	}

	/**
	 * Shrinks and fades the full pager toward the small pager's size and position over 200 ms,
	 * hides it at the end, and shows the frame and apply text again; auto-advance is not
	 * restarted, since dof stays 0.
	 */
	private void onSmallView() {

		// Taps during a running 200 ms animation are dropped; each animation's end listener clears
		// the flag.
		if (animating)
			return;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPagerFull, "alpha", 1f, scaleFactor);
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mPagerFull, "scaleX", 1f, scaleFactor);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mPagerFull, "scaleY", 1f, scaleFactor);
		ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mPagerFull, View.TRANSLATION_Y, 0, -transitionY);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator, translationYAnimator);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mPagerFull.setVisibility(View.GONE);
				animating = false;
			}
		});
		animating = true;
		set.start();

		findViewById(R.id.frame).setVisibility(View.VISIBLE);
		findViewById(R.id.shimmer_text).setVisibility(View.VISIBLE);
	}

	private boolean animating = false;

	/**
	 * Grows the full pager from the small pager's size and offset to full screen, stops
	 * auto-advance and hides the frame and apply text.
	 */
	private void onFullView() {

		if (animating)
			return;

		dof = 0;

		mHandler.removeCallbacks(mRunnable);

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		// Made visible before the animation starts, otherwise the growing pager would not be
		// drawn.
		mPagerFull.setVisibility(View.VISIBLE);

		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mPagerFull, "alpha", scaleFactor, 1f);
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mPagerFull, "scaleX", scaleFactor, 1f);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mPagerFull, "scaleY", scaleFactor, 1f);
		ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mPagerFull, View.TRANSLATION_Y, -transitionY, 0);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator, translationYAnimator);

		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animating = false;
			}
		});
		animating = true;
		set.start();

		findViewById(R.id.frame).setVisibility(View.INVISIBLE);
		findViewById(R.id.shimmer_text).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back in full view returns to the small view instead of leaving, and on a random half of
		// those presses also passes the press to StartAppAd.
		if (mPagerFull.getVisibility() == View.VISIBLE) {
			if (new Random().nextBoolean()) {
				StartAppAd.onBackPressed(this);
			}
			onSmallView();
		} else
			super.onBackPressed();
	}

	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Returning here without reposting ends the chain of runs once auto-advance is off or
			// the activity is destroyed.
			if (dof == 0 || isDestroyed()) {
				return;
			}
			int index = mPager.getCurrentItem();
			// Moves back and forth across the first three pages, or fewer: 0, 1, 2, 1, 0 and so on.
			if (index >= Math.min(2, screens.size() - 1))
				dof = -1;
			else if (index == 0)
				dof = 1;

			// Example with five screenshots: at index 2 the limit is min(2, 4) = 2, so dof becomes
			// -1 and the pager moves to 1; at 1 dof stays -1 and it moves to 0.
			index += dof;

			mPager.setCurrentItem(index % 3, true);

			mHandler.postDelayed(this, 2500);
		}
	};

	/**
	 * Copies a pager's selected position onto a second pager.
	 */
	private static class Page implements ViewPager.OnPageChangeListener {
		private final ViewPager pager, otherPager;

		Page(ViewPager pager, ViewPager otherPager) {
			this.pager = pager;
			this.otherPager = otherPager;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The listener leaves its own pager while syncing, so the other pager's callback does
			// not echo the change back to it.
			pager.removeOnPageChangeListener(this);
			otherPager.setCurrentItem(position);
			pager.addOnPageChangeListener(this);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Returns the file names in the "screen" asset folder, or an empty list when the folder is
	 * empty, missing or unreadable.
	 */
	public List<String> getScreenShots() {
		String[] list;
		try {
			list = getAssets().list("screen");

			if (list != null && list.length > 0) {
				return Arrays.asList(list);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<>();
	}



	/**
	 * Shows a title-less dialog on a transparent background; OK copies the package name to the
	 * clipboard and opens the launcher's store page, cancel only closes it.
	 */
	private void showInstallLauncher() {

		Dialog dialog = new Dialog(BaseThemeActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = getLayoutInflater().inflate(R.layout.dialog_setdefault_layout, null);
		dialog.setContentView(view);

		ShimmerLayout shimmerLayout = view.findViewById(R.id.shimmer_text);
		shimmerLayout.setShimmerColor(Color.WHITE);
		shimmerLayout.startShimmerAnimation();

		String launcherText = getResources().getString(R.string.launcher_text);
		TextView tvlauncherName = view.findViewById(R.id.dialog_theme_name);
		tvlauncherName.setText(Html.fromHtml(launcherText));

		view.findViewById(R.id.dialog_cancel).setOnClickListener((v) -> dialog.dismiss());
		view.findViewById(R.id.dialog_ok).setOnClickListener((v) -> {
			dialog.dismiss();
			BaseThemeActivity.writeTheme(getApplicationContext());
			ThemeUtilities.openMarketPackage(BaseThemeActivity.this, "indian.plusone.phone.launcher");
		});
		dialog.show();
	}
}
