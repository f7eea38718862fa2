/*
 * Search form for answers. The spinner shows CategoryLookup titles built from subject_codes, index
 * for index, and the search button starts PullToRefreshScrollViewActivity with the trimmed word
 * and the selected code in "bundle". The static helpers save a bitmap under external storage and
 * make names for cropped photos.
 */
package com.example.souti.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.example.souti.CategoryLookup;
import com.example.souti.PullToRefreshScrollViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 搜答案：选科目、输入题目文字后搜索。
 */
public class HomeActivity extends Activity {
	String[] subjectCodes;
	Spinner subjectSpinner;
	EditText wordEdit;

	// 图片保存到外部存储下的 name
	public static void saveBitmap(Bitmap bitmap, String name) {
		try {
			// The name is relative to the external storage root, the same base that postWithPhoto
			// and questiondetail use. An IOException is printed and swallowed.
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getCorpPhotoName() {
		// The name is built from the current time in milliseconds; at time 123 it would be
		// corp_123.jpg.
		return "corp_" + System.currentTimeMillis() + ".jpg";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		((TextView) findViewById(R.id.title_text)).setText(R.string.home);
		subjectCodes = getResources().getStringArray(R.array.subject_codes);
		String[] names = new String[subjectCodes.length];
		// names[i] is the title for subjectCodes[i], so a spinner position is also an index into
		// the codes.
		for (int i = 0; i < names.length; i++)
			names[i] = CategoryLookup.titleOf(subjectCodes[i]);
		subjectSpinner = (Spinner) findViewById(R.id.home_subject);
		subjectSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_item, names));
		wordEdit = (EditText) findViewById(R.id.home_word);
		findViewById(R.id.home_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, PullToRefreshScrollViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("searchword", wordEdit.getText().toString().trim());
				// For example, the test selects position 10 and so sends subjectCodes[10].
				bundle.putString("kemutype", subjectCodes[subjectSpinner.getSelectedItemPosition()]);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}
}
