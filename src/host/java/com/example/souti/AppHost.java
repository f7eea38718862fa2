/*
 * Drives the app as an interactive session under Robolectric. main runs the @Test method start
 * through JUnitCore. start prepares the simulated device, launches MainActivity and then loops
 * over three steps. settle runs the main looper and resolves any activity starts and results.
 * print renders the top dialog or screen and rebuilds the numbered entries and pictures lists.
 * Then one input line is read and applied to those lists. The screens stack and the startedFor map
 * are shared by all of these. Entry numbers stay valid only until the next print, so a command
 * always refers to the screen printed just before it was read.
 */
package com.example.souti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, Robolectric standing in for a phone with an SD card on Wi-Fi: it starts the launcher
 * (MainActivity), starts each activity the app asks for and hands results back, plays the camera,
 * the photo album, the share sheet and the web view's picture taps, and prints each screen with
 * numbers, with a toast the app has just shown. A line on standard input is a finger: "N" taps entry N,
 * "N text" types into entry N (or chooses that item of a drop-down), "pull" pulls the list, "back"
 * leaves the screen; end of input stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	/**
	 * Runs the start test through JUnitCore and prints each failure's stack trace. It exits with 0
	 * when the run succeeded and 1 otherwise.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The phone's media scanner, which hands the camera back the file it is to write. */
	public static class MediaScanner extends android.content.ContentProvider {
		/**
		 * Whatever method is asked for, it answers with a bundle whose EXTRA_STREAM is a file Uri
		 * built from the path passed as arg; extras are ignored.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		/**
		 * Returning true marks the provider as loaded. The remaining operations answer with null
		 * or 0, so a query on the media authority gets a null cursor.
		 */
		public boolean onCreate() { return true; }
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Stack of live activities, with the current screen on top. start pushes onto it, and settle
	 * pops an activity once it is finishing.
	 */
	final Deque<Activity> screens = new ArrayDeque<Activity>();
	/**
	 * Maps each pushed activity to the request that started it; MainActivity maps to null. That
	 * null is read only when popping leaves the stack empty, and there the isEmpty check
	 * short-circuits before requestCode is touched.
	 */
	final Map<Activity, ShadowActivity.IntentForResult> startedFor = new HashMap<Activity, ShadowActivity.IntentForResult>();
	/**
	 * Index n is the number printed as [n]. The list is cleared and refilled by every print, in
	 * depth-first order.
	 */
	final List<View> entries = new ArrayList<View>();
	/**
	 * Parallel to entries: it holds an image title for a web-page picture entry and null for every
	 * other entry.
	 */
	final List<String> pictures = new ArrayList<String>();
	/**
	 * The toast already reported, so each new toast is printed only once.
	 */
	Toast shownToast;

	/** A finger pulling the list down and letting go. */
	public static void pull(View list) {
		// Sends ACTION_DOWN at y 100, four ACTION_MOVE events ending at y 1000, then ACTION_UP at
		// y 1000. The events are stamped 0, 50 … 250 ms at x 50, so the list sees a 900-pixel
		// downward drag and a release.
		float[] ys = { 100, 150, 160, 170, 1000, 1000 };
		for (int i = 0; i < ys.length; i++) {
			// The first event is DOWN, the last (i = 5) is UP, and every event between them is
			// MOVE.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, action, 50, ys[i], 0));
		}
	}

	/**
	 * Gives the latest dialog only while it is still showing. A dismissed dialog therefore neither
	 * ends the wait in settle nor takes over printing.
	 */
	static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Lets the app's tasks finish, starts what it asked for, and hands results back. */
	void settle() throws Exception {
		// Repeats until a round finds no new start and a top screen that is not finishing. This
		// lets chains such as camera, then crop, then result be handled in one call.
		while (true) {
			// Each round waits at most 15 seconds of wall-clock time.
			long end = System.currentTimeMillis() + 15000;
			do {
				// Advances the main looper by 100 ms, then sleeps 300 ms of real time so that
				// background task threads can run. The wait continues while a ProgressDialog is
				// up, or while no server key has arrived and no dialog is shown. The retry alert
				// from LoadServerKeyTask therefore ends the wait.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(300);
			} while ((shownDialog() instanceof ProgressDialog || MainActivity.serverKey.isEmpty() && shownDialog() == null)
					&& System.currentTimeMillis() < end);
			if (screens.isEmpty())
				return;
			// Requests whose code is negative get no calling activity and no result delivered
			// back; see the checks further down.
			ShadowActivity.IntentForResult next = shadowOf(screens.peek()).getNextStartedActivityForResult();
			if (next != null) {
				start(next);
			} else if (screens.peek().isFinishing()) {
				// The finishing screen is popped. If it had been started for a result, its result
				// code and intent go to the new top through receiveResult, matched by the original
				// request intent. For example, CorpPic started with request 3 hands its bundle
				// back to questiondetail.onActivityResult.
				Activity done = screens.pop();
				ShadowActivity.IntentForResult request = startedFor.get(done);
				if (!screens.isEmpty() && request.requestCode >= 0)
					shadowOf(screens.peek()).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			} else {
				// Nothing is pending and the top screen is not finishing, so the screen is stable
				// and control returns to print it.
				return;
			}
		}
	}

	void start(ShadowActivity.IntentForResult next) throws Exception {
		Intent intent = next.intent;
		Activity caller = screens.peek();
		// The camera never becomes a screen. A JPEG is written straight into the EXTRA_OUTPUT Uri
		// through the caller's content resolver, and RESULT_OK is delivered at once with no data
		// intent.
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			photo(caller.getContentResolver().openOutputStream(output));
			System.out.println("(camera: took a photo into " + output + ")");
			shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, null);
		} else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
			// The album writes album.jpg at the root of external storage and replies with that
			// file's Uri as the result data.
			File picked = new File(Environment.getExternalStorageDirectory(), "album.jpg");
			photo(new FileOutputStream(picked));
			System.out.println("(album: picked " + picked + ")");
			shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		} else if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			// The share sheet only prints the wrapped SEND intent's type and EXTRA_TEXT; it pushes
			// no screen and returns no result.
			Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("(share sheet, " + send.getType() + "): " + send.getStringExtra(Intent.EXTRA_TEXT));
		} else {
			// Any other intent is resolved by reflection from its component class name.
			ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
			if (next.requestCode >= 0)
				shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
			Activity started = controller.setup().get();
			screens.push(started);
			startedFor.put(started, next);
		}
	}

	/** The camera's or the album's picture: a plain 200x150 photo. */
	static void photo(OutputStream out) throws Exception {
		// Produces a 200x150 ARGB_8888 bitmap in a single colour, encoded as JPEG at quality 90.
		// The stream is closed here, so the caller hands it over.
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	void print(View view, String indent) {
		// A view that is INVISIBLE or GONE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A WebView with no tag has no page text to show, so only the last loaded URL is printed.
		if (view instanceof WebView && view.getTag() == null) {
			System.out.println(indent + "(web page " + shadowOf((WebView) view).getLastLoadedUrl() + ")");
			return;
		}
		if (view instanceof WebView) {
			// The tag holds the page's HTML. Its text is printed, and each img with a title
			// becomes an entry that points at the WebView and carries that title in pictures.
			org.jsoup.nodes.Document page = Jsoup.parse(view.getTag().toString());
			System.out.println(indent + page.text());
			for (Element image : page.select("img[title]")) {
				entries.add(view);
				pictures.add(image.attr("title"));
				System.out.println(indent + "[" + (entries.size() - 1) + "] picture " + image.attr("title"));
			}
			return;
		}
		// TextView and its subclasses (edits, buttons, check boxes) show their text. Otherwise an
		// ImageView with a drawable shows the drawable's intrinsic size, then the content
		// description is used, and the fallback is "".
		String text = view instanceof TextView ? ((TextView) view).getText().toString()
				: view instanceof ImageView && ((ImageView) view).getDrawable() != null ? "(picture " + ((ImageView) view).getDrawable().getIntrinsicWidth()
						+ "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + ")"
				: view.getContentDescription() != null ? view.getContentDescription().toString() : "";
		// Edits, spinners, compound buttons, enabled clickable views and ListView children become
		// numbered entries. The number is the size after adding minus one, so the first entry
		// prints as [0].
		if (view instanceof EditText || view instanceof Spinner || view instanceof CompoundButton || view.hasOnClickListeners() && view.isEnabled() || view.getParent() instanceof ListView) {
			entries.add(view);
			pictures.add(null);
			System.out.println(indent + "[" + (entries.size() - 1) + "] " + (view instanceof EditText ? "edit: " : view instanceof Spinner ? "choose: "
					: view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "") + text);
		} else if (text.length() > 0) {
			System.out.println(indent + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + (view instanceof ListView ? "" : " "));
	}

	/**
	 * Searches depth-first in pre-order and returns the first view that is an instance of type, or
	 * null when no view matches.
	 */
	View find(View view, Class type) {
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void start() throws Exception {
		// Mounts external storage with 100000 blocks registered, installs MediaScanner under the
		// MediaStore authority and makes Wi-Fi the active network. With Wi-Fi active,
		// HttpUtils.isNetworkLimited answers false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		screens.push(main);
		startedFor.put(main, null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			settle();
			if (screens.isEmpty())
				return;
			// Cleared before print so that the indices match the screen about to be shown.
			entries.clear();
			pictures.clear();
			Dialog dialog = shownDialog();
			// The key is shown in the heading only once LoadServerKeyTask has stored one.
			System.out.println("==== " + screens.peek().getClass().getSimpleName() + (MainActivity.serverKey.isEmpty() ? "" : "  (key " + MainActivity.serverKey + ")"));
			print(dialog != null ? dialog.getWindow().getDecorView() : screens.peek().getWindow().getDecorView(), "");
			if (ShadowToast.getLatestToast() != shownToast)
				System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
			shownToast = ShadowToast.getLatestToast();
			String line = in.readLine();
			// End of input returns and so ends the session.
			if (line == null)
				return;
			// Splits at the first space only. For example, "3 hello world" gives "3" and "hello
			// world".
			String[] command = line.trim().split(" ", 2);
			if (command[0].equals("back")) {
				// The screen only starts finishing here; the next settle pops it and delivers any
				// result.
				screens.peek().onBackPressed();
			} else if (command[0].equals("pull")) {
				pull(find(screens.peek().getWindow().getDecorView(), PullToRefreshBase.class));
			} else if (command[0].matches("\\d+") && Integer.parseInt(command[0]) < entries.size()) {
				int n = Integer.parseInt(command[0]);
				View view = entries.get(n);
				// Calls the WebView's registered imagelistner object directly with the image
				// title, the same call the script from ReloadWebViewClient makes.
				if (pictures.get(n) != null) {
					((ImageJsInterface) shadowOf((WebView) view).getJavascriptInterface("imagelistner")).openImage(pictures.get(n));
				} else if (view.getParent() instanceof ListView) {
					((ListView) view.getParent()).performItemClick(view, ((ListView) view.getParent()).indexOfChild(view), 0);
				} else if (view instanceof Spinner) {
					// Selects the item whose text equals the typed text ("" when no text was
					// typed). If nothing matches, the selection stays as it was; if several items
					// match, the last one wins.
					for (int i = 0; i < ((Spinner) view).getCount(); i++)
						if (((Spinner) view).getItemAtPosition(i).toString().equals(command.length > 1 ? command[1] : ""))
							((Spinner) view).setSelection(i);
				} else if (command.length > 1) {
					((TextView) view).setText(command[1]);
				} else {
					// A typed text replaces the view's text; with no text the view is clicked
					// instead.
					view.performClick();
				}
			}
		}
	}
}
