/*
 * Dialog button handler that closes the activity held by the LoadServerKeyTask it was built with.
 */
package com.example.souti;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final LoadServerKeyTask task;

    ExitClickListener(LoadServerKeyTask serverKeyTask) {
      task = serverKeyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      task.activity.finish();
    }
}
