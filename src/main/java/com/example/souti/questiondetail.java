/*
 * Question detail screen. QuestionDetailTask loads the question for the qid from "bundle", and
 * CommentRefreshListener handles pulls. The comment bar has a submit button and a photo button,
 * and their listener classes receive this activity. Camera and crop results arrive in
 * onActivityResult: request 2 opens CorpPic with the photo Uri, and request 3 stores the cropped
 * file's name and shows it on the photo button.
 */
package com.example.souti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;

/**
 * 问题详细：问题、最佳回答、用户回帖，以及回帖（可附裁剪的照片）。
 */
public final class questiondetail extends Activity {
	ProgressDialog progressDialog;
	PullToRefreshScrollView pullRefreshScrollView;
	LinearLayout contentLayout;
	int page;
	String questionId;
	// 回帖所附照片（裁剪后保存的路径），未裁剪时为 ""
	String photoPath = "";
	EditText commentEdit;
	ImageButton submitButton;
	ImageButton photoButton;
	File photoFile;
	Uri photoUri;

	/**
	 * Builds a section heading with fixed size, colour and padding for the content list.
	 */
	View createSectionTitle(String text, Context context) {
		TextView title = new TextView(context);
		title.setText(text);
		title.setTextSize(16);
		title.setTextColor(0xFF888800);
		title.setPadding(20, 10, 10, 5);
		return title;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, from the camera or from the crop, drops the attached photo and its
		// preview before either request code is looked at.
		if (resultCode != RESULT_OK) {
			photoPath = "";
			photoButton.setBackgroundDrawable(null);
			return;
		}
		if (requestCode == 2) {
			Intent intent = new Intent(this, CorpPic.class);
			Bundle bundle = new Bundle();
			// photoUri must already hold the camera's output Uri. CorpPic opens its string form
			// through the content resolver because it contains "://".
			bundle.putString("path", photoUri.toString());
			bundle.putString("have_message", "0");
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, 3);
		}
		if (requestCode == 3) {
			// savePath is relative to external storage and is joined with "/" to form the full
			// path for the preview.
			photoPath = data.getBundleExtra("bundle").getString("savePath");
			String path = Environment.getExternalStorageDirectory() + "/" + photoPath;
			photoButton.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(path)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question_detail);
		((TextView) findViewById(R.id.title_text)).setText("问题详细");
		findViewById(R.id.colseactivity).setOnClickListener(new DetailCloseClickListener(this));
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		contentLayout = (LinearLayout) findViewById(R.id.pull_refresh_scrollview_linear);
		pullRefreshScrollView.setOnRefreshListener(new CommentRefreshListener(this));
		questionId = getIntent().getBundleExtra("bundle").getString("qid");
		// Paging starts at 1 before the first load.
		page = 1;
		new QuestionDetailTask(this).execute(new String[] { questionId });

		commentEdit = (EditText) findViewById(R.id.edtmessage);
		submitButton = (ImageButton) findViewById(R.id.crop_submit);
		submitButton.setOnClickListener(new CommentSubmitClickListener(this));
		photoButton = (ImageButton) findViewById(R.id.take_pic);
		photoButton.setOnClickListener(new TakePhotoClickListener(this));
	}
}
