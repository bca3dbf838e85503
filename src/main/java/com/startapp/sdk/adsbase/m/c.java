package com.startapp.sdk.adsbase.m;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * On {@link #c(View, int, a) creation}, this class starts checking the given {@link View}
 * on intervals of 100ms and notifies whether it is visible via the {@link a} listener,
 * until the listener asks to stop.
 */
public final class c {

    public interface a {
        /**
         * Called every 100ms with the view's current visibility.
         *
         * @return true to keep on polling the view, false to stop polling.
         */
        boolean onUpdate(boolean isVisible);
    }

    /**
     * Main looper, so both the check and the listener run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WeakReference<View> viewRef;
    private final int visibilityFlag;

    /**
     * Instantiates a new poller on the given view, that reports its visibility to the
     * given {@link a} listener.
     *
     * @param view           the polled view, held through a {@link WeakReference}
     * @param visibilityFlag passed on to the visibility check
     * @param listener       notified on every poll
     */
    public c(View view, int visibilityFlag, final a listener) {
        // Held weakly, so the poller does not keep the view alive. Once the view is collected,
        // get() passes null to the check.
        this.viewRef = new WeakReference<>(view);
        this.visibilityFlag = visibilityFlag;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view counts as visible when the check returns null. Each poll gets a fresh
                // AtomicReference.
                boolean visible = com.startapp.sdk.adsbase.m.a.a(
                        viewRef.get(),
                        c.this.visibilityFlag,
                        new AtomicReference<>()) == null;

                if(listener.onUpdate(visible)) {
                    // The poll is rescheduled only while the listener returns true.
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    /**
     * Stops the poller and releases its resources.
     */
    public final void a() {
        // Drops any pending poll, so the listener is not called again.
        handler.removeCallbacksAndMessages(null);
    }
}
