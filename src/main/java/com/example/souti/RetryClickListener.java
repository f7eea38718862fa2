/*
 * Dialog button handler that calls prepareReload on the task's activity and then starts a new
 * LoadServerKeyTask for that activity.
 */
package com.example.souti;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LoadServerKeyTask task;

    RetryClickListener(LoadServerKeyTask serverKeyTask) {
      task = serverKeyTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      task.activity.prepareReload();
      new LoadServerKeyTask(task.activity).execute(new String[0]);
    }
}
