/*
 * Runs task i on the test thread against a local HTTP server, with a listener that records each
 * success flag. The tests check the query the task builds, how the URL is chosen for each type
 * (with a fallback to the default), the report sent after a failure, and the order of tasks by the
 * first argument of c. System properties set the URLs and are cleared after each test.
 */
package com.startapp.sdk.adsbase.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/**
	 * These are all the properties the tests set; stopServer clears each one so that no route
	 * carries over to the next test.
	 */
	private static final String[] SETTINGS = {"startapp.analytics.url", "startapp.analytics.url.g",
			"startapp.networktests.url.j", "startapp.networktests.url.k", "startapp.networktests.url.l"};

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The server's handler adds to this list on its own thread, so the list is synchronized.
	 */
	private final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private final List<Boolean> results = new ArrayList<>();
	private final f listener = (event, success) -> results.add(success);
	private HttpServer server;

	/** Records each request as "path?body"; the path /broken answers 500. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; url reads back the port that was actually
		// bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestURI().getPath() + "?"
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
			// Only the path /broken answers 500; every other path answers 200 with a two-byte
			// body.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/broken") ? 500 : 200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.setProperty("startapp.analytics.url", url("/default"));
	}

	@After
	public void stopServer() {
		server.stop(0);
		for (String setting : SETTINGS) {
			System.clearProperty(setting);
		}
	}

	private String url(String path) {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
	}

	private void send(b type, String value, String parts) {
		// run is called directly, so the request and the listener call finish before the
		// assertions run.
		new i(context, new a(type, value), new c(0, parts), listener).run();
	}

	@Test
	public void runSendsTheRequestWithWhatTheRequirementsAskFor() {
		send(b.j, "hello", "abcdejk");

		assertEquals(Collections.singletonList(true), results);
		assertEquals(1, received.size());
		String request = received.get(0);
		assertTrue(request, request.startsWith("/default?type=j&package=" + context.getPackageName() + "&os=35&value=hello"));
		for (String part : new String[]{"advertisingId=", "device=", "network=", "locale=", "screen=", "appVersion=3.0", "trackGps=false",
				"checksum="}) {
			assertTrue(request, request.contains("&" + part));
		}
	}

	@Test
	public void eachTypeGoesToItsOwnUrlOrElseTheDefault() {
		System.setProperty("startapp.analytics.url.g", url("/g"));
		System.setProperty("startapp.networktests.url.j", url("/j"));
		System.setProperty("startapp.networktests.url.l", url("/l"));
		// g, j and l have their own URL properties (note that g uses the analytics prefix and j
		// and l use the networktests prefix); k and c have none, so both go to /default.
		for (b type : new b[]{b.g, b.j, b.k, b.l, b.c}) {
			send(type, null, "");
		}
		assertEquals(Arrays.asList("/g?type=g", "/j?type=j", "/default?type=k", "/l?type=l", "/default?type=c"),
				received.stream().map(request -> request.substring(0, request.indexOf('&'))).toList());

		received.clear();
		// After g's property is cleared, g goes to /default, so the test expects the URL to be
		// read on each send rather than kept.
		System.clearProperty("startapp.analytics.url.g");
		send(b.g, null, "");
		assertTrue(received.get(0).startsWith("/default?type=g"));
	}

	@Test
	public void aFailedSendIsReportedUnlessItIsAReport() {
		System.setProperty("startapp.analytics.url.g", url("/broken"));
		send(b.g, "lost", "");
		assertEquals(Collections.singletonList(false), results);
		// The failed g send is followed by a type c request to /default whose body carries the 500
		// status.
		assertEquals(2, received.size());
		assertTrue(received.get(1).startsWith("/default?type=c"));
		assertTrue(received.get(1).contains("500"));

		received.clear();
		System.setProperty("startapp.analytics.url", url("/broken"));
		// With the default URL broken too, the failed c send produces no further report: exactly
		// one request arrives, and results gains a second false.
		send(b.c, "lost", "");
		assertEquals(Arrays.asList(false, false), results);
		assertEquals(1, received.size());
	}

	@Test
	public void higherPriorityTasksSortFirst() {
		i low = new i(context, new a(b.g, null), new c(1, ""), null);
		i high = new i(context, new a(b.g, null), new c(9, ""), null);
		i middle = new i(context, new a(b.g, null), new c(5, ""), null);
		List<i> tasks = new ArrayList<>(Arrays.asList(low, high, middle));
		// The test expects sorting to put the highest first argument of c first: 9, then 5, then
		// 1.
		Collections.sort(tasks);
		assertEquals(Arrays.asList(high, middle, low), tasks);
	}
}
