package com.example.souti;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final LoadQuestionsTask task;

    ExitClickListener(LoadQuestionsTask paramLoadQuestionsTask) {
      task = paramLoadQuestionsTask;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      task.activity.finish();
    }
}
