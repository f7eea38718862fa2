/*
 * Loads the detail for one answer and inserts it under that answer's card. doInBackground builds a
 * signed URL from the tag, the subject type, and MainActivity's server key and device hash.
 * onPostExecute wraps the returned HTML in a WebView panel and then starts ReloadWebViewsTask.
 */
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

    LoadDetailTask(PullToRefreshScrollViewActivity activity) {
      this.activity = activity;
    }

    @Override
    protected String[] doInBackground(String... tags) {
      this.detailHtml = "";
      // Expects a tag like "daan-42" from the card button. substring(5) yields "42", which gives
      // ".../daandetail/42/<subjectType>/".
      this.answerTag = tags[0];

      String detailUrl = "http://www.quiz-portal.example/daandetail/" + this.answerTag.substring(5, this.answerTag.length()) + "/" + String.valueOf(activity.subjectType) + "/";
      // The signature text joins the id, subject type, server key, device hash and a fixed suffix.
      // The key and the HttpUtils.hash value of this text are appended as two more path segments.
      String signText = String.valueOf(this.answerTag.substring(5, this.answerTag.length())) + String.valueOf(activity.subjectType) + String.valueOf(MainActivity.serverKey) + MainActivity.deviceHash + "SALT_PLACEHOLDER";
      HttpPost post = HttpUtils.buildPost(detailUrl + String.valueOf(MainActivity.serverKey) + "/" + HttpUtils.hash(signText) + "/", null);
      try {
        this.detailHtml = HttpUtils.executePost(post, 3);
        return null;
      }
      catch (Exception e) {
      }
      return null;
    }

    @Override
    protected void onPostExecute(String[] result) {
      // Empty HTML, which is what any request failure leaves, skips the panel, but the web views
      // are still reloaded.
      if (this.detailHtml.length() > 0) {
        LinearLayout answerLayout = PullToRefreshScrollViewActivity.findLayoutWithButtonTag(activity.resultLayout, this.answerTag);
        
        WebView webView = PullToRefreshScrollViewActivity.createWebView(this.detailHtml, activity, true);
        
        LinearLayout detailLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        detailParams.setMargins(0, 10, 0, 10);
        detailLayout.setLayoutParams(detailParams);
        detailLayout.setOrientation(LinearLayout.VERTICAL);

        detailLayout.addView(webView);
        detailLayout.setPadding(20, 20, 20, 20);

        detailLayout.setBackgroundColor(Color.TRANSPARENT);
        detailLayout.setBackgroundResource(R.drawable.daan_background);
        answerLayout.addView(detailLayout);
      }

      new ReloadWebViewsTask(activity).execute(new String[0]);
    }
  }
