/*
 * Fetches every image URL recorded in imageWebViews in the background, then reloads each WebView
 * in webViews from the HTML stored in its tag, with ReloadWebViewClient attached. Both static
 * collections are cleared afterwards so later createWebView calls start from empty.
 */
package com.example.souti;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ReloadWebViewsTask extends AsyncTask {
	ReloadWebViewsTask(PullToRefreshScrollViewActivity activity) {
		this.activity = activity;
	}

	final PullToRefreshScrollViewActivity activity;

	protected void showReloadResult(String[] results) {
		// The tag holds the HTML produced by createWebView after its image paths were rewritten,
		// loaded here with empty base and history URLs.
		for (int i = 0; i < PullToRefreshScrollViewActivity.webViews.size(); i++) {
			((WebView) PullToRefreshScrollViewActivity.webViews.get(i))
					.setWebViewClient(new ReloadWebViewClient());
			((WebView) PullToRefreshScrollViewActivity.webViews.get(i)).loadDataWithBaseURL("",
					((WebView) PullToRefreshScrollViewActivity.webViews.get(i)).getTag().toString(),
					"text/html", "utf-8", "");
		}
		PullToRefreshScrollViewActivity.webViews.clear();
		PullToRefreshScrollViewActivity.imageWebViews.clear();
		// Closes the dialog stored by onPreExecute in the activity's shared field.
		activity.progressDialog.dismiss();
	}

	protected String[] loadImagesInWebViews(String... urls) {
		Set entries = PullToRefreshScrollViewActivity.imageWebViews.entrySet();
		Iterator i = entries.iterator();
		Map.Entry m;
		while (i.hasNext()) {
			m = (Map.Entry) i.next();
			String imageUrl = m.getKey().toString();
			HttpUtils.downloadBitmap(imageUrl);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadImagesInWebViews((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showReloadResult((String[]) result);
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(this.activity, "", "下载数据，请稍等 …");
		activity.progressDialog.setCancelable(false);
	}
}
