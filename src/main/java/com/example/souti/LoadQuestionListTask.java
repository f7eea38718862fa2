/*
 * Downloads the user's questions or answers for a page and lists them in the activity, adding a
 * reply button to each and then starting LoadThumbnailsTask with the parsed array. The body is
 * kept in responseBody between the background fetch and the UI-thread display; the value returned
 * is always null.
 */
package com.example.souti;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadQuestionListTask extends AsyncTask {
	LoadQuestionListTask(myQuestionList activity) {
		this.activity = activity;
	}

	private String requestKey;
	private String responseBody;
	final myQuestionList activity;

	protected String[] fetchQuestionList(String[] params) {
		this.responseBody = "";

		// params[0] is the page number as text, as passed by QuestionRefreshListener.
		this.requestKey = params[0];
		// 类型 1000 查询提问，否则查询回答
		HttpPost httpPost = HttpUtils
				.buildPost(this.activity.type.equals("1000") ? "http://www.exam-site.example/questionuserid/"
						+ MainActivity.serverKey + "/" + this.requestKey + "/"
						: "http://www.exam-site.example/answeruserid/"
								+ MainActivity.serverKey + "/"
								+ this.requestKey + "/", null);
		try {
			// Any request exception is swallowed, leaving the body empty.
			this.responseBody = HttpUtils.executePost(httpPost, 3);
		} catch (Exception e) {
		}
		return null;
	}

	protected void showQuestionList(String[] results) {
		this.activity.progressDialog.dismiss();
		// Both the progress dialog and the pull-to-refresh indicator are closed before parsing,
		// whatever the outcome.
		this.activity.refreshLayout.onRefreshComplete();
		int length = this.responseBody.length();
		try {
			// An empty body adds nothing and shows no message; only a JSON error produces the
			// toast.
			if (length > 0) {
				JSONArray array = new JSONArray(this.responseBody);
				int count = array.length();
				for (int k = 0; k < count; k++) {
					JSONObject item = array.getJSONObject(k);
					String id = item.getString("id");
					String title = item.getString("title");
					String fileId = item.getString("fileid");
					String type = item.getString("type");
					String userId = item.getString("userid");
					String answerCount = item.getString("count");
					LinearLayout layout = questionlist.createAnswerLayout(
							id, title, fileId, userId, answerCount, this.activity);
					this.activity.addReplyButton(id, type, layout,
							answerCount, this.activity);
					if (layout != null) {
						this.activity.contentLayout.addView(layout);
					}
				}
				// LoadThumbnailsTask shows its own progress dialog and stores it in the same
				// activity field this task just dismissed.
				new LoadThumbnailsTask(this.activity)
						.execute(new JSONArray[] { array });
			}
		} catch (JSONException e) {
			Toast.makeText(this.activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchQuestionList((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showQuestionList((String[]) result);
	}

	@Override
	protected void onPreExecute() {
		this.activity.progressDialog = ProgressDialog.show(
				this.activity, "", "下载数据，请稍等 …");
		this.activity.progressDialog.setCancelable(false);
	}

}
