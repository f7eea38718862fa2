/*
 * Opens a question's detail from a tapped button whose tag holds a seven-character prefix followed
 * by the question id.
 */
package com.example.souti;

import android.view.View;
import android.widget.Button;

class QuestionIdClickListener implements View.OnClickListener {
    final questionlist activity;

    QuestionIdClickListener(questionlist questionlistactivity) {
        activity = questionlistactivity;
    }

    @Override
    public void onClick(View v) {
        Button button = (Button)v;
        String tag = button.getTag().toString();
        // Drops the first seven characters, so a 10-character tag yields its last 3; a tag shorter
        // than seven throws StringIndexOutOfBoundsException.
        String questionId = tag.substring(7, tag.length());
        activity.openQuestionDetail(questionId);
    }
}
