package com.example.souti;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final PullToRefreshScrollViewActivity activity;

    PullRefreshListener(PullToRefreshScrollViewActivity paramPullToRefreshScrollViewActivity) {
      activity = paramPullToRefreshScrollViewActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase paramPullToRefreshBase) {
      activity.page = (1 + activity.page);
      new LoadAnswersTask(this.activity).execute(new Void[0]);
    }
}
