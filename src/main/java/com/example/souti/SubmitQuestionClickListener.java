/*
 * Checks that a description was typed before submitting a question with the current category and
 * photo.
 */
package com.example.souti;

import android.app.AlertDialog;
import android.view.View;

class SubmitQuestionClickListener implements View.OnClickListener {
	final questionlist activity;

	SubmitQuestionClickListener(questionlist questionlistactivity) {
		activity = questionlistactivity;
	}

    @Override
	public void onClick(View v) {
		// Trimming applies only to this test: "  " counts as empty and shows the warning, while "
		// x " is sent with its spaces.
		if (activity.messageEdit.getText().toString().trim().length() == 0) {
			new AlertDialog.Builder(activity)
			.setMessage("请在左侧输入简单文字描述，这样老师和同学可以更好的解答。")
			.setPositiveButton("确定", new DescriptionWarningListener(this)).show();
        } else {
	        // The arguments follow the order SubmitQuestionTask reads them: text, category id,
	        // photo path.
	        new SubmitQuestionTask(activity).execute(new String[]{activity.messageEdit.getText().toString(), activity.typeId, activity.photoPath});
        }
	}
}
