package com.example.souti;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener
  implements PullToRefreshBase.OnRefreshListener
{
  CommentRefreshListener(questiondetail activity)
  {
    this.activity = activity;
  }

  final questiondetail activity;

  @Override
  public void onRefresh(PullToRefreshBase refreshBase)
  {
	questiondetail detail = this.activity;
    int nextPage = detail.page + 1;
    detail.page = nextPage;
    this.activity.pullRefreshScrollView.onRefreshComplete();
    LoadCommentsTask loadTask = new LoadCommentsTask(this.activity);
    String questionId = this.activity.questionId;
    String[] args = { questionId };
    loadTask.execute(args);
  }
}
