/*
 * Opens myQuestionList with a "bundle" extra whose "type" is "2000". AccountMyQuestionListener
 * opens the same screen with "1000", so the code is the only thing that separates the two lists.
 */
package com.dream.myqiyi.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.souti.myQuestionList;

class AccountMyAnswerListener implements android.view.View.OnClickListener {

	final AccountActivity activity;

	AccountMyAnswerListener(AccountActivity accountactivity) {
		activity = accountactivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, myQuestionList.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", "2000");
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
