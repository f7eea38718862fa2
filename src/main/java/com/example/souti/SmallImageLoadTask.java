/*
 * Downloads thumbnail versions of the question images for the list screen on a worker thread, then
 * applies them to the content layout on the UI thread. It shows its own modal progress dialog
 * before starting and dismisses that dialog only after every bitmap has been applied. The bitmaps
 * map, filled by loadSmallBitmaps and read by displayBitmaps, is the state the two phases share.
 */
package com.example.souti;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 加载所有图片
 */
class SmallImageLoadTask extends AsyncTask {
	private JSONArray items = null;
    private Map bitmaps = new HashMap();
    final questionlist activity;

    SmallImageLoadTask(questionlist questionlistactivity) {
	    super();
	    activity = questionlistactivity;
    }

    protected String[] loadSmallBitmaps(JSONArray... array) {
        items = array[0];
        int len = items.length();
    	for (int i = 0; i < len; i++){
    		try {
                JSONObject item = items.getJSONObject(i);
                String imageUrl = "http://www.exam-helper.example/site_media" + item.getString("fileid");
                // Every "/q/" in the URL becomes "/qsmall/": a fileid of "/q/a.jpg" is fetched
                // from the "/qsmall/a.jpg" path, and the map key uses the same rewritten URL.
                Bitmap bitmap = HttpUtils.downloadBitmap(imageUrl.replace("/q/", "/qsmall/"));
                bitmaps.put(imageUrl.replace("/q/", "/qsmall/"), bitmap);
    		} catch (JSONException e) {
				// A bad item is only logged, and the other items still load.
				e.printStackTrace();
			}
    	}
        return null;
    }

    protected void displayBitmaps(String[] rtn) {
        for (Iterator it = bitmaps.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            // Passes true where ImageLoadTask passes false, and looks images up by the rewritten
            // thumbnail URL.
            questionlist.applyBitmapToImage(activity.contentLayout, key.toString(), (Bitmap)bitmaps.get(key), true);
        }
        activity.progressDialog.dismiss();
    }

    protected Object doInBackground(Object... args) {
        return loadSmallBitmaps((JSONArray[]) args);

    }

    protected void onPostExecute(Object result) {
        displayBitmaps((String[]) result);
    }

    protected void onPreExecute() {
        // Replaces the reference to the dialog that QuestionListTask already dismissed, so
        // activity.progressDialog now refers to this one.
        activity.progressDialog = ProgressDialog.show(activity, "", "下载数据，请稍等 …");
        activity.progressDialog.setCancelable(false);
    }

}
