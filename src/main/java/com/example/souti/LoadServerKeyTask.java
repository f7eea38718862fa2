/*
 * Fetches this device's key. In the background it posts MainActivity.deviceHash to the key
 * endpoint with three tries and keeps the trimmed reply. On the UI thread, a non-empty key goes
 * into MainActivity.serverKey; an empty one shows the failure status and a retry-or-exit alert.
 */
package com.example.souti;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

// 向服务器取本机的 key
class LoadServerKeyTask extends AsyncTask {
	final MainActivity activity;
	/**
	 * Starting from "" means any exception, or a blank reply, leads to the failure branch.
	 */
	private String key = "";

	LoadServerKeyTask(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		List list = new ArrayList();
		list.add(new BasicNameValuePair("device", MainActivity.deviceHash));
		try {
			key = HttpUtils.executePost(HttpUtils.buildPost("http://www.exam-helper.example/userkey/", list), 3).trim();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (key.length() > 0) {
			MainActivity.serverKey = key;
			activity.statusText.setText("已连接服务器");
		} else {
			activity.statusText.setText("无法连接服务器");
			new AlertDialog.Builder(activity).setMessage("请检查网络或者联系网站管理员")
					.setPositiveButton("重试", new RetryClickListener(this))
					.setNegativeButton("退出", new ExitClickListener(this)).show();
		}
	}
}
