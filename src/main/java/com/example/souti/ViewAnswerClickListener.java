package com.example.souti;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class ViewAnswerClickListener implements View.OnClickListener {
    final PullToRefreshScrollViewActivity activity;

    ViewAnswerClickListener(PullToRefreshScrollViewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      Button button = (Button)view;
      LinearLayout localLinearLayout = (LinearLayout)button.getParent();
      String tag = button.getTag().toString();
      
      new LoadDetailTask(activity).execute(new String[] { tag });
      button.setEnabled(false);
    }
}
