/*
 * Fetches one page of comments for a question in the background and, on the UI thread, turns each
 * JSON item into a layout appended to the activity's content, then hands the array to
 * ImageLoadTask. The response travels between the two phases through the responseBody field, not
 * the return value, which is always null. onPreExecute shows a non-cancelable dialog that
 * showComments dismisses first.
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

// 下载评论列表
class LoadCommentsTask extends AsyncTask
{
	LoadCommentsTask(questiondetail activity)
	  {
	    this.activity = activity;
	  }
	final questiondetail activity;
  private String requestKey;
  private String responseBody;
  protected String[] fetchComments(String[] params){

  // Reset first so a failed request leaves an empty body, which showComments reports with a toast.
  this.responseBody = "";

	this.requestKey = params[0];
	// The page number read here is the one CommentRefreshListener has just incremented.
	HttpPost httpPost = HttpUtils.buildPost("http://www.exam-site.example/commentmore/"
	          + this.requestKey + "/" + this.activity.page + "/", null);
	try {
		this.responseBody = HttpUtils.executePost(httpPost, 3);
    } catch (Exception e) {
    }
  return null;
}
protected void showComments(String[] results)
{
  this.activity.progressDialog.dismiss();
  int length = this.responseBody.length();
  // A parse error partway through leaves the layouts already added in place and shows the same
  // toast.
  try {
      if (length > 0) {
  	  JSONArray array = new JSONArray(this.responseBody);
  	  int count = array.length();
  	  for (int k = 0; k < count; k++) {
  		  JSONObject item = array.getJSONObject(k);
  		  String id = item.getString("id");
  		  String title = item.getString("title");
  		  String fileId = item.getString("fileid");
  		  String userId = item.getString("userid");
  		  // A fixed zero is passed as the answer count for every comment.
  		  String answerCount = "0";
  		  LinearLayout layout = questionlist.createAnswerLayout(id, title, fileId, userId, answerCount, this.activity);
  	      if (layout != null)
  	         this.activity.contentLayout.addView(layout);
      }
  	  new ImageLoadTask(this.activity).execute(new JSONArray[] { array });
  	  } else {
  	    Toast.makeText(this.activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
  	  }
      } catch (JSONException e) {
  	         Toast.makeText(this.activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
  	    }
}
@Override
protected Object doInBackground(Object[] params) {
    return fetchComments((String[]) params);
}
@Override
protected void onPostExecute(Object result) {
  showComments((String[]) result);
}
@Override
protected void onPreExecute() {
  this.activity.progressDialog = ProgressDialog.show(this.activity, "", "获取数据，请稍等 …");
  this.activity.progressDialog.setCancelable(false);
}

}
