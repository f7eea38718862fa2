/*
 * Handles the confirm button of the warning shown when a question has no description; it keeps the
 * submit listener, but its click does nothing beyond the dialog closing.
 */
package com.example.souti;

import android.content.DialogInterface;

class DescriptionWarningListener implements DialogInterface.OnClickListener {
	final SubmitQuestionClickListener listener;

	DescriptionWarningListener(SubmitQuestionClickListener submitquestionclicklistener) {
		super();
		listener = submitquestionclicklistener;
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {

	}
};
