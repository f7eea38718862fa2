/*
 * Each click starts a new ClearCacheTask with no parameters, because an AsyncTask instance can run
 * only once.
 */
package com.dream.myqiyi.account;

import android.view.View;

import org.json.JSONArray;

class AccountClearCacheListener implements
		android.view.View.OnClickListener {
	final AccountActivity activity;

	AccountClearCacheListener(AccountActivity accountactivity) {
		activity = accountactivity;
	}

	public void onClick(View view) {
		new ClearCacheTask(activity).execute(new JSONArray[0]);
	}
}
