/*
 * View click handler that finishes the PullToRefreshScrollViewActivity passed to its constructor,
 * closing that screen.
 */
package com.example.souti;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final PullToRefreshScrollViewActivity activity;

    FinishClickListener(PullToRefreshScrollViewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      activity.finish();
    }
}
