/*
 * Handles the confirm button of the question-submitted notice; it keeps the task, but its click
 * does nothing, so the button only closes the dialog.
 */
package com.example.souti;

import android.content.DialogInterface;

class QuestionSubmittedListener implements DialogInterface.OnClickListener {
	final SubmitQuestionTask task;

	QuestionSubmittedListener(SubmitQuestionTask submitquestiontask) {
		super();
		task = submitquestiontask;
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {

	}
};
