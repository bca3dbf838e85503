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

import java.util.TimeZone;

/**
 * Keeps the best known wall-clock time. A GPS fix newer than the last NTP sync wins, then the NTP
 * sync, then the device clock. Each reference is stored with its elapsedRealtime, so later changes
 * to the device clock do not shift it.
 */
public class b {
    private static final String TAG = b.class.getSimpleName();

    private boolean syncRunning = false;
    private boolean ntpSynced = false;
    private boolean gpsFixed = false;
    private long lastFailedSync;
    private long ntpSyncElapsed = -1;
    private long ntpTime = -1;
    private long gpsFixElapsed = -1;
    private long gpsTime = -1;
    private a ntpClient = new a();

    public b() {
        if (c_2.d().w()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                new SyncTask().execute();
            else
                new SyncTask().executeOnExecutor(e.a().b());
        }
    }

    private void requestSync() {
        if (c_2.d().w() && !syncRunning) {
            long now = SystemClock.elapsedRealtime();
            // A failed sync holds back the next one for 30 seconds. lastFailedSync is set only on
            // failure and starts at 0, so the first attempt is never held back.
            if (now - lastFailedSync > 30_000) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    new SyncTask().execute();
                else
                    new SyncTask().executeOnExecutor(e.a().b());
            }
        }
    }

    /**
     * The fix time is stored with the elapsedRealtime at which it was taken, so later reads can
     * move it forward. location must not be null.
     */
    public final void a(Location location) {
        gpsTime = location.getTime();
        gpsFixElapsed = SystemClock.elapsedRealtime();
        gpsFixed = true;
    }

    public static TimeInfo a() {
        long time;
        b ts = c_2.b();

        TimeInfo info = new TimeInfo();
        info.IsSynced = ts.ntpSynced || ts.gpsFixed;

        // A GPS fix is used only if newer than the last NTP sync. ntpSyncElapsed starts at -1,
        // so before any sync any fix qualifies.
        if (ts.gpsFixed && ts.gpsFixElapsed > ts.ntpSyncElapsed) {
            // Example: a fix at 1,000,000 taken 5,000 ms ago gives 1,005,000.
            time = ts.gpsTime + (SystemClock.elapsedRealtime() - ts.gpsFixElapsed);
            // A positive drift means the device clock is ahead.
            info.DeviceDriftMillis = System.currentTimeMillis() - time;
            info.MillisSinceLastSync = time - ts.gpsTime;
            info.TimeSource = TimeSources.GPS;

            // A sync older than 8 hours starts a background resync, but this call still returns
            // the current estimate.
            if (SystemClock.elapsedRealtime() - ts.ntpSyncElapsed > 8 * 3_600_000) // 8 hours
                ts.requestSync();
        } else if (ts.ntpSynced) {
            if (SystemClock.elapsedRealtime() - ts.ntpSyncElapsed > 8 * 3_600_000) // 8 hours
                ts.requestSync();

            synchronized (ts) {
                time = ts.ntpTime + (SystemClock.elapsedRealtime() - ts.ntpSyncElapsed);
                info.DeviceDriftMillis = System.currentTimeMillis() - time;
                info.MillisSinceLastSync = time - ts.ntpTime;
            }
            info.TimeSource = TimeSources.NTP;
        } else {
            // With no reference yet, a sync is started (subject to the 30 s gap) and the device
            // clock is used meanwhile.
            ts.requestSync();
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

        if (ts.gpsFixed && ts.gpsFixElapsed > ts.ntpSyncElapsed) {
            if (SystemClock.elapsedRealtime() - ts.ntpSyncElapsed > 8 * 3_600_000) // 8 hours
                ts.requestSync();

            time = ts.gpsTime + (SystemClock.elapsedRealtime() - ts.gpsFixElapsed);
        } else if (ts.ntpSynced) {
            if (SystemClock.elapsedRealtime() - ts.ntpSyncElapsed > 8 * 3_600_000) // 8 hours
                ts.requestSync();

            synchronized (ts) {
                time = ts.ntpTime + (SystemClock.elapsedRealtime() - ts.ntpSyncElapsed);
            }
        } else {
            ts.requestSync();
            time = System.currentTimeMillis();
        }

        return time;
    }

    final class SyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final void onPreExecute() {
            // Set on the main thread so requestSync() does not start a second sync; cleared in
            // onPostExecute.
            syncRunning = true;
        }

        @Override
        protected final Void doInBackground(Void... args) {
            try {
                if (ntpClient.a("0.de.pool.ntp.org")) {
                    final long floor = 1_458_564_533_202L;
                    final long ceiling = 3_468_524_400_000L;
                    long now = ntpClient.a();

                    // An out-of-range result is dropped without setting lastFailedSync, so the next
                    // retry is not held back.
                    if (now > floor && now < ceiling) {
                        // ntpSyncElapsed and ntpTime are written as a pair, under the lock that
                        // readers of the pair take: ntpTime plus the time elapsed since
                        // ntpSyncElapsed gives the current time.
                        synchronized (b.this) {
                            ntpSyncElapsed = SystemClock.elapsedRealtime();
                            ntpTime = now;
                        }
                        ntpSynced = true;
                    }
                } else {
                    lastFailedSync = SystemClock.elapsedRealtime();
                }
            } catch (Throwable ignored) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            syncRunning = false;
        }
    }
}
