/*
 * Starts LoadDetailTask with the clicked button's tag, then disables that button so repeat taps on
 * it do not start more requests.
 */
package com.example.souti;

import android.view.View;
import android.widget.Button;

class ViewAnswerClickListener implements View.OnClickListener {
    final PullToRefreshScrollViewActivity activity;

    ViewAnswerClickListener(PullToRefreshScrollViewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      Button button = (Button)view;
      String tag = button.getTag().toString();
      
      new LoadDetailTask(activity).execute(new String[] { tag });
      button.setEnabled(false);
    }
}
