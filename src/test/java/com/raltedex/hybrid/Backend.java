package com.raltedex.hybrid;

import android.os.Looper;

import com.raltedex.server.MerchantServer;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once per test JVM, points the app's server setting at it, and waits
 * for the app's requests by idling the main looper.
 */
public class Backend {

	private static MerchantServer server;

	public static synchronized MerchantServer start() throws Exception {
		if (server == null) {
			server = new MerchantServer(0);
			server.start();
		}
		System.setProperty("yi.server_url", "http://127.0.0.1:" + server.getPort() + "/");
		return server;
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
