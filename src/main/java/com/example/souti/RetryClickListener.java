package com.example.souti;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final LoadQuestionsTask task;

    RetryClickListener(LoadQuestionsTask paramLoadQuestionsTask) {
      task = paramLoadQuestionsTask;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      task.activity.prepareReload();
      new LoadQuestionsTask(task.activity).execute(new String[0]);
    }
}
