/*
 * Robolectric tests that drive the question list from the launcher through the channel picker.
 * They cover loading, paging and switching channels, and asking a question with a photo from the
 * camera, the album or a bare thumbnail. Every test gets a fresh local server from the rule, and
 * HTTP reaches it as a proxy. openChannel is the common entry point: it launches the main screen,
 * waits for the device key, then builds each next activity from the intent the previous one
 * started. Photo tests then chain takeAndCropPhoto or cropAndConfirm, which hand each activity
 * result back to the screen that asked for it.
 */
package com.example.souti;

import static com.example.souti.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.dream.myqiyi.channel.ChannelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelQuestionTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Scans the channel screen's button list for the exact label and fails with that label as the
	 * message if no button matches, so a renamed channel shows up by name.
	 */
	static Button channelButton(Activity channel, String name) {
		LinearLayout list = (LinearLayout) channel.findViewById(R.id.channel_list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (((Button) list.getChildAt(i)).getText().toString().equals(name))
				return (Button) list.getChildAt(i);
		throw new AssertionError(name);
	}

	/**
	 * The dialog must exist before its hidden state counts. A null dialog means loading has not
	 * started, and checking isShowing alone would throw on null or pass before the load began.
	 */
	static void waitForList(questionlist list) throws Exception {
		idleUntil(() -> list.progressDialog != null && !list.progressDialog.isShowing());
	}

	/** From the launcher's channel button, the channel of that name. */
	static questionlist openChannel(String name) throws Exception {
		// launch blocks until the server key is set, so every later request the list makes already
		// carries a key.
		MainActivity main = StubServerRule.launch();
		main.findViewById(R.id.main_channel).performClick();
		// Robolectric records started activities without running them, so each screen is built
		// from the captured intent with setup() to reach the resumed state.
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		channelButton(channel, name).performClick();
		questionlist list = Robolectric.buildActivity(questionlist.class, shadowOf(channel).getNextStartedActivity()).setup().get();
		waitForList(list);
		return list;
	}

	/** The camera's result for the photo button, then the crop screen confirmed. */
	static Uri takeAndCropPhoto(Activity screen, View photoButton) throws Exception {
		photoButton.performClick();
		// Camera requests use code 2 and crop requests use code 3. These asserts pin those codes
		// so a change in the screens' request codes shows up here first.
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(2, camera.requestCode);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo is written to the address the screen put in EXTRA_OUTPUT, and the result comes
		// back with null data. The screen must therefore read the photo from the address it handed
		// out, not from the result intent.
		AppHost.photo(screen.getContentResolver().openOutputStream(output));
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		cropAndConfirm(screen);
		return output;
	}

	/**
	 * Expects the crop request to be the next started-for-result activity. Callers must not have
	 * consumed it, which is why the album test only peeks at it.
	 */
	static void cropAndConfirm(Activity screen) throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		CorpPic pic = Robolectric.buildActivity(CorpPic.class, crop.intent).setup().get();
		// The crop screen opened this way has no message field.
		assertNull(pic.messageEdit);
		pic.findViewById(R.id.crop_rotate_right).performClick();
		// Runs whatever the rotation posted to the main looper before confirming, so the saved
		// image already carries the turn.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		pic.findViewById(R.id.crop_confirm).performClick();
		assertTrue(pic.isFinishing());
		// savePath is relative to external storage, which is why it is joined with the storage
		// directory before decoding.
		String saved = shadowOf(pic).getResultIntent().getBundleExtra("bundle").getString("savePath");
		android.graphics.Bitmap cropped = android.graphics.BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), saved).getPath());
		assertTrue(cropped.getHeight() > cropped.getWidth()); // the 200x150 photo, turned a quarter
		// Only after confirm does the crop screen have a result code and intent. Passing them back
		// earlier would give the screen nothing to read.
		shadowOf(screen).receiveResult(crop.intent, shadowOf(pic).getResultCode(), shadowOf(pic).getResultIntent());
	}

	/**
	 * The channel starts with three cards. Inside a card, child 2 holds the thumbnail and child 3
	 * holds the answers button, whose label carries the reply count. A thumbnail click starts a
	 * viewer with the picture address under "image". The answers button opens questiondetail with
	 * qid "4" in its bundle. A pull appends one card, for four in all.
	 */
	@Test
	public void channelListsItsQuestionsWithThumbnailsAndPullingAppendsTheNextPage() throws Exception {
		questionlist list = openChannel("初中数学");
		assertEquals("初中数学回答中心", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
		assertEquals(3, list.contentLayout.getChildCount());
		LinearLayout first = (LinearLayout) list.contentLayout.getChildAt(0);
		ImageView thumb = (ImageView) ((LinearLayout) first.getChildAt(2)).getChildAt(0);
		assertNotNull(thumb.getDrawable());
		thumb.performClick();
		assertEquals("http://www.exam-helper.example/site_media/q/1.png", shadowOf(list).getNextStartedActivity().getStringExtra("image"));
		Button answers = (Button) ((LinearLayout) first.getChildAt(3)).getChildAt(0);
		assertEquals("回答 (5)", answers.getText().toString());
		answers.performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(questiondetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getBundleExtra("bundle").getString("qid"));

		AppHost.pull(list.pullRefreshScrollView);
		idleUntil(() -> list.contentLayout.getChildCount() == 4);
	}

	/**
	 * The channel button asks for a new channel with request code 5. The calling activity is set
	 * by hand because a screen built directly by Robolectric has none. With it set, picking
	 * finishes the picker, and its result reloads the list in place. The 小学圈 channel shows one
	 * card under its own title. The 所有问题 channel shows three cards and has no photo button at all.
	 */
	@Test
	public void channelButtonPicksAnotherChannelAndTheListReloads() throws Exception {
		questionlist list = openChannel("初中数学");
		list.findViewById(R.id.typeactivity).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(5, pick.requestCode);
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, pick.intent).setup().get();
		shadowOf(channel).setCallingActivity(new ComponentName(list, questionlist.class));
		channelButton(channel, "小学圈").performClick();
		assertTrue(channel.isFinishing());
		shadowOf(list).receiveResult(pick.intent, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
		waitForList(list);
		assertEquals("小学圈群组群聊", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
		assertEquals(1, list.contentLayout.getChildCount());

		questionlist all = openChannel("所有问题");
		assertNull(all.findViewById(R.id.take_pic));
		assertEquals(3, all.contentLayout.getChildCount());
	}

	/**
	 * After the crop, photoPath names a file under external storage and the photo button shows it
	 * as its background. A successful post removes the photo button and shows the confirmation
	 * dialog; the wait keys on that removal. Reopening the channel lists the new question first,
	 * with a thumbnail.
	 */
	@Test
	public void askingWithACroppedPhotoPostsTheQuestion() throws Exception {
		questionlist list = openChannel("初中数学");
		takeAndCropPhoto(list, list.findViewById(R.id.take_pic));
		assertNotNull(list.photoPath);
		assertTrue(new File(Environment.getExternalStorageDirectory(), list.photoPath).isFile());
		assertNotNull(list.findViewById(R.id.take_pic).getBackground());
		((EditText) list.findViewById(R.id.edtmessage)).setText("这道题的辅助线怎么画？");
		list.findViewById(R.id.crop_submit).performClick();
		idleUntil(() -> list.findViewById(R.id.take_pic) == null);
		assertEquals("你的问题已经提交，耐心等待解答和审核.可以在我的提问中，找到你提的问题。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		questionlist again = openChannel("初中数学");
		LinearLayout newest = (LinearLayout) again.contentLayout.getChildAt(0);
		assertEquals("这道题的辅助线怎么画？", ((TextView) ((LinearLayout) newest.getChildAt(0)).getChildAt(0)).getText().toString());
		ImageView thumb = (ImageView) ((LinearLayout) newest.getChildAt(2)).getChildAt(0);
		assertNotNull(thumb.getDrawable());
	}

	/**
	 * The group channel's photo button offers a choice dialog, and item 1 starts the album with
	 * request code 4. The resolver returns a cursor for the picked document's address, with the
	 * file path in the DATA column. The crop request must carry that same path under "path". peek
	 * leaves the crop request in place so cropAndConfirm can take it.
	 */
	@Test
	public void groupChannelPhotoFromTheAlbumIsCropped() throws Exception {
		questionlist list = openChannel("小学圈");
		list.findViewById(R.id.take_pic).performClick();
		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1);
		ShadowActivity.IntentForResult album = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(4, album.requestCode);
		File picked = new File(Environment.getExternalStorageDirectory(), "album.jpg");
		AppHost.photo(new FileOutputStream(picked));
		Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { picked.getPath() } });
		shadowOf(list.getContentResolver()).setCursor(uri, cursor);
		shadowOf(list).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(uri));
		ShadowActivity.IntentForResult crop = shadowOf(list).peekNextStartedActivityForResult();
		assertEquals(picked.getPath(), crop.intent.getBundleExtra("bundle").getString("path"));
		cropAndConfirm(list);
		assertNotNull(list.photoPath);
	}

	@Test
	public void withoutAnSdCardTheCameraWritesThroughTheProvider() throws Exception {
		questionlist list = openChannel("初中数学");
		// Storage is marked removed after the channel has loaded but before the photo button is
		// pressed, so only the camera step sees no SD card. The camera output then goes to the
		// internal provider's address, and the cropped file name still starts with "corp_".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(InternalStorageContentProvider.CONTENT_URI, takeAndCropPhoto(list, list.findViewById(R.id.take_pic)));
		assertTrue(list.photoPath.startsWith("corp_"));
	}

	/**
	 * Submitting with no text shows a warning and keeps the photo button. Reopening the channel
	 * shows the newest question unchanged, so nothing was posted. With text but the server
	 * stopped, the failure arrives as a toast, and the photo button stays so the user can retry.
	 */
	@Test
	public void emptyDescriptionOrUnreachableServerWarnsAndPostsNothing() throws Exception {
		questionlist list = openChannel("初中数学");
		list.findViewById(R.id.crop_submit).performClick();
		assertEquals("请在左侧输入简单文字描述，这样老师和同学可以更好的解答。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotNull(list.findViewById(R.id.take_pic));
		LinearLayout newest = (LinearLayout) openChannel("初中数学").contentLayout.getChildAt(0);
		assertEquals("这道几何题怎么做？", ((TextView) ((LinearLayout) newest.getChildAt(0)).getChildAt(0)).getText().toString());

		((EditText) list.findViewById(R.id.edtmessage)).setText("这道题怎么做？");
		stub.stop();
		list.findViewById(R.id.crop_submit).performClick();
		idleUntil(() -> "请检查网络或者联系网站管理员".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(list.findViewById(R.id.take_pic));
	}

	/**
	 * The result carries only a bitmap under "data" and no file address, yet it still reaches the
	 * crop screen. The bitmap is wider than tall, as cropAndConfirm's rotation check needs.
	 */
	@Test
	public void cameraThumbnailWithoutAnAddressIsCropped() throws Exception {
		questionlist list = openChannel("初中数学");
		list.findViewById(R.id.take_pic).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(list).getNextStartedActivityForResult();
		Bitmap thumbnail = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
		cropAndConfirm(list);
		assertNotNull(list.photoPath);
	}

	/**
	 * createImageView takes the picture address from the src attribute and stores it as the view's
	 * tag. It does so with or without the closing tag.
	 */
	@Test
	public void pictureMarkupGivesThePictureAddress() {
		Context context = RuntimeEnvironment.getApplication();
		String picture = "http://www.exam-helper.example/site_media/q/1.png";
		assertEquals(picture, questionlist.createImageView("<img src='" + picture + "'></img>", context).getTag());
		assertEquals(picture, questionlist.createImageView("<img src='" + picture + "'>", context).getTag());
	}

	/**
	 * A cancelled camera result empties photoPath to "" rather than null and removes the button's
	 * preview background.
	 */
	@Test
	public void cancelledCameraClearsThePhoto() throws Exception {
		questionlist list = openChannel("初中数学");
		list.findViewById(R.id.take_pic).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(list).getNextStartedActivityForResult();
		shadowOf(list).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", list.photoPath);
		assertNull(list.findViewById(R.id.take_pic).getBackground());
	}
}
