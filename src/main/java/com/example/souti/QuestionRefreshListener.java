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
    myQuestionList list = this.activity;
    int nextPage = list.page + 1;
    list.page = nextPage;
    LoadQuestionListTask task = new LoadQuestionListTask(this.activity);
    String[] pages = new String[1];
    String pageText = Integer.toString(this.activity.page);
    pages[0] = pageText;
    task.execute(pages);
  }
}
