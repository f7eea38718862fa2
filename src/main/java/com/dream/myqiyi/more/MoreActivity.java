/*
 * Shows a web page in a ProgressWebView with JavaScript enabled. The address is either a default
 * page or the "url" string from the "bundle" extra. For the default page, MainActivity.serverKey
 * is added as a path segment when it is non-empty, and the "more" title is shown. Any other
 * address gets a notification title.
 */
package com.dream.myqiyi.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.example.souti.MainActivity;

public class MoreActivity extends Activity {

	ProgressWebView webView;
	TextView titleView;

	private void initTitleView() {
		titleView = (TextView) findViewById(R.id.title_text);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.other);
		initTitleView();
		findViewById(R.id.share_button_title).setOnClickListener(
				new MoreShareListener(this));
		webView = (ProgressWebView) findViewById(R.id.wv);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		String s = "http://www.app-host.example/more/";
		if (bundle != null)
			s = bundle.getString("url");
		// The comparison is on the exact string, so a passed-in url equal to the default is
		// handled as the default page too.
		if (s.equals("http://www.app-host.example/more/")) {
			// A serverKey of "abc" adds "abc/" to the default address.
			if (!MainActivity.serverKey.equals(""))
				s += MainActivity.serverKey + "/";
			titleView.setText(R.string.category_more);
		} else {
			titleView.setText("消息通知");
		}
		webView.loadUrl(s);
	}
}
