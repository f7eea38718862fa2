/*
 * Fetches one page of search answers in the background and turns them into cards on the UI thread.
 * doInBackground posts the activity's subject type, search word and page number, and parses the
 * reply into the answers field. onPostExecute then builds one card per entry, starts
 * ReloadWebViewsTask and ends the pull-to-refresh indicator. Each card's button carries a "daan-"
 * tag that LoadDetailTask later strips to recover the answer id.
 */
package com.example.souti;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daand.quanyous.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadAnswersTask extends AsyncTask<Void, Void, String[]> {
    /**
     * Set only by doInBackground; stays null when the request or the JSON parsing fails, which
     * showAnswers reports with a toast.
     */
    private JSONArray answers;
    final PullToRefreshScrollViewActivity activity;

    LoadAnswersTask(PullToRefreshScrollViewActivity activity) {
      this.activity = activity;
    }

    protected void showAnswers() {
      boolean showImages;
      int i = 0;
      // When the "if_cache_image" setting is "1", showImages starts false; a network that
      // HttpUtils.isNetworkLimited flags sets it to true.
      SharedPreferences settingsPreferences = activity.getSharedPreferences("cachesetting", Context.MODE_PRIVATE);
      String ifCacheImage = settingsPreferences.getString("if_cache_image", "");
      if (ifCacheImage.equals("1"))
        showImages = false;
      else
        showImages = true;
      if (HttpUtils.isNetworkLimited(activity))
        showImages = true;
      JSONObject jsonObject;
      String answerId;
      String answerText;
      try {
    	if (this.answers != null) {
          int listLength = this.answers.length();
          // Each entry needs string fields "id" and "st". A missing field throws JSONException, so
          // the cards built before it stay on screen and a toast follows. An empty array adds no
          // cards and shows no toast.
          while (true) {
            if (i >= listLength) {
              return;
            }
            jsonObject = this.answers.getJSONObject(i);
            answerId = jsonObject.getString("id");
            answerText = jsonObject.getString("st");
            addAnswerCard(answerId, answerText, showImages);
            i++;
          }
        } else {
          Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
        }
      }
      catch (JSONException e) {
        Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
      }
    }

    protected void addViewAnswerButton(String answerId, LinearLayout parent) {
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      
      Button button = new Button(activity);
      button.setLayoutParams(buttonParams);
      button.setBackgroundColor(0xFF888800);
      button.setPadding(5, 5, 5, 5);
      // The five-character prefix "daan-" is what LoadDetailTask cuts off with substring(5); for
      // id 42 the tag is "daan-42".
      button.setTag("daan-" + answerId);
      button.setText("查看答案");
      button.setTextColor(Color.WHITE);
      button.setTextSize(10);

      // One shared listener serves every button and tells them apart by tag.
      button.setOnClickListener(activity.viewAnswerListener);
      parent.addView(button);
    }

    protected void addAnswerCard(String answerId, String answerText, boolean showImages) {
      LinearLayout contentLayout = new LinearLayout(activity);

      LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      contentParams.setMargins(10, 10, 10, 10);
      contentLayout.setLayoutParams(contentParams);
      contentLayout.setOrientation(LinearLayout.VERTICAL);

      LinearLayout parentLayout = new LinearLayout(activity);
      parentLayout.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      parentLayoutParams.setMargins(10, 10, 10, 10);
      parentLayout.setLayoutParams(parentLayoutParams);

      WebView webView = PullToRefreshScrollViewActivity.createWebView(answerText, activity, showImages);
      parentLayout.addView(webView);

      parentLayout.setPadding(20, 20, 20, 20);
      parentLayout.setBackgroundColor(Color.TRANSPARENT);
      parentLayout.setBackgroundResource(R.drawable.shiti_background);
      contentLayout.addView(parentLayout);
      
      addViewAnswerButton(answerId, contentLayout);
      // Cards are appended, so each newly loaded page appears below the earlier ones rather than
      // replacing them.
      activity.resultLayout.addView(contentLayout);
    }

    @Override
    protected void onPostExecute(String[] result) {
      // Runs on the UI thread after doInBackground, so answers is already set. Cards are built
      // before ReloadWebViewsTask starts, and the refresh indicator is cleared after that.
      showAnswers();
      new ReloadWebViewsTask(activity).execute(new String[0]);
      activity.refreshView.onRefreshComplete();
      super.onPostExecute(result);
    }

    @Override
    protected String[] doInBackground(Void[] params) {
      List form = new ArrayList();
      form.add(new BasicNameValuePair("type", Integer.toString(this.activity.subjectType)));
      form.add(new BasicNameValuePair("title", activity.searchWord));
      form.add(new BasicNameValuePair("page", Integer.toString(activity.page)));
      HttpPost post = HttpUtils.buildPost("http://www.quiz-portal.example/finddaan/", form);
      String response = null;
      // Cleared first so that a failed request for a later page does not show the previous page's
      // entries again.
      this.answers = null;
      try {
        // Any failure, network or JSON, is caught below and leaves answers null.
        response = HttpUtils.executePost(post, 3);
        this.answers = new JSONArray(response);
        return null;
      } catch (Exception e) {
      }
      return null;
    }
  }
