/*
 * Clears the image cache off the UI thread. onPreExecute shows a non-cancelable progress dialog
 * and stores it in the activity. doInBackground deletes the cache folder through ImageFileCache.
 * onPostExecute dismisses that same dialog and then shows a completion message.
 */
package com.dream.myqiyi.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.daltarix.ImageFileCache;

import org.json.JSONArray;

class ClearCacheTask extends AsyncTask {

	final AccountActivity activity;

	ClearCacheTask(AccountActivity accountactivity) {
		activity = accountactivity;
	}

	protected void onPostExecute(Object obj) {
		showResult((String[]) obj);
	}

	protected void showResult(String s[]) {
		activity.progressDialog.dismiss();
		(new AlertDialog.Builder(activity))
				.setMessage("图片缓存已经清除干净啦。")
				.setPositiveButton("确定",
						new ClearCacheDialogListener(this)).show();
	}

	protected void onPreExecute() {
		activity.progressDialog = ProgressDialog.show(activity, "",
				"正在删除缓存图片，请稍等 …");
		// Non-cancelable, so the dialog stays up until showResult dismisses it.
		activity.progressDialog.setCancelable(false);
	}

	protected String[] doClearCache(JSONArray arr[]) {
		// The constructor runs ensureFreeSpace first, then clearCache removes everything.
		ImageFileCache cache = new ImageFileCache();
		cache.clearCache();
		// The null result reaches showResult, which ignores it.
		return null;
	}

	protected Object doInBackground(Object aobj[]) {
		return doClearCache((JSONArray[])aobj);
	}
}
