/*
 * Opens a question from a button whose tag holds three dash-separated parts.
 */
package com.example.souti;

import android.view.View;
import android.widget.Button;

class QuestionItemClickListener
  implements View.OnClickListener
{
  QuestionItemClickListener(myQuestionList activity)
  {
    this.activity = activity;
  }

  final myQuestionList activity;

  @Override
  public void onClick(View view)
  {
	  Button b = (Button) view;
	  String str = b.getTag().toString();
	  // 标签格式：x-类型-编号
	  String[] arr = str.split("-");
	  String id = arr[2];
	  String type = arr[1];
      this.activity.openDetail(id, type);
  }
}
