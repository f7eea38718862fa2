/*
 * Activity that lists questions for a type id read from the launching intent, with pull-to-refresh
 * paging and a photo-and-message input. initViews rebuilds the whole screen, starts
 * QuestionListTask for page 1, and adapts the title and input controls to the type range. Static
 * helpers build question cards whose images carry their URL as a tag, and applyBitmapToImage later
 * sets bitmaps by matching that tag. onActivityResult chains the photo flow: gallery or camera
 * results go to the crop activity, and the cropped file then becomes the take-picture button's
 * background.
 */
package com.example.souti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.example.souti.home.HomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;

public final class questionlist extends Activity {
	TextView titleLine;

	/**
	 * Builds a vertical card with a header (title and user) followed by an image row. The image
	 * row holds an ImageView only when fileId is non-empty, and the image itself is not loaded
	 * here.
	 */
	protected static LinearLayout createAnswerLayout(String id, String title, String fileId, String userId,
			String count, Context context) {

		LinearLayout questionLayout = new LinearLayout(context);
		LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		questionParams.setMargins(10, 10, 10, 10);
		questionLayout.setLayoutParams(questionParams);
		questionLayout.setOrientation(LinearLayout.VERTICAL);
		questionLayout.setBackgroundResource(R.drawable.shiti_background);
		addQuestionHeader(questionLayout, title, userId, context);

		//Image
		LinearLayout imageLayout = new LinearLayout(context);
		imageLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageParams.setMargins(10, 0, 10, 5);
		imageLayout.setLayoutParams(imageParams);

		if (fileId.length() != 0) {
			ImageView imgView = createImageView(fileId, context);
			imageLayout.addView(imgView);
		}
		imageLayout.setBackgroundColor(Color.TRANSPARENT);
		questionLayout.addView(imageLayout);
		return questionLayout;
	}

	protected static ImageView createImageView(String fileId, Context context) {
		String imgAddress = "";
		// When "site_media" appears after position 0, the path runs from just after it to the next
		// single quote or to the end. For "<img src='/site_media/q/a.jpg'>" the path is
		// "/q/a.jpg". Otherwise fileId is appended whole.
		if (fileId.indexOf("site_media") > 0) {
			int start = fileId.indexOf("site_media") + "site_media".length();
			int end = fileId.indexOf("'", start);
			imgAddress = fileId.substring(start, end == -1 ? fileId.length() : end);
		} else {
			imgAddress = fileId;
		}
		ImageView imgView = new ImageView(context);
		// The URL is stored only as the tag; applyBitmapToImage compares against it when a bitmap
		// is supplied.
		imgView.setTag("http://www.exam-helper.example/site_media" + imgAddress);
		return imgView;
	}

	/**
	 * Walks the view tree depth first and sets the bitmap and an OpenImageClickListener on each
	 * ImageView whose tag equals imageUrl. A match returns only from the current group's loop, so
	 * the enclosing loops still reach matching ImageViews elsewhere. With isSmall, "/q/" in the
	 * tag becomes "/qsmall/" before comparing, so ".../q/a.jpg" matches ".../qsmall/a.jpg".
	 */
	public static void applyBitmapToImage(ViewGroup group, String imageUrl, Bitmap bitmap, boolean isSmall) {
		int i = 0;
		while (true) {
			if (i >= group.getChildCount())
				return;
			View view = group.getChildAt(i);
			if ((view instanceof ViewGroup))
				applyBitmapToImage((ViewGroup) view, imageUrl, bitmap, isSmall);
			if ((view instanceof ImageView)) {

				String target = view.getTag().toString();
				if (isSmall)
					target = view.getTag().toString().replace("/q/", "/qsmall/");
				;
				if (target.equals(imageUrl)) {
					((ImageView) view).setImageBitmap(bitmap);
					((ImageView) view).setOnClickListener(new OpenImageClickListener());
					return;
				}
				;
			}
			;
			i++;
		}
	}

	// layout method
	protected static void addQuestionHeader(LinearLayout parent, String title, String userId,
			Context context) {
		// Adds two rows to parent: the title in large text, then a small right-aligned line that
		// appends userId to a fixed label.
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		titleParams.setMargins(20, 12, 2, 2);
		titleLayout.setLayoutParams(titleParams);
		titleLayout.setBackgroundColor(Color.TRANSPARENT);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xFF888800);
		titleView.setTextSize(18);
		titleLayout.addView(titleView);

		parent.addView(titleLayout);

		LinearLayout userLayout = new LinearLayout(context);
		userLayout.setOrientation(LinearLayout.VERTICAL);
		userLayout.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		userParams.setMargins(20, 0, 5, 5);
		userLayout.setLayoutParams(userParams);

		userLayout.setBackgroundColor(Color.TRANSPARENT);

		TextView userView = new TextView(context);
		userView.setText("同学帮用户" + userId);
		userView.setGravity(Gravity.RIGHT);
		userView.setTextSize(8);
		userLayout.addView(userView);
		parent.addView(userLayout);
	}

	// CorpImage
	private void startCropActivity(String path) {

		// Request code 3 routes the crop result back to onActivityResult, which reads "savePath"
		// from its bundle.
		Intent intent = new Intent(this, CorpPic.class);
		Bundle mExtras = new Bundle();
		mExtras.putString("path", path);
		mExtras.putString("have_message", "0");
		intent.putExtra("bundle", mExtras);
		startActivityForResult(intent, 3);

	}

	/**
	 * Current page of QuestionListTask results; initViews resets it to 1.
	 */
	int pageIndex;
	PullToRefreshScrollView pullRefreshScrollView;
	ScrollView scrollView;
	LinearLayout contentLayout;
	/**
	 * Type id string; it must parse as an integer in initViews, and "0" is used when a bundle
	 * lacks it.
	 */
	String typeId;
	/**
	 * Camera output file, temp_photo.jpg, in external storage.
	 */
	File tempPhotoFile;
	Uri imageUri = null;
	private ImageButton takePicButton = null;
	private View.OnClickListener typeButtonListener = new OpenChannelClickListener(this);
	private View.OnClickListener groupChatListener = new PhotoChoiceClickListener(this);
	ImageButton cropSubmitButton;
	/**
	 * Path of the cropped image relative to external storage; it is cleared on any non-OK result.
	 */
	String photoPath;
	private View.OnClickListener cropSubmitListener = new SubmitQuestionClickListener(this);
	EditText messageEdit;
	ProgressDialog progressDialog;

	/**
	 * Gallery picker; request code 4 sends the chosen URI on to cropping.
	 */
	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, 4);
	}

	final void openQuestionDetail(String sid) {
		// Passes the question id and the current type id in a "bundle" extra.
		Intent i = new Intent(questionlist.this, questiondetail.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("qid", sid);
		mBundle.putString("type", typeId);
		i.putExtra("bundle", mBundle);
		startActivity(i);
	}

	View.OnClickListener takePicListener = new QuestionListTakePhotoClickListener(this);
	private View.OnClickListener detailButtonListener = new QuestionIdClickListener(this);

	/**
	 * Tags the button "detail-" plus the id, for example "detail-7", for the shared
	 * detailButtonListener, and shows count in the label.
	 */
	protected void addAnswerButton(String id, LinearLayout parent, String count,
			Context context) {
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		buttonParams.setMargins(30, 0, 2, 15);
		buttonLayout.setLayoutParams(buttonParams);
		buttonLayout.setBackgroundColor(Color.TRANSPARENT);

		Button button = new Button(context);
		button.setBackgroundColor(0xFF888800);
		button.setTag("detail-" + id);
		button.setText("回答 (" + count + ")");
		button.setTextColor(Color.WHITE);
		button.setTextSize(11);
		button.setOnClickListener(detailButtonListener);
		buttonLayout.addView(button);

		parent.addView(buttonLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Switches on resultCode first, so any non-OK result, for any request, clears photoPath
		// and the take-picture button's background.
		switch (resultCode) {
		case RESULT_OK:

			// Request 5 returns a chosen type. A missing bundle falls back to "0", and initViews
			// then rebuilds the screen from page 1.
			if (requestCode == 5) {
				// get type result
				try {
					Bundle mBundle = data.getBundleExtra("bundle");
					typeId = mBundle.getString("type");
				} catch (Exception err) {
					typeId = "0";
				}
				initViews();
			}
			;

			// Gallery result: the URI is converted to a file path for the crop activity.
			if (requestCode == 4) {
				imageUri = data.getData();
				startCropActivity(HttpUtils.getPathFromUri(this, imageUri));
				return;
			}
			;

			// Camera result: prefers the returned URI; otherwise it saves the "data" thumbnail as
			// temp_photo.jpg and uses that file. With a null Intent, it uses the temp file when
			// external storage is mounted, else the internal provider's CONTENT_URI.
			if (requestCode == 2) {
				if (data != null) {
					imageUri = data.getData();
					if (imageUri == null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							Bitmap mBitmap = (Bitmap) bundle.getParcelable("data");
							if (mBitmap != null) {
								HomeActivity.saveBitmap(mBitmap, "temp_photo.jpg");
								tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
								imageUri = Uri.fromFile(tempPhotoFile);
							}
						}
					}
				} else {
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
						imageUri = Uri.fromFile(tempPhotoFile);
					} else
						imageUri = InternalStorageContentProvider.CONTENT_URI;
				}
				;
				startCropActivity(imageUri.toString());
				return;
			}
			;
			// Crop result: savePath is resolved against external storage, and the decoded bitmap
			// is shown on the take-picture button.
			if (requestCode == 3) {
				Bundle mBundle = data.getBundleExtra("bundle");
				photoPath = mBundle.getString("savePath");
				String path = Environment.getExternalStorageDirectory() + "/" + photoPath;
				Bitmap mBitmap = BitmapFactory.decodeFile(path);
				BitmapDrawable drawable = new BitmapDrawable(mBitmap);
				if (takePicButton != null)
					takePicButton.setBackgroundDrawable(drawable);
			}
			break;
		default:
			photoPath = "";
			if (takePicButton != null)
				takePicButton.setBackgroundDrawable(null);
		}

	}

	/**
	 * setContentView replaces the whole screen, so every view field is looked up again on each
	 * call, including after a type change.
	 */
	private void initViews() {

		setContentView(R.layout.question_list);
		titleLine = (TextView) findViewById(R.id.tVline);

		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		contentLayout = (LinearLayout) findViewById(R.id.pull_refresh_scrollview_linear);
		pullRefreshScrollView.setOnRefreshListener(new LoadNextPageRefreshListener(this));
		scrollView = pullRefreshScrollView.getRefreshableView();

		// inital with loading questions
		pageIndex = 1;
		new QuestionListTask(this).execute(new String[] { typeId, Integer.toString(pageIndex) });

		// set editMessage
		messageEdit = (EditText) findViewById(R.id.edtmessage);
		messageEdit.clearFocus();

		// set take picture
		takePicButton = (ImageButton) findViewById(R.id.take_pic);
		takePicButton.setOnClickListener(takePicListener);

		cropSubmitButton = (ImageButton) findViewById(R.id.crop_submit);
		cropSubmitButton.setOnClickListener(cropSubmitListener);

		// Types 0 and 1000 or above remove the layout two levels above the take-picture button
		// from its parent; takePicButton still refers to the detached button.
		if (Integer.parseInt(typeId) >= 1000 || Integer.parseInt(typeId) == 0) {
			LinearLayout inputLayout = (LinearLayout) takePicButton.getParent().getParent().getParent();
			inputLayout.removeView((LinearLayout) (takePicButton.getParent().getParent()));
		}

		TextView titleText = (TextView) findViewById(R.id.title_text);

		if (Integer.parseInt(typeId) == 1000)
			titleText.setText("我的提问");

		if (Integer.parseInt(typeId) == 1001)
			titleText.setText("我的回答");

		// 1000 and 1001 get fixed titles. Below 100, including 0, and 100 to 999 each get
		// rangeNameOf plus their own suffix, and 100 to 999 also replace takePicListener with
		// groupChatListener.
		if (Integer.parseInt(typeId) < 100)
			titleText.setText(CategoryLookup.rangeNameOf(typeId) + "回答中心");

		if (Integer.parseInt(typeId) >= 100 && Integer.parseInt(typeId) < 1000) {
			titleText.setText(CategoryLookup.rangeNameOf(typeId) + "群组群聊");
			takePicButton.setOnClickListener(groupChatListener);
		}
		;

		Button typeButton = (Button) findViewById(R.id.typeactivity);
		typeButton.setOnClickListener(typeButtonListener);

		View shareButton = findViewById(R.id.share_button_title);

		shareButton.setOnClickListener(new ShowAboutClickListener(this));

	}

	/**
	 * requestWindowFeature runs before initViews calls setContentView. A missing bundle makes
	 * getString throw, which is caught and defaults typeId to "0".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent parentIntent = getIntent();
		try {
			Bundle mBundle = parentIntent.getBundleExtra("bundle");
			typeId = mBundle.getString("type");
		} catch (Exception err) {
			typeId = "0";
		}
		this.initViews();
	}

}
