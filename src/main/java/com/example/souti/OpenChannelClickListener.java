/*
 * Opens the channel picker screen from the question list and waits for its result.
 */
package com.example.souti;

import android.content.Intent;
import android.view.View;

import com.dream.myqiyi.channel.ChannelActivity;

class OpenChannelClickListener implements View.OnClickListener {
    final questionlist activity;

    OpenChannelClickListener(questionlist questionlistactivity) {
        activity = questionlistactivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChannelActivity.class);
        // Request code 5 is what the list activity's onActivityResult receives when
        // ChannelActivity finishes.
        activity.startActivityForResult(intent, 5);
    }
}
