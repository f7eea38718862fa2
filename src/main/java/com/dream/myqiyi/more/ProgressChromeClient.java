package com.dream.myqiyi.more;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Drives the owning ProgressWebView's bar from the page-load progress. At 100 the bar is hidden;
 * below 100 it is shown again if hidden and set to the current value.
 */
public class ProgressChromeClient extends WebChromeClient {
	final ProgressWebView webView;

	public ProgressChromeClient(ProgressWebView progresswebview) {
		webView = progresswebview;
	}

	public void onProgressChanged(WebView webview, int i) {
		if (i == 100) {
			webView.progressBar.setVisibility(View.GONE);
		} else {
			// Needed because an earlier load that reached 100 left the bar GONE.
			if (webView.progressBar.getVisibility() == View.GONE)
				webView.progressBar.setVisibility(View.VISIBLE);
			webView.progressBar.setProgress(i);
		}
		super.onProgressChanged(webview, i);
	}

}
