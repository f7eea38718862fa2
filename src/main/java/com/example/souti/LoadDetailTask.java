package com.example.souti;

import android.graphics.Color;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.daand.quanyous.R;

import org.apache.http.client.methods.HttpPost;

class LoadDetailTask extends AsyncTask<String, Void, String[]> {
    private String answerTag;
    private String detailHtml;
    final PullToRefreshScrollViewActivity activity;

    LoadDetailTask(PullToRefreshScrollViewActivity paramPullToRefreshScrollViewActivity) {
      activity = paramPullToRefreshScrollViewActivity;
    }

    @Override
    protected String[] doInBackground(String... paramArrayOfString) {
      this.detailHtml = "";
      this.answerTag = paramArrayOfString[0];

      String str1 = "http://www.quiz-portal.example/daandetail/" + this.answerTag.substring(5, this.answerTag.length()) + "/" + String.valueOf(activity.subjectType) + "/";
      String str2 = String.valueOf(this.answerTag.substring(5, this.answerTag.length())) + String.valueOf(activity.subjectType) + String.valueOf(MainActivity.serverKey) + MainActivity.deviceHash + "SALT_PLACEHOLDER";
      HttpPost localHttpPost = HttpUtils.buildPost(str1 + String.valueOf(MainActivity.serverKey) + "/" + HttpUtils.hash(str2) + "/", null);
      try {
        this.detailHtml = HttpUtils.executePost(localHttpPost, 3);
        return null;
      }
      catch (Exception localException) {
      }
      return null;
    }

    @Override
    protected void onPostExecute(String[] paramArrayOfString) {
      if (this.detailHtml.length() > 0) {
        LinearLayout localLinearLayout = PullToRefreshScrollViewActivity.findLayoutWithButtonTag(activity.resultLayout, this.answerTag);
        
        WebView locWebView = PullToRefreshScrollViewActivity.createWebView(this.detailHtml, activity, true);
        
        LinearLayout localLinearLayout2 = new LinearLayout(activity);
        LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        localLayoutParams2.setMargins(0, 10, 0, 10);
        localLinearLayout2.setLayoutParams(localLayoutParams2);
        localLinearLayout2.setOrientation(LinearLayout.VERTICAL);

        localLinearLayout2.addView(locWebView);
        localLinearLayout2.setPadding(20, 20, 20, 20);

        localLinearLayout2.setBackgroundColor(Color.TRANSPARENT);
        localLinearLayout2.setBackgroundResource(R.drawable.daan_background);
        localLinearLayout.addView(localLinearLayout2);
      }

      new ReloadWebViewsTask(activity).execute(new String[0]);
    }
  }
