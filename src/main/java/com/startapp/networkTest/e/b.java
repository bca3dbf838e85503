package com.startapp.networkTest.e;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.e;

import java.util.Date;
import java.util.TimeZone;

/**
 * Keeps the best known wall-clock time. A GPS fix newer than the last NTP sync wins, then the NTP
 * sync, then the device clock. Each reference is stored with its elapsedRealtime, so later changes
 * to the device clock do not shift it.
 */
public class b {
    private static final String a = b.class.getSimpleName();

    private boolean b_3 = false;
    private boolean c = false;
    private boolean d = false;
    private long e_3;
    private long f = -1;
    private long g = -1;
    private long h = -1;
    private long i = -1;
    private com.startapp.networkTest.e.a j = new com.startapp.networkTest.e.a();

    public b() {
        if (c_2.d().w()) {
            if (Build.VERSION.SDK_INT < 11)
                new a().execute();
            else
                new a().executeOnExecutor(e.a().b());
        }
    }

    private void e() {
        if (c_2.d().w() && !b_3) {
            long now = SystemClock.elapsedRealtime();
            // After a failed sync a new one starts at most every 30 seconds. e_3 is set only on
            // failure and starts at 0, so the first attempt is never held back.
            if (now - e_3 > 30_000) {
                if (Build.VERSION.SDK_INT < 11)
                    new a().execute();
                else
                    new a().executeOnExecutor(e.a().b());
            }
        }
    }

    /**
     * The fix time is stored with the elapsedRealtime at which it was taken, so later reads can
     * move it forward. location must not be null.
     */
    public final void a(Location location) {
        i = location.getTime();
        h = SystemClock.elapsedRealtime();
        d = true;
    }

    public static TimeInfo a() {
        long time;
        b ts = c_2.b();

        TimeInfo info = new TimeInfo();
        info.IsSynced = ts.c || ts.d;

        // A GPS fix is used only if it is newer than the last NTP sync. f starts at -1, so before
        // any sync any fix qualifies.
        if (ts.d && ts.h > ts.f) {
            // Example: a fix at 1,000,000 taken 5,000 ms ago gives 1,005,000.
            time = ts.i + (SystemClock.elapsedRealtime() - ts.h);
            // A positive drift means the device clock is ahead.
            info.DeviceDriftMillis = System.currentTimeMillis() - time;
            info.MillisSinceLastSync = time - ts.i;
            info.TimeSource = TimeSources.GPS;

            // A sync older than 8 hours starts a background resync, but this call still returns
            // the current estimate.
            if (SystemClock.elapsedRealtime() - ts.f > 8 * 3_600_000) // 8 hours
                ts.e();
        } else if (ts.c) {
            if (SystemClock.elapsedRealtime() - ts.f > 8 * 3_600_000) // 8 hours
                ts.e();

            synchronized (ts) {
                time = ts.g + (SystemClock.elapsedRealtime() - ts.f);
                info.DeviceDriftMillis = System.currentTimeMillis() - time;
                info.MillisSinceLastSync = time - ts.g;
            }
            info.TimeSource = TimeSources.NTP;
        } else {
            // With no reference yet, a sync is started (subject to the 30 s gap) and the device
            // clock is used meanwhile.
            ts.e();
            time = System.currentTimeMillis();
            info.TimeSource = TimeSources.Device;
        }

        info.TimestampTableau = b_2.a(time);
        info.TimestampDateTime = b_2.b(time);
        // Offset in hours, e.g. 19,800,000 ms gives 5.5.
        info.TimestampOffset = TimeZone.getDefault().getOffset(time) / 1000f / 60f / 60f;
        info.TimestampMillis = time;

        com.startapp.networkTest.utils.a.a dateParts = b_2.c(time);

        info.year = dateParts.a;
        info.month = dateParts.b;
        info.day = dateParts.c;
        info.hour = dateParts.d;
        info.minute = dateParts.e;
        info.second = dateParts.f;
        info.millisecond = dateParts.g;


        return info;
    }

    /**
     * Chooses the source the same way as a(), but returns only the millis.
     */
    public static long b() {
        long time;
        b ts = c_2.b();

        if (ts.d && ts.h > ts.f) {
            if (SystemClock.elapsedRealtime() - ts.f > 8 * 3_600_000) // 8 hours
                ts.e();

            time = ts.i + (SystemClock.elapsedRealtime() - ts.h);
        } else if (ts.c) {
            if (SystemClock.elapsedRealtime() - ts.f > 8 * 3_600_000) // 8 hours
                ts.e();

            synchronized (ts) {
                time = ts.g + (SystemClock.elapsedRealtime() - ts.f);
            }
        } else {
            ts.e();
            time = System.currentTimeMillis();
        }

        return time;
    }

    final class a extends AsyncTask<Void, Void, Void> {
        @Override
        protected final void onPreExecute() {
            // Set on the main thread so e() does not start a second sync; cleared in
            // onPostExecute.
            b_3 = true;
        }

        @Override
        protected final Void doInBackground(Void... args) {
            try {
                if (j.a("0.de.pool.ntp.org")) {
                    final long floor = 1_458_564_533_202L;
                    final long ceiling = 3_468_524_400_000L;
                    long now = j.a();

                    // A result outside this range is dropped without setting e_3, so the next
                    // retry is not held back.
                    if (now > floor && now < ceiling) {
                        // f and g are written as a pair, under the lock that readers of the pair
                        // take: g plus the time elapsed since f gives the current time.
                        synchronized (b.this) {
                            f = SystemClock.elapsedRealtime();
                            g = now;
                        }
                        new StringBuilder("Time: ").append(new Date(g).toString());
                        c = true;
                    }
                } else {
                    e_3 = SystemClock.elapsedRealtime();
                }
            } catch (Throwable ignored) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            b_3 = false;
        }
    }
}
