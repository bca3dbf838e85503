/*
 * Robolectric tests of the time record that b.a() returns and the time that b.b() returns, under
 * four conditions: sync turned off, an NTP answer, a later GPS fix, and rejected or failed
 * answers. The shared clock comes from c_2.b(), which is reset before each test. The NTP stub a
 * reads the server address from a system property, so serve points it at a local SntpServer. The
 * tests step time by hand with the main looper's idleFor.
 */
package com.startapp.networkTest.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.e;

import ntp.SntpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeSyncTest {

	private static final long HOUR = 3_600_000;
	private SntpServer server;

	@Before
	public void newClock() {
		// This makes c_2.b() build a fresh clock, so a sync or GPS fix from an earlier test cannot
		// carry over through the static field.
		ReflectionHelpers.setStaticField(c_2.class, "clock", null);
	}

	@After
	public void clearSettings() {
		// c_2.Settings.w and a.a both read these properties on every call, so a value left set
		// would change the next test.
		System.clearProperty(c_2.TIME_SYNC_SETTING);
		System.clearProperty(a.SERVER_SETTING);
		if (server != null) {
			server.close();
		}
	}

	private void serve(long offsetMillis) throws Exception {
		server = new SntpServer(offsetMillis);
		// a.a uses this address in place of the host it is given, splitting the port off at the
		// last colon.
		System.setProperty(a.SERVER_SETTING, server.address());
	}

	/** Waits for the sync task on the SDK's thread, then for its end on the main thread. */
	private static void awaitSync() throws Exception {
		e.a().b().submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void advance(long millis) {
		// ntpSyncGivesTheServersTime expects b.b() to move by exactly the amount given here, so
		// the synced time must follow this clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void withoutSyncTheDeviceClockIsUsed() {
		// Only the exact string "false" turns sync off; leaving the property unset, or any other
		// value, keeps it on.
		System.setProperty(c_2.TIME_SYNC_SETTING, "false");
		long before = System.currentTimeMillis();
		TimeInfo info = b.a();

		assertEquals(TimeSources.Device, info.TimeSource);
		assertFalse(info.IsSynced);
		assertTrue(info.TimestampMillis >= before && info.TimestampMillis <= System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(info.TimestampMillis);
		assertEquals(calendar.get(Calendar.YEAR), info.year);
		// Calendar months count from 0 but TimeInfo.month counts from 1, as in b_2.c, which adds
		// 1.
		assertEquals(calendar.get(Calendar.MONTH) + 1, info.month);
		assertEquals(calendar.get(Calendar.DAY_OF_MONTH), info.day);
		assertEquals(calendar.get(Calendar.HOUR_OF_DAY), info.hour);
		assertEquals(calendar.get(Calendar.MINUTE), info.minute);
		assertEquals(calendar.get(Calendar.SECOND), info.second);
		assertEquals(calendar.get(Calendar.MILLISECOND), info.millisecond);
	}

	@Test
	public void ntpSyncGivesTheServersTime() throws Exception {
		serve(HOUR);
		c_2.b();
		awaitSync();

		TimeInfo info = b.a();
		assertEquals(TimeSources.NTP, info.TimeSource);
		assertTrue(info.IsSynced);
		// With the server an hour ahead, the drift is the device time minus the synced time, which
		// is -HOUR; the 2000 ms margin covers the round trip and the test's own run time.
		assertEquals(-HOUR, info.DeviceDriftMillis, 2000);
		long synced = b.b();
		assertEquals(System.currentTimeMillis() + HOUR, synced, 2000);
		advance(10_000);
		assertEquals(synced + 10_000, b.b());
	}

	@Test
	public void aGpsFixNewerThanTheSyncWins() throws Exception {
		serve(HOUR);
		c_2.b();
		awaitSync();
		advance(1000);
		Location fix = new Location("gps");
		fix.setTime(1_900_000_000_000L);
		c_2.b().a(fix);
		advance(5000);

		TimeInfo info = b.a();
		assertEquals(TimeSources.GPS, info.TimeSource);
		// The fix time plus the 5000 ms that passed after it; MillisSinceLastSync counts from the
		// fix, not from the NTP sync 1000 ms earlier.
		assertEquals(1_900_000_005_000L, info.TimestampMillis);
		assertEquals(5000, info.MillisSinceLastSync);
		assertEquals(1_900_000_005_000L, b.b());
	}

	@Test
	public void anAnswerOutsideTheAcceptedRangeIsDropped() throws Exception {
		// This is about 630,720,000,000 ms behind; the product is computed as a long because HOUR
		// is a long, and it would overflow an int.
		serve(-20 * 365 * 24 * HOUR);
		c_2.b();
		awaitSync();

		TimeInfo info = b.a();
		assertEquals(TimeSources.Device, info.TimeSource);
		assertFalse(info.IsSynced);
	}

	@Test
	public void afterAFailedSyncTheNextWaits30Seconds() throws Exception {
		// try-with-resources closes the server straight away, so the address it leaves points at
		// nothing, and a.a fails after its 2 second timeout or sooner.
		try (SntpServer silent = new SntpServer(0)) {
			System.setProperty(a.SERVER_SETTING, silent.address());
		}
		c_2.b();
		awaitSync();
		serve(HOUR);

		// These b.a() calls exist only for the sync attempt the test expects them to start; the
		// attempt right after the failure must not reach the new server.
		b.a();
		awaitSync();
		assertEquals(TimeSources.Device, b.a().TimeSource);
		// This is one millisecond past the 30 second wait, so the next b.a() may sync again.
		advance(30_001);
		b.a();
		awaitSync();
		assertEquals(TimeSources.NTP, b.a().TimeSource);
	}
}
