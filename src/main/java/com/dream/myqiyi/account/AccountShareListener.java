/*
 * On click, passes this activity and two fixed escaped strings to MainActivity.shareText. The same
 * two strings are repeated in ChannelShareListener and MoreShareListener, so a change to the
 * shared text has to be made in all three.
 */
package com.dream.myqiyi.account;

import android.view.View;

import com.example.souti.MainActivity;

class AccountShareListener implements android.view.View.OnClickListener {
	final AccountActivity activity;

	AccountShareListener(AccountActivity accountactivity) {
		activity = accountactivity;
	}

	public void onClick(View view) {
		MainActivity.shareText(
				activity,
				"\u8FD9\u4E2A\u8F6F\u4EF6\u7B80\u76F4\u662F\u62EF\u6551\u4E86\u65E0\u6570\u8D76\u7740\u70B9\u505A\u4F5C\u4E1A\u7684\u5B69\u5B50\u554A",
				"\u521D\u4E2D\u9AD8\u4E2D\u7684\u9898\u76EE\u90FD\u6709\u554A\u53EA\u8981\u8F93\u5165\u9898\u76EE\u5C31\u51FA\u73B0\u7B54\u6848\uFF0C\u5B83\u62EF\u6551\u4E86\u6211\u516D\u5F20\u8BD5\u5377[\u6CEA]\u597D\u4E1C\u897F\u4E00\u8D77\u5206\u4EAB http://www.app-host.example/down/");
	}
}
