package com.example.souti;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The host's part of the start, Robolectric standing in for the phone: a phone with an SD card starts
 * the launcher (MainActivity), waits for its start-up task, and prints what the screen shows. When the
 * failure dialog shows, a line on standard input answers it: r (重试) or e (退出).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (!main.isFinishing()) {
			while (MainActivity.serverKey.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() == null) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			print(main.getWindow().getDecorView(), "");
			if (!MainActivity.serverKey.isEmpty()) {
				System.out.println("key: " + MainActivity.serverKey);
				return;
			}
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("dialog: " + shadowOf(dialog).getMessage() + "  [r] " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
					+ "  [e] " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			String answer = in.readLine();
			ShadowAlertDialog.reset();
			dialog.getButton("r".equals(answer) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("finished");
	}
}
