package com.example.souti;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PullToRefreshScrollViewActivity activity;

    FinishClickListener(PullToRefreshScrollViewActivity paramPullToRefreshScrollViewActivity) {
      activity = paramPullToRefreshScrollViewActivity;
    }

    @Override
    public void onClick(View paramView) {
      activity.finish();
    }
}
