/*
 * On pull-to-refresh, increments the activity's page and passes it as text to
 * LoadQuestionListTask; for example page 1 becomes 2 and requests 2.
 */
package com.example.souti;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionRefreshListener
  implements PullToRefreshBase.OnRefreshListener
{
  QuestionRefreshListener(myQuestionList activity)
  {
    this.activity = activity;
  }

  final myQuestionList activity;

  @Override
  public void onRefresh(PullToRefreshBase refreshBase)
  {
    this.activity.page = this.activity.page + 1;
    new LoadQuestionListTask(this.activity).execute(new String[] { Integer.toString(this.activity.page) });
  }
}
