/*
 * Submits the user's reply to a question along with a photo path, then updates the detail screen.
 * onPreExecute shows a modal dialog, submitAnswer posts on a worker thread and keeps the server's
 * text in result, and onAnswerSubmitted either thanks the user and removes the submit area or
 * shows an error toast.
 */
package com.example.souti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * @brief 提交我的回复
 */
class SubmitAnswerTask extends AsyncTask {
	private String content;
	private String photoPath;
    private String questionId;
    private String result;
    final questiondetail activity;

    SubmitAnswerTask(questiondetail questiondetailactivity) {
	    super();
	    activity = questiondetailactivity;
    }

    /**
     * Reads the content, question id and photo path at indexes 0, 1 and 2; the id is index 1 even
     * though it is read last.
     */
    protected String[] submitAnswer(String... answer) {
	    result = "";
	    content = answer[0];
	    photoPath = answer[2];
	    questionId = answer [1];
	    try {
            // Exceptions are swallowed, so result stays empty and the toast branch runs.
            result = HttpUtils.postAnswer(photoPath, content, questionId, MainActivity.serverKey);
	    } catch (Exception e) {
	    	}
	    return null;
    }

    protected void onAnswerSubmitted(String[] rtn) {
        activity.progressDialog.dismiss();

        int len = result.length();
        // Any non-empty reply counts as success; its content is not checked.
        if (len > 0) {
        	// waiting auto check
        	new AlertDialog.Builder(activity)
    		.setMessage("谢谢你的回复等待审核通过，学习帮感谢您!!")
    		.setPositiveButton("确定", new ReplySubmittedListener(this)).show();

            // remove submit button layout
            LinearLayout parentlayout = (LinearLayout)activity.submitButton.getParent().getParent().getParent();
            // Removes the layout two levels above submitButton from the one three levels above:
            // with the button inside A, A inside B and B inside C, B leaves C. Both ancestors must
            // be LinearLayouts, or the cast fails.
            LinearLayout innerlayout = (LinearLayout)activity.submitButton.getParent().getParent();
            parentlayout.removeView(innerlayout);
        } else {
	          Toast toast = Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG);
	          toast.show();
        }
    }

    protected Object doInBackground(Object... args) {
        return submitAnswer((String[]) args);

    }

    protected void onPostExecute(Object result) {
        onAnswerSubmitted((String[]) result);
    }

    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "", "提交数据，请稍等 …");
        activity.progressDialog.setCancelable(false);
    }
}
