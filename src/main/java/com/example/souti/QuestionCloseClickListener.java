/*
 * Finishes the question list activity it holds when the attached view is clicked.
 */
package com.example.souti;

import android.view.View;

class QuestionCloseClickListener
  implements View.OnClickListener
{
  QuestionCloseClickListener(myQuestionList activity)
  {
    this.activity = activity;
  }

  final myQuestionList activity;

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
