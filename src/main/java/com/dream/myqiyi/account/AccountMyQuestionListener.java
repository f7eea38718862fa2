/*
 * Opens myQuestionList with a "bundle" extra whose "type" is "1000". AccountMyAnswerListener opens
 * the same screen with "2000", so the code is the only thing that separates the two lists.
 */
package com.dream.myqiyi.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.souti.myQuestionList;

class AccountMyQuestionListener implements android.view.View.OnClickListener {
	final AccountActivity activity;

	AccountMyQuestionListener(AccountActivity accountactivity) {
		activity = accountactivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, myQuestionList.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "1000");
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
