/*
 * Loads one page of questions for a category and adds a row per question to the list screen.
 * onPreExecute shows a modal progress dialog, fetchList posts the request on a worker thread and
 * keeps the raw reply in response, and showList parses that reply as a JSON array on the UI
 * thread. After the rows are added, a SmallImageLoadTask fetches the thumbnails.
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

class QuestionListTask extends AsyncTask {
	private String categoryId;
	private String page;
    private String response;
    final questionlist activity;

    QuestionListTask(questionlist questionlistactivity) {
	    super();
	    activity = questionlistactivity;
    }

    /**
     * Takes the category id and the page number as strings, in that order, and puts both into the
     * request path; the result travels through response, not the return value.
     */
    protected String[] fetchList(String... cat) {
	    response = "";
	    categoryId = cat[0];
	    page = cat[1];
	    HttpPost httpPost = HttpUtils.buildPost("http://www.exam-helper.example/questionlist/"+categoryId + "/" + page + "/", null);
	    try {
            // Failures are swallowed and leave response empty, which showList reports with a
            // toast.
            response = HttpUtils.executePost(httpPost, 3);
	    } catch(Exception e) { }

	    return null;
    }

    protected void showList(String[] rtn) {
    	// Dismissed before parsing so it never outlives the request; SmallImageLoadTask later
    	// shows its own dialog.
    	activity.progressDialog.dismiss();
        activity.pullRefreshScrollView.onRefreshComplete();
        int len = response.length();

        if (len > 0) {
    		try {
				// Rows are only appended, so each page adds below the earlier ones; a reply of
				// "[]" passes the length check, adds nothing and still starts the thumbnail task.
				JSONArray jsonArray = new JSONArray(response);
				int len1 = jsonArray.length();
		    	for (int i = 0; i < len1; i++) {
		    		JSONObject item = jsonArray.getJSONObject(i);
		    		String id = item.getString("id");
		    		String questionTitle = item.getString("title");
					String fileId = item.getString("fileid");
					String userId = item.getString("userid");
					String count = item.getString("count");
					//加入布局列表
					LinearLayout questionlayout = questionlist.createAnswerLayout(id, questionTitle, fileId, userId, count,activity);
                    //加入点击跳转
                    activity.addAnswerButton(id,questionlayout,count,activity);
                    if(	null != questionlayout) {
                        activity.contentLayout.addView(questionlayout);
                    }
		    	}
		    	// Reached only if every item parsed; a bad item jumps to the toast and leaves the
		    	// rows already added without thumbnails.
		    	new SmallImageLoadTask(activity).execute(new JSONArray[]{jsonArray});
			} catch (JSONException e) {
				Toast toast = Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG);
				toast.show();
			}
        } else {
            Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
        }
    }

    protected Object doInBackground(Object... args) {
        return fetchList((String[]) args);

    }

    protected void onPostExecute(Object result) {
        showList((String[]) result);
    }

    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "", "下载数据，请稍等 …");
        activity.progressDialog.setCancelable(false);
    }
}
