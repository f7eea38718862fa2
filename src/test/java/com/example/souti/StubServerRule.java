package com.example.souti;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Starts stubs/server.py on its sample data for one test, and sets the device up as a phone with an SD card. */
public class StubServerRule extends ExternalResource {
	Process server;

	@Override
	protected void before() throws Exception {
		// Port 0 lets the stub choose a free port. Its first stdout line ends in ":port".
		server = new ProcessBuilder("python3", "stubs/server.py", "0", "stubs/sample.json")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// App requests go through the stub as an HTTP proxy, so the app's own host names reach it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(':') + 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers space for the card so free-space checks pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// serverKey is static and would otherwise carry over from the previous test.
		MainActivity.serverKey = "";
		org.robolectric.Robolectric.setupContentProvider(AppHost.MediaScanner.class, MediaStore.AUTHORITY);
	}

	@Override
	protected void after() {
		server.destroy();
	}

	void stop() throws Exception {
		server.destroy();
		// Waits for the stub to exit, so later requests fail instead of racing its shutdown.
		server.waitFor();
	}

	/** The launcher's start, which gets this device's key from the server. */
	static MainActivity launch() throws Exception {
		MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> MainActivity.serverKey.length() > 0);
		return main;
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Fails after 15 seconds. Each round runs the main looper and also sleeps, giving
		// background threads time to post their results.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}
}
