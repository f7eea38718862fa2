/*
 * Fetches one question's detail from the server and fills the detail screen with it. onPreExecute
 * shows a modal progress dialog, fetchDetail posts the request on a worker thread and stores the
 * raw text in response, and showDetail parses it on the UI thread into three groups of rows: the
 * question data, the best answers and the other replies. Each group then starts its own
 * ImageLoadTask, so up to three image downloads run after the rows are in place.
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

// 获取题目详细
	class QuestionDetailTask extends AsyncTask {
		private String questionId;
		/**
		 * Written on the worker thread and read in showDetail; it starts as an empty string, so a
		 * failed request reads as length zero.
		 */
		private String response;
        final questiondetail activity;

		QuestionDetailTask(questiondetail questiondetailactivity){
			super();
			activity = questiondetailactivity;
		}

		/**
		 * Expects the question id as the first argument; it always returns null, and the result
		 * travels through response instead.
		 */
		protected String[] fetchDetail(String... questionid) {
			response = "";
			questionId = questionid[0];
			HttpPost httpPost = HttpUtils.buildPost("http://www.exam-helper.example/questiondetail/"+questionId+"/", null);
			try {
				// Any exception is swallowed and leaves response empty, which showDetail reports
				// as a network error.
				response = HttpUtils.executePost(httpPost, 3);
			} catch(Exception e) { }

			return null;
		}

		protected void showDetail(String[] rtn) {
		    // Both are ended before parsing, so the dialog and the pull-to-refresh finish whether
		    // the data is good or not.
		    activity.progressDialog.dismiss();
            activity.pullRefreshScrollView.onRefreshComplete();
			int len = response.length();

			try {
				if (len > 0) {
                    // All three arrays are read before any row is added, so a reply missing best,
                    // notbest or data raises JSONException and shows the error toast with the
                    // screen unchanged.
                    JSONObject jsonObject = new JSONObject(response);
                        JSONArray questions_best = jsonObject.getJSONArray("best");
                        JSONArray questions_notbest = jsonObject.getJSONArray("notbest");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int len1 = jsonArray.length();
                        // A bad item partway through throws out of the loop, which leaves the rows
                        // already added in place and skips every image load.
                        for (int i = 0; i < len1; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String id = item.getString("id");
                            String questionTitle = item.getString("title");
                            String fileId = item.getString("fileid");
                            String userId = item.getString("userid");
                            String count = item.getString("count");
                            //加入布局列表
                            LinearLayout questionlayout = questionlist.createAnswerLayout(id, questionTitle, fileId, userId, count,activity);
                            // createAnswerLayout may return null, and then that item gets no row.
                            if (null != questionlayout) {
                                activity.contentLayout.addView(questionlayout);
                            }
                        }
                        // Started only once the rows are added; the task hands contentLayout to
                        // applyBitmapToImage when its downloads finish.
                        new ImageLoadTask(activity).execute(new JSONArray[]{jsonArray});
                        int len_best = questions_best.length();
                        if (len_best > 0) {
                            // The heading is added only when the group is non-empty, so an empty
                            // best list leaves no heading.
                            activity.contentLayout.addView(activity.createSectionTitle("最佳回答", activity));
                            for (int i = 0; i < len_best; i++) {
                                JSONObject item = questions_best.getJSONObject(i);
                                String id = item.getString("id");
                                String questionTitle = item.getString("title");
                                String fileId = item.getString("fileid");
                                String userId = item.getString("userid");
                                // Answers carry no count field; the fixed "0" keeps the
                                // createAnswerLayout call the same as for the question row.
                                String count = "0";
                                LinearLayout lay = questionlist.createAnswerLayout(id, questionTitle, fileId, userId, count,activity);
                                if (null != lay) {
                                    activity.contentLayout.addView(lay);
                                }
                            }
                            new ImageLoadTask(activity).execute(new JSONArray[]{questions_best});
                        }
                        int len_notbest = questions_notbest.length();
                        // Handled the same way as the best group, with its own heading and its own
                        // image task.
                        if (len_notbest > 0) {
                            activity.contentLayout.addView(activity.createSectionTitle("用户回帖", activity));
                            for (int i = 0; i < len_notbest; i++) {
                                JSONObject item = questions_notbest.getJSONObject(i);
                                String id = item.getString("id");
                                String questionTitle = item.getString("title");
                                String fileId = item.getString("fileid");
                                String userId = item.getString("userid");
                                String count = "0";
                                LinearLayout lay = questionlist.createAnswerLayout(id, questionTitle, fileId, userId, count,activity);
                                if (null != lay) {
                                    activity.contentLayout.addView(lay);
                                }
                            }
                            new ImageLoadTask(activity).execute(new JSONArray[]{questions_notbest});
                        }
                    } else {
                        // A zero-length response means fetchDetail got nothing back, for whatever
                        // reason.
                        Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
                    }
			} catch(JSONException e) {
                    Toast toast = Toast.makeText(activity,
                            "请检查网络或者联系网站管理员",
                            Toast.LENGTH_LONG);
                    toast.show();
                }
		}

        /**
         * Runs off the UI thread; the arguments must be Strings with the question id first.
         */
        protected Object doInBackground(Object... args) {
            return fetchDetail((String[]) args);

        }

        protected void onPostExecute(Object result) {
            showDetail((String[]) result);
        }

        protected void onPreExecute() {
            // Not cancelable, so the user waits until showDetail dismisses it.
            activity.progressDialog = ProgressDialog.show(activity, "", "下载数据，请稍等 …");
            activity.progressDialog.setCancelable(false);
        }
    }
