/*
 * Carries out the photo source chosen in the dialog: index 0 runs the activity's take-photo
 * listener, index 1 its gallery picker, and any other index does nothing.
 */
package com.example.souti;

import android.content.DialogInterface;

class PhotoChoiceDialogListener implements DialogInterface.OnClickListener {
	final PhotoChoiceClickListener listener;

	PhotoChoiceDialogListener(PhotoChoiceClickListener photochoiceclicklistener) {
		super();
		listener = photochoiceclicklistener;
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			// A null view is passed because no view was clicked, so the listener it reaches must
			// not rely on its argument.
			listener.activity.takePicListener.onClick(null);
			break;
		case 1:
			listener.activity.pickImage();
			break;
		}
	}
};
