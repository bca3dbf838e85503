/*
 * Checks that poller c, given a view, a 50 ms interval and a callback that returns a boolean,
 * keeps sending visibility updates until the callback returns false or a() is called. Time moves
 * only through the main looper's idleFor.
 */
package com.startapp.sdk.adsbase.m;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PollerTest {

	private static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void pollerReportsVisibilityUntilTheListenerOrACallStopsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View view = new View(activity);
		activity.setContentView(view);
		// This lets the activity lay out the attached view before polling starts.
		advance(10);

		List<Boolean> updates = new ArrayList<>();
		// add always returns true, so the callback returns false on the third update; the expected
		// list has no fourth entry even after another 1000 ms.
		new c(view, 50, visible -> updates.add(visible) && updates.size() < 3);
		advance(100);
		view.setVisibility(View.INVISIBLE);
		advance(1000);
		assertEquals(Arrays.asList(true, false, false), updates);

		updates.clear();
		// updates::add always returns true, so only poller.a() can stop this poller.
		c poller = new c(view, 50, updates::add);
		advance(100);
		poller.a();
		advance(1000);
		// The single false comes from the view, which the first part of the test left invisible.
		assertEquals(Arrays.asList(false), updates);
	}
}
