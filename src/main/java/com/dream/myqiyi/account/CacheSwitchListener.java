/*
 * Saves the checkbox state under "if_cache_image" in the private "cachesetting" preferences as "1"
 * or "0", the values AccountActivity reads back when the screen is built.
 */
package com.dream.myqiyi.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class CacheSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AccountActivity activity;
	CacheSwitchListener(AccountActivity accountactivity) {
		activity = accountactivity;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("cachesetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (flag)
			editor.putString("if_cache_image", "1");
		else
			editor.putString("if_cache_image", "0");
		// commit writes synchronously before onCheckedChanged returns.
		editor.commit();
	}
}
