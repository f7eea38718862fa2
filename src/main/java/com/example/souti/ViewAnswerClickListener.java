package com.example.souti;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class ViewAnswerClickListener implements View.OnClickListener {
    final PullToRefreshScrollViewActivity activity;

    ViewAnswerClickListener(PullToRefreshScrollViewActivity paramPullToRefreshScrollViewActivity) {
      activity = paramPullToRefreshScrollViewActivity;
    }

    @Override
    public void onClick(View paramView) {
      Button localButton = (Button)paramView;
      LinearLayout localLinearLayout = (LinearLayout)localButton.getParent();
      String str = localButton.getTag().toString();
      
      new LoadDetailTask(activity).execute(new String[] { str });
      localButton.setEnabled(false);
    }
}
