package com.example.souti;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.MotionEvent;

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
		server = new ProcessBuilder("python3", "stubs/server.py", "0", "stubs/sample.json")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(':') + 1));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		MainActivity.serverKey = "";
		org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** The phone's media scanner, which hands the camera back the file it is to write. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		public boolean onCreate() { return true; }
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Override
	protected void after() {
		server.destroy();
	}

	void stop() throws Exception {
		server.destroy();
		server.waitFor();
	}

	/** The launcher's start, which gets this device's key from the server. */
	static MainActivity launch() throws Exception {
		MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> MainActivity.serverKey.length() > 0);
		return main;
	}

	/** A photo as the camera leaves it: a 40x30 picture in external storage. */
	static java.io.File photo(String name) throws Exception {
		java.io.File file = new java.io.File(Environment.getExternalStorageDirectory(), name);
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** A finger pulling the list down and letting go. */
	static void pull(android.view.View list) {
		float[] ys = { 100, 150, 160, 170, 1000, 1000 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 50, ys[i], 0));
		}
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}
}
