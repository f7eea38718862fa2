/*
 * Handler for the confirm button of ClearCacheTask's result dialog. It keeps the task and takes no
 * action of its own on click.
 */
package com.dream.myqiyi.account;

import android.content.DialogInterface;

class ClearCacheDialogListener implements android.content.DialogInterface.OnClickListener {
	final ClearCacheTask task;

	ClearCacheDialogListener(ClearCacheTask clearcachetask) {
		task = clearcachetask;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
