/*
 * On pull-to-refresh, advances the activity's page, ends the refresh indicator at once, and starts
 * LoadCommentsTask, which builds its request URL from that page and the question id.
 */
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
    this.activity.page = this.activity.page + 1;
    this.activity.pullRefreshScrollView.onRefreshComplete();
    new LoadCommentsTask(this.activity).execute(new String[] { this.activity.questionId });
  }
}
