/*
 * Posts a new question with its description, category and photo path, then reports the outcome on
 * the list screen. onPreExecute shows a modal dialog, and submitQuestion runs the upload on a
 * worker thread and keeps the server's text in result. onQuestionSubmitted closes the dialog; if
 * that text is non-empty, it confirms and removes the submit area, and otherwise it shows an error
 * toast.
 */
package com.example.souti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.Toast;

class SubmitQuestionTask extends AsyncTask {
	private String description;
	private String categoryId;
	private String photoPath;
    private String result;
    final questionlist activity;

    SubmitQuestionTask(questionlist questionlistactivity) {
	    super();
	    activity = questionlistactivity;
    }

    /**
     * Reads the description, category id and photo path at indexes 0, 1 and 2 and returns null;
     * the outcome is carried in result.
     */
    protected String[] submitQuestion(String... cat) {
	    result = "";
	    description = cat[0];
	    categoryId = cat[1];
	    photoPath = cat[2];

	    try {
            // Any exception leaves result empty, so it shows as a failure toast rather than a
            // crash.
            result = HttpUtils.postQuestion(photoPath, description, categoryId, MainActivity.serverKey);
	    } catch (Exception e) { }
	    return null;
    }

    protected void onQuestionSubmitted(String[] rtn) {
    	activity.progressDialog.dismiss();

        int len = result.length();
        if (len > 0) {
	        new AlertDialog.Builder(activity)
	        .setMessage("你的问题已经提交，耐心等待解答和审核.可以在我的提问中，找到你提的问题。")
	        .setPositiveButton("确定", new QuestionSubmittedListener(this)).show();
            // remove submit button layout
            LinearLayout parentlayout = (LinearLayout)activity.cropSubmitButton.getParent().getParent().getParent();
            // Takes the layout two levels above cropSubmitButton out of the one three levels
            // above, which removes the submit controls from the screen; both ancestors must be
            // LinearLayouts.
            LinearLayout innerlayout = (LinearLayout)activity.cropSubmitButton.getParent().getParent();
            parentlayout.removeView(innerlayout);
        } else {
            Toast toast = Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    protected Object doInBackground(Object... args) {
        return submitQuestion((String[]) args);

    }

    protected void onPostExecute(Object result) {
        onQuestionSubmitted((String[]) result);
    }

    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "", "更新数据，请稍等 …");
        activity.progressDialog.setCancelable(false);
    }
}
