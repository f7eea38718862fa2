/*
 * Advances to the next results page on each pull-to-refresh and starts LoadAnswersTask, which
 * appends that page and clears the refresh indicator.
 */
package com.example.souti;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final PullToRefreshScrollViewActivity activity;

    PullRefreshListener(PullToRefreshScrollViewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
      activity.page = (1 + activity.page);
      new LoadAnswersTask(this.activity).execute(new Void[0]);
    }
}
