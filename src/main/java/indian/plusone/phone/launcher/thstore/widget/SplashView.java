/*
 * A splash-screen container paints its background with a diagonal gradient built around the theme
 * color, shifting each end by a small random amount per channel. Every constructor applies this
 * gradient, so it appears whether the view is created in code or inflated from XML. Once its
 * children are inflated, it loads a bundled asset image, blurred, into its blur_image child.
 */
package indian.plusone.phone.launcher.thstore.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import indian.plusone.phone.launcher.thstore.R;
import indian.plusone.phone.launcher.thstore.asset.BlurBitmapTransform;

import java.util.Random;

public class SplashView extends FrameLayout {

    private final Random mRandom = new Random();

    public SplashView(Context context) {
        super(context);
        colorize();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorize();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorize();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        colorize();
    }

    private void colorize() {
        final int color = getResources().getColor(R.color.theme);
        // Lighter end: each channel gains 0 to 9 and is capped at 255. For example, red 250 plus 7
        // gives 257, which is clamped to 255.
        final int nextColor = Color.argb(255,
                getNextColor(Color.red(color)),
                getNextColor(Color.green(color)),
                getNextColor(Color.blue(color)));
        // Darker end: each channel loses 0 to 9 and is floored at 0. For example, 4 minus 6
        // becomes 0.
        final int prevColor = Color.argb(255,
                getPrevColor(Color.red(color)),
                getPrevColor(Color.green(color)),
                getPrevColor(Color.blue(color))
        );
        // With TL_BR, the first color is drawn at the top-left and the second at the bottom-right.
        final int[] colors = new int[2];
        colors[0] = nextColor;
        colors[1] = prevColor;
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only after inflation finishes, so the blur target is looked up here
        // rather than in a constructor.
        final ImageView blur = findViewById(R.id.blur_image);
        Glide.with(getContext())
                .load("file:///android_asset/local_thumb.webp")
                .transform(new BlurBitmapTransform(getContext().getApplicationContext()))
                .into(blur);
    }

    /**
     * Because nextInt(10) returns 0 to 9, the result lies between color and color plus 9, clamped.
     */
    private int getNextColor(final int color) {
        final int accumulate = (color + mRandom.nextInt(10));
        if (accumulate >= 255) return 255;
        else return accumulate;
    }

    private int getPrevColor(final int color) {
        final int plus = (color - mRandom.nextInt(10));
        if (plus <= 0) return 0;
        else return plus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;
    }
}
