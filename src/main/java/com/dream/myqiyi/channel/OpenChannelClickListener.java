/*
 * Builds a questionlist intent whose "bundle" carries the tapped button's tag as "type". When the
 * channel screen was started for a result, the intent is returned as RESULT_OK and the screen
 * finishes; otherwise the list is opened directly.
 */
package com.dream.myqiyi.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.souti.questionlist;

class OpenChannelClickListener implements android.view.View.OnClickListener {
	final ChannelActivity activity;

	OpenChannelClickListener(ChannelActivity channelactivity) {
		activity = channelactivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, questionlist.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", view.getTag().toString());
		intent.putExtra("bundle", bundle);
		if (activity.getCallingActivity() != null) {
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			activity.startActivity(intent);
		}
	}
}
