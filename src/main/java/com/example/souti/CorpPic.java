/*
 * Loads the picture named by the "bundle" extra's path into a CropImageView and shows the
 * description box only when it is asked for. Confirm, rotate and cancel are handed to listener
 * classes that receive this activity. questiondetail starts this screen with request 3 and reads
 * savePath from the bundle it gets back.
 */
package com.example.souti;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.daand.quanyous.R;
import com.edmodo.cropper.CropImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪图片："bundle" 中 path 为文件路径或 file:// / content:// 地址，have_message 为 "1" 时需填写描述。
 */
public class CorpPic extends Activity {
	CropImageView cropView;
	EditText messageEdit;

	private Bitmap loadPicture(String path) {
		if (path.indexOf("://") == -1)
			return BitmapFactory.decodeFile(path);
		try {
			InputStream in = getContentResolver().openInputStream(Uri.parse(path));
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An I/O failure yields null, and the crop view is then left without a picture.
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corp_pic);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		cropView = (CropImageView) findViewById(R.id.crop_view);
		Bitmap bitmap = loadPicture(bundle.getString("path"));
		if (bitmap != null)
			cropView.setImageBitmap(bitmap);
		messageEdit = (EditText) findViewById(R.id.crop_message);
		// The box is kept only when have_message is exactly "1"; otherwise it is hidden and the
		// field is set to null, so a null messageEdit means no description is wanted.
		if (!"1".equals(bundle.getString("have_message"))) {
			messageEdit.setVisibility(View.GONE);
			messageEdit = null;
		}
		findViewById(R.id.crop_confirm).setOnClickListener(new ConfirmListener(this));
		findViewById(R.id.crop_rotate_left).setOnClickListener(new RotateLeftListener(this));
		findViewById(R.id.crop_rotate_right).setOnClickListener(new RotateRightListener(this));
		findViewById(R.id.crop_cancel).setOnClickListener(new FinishListener(this));
	}
}
