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
    private JSONArray answers;
    final PullToRefreshScrollViewActivity activity;

    LoadAnswersTask(PullToRefreshScrollViewActivity paramPullToRefreshScrollViewActivity) {
      activity = paramPullToRefreshScrollViewActivity;
    }

    protected void showAnswers() {
      boolean showImages;
      int i = 0;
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
      catch (JSONException localJSONException) {
        Toast.makeText(activity, "请检查网络或者联系网站管理员", Toast.LENGTH_LONG).show();
      }
    }

    protected void addViewAnswerButton(String paramString, LinearLayout paramLinearLayout) {
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      
      Button localButton = new Button(activity);
      localButton.setLayoutParams(localLayoutParams);
      localButton.setBackgroundColor(0xFF888800);
      localButton.setPadding(5, 5, 5, 5);
      localButton.setTag("daan-" + paramString);
      localButton.setText("查看答案");
      localButton.setTextColor(Color.WHITE);
      localButton.setTextSize(10);

      localButton.setOnClickListener(activity.viewAnswerListener);
      paramLinearLayout.addView(localButton);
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
      activity.resultLayout.addView(contentLayout);
    }

    @Override
    protected void onPostExecute(String[] paramArrayOfString) {
      showAnswers();
      new ReloadWebViewsTask(activity).execute(new String[0]);
      activity.refreshView.onRefreshComplete();
      super.onPostExecute(paramArrayOfString);
    }

    @Override
    protected String[] doInBackground(Void[] paramArrayOfVoid) {
      List localList = new ArrayList();
      localList.add(new BasicNameValuePair("type", Integer.toString(this.activity.subjectType)));
      localList.add(new BasicNameValuePair("title", activity.searchWord));
      localList.add(new BasicNameValuePair("page", Integer.toString(activity.page)));
      HttpPost localHttpPost = HttpUtils.buildPost("http://www.quiz-portal.example/finddaan/", localList);
      String str = null;
      this.answers = null;
      try {
        str = HttpUtils.executePost(localHttpPost, 3);
        this.answers = new JSONArray(str);
        return null;
      } catch (Exception localException) {
      }
      return null;
    }
  }
