/*
 * Shares a fixed promotional title and message through MainActivity.shareText, using the question
 * list activity as context, with the same text as ShowShareClickListener.
 */
package com.example.souti;

import android.view.View;

class QuestionShareClickListener
  implements View.OnClickListener
{
  QuestionShareClickListener(myQuestionList activity)
  {
    this.activity = activity;
  }

  final myQuestionList activity;

  @Override
  public void onClick(View view)
  {
    String title = "这个软件简直是拯救了无数赶着点做作业的孩子啊";
    String text = "初中高中的题目都有啊只要输入题目就出现答案，它拯救了我六张试卷[泪]好东西一起分享 http://www.exam-site.example/down/";
    MainActivity.shareText(this.activity, title, text);
  }
}
