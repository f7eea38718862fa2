/*
 * Builds the channel screen with one Button per id in channel_ids, labelled through
 * CategoryLookup.rangeNameOf. Each button keeps its id as its tag, and all of them share one
 * OpenChannelClickListener, which reads that tag.
 */
package com.dream.myqiyi.channel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.example.souti.CategoryLookup;

/**
 * 频道列表：选中后回到要求选择的问题列表（请求 5），否则打开该频道的问题列表。
 */
public class ChannelActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel);
		((TextView) findViewById(R.id.title_text)).setText(R.string.channel);
		findViewById(R.id.share_button_title).setOnClickListener(new ChannelShareListener(this));
		LinearLayout list = (LinearLayout) findViewById(R.id.channel_list);
		OpenChannelClickListener listener = new OpenChannelClickListener(this);
		for (String id : getResources().getStringArray(R.array.channel_ids)) {
			Button button = new Button(this);
			button.setText(CategoryLookup.rangeNameOf(id));
			// The tag is what the listener passes on as the question list's "type".
			button.setTag(id);
			button.setOnClickListener(listener);
			list.addView(button);
		}
	}
}
