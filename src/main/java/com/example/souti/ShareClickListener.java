/*
 * Click handler that passes a fixed title and a fixed message, which includes a download link, to
 * MainActivity.shareText using the owning activity.
 */
package com.example.souti;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final PullToRefreshScrollViewActivity activity;

    ShareClickListener(PullToRefreshScrollViewActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View view) {
      MainActivity.shareText(activity, "这个软件简直是拯救了无数赶着点做作业的孩子啊", "初中高中的题目都有啊只要输入题目就出现答案，它拯救了我六张试卷[泪]好东西一起分享 http://www.quiz-portal.example/down/");
    }
}
