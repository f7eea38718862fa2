/*
 * Offers the user a choice between taking a photo and picking one from the gallery, in a list
 * dialog shown on the question list screen.
 */
package com.example.souti;

import android.app.AlertDialog;
import android.view.View;

class PhotoChoiceClickListener implements View.OnClickListener {
	final questionlist activity;

	PhotoChoiceClickListener(questionlist questionlistactivity) {
		activity = questionlistactivity;
	}

    @Override
	public void onClick(View v) {
    	CharSequence[] modes = {"照相拍照","相册选择"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	// PhotoChoiceDialogListener acts on the index of the chosen entry, so the order of modes
    	// must match its cases.
    	builder.setItems(modes, new PhotoChoiceDialogListener(this));
    	AlertDialog alertSelectDialog = builder.create();
    	alertSelectDialog.show();
	}
}
