/*
 * Robolectric tests of the launcher: the start that fetches the device key from the local server,
 * the retry or exit offered when that fails, the "more" page and sharing, and the crash handler.
 * MainActivity.serverKey is static and the rule resets it to "" before each test. That reset is
 * what lets the failure tests assert an empty key and the others wait for a non-empty one.
 */
package com.example.souti;

import static com.example.souti.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.dream.myqiyi.more.MoreActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void startObtainsTheDeviceKeyAndOpensTheSections() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> MainActivity.serverKey.length() > 0);
		// The device hash is exactly 32 characters.
		assertEquals(32, MainActivity.deviceHash.length());
		main.findViewById(R.id.main_more).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());

		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
		ShadowWebView web = shadowOf((android.webkit.WebView) more.findViewById(R.id.wv));
		// The "more" page is loaded from a URL that ends in the key the launcher obtained, so it
		// can only be checked after the key wait above.
		assertEquals("http://www.app-host.example/more/" + MainActivity.serverKey + "/", web.getLastLoadedUrl());
		more.findViewById(R.id.share_button_title).performClick();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		// Sharing starts a chooser that wraps a plain-text ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
	}

	@Test
	public void failedStartOffersRetryThatObtainsTheKeyOnceTheServerIsBack() throws Exception {
		// Stopping the server before the launcher is built makes its first key request fail, so
		// the failure dialog is the first thing to wait for.
		stub.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("", MainActivity.serverKey);

		// before() starts a new server and points the proxy at its port. The retry button must
		// only be pressed after this, or the second attempt fails too.
		stub.before();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> MainActivity.serverKey.length() > 0);
		assertEquals("已连接服务器", ((TextView) main.findViewById(R.id.main_status)).getText().toString());
	}

	@Test
	public void exitFromTheFailureDialogFinishes() throws Exception {
		stub.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> main.isFinishing());
	}

	/**
	 * Building MainActivity installs the default uncaught-exception handler that this test calls
	 * directly. Each crash leaves exactly one file matching CrashFileFilter in the app's files
	 * directory and kills the process. After a second crash there is still one file, under a
	 * different name, so the newer report replaces the older one.
	 */
	@Test
	public void crashReportIsKeptAndReplacedByTheNextOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		handler.uncaughtException(Thread.currentThread(), new RuntimeException("first", new IllegalStateException("inner")));
		File dir = main.getFilesDir();
		String[] first = dir.list(new CrashFileFilter(null));
		assertEquals(1, first.length);
		// ISO-8859-1 maps every byte to a character, so the report reads back whatever bytes it
		// holds.
		String report = new String(java.nio.file.Files.readAllBytes(new File(dir, first[0]).toPath()), "ISO-8859-1");
		assertTrue(report.contains("first"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Thread.sleep(5);
		handler.uncaughtException(Thread.currentThread(), new RuntimeException("second"));
		String[] second = dir.list(new CrashFileFilter(null));
		assertEquals(1, second.length);
		assertFalse(first[0].equals(second[0]));
	}
}
