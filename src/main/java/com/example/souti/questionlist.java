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

	protected static LinearLayout createAnswerLayout(String savedAnswer, String Quest, String qImage, String cateID,
			String revison, Context paramContext) {

		LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		localLayoutParams1.setMargins(10, 10, 10, 10);
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout1.setBackgroundResource(R.drawable.shiti_background);
		addQuestionHeader(localLinearLayout1, Quest, cateID, paramContext);

		//Image
		LinearLayout localLinearLayout2 = new LinearLayout(paramContext);
		localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		localLayoutParams2.setMargins(10, 0, 10, 5);
		localLinearLayout2.setLayoutParams(localLayoutParams2);

		if (qImage.length() != 0) {
			ImageView imgView = createImageView(qImage, paramContext);
			localLinearLayout2.addView(imgView);
		}
		localLinearLayout2.setBackgroundColor(Color.TRANSPARENT);
		localLinearLayout1.addView(localLinearLayout2);
		return localLinearLayout1;
	}

	protected static ImageView createImageView(String qImage, Context paramContext) {
		String imgAddress = "";
		if (qImage.indexOf("site_media") > 0) {
			int start = qImage.indexOf("site_media") + "site_media".length();
			int end = qImage.indexOf("'", start);
			imgAddress = qImage.substring(start, end == -1 ? qImage.length() : end);
		} else {
			imgAddress = qImage;
		}
		ImageView imgView = new ImageView(paramContext);
		imgView.setTag("http://www.exam-helper.example/site_media" + imgAddress);
		return imgView;
	}

	public static void applyBitmapToImage(ViewGroup paramViewGroup, String imageUrl, Bitmap bitMap, boolean isSmall) {
		int i = 0;
		while (true) {
			if (i >= paramViewGroup.getChildCount())
				return;
			View localView = paramViewGroup.getChildAt(i);
			if ((localView instanceof ViewGroup))
				applyBitmapToImage((ViewGroup) localView, imageUrl, bitMap, isSmall);
			if ((localView instanceof ImageView)) {

				String target = localView.getTag().toString();
				if (isSmall == true)
					target = localView.getTag().toString().replace("/q/", "/qsmall/");
				;
				if (target.equals(imageUrl)) {
					((ImageView) localView).setImageBitmap(bitMap);
					((ImageView) localView).setOnClickListener(new OpenImageClickListener());
					return;
				}
				;
			}
			;
			i++;
		}
	}

	// layout method
	protected static void addQuestionHeader(LinearLayout paramLinearLayout, String paramString1, String cateID,
			Context paramContext) {
		LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
		localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		localLayoutParams1.setMargins(20, 12, 2, 2);
		localLinearLayout1.setLayoutParams(localLayoutParams1);
		localLinearLayout1.setBackgroundColor(Color.TRANSPARENT);

		TextView localTextView1 = new TextView(paramContext);
		localTextView1.setText(paramString1);
		localTextView1.setTextColor(0xFF888800);
		localTextView1.setTextSize(18);
		localLinearLayout1.addView(localTextView1);

		paramLinearLayout.addView(localLinearLayout1);

		LinearLayout localLinearLayout2 = new LinearLayout(paramContext);
		localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
		localLinearLayout2.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		localLayoutParams2.setMargins(20, 0, 5, 5);
		localLinearLayout2.setLayoutParams(localLayoutParams2);

		localLinearLayout2.setBackgroundColor(Color.TRANSPARENT);

		TextView localTextView2 = new TextView(paramContext);
		localTextView2.setText("同学帮用户" + cateID);
		localTextView2.setGravity(Gravity.RIGHT);
		localTextView2.setTextSize(8);
		localLinearLayout2.addView(localTextView2);
		paramLinearLayout.addView(localLinearLayout2);
	}

	// CorpImage
	private void startCropActivity(String path) {

		Intent intent = new Intent(this, CorpPic.class);
		Bundle mExtras = new Bundle();
		mExtras.putString("path", path);
		mExtras.putString("have_message", "0");
		intent.putExtra("bundle", mExtras);
		startActivityForResult(intent, 3);

	}

	int pageIndex;
	PullToRefreshScrollView pullRefreshScrollView;
	ScrollView scrollView;
	LinearLayout contentLayout;
	String typeId;
	File tempPhotoFile;
	Uri imageUri = null;
	private ImageButton takePicButton = null;
	private View.OnClickListener typeButtonListener = new OpenChannelClickListener(this);
	private View.OnClickListener groupChatListener = new PhotoChoiceClickListener(this);
	ImageButton cropSubmitButton;
	String photoPath;
	private View.OnClickListener cropSubmitListener = new SubmitQuestionClickListener(this);
	EditText messageEdit;
	ProgressDialog progressDialog;

	final void pickImage() {
		Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
		localIntent.setType("image/*");
		startActivityForResult(localIntent, 4);
	}

	final void openQuestionDetail(String sid) {
		Intent i = new Intent(questionlist.this, questiondetail.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("qid", sid);
		mBundle.putString("type", typeId);
		i.putExtra("bundle", mBundle);
		startActivity(i);
	}

	View.OnClickListener takePicListener = new QuestionListTakePhotoClickListener(this);
	private View.OnClickListener detailButtonListener = new QuestionIdClickListener(this);

	protected void addAnswerButton(String paramString, LinearLayout paramLinearLayout, String idx,
			Context paramContext) {
		LinearLayout localLinearLayout = new LinearLayout(paramContext);
		localLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		localLayoutParams.setMargins(30, 0, 2, 15);
		localLinearLayout.setLayoutParams(localLayoutParams);
		localLinearLayout.setBackgroundColor(Color.TRANSPARENT);

		Button localButton = new Button(paramContext);
		localButton.setBackgroundColor(0xFF888800);
		localButton.setTag("detail-" + paramString);
		localButton.setText("回答 (" + idx + ")");
		localButton.setTextColor(Color.WHITE);
		localButton.setTextSize(11);
		localButton.setOnClickListener(detailButtonListener);
		localLinearLayout.addView(localButton);

		paramLinearLayout.addView(localLinearLayout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case RESULT_OK:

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

			if (requestCode == 4) {
				imageUri = data.getData();
				startCropActivity(HttpUtils.getPathFromUri(this, imageUri));
				return;
			}
			;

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
			if (requestCode == 3) {
				Bundle mBundle = data.getBundleExtra("bundle");
				photoPath = mBundle.getString("savePath");
				String path = Environment.getExternalStorageDirectory() + "/" + photoPath;
				Bitmap mBitmap = BitmapFactory.decodeFile(path);
				BitmapDrawable localView = new BitmapDrawable(mBitmap);
				if (takePicButton != null)
					takePicButton.setBackgroundDrawable(localView);
			}
			break;
		default:
			photoPath = "";
			if (takePicButton != null)
				takePicButton.setBackgroundDrawable(null);
		}

	}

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

		if (Integer.parseInt(typeId) >= 1000 || Integer.parseInt(typeId) == 0) {
			LinearLayout inputLayout = (LinearLayout) takePicButton.getParent().getParent().getParent();
			inputLayout.removeView((LinearLayout) (takePicButton.getParent().getParent()));
		}

		TextView titleText = (TextView) findViewById(R.id.title_text);

		if (Integer.parseInt(typeId) == 1000)
			titleText.setText("我的提问");

		if (Integer.parseInt(typeId) == 1001)
			titleText.setText("我的回答");

		if (Integer.parseInt(typeId) < 100)
			titleText.setText(CategoryLookup.rangeNameOf(typeId) + "回答中心");

		if (Integer.parseInt(typeId) >= 100 && Integer.parseInt(typeId) < 1000) {
			titleText.setText(CategoryLookup.rangeNameOf(typeId) + "群组群聊");
			takePicButton.setOnClickListener(groupChatListener);
		}
		;

		Button typeButton = (Button) findViewById(R.id.typeactivity);
		typeButton.setOnClickListener(typeButtonListener);

		View localView = findViewById(R.id.share_button_title);

		localView.setOnClickListener(new ShowAboutClickListener(this));

	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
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
