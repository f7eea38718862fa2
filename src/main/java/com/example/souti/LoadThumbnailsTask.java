/*
 * Downloads a small image for each question item in the background and, on the UI thread, applies
 * each bitmap to the matching view in the activity's content layout before dismissing the progress
 * dialog opened in onPreExecute. Bitmaps are kept in thumbBitmaps keyed by their thumbnail URL.
 */
package com.example.souti;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

class LoadThumbnailsTask extends AsyncTask
{
  LoadThumbnailsTask(myQuestionList activity)
  {
    this.activity = activity;
    this.thumbBitmaps = new HashMap();
  }

  private JSONArray thumbArray = null;
  final myQuestionList activity;
  private Map thumbBitmaps;

  protected void showThumbnails(String[] results)
  {
    LinearLayout contentLayout = this.activity.contentLayout;
    Set entries = this.thumbBitmaps.entrySet();
    Iterator iterator = entries.iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry) iterator.next();
      Object key = entry.getKey();
      Bitmap bitmap = (Bitmap) this.thumbBitmaps.get(key);
      questionlist.applyBitmapToImage(contentLayout, key.toString(), bitmap, true);
    }
    this.activity.progressDialog.dismiss();
  }

  protected String[] downloadThumbnails(JSONArray[] arrays)
  {
    this.thumbArray = arrays[0];
    int length = this.thumbArray.length();
    for (int i = 0; i < length; i++)
    {
      try
      {
        // Example: fileid /q/abc.jpg gives .../site_media/q/abc.jpg, which the replace below turns
        // into .../site_media/qsmall/abc.jpg; every /q/ occurrence is replaced.
        String url = "http://www.exam-helper.example/site_media"
            + this.thumbArray.getJSONObject(i).getString("fileid");
        // 使用缩略图地址
        String smallUrl = url.replace("/q/", "/qsmall/");
        // Items sharing a fileid map to one key, so only the last download is kept.
        this.thumbBitmaps.put(smallUrl, HttpUtils.downloadBitmap(smallUrl));
      }
      catch (JSONException e)
      {
        // A malformed item is only logged and skipped; the rest still download.
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return downloadThumbnails((JSONArray[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
      showThumbnails((String[]) result);
  }

  @Override
  protected void onPreExecute() {
    this.activity.progressDialog = ProgressDialog.show(this.activity, "", "下载数据，请稍等 …");
    this.activity.progressDialog.setCancelable(false);
  }
}
