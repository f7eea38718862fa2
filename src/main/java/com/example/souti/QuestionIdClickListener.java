package com.example.souti;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class QuestionIdClickListener implements View.OnClickListener {
    final questionlist activity;

    QuestionIdClickListener(questionlist questionlistactivity) {
        activity = questionlistactivity;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button)v;
        LinearLayout questionLayout = (LinearLayout)button.getParent();
        String id_ = button.getTag().toString();
        String questionId = id_.substring(7, id_.length());
        activity.openQuestionDetail(questionId);
    }
}
