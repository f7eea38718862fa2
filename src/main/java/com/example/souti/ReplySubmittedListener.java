/*
 * Handles the confirm button of the reply-submitted notice; it holds the task, and its click adds
 * nothing to the dialog closing.
 */
package com.example.souti;

import android.content.DialogInterface;

class ReplySubmittedListener implements DialogInterface.OnClickListener {
	final SubmitAnswerTask task;

	ReplySubmittedListener(SubmitAnswerTask submitanswertask) {
		task = submitanswertask;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
};
