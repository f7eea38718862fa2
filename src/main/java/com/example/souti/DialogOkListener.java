/*
 * Does nothing on tap, and the positive button dismisses the alert by itself, leaving the crop
 * screen open.
 */
package com.example.souti;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener{
	DialogOkListener(ConfirmListener listener){
		parent = listener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		return;
	}
	
	final ConfirmListener parent;
}
