/*
 * Downloads the full-size images listed in a JSON array of answers on a worker thread, then
 * applies each bitmap to the detail screen's content layout on the UI thread. loadBitmaps fills
 * the bitmaps map keyed by image URL, and displayBitmaps walks that map when the task ends; the
 * map is the state the two phases share.
 */
package com.example.souti;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 后台下载图片
 */
class ImageLoadTask extends AsyncTask {
	private JSONArray items = null;
    /**
     * Keyed by full URL, so an item repeated in the array is downloaded again and its later bitmap
     * replaces the earlier one.
     */
    private Map bitmaps = new HashMap();
    final questiondetail activity;

    ImageLoadTask(questiondetail questiondetailactivity) {
	    super();
	    activity = questiondetailactivity;
    }

    protected String[] loadBitmaps(JSONArray... array) {
        items = array[0];
        int len = items.length();
    	for (int i = 0; i < len; i++){
    		try {
    			JSONObject item = items.getJSONObject(i);
    			String imageUrl = "http://www.exam-helper.example/site_media" + item.getString("fileid");
                Bitmap bitmap = HttpUtils.downloadBitmap(imageUrl);
                bitmaps.put(imageUrl, bitmap);
    		} catch (JSONException e) {
                // A bad item only triggers the toast in onProgressUpdate, and the loop goes on
                // with the next item.
                publishProgress();
            }
    	}
		return null;
    }

    // 提示在界面线程显示
    protected void onProgressUpdate(Object... values) {
        Toast toast = Toast.makeText(activity,
                "请检查网络或者联系网站管理员",
                Toast.LENGTH_LONG);
        toast.show();
    }

    protected void displayBitmaps(String[] rtn) {
        for (Iterator it = bitmaps.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            // HashMap iteration order is unspecified, so images are applied in no fixed order;
            // false is passed here where SmallImageLoadTask passes true.
            questionlist.applyBitmapToImage(activity.contentLayout, key.toString(), (Bitmap)bitmaps.get(key), false);
        }
    }

    protected Object doInBackground(Object... args) {
        return loadBitmaps((JSONArray[]) args);
    }

    protected void onPostExecute(Object result) {
        displayBitmaps((String[]) result);
    }
}
