/*
 * Sets up the account screen. Two items open myQuestionList with different type codes, and a third
 * starts the cache-clearing task. A checkbox is restored from the "cachesetting" preference and
 * saved back by CacheSwitchListener. The progressDialog field is shared with ClearCacheTask, which
 * creates and dismisses it.
 */
package com.dream.myqiyi.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daand.quanyous.R;

public class AccountActivity extends Activity {
	/**
	 * Set in ClearCacheTask.onPreExecute and dismissed in its showResult; it is null until a clear
	 * has started.
	 */
	ProgressDialog progressDialog;
	private View.OnClickListener questionListener = new AccountMyQuestionListener(this);
	private View.OnClickListener answerListener = new AccountMyAnswerListener(this);
	private View.OnClickListener clearCacheListener = new AccountClearCacheListener(this);
	TextView titleView;
	
	private void initViews() {
		titleView = (TextView)findViewById(R.id.title_text);
		((TextView)(findViewById(R.id.myquestion))).setOnClickListener(questionListener);
		((TextView)(findViewById(R.id.myanswer))).setOnClickListener(answerListener);
		((TextView)(findViewById(R.id.clearcache))).setOnClickListener(clearCacheListener);
		CheckBox checkBox = (CheckBox)findViewById(R.id.chkItem);
		SharedPreferences sharedPreferences = getSharedPreferences("cachesetting", MODE_PRIVATE);
		String s = sharedPreferences.getString("if_cache_image", "");
		// Only "1" checks the box; any other value, the missing key included, leaves it unchecked.
		if (s.equals("1"))
			checkBox.setChecked(true);
		else
			checkBox.setChecked(false);
		// Attached after setChecked, so restoring the saved state does not fire the listener and
		// write the value back.
		checkBox.setOnCheckedChangeListener(new CacheSwitchListener(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		initViews();
		// initViews has to run first, since it assigns titleView.
		titleView.setText(R.string.category_account);
		findViewById(R.id.share_button_title).setOnClickListener(new AccountShareListener(this));
	}
}
