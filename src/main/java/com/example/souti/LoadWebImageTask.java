/*
 * Downloads the bitmap at the activity's imageUrl in the background into the activity's bitmap
 * field, then shows it in the image view or, when it is null, a toast.
 */
package com.example.souti;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONArray;

class LoadWebImageTask extends AsyncTask
{
  LoadWebImageTask(ShowWebImageActivity activity)
  {
    this.activity = activity;
  }

  final ShowWebImageActivity activity;

  protected void showLoadedImage(String[] results)
  {
    String message;
    // rotateImage also relies on this field staying null after a failed download.
    if (this.activity.bitmap != null)
      this.activity.imageView.setImageBitmap(this.activity.bitmap);
    else
    {
      Context context = this.activity;
      message = "请检查网络或者联系网站管理员";
      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
  }

  protected String[] fetchWebImage(JSONArray[] arrays) {
    // The parameters are not read; ShowWebImageActivity passes an empty array.
    this.activity.bitmap = HttpUtils.downloadBitmap(this.activity.imageUrl);
    return null;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return fetchWebImage((JSONArray[]) params);
  }

  @Override
  protected void onPostExecute(Object result) {
      showLoadedImage((String[]) result);
  }

}
