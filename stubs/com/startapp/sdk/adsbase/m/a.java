// Stand-in for the bundled SDK's visibility check.
package com.startapp.sdk.adsbase.m;

import android.graphics.Rect;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

public final class a {

    private a() {
    }

    /**
     * Gives null when the view is shown with at least minPercent of its area on screen, else why
     * not. The part on screen goes to visible.
     */
    public static String a(View view, int minPercent, AtomicReference<Rect> visible) {
        if (view == null) {
            return "no view";
        }
        if (!view.isShown()) {
            return "not shown";
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return "not on screen";
        }
        visible.set(rect);
        long area = (long) view.getWidth() * view.getHeight();
        if ((long) rect.width() * rect.height() * 100 < minPercent * area) {
            return "less than " + minPercent + "% on screen";
        }
        return null;
    }
}
