/*
 * Static HTTP and file helpers for the app. postQuestion and postAnswer feed postWithPhoto, which
 * adds the key and an optional Base64 photo before buildPost makes the request. executePost
 * retries fetch, and fetch uses a fresh client for each call and shuts it down afterwards.
 * downloadBitmap fetches pictures through ImageFileCache. hash, isNetworkLimited and
 * getPathFromUri are independent utilities.
 */
package com.example.souti;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.daltarix.ImageFileCache;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.ProxySelector;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	public static HttpPost buildPost(String url, List params) {
		// With null params no entity is set, giving an empty POST; downloadBitmap uses this form.
		// Otherwise the pairs are form-encoded as UTF-8, and an encoding failure is rethrown
		// unchecked.
		HttpPost post = new HttpPost(url);
		try {
			if (params != null)
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return post;
	}

	// 代理按 JVM 的 http.proxyHost/http.proxyPort 设置
	private static DefaultHttpClient createClient() {
		// The route planner gets a registry with plain http on port 80 together with the default
		// ProxySelector.
		DefaultHttpClient client = new DefaultHttpClient();
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
		return client;
	}

	private static byte[] fetch(HttpPost post) throws IOException {
		DefaultHttpClient client = createClient();
		try {
			HttpResponse response = client.execute(post);
			// The whole body is read before the status is checked. A status other than 200 becomes
			// an IOException carrying the status line, and the connection manager is shut down on
			// every path.
			byte[] body = EntityUtils.toByteArray(response.getEntity());
			if (response.getStatusLine().getStatusCode() != 200)
				throw new IOException(response.getStatusLine().toString());
			return body;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public static String executePost(HttpPost post, int tries) throws Exception {
		Exception last = null;
		// Only IOExceptions are retried; any other exception leaves at once. With tries 3, three
		// failed fetches rethrow the third error. tries must be at least 1: with 0 the loop never
		// runs and throwing the null last raises NullPointerException.
		for (int i = 0; i < tries; i++) {
			try {
				return new String(fetch(post), "UTF-8");
			} catch (IOException e) {
				last = e;
			}
		}
		throw last;
	}

	// 先查图片缓存，没有再下载并存入缓存
	public static Bitmap downloadBitmap(String url) {
		// A cache hit decodes the cached file without any network access. On a miss the bytes are
		// fetched, decoded and saved under the url before being returned; an I/O failure gives
		// null.
		ImageFileCache cache = new ImageFileCache();
		String path = cache.getCachedPath(url);
		if (path != null)
			return BitmapFactory.decodeFile(path);
		try {
			byte[] data = fetch(buildPost(url, null));
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			cache.saveBitmap(bitmap, url);
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	public static String hash(String s) {
		try {
			// BigInteger with signum 1 reads the MD5 digest as positive. %032x pads it back to 32
			// lowercase hex digits, so a digest starting with byte 0x0a still begins with "0a".
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isNetworkLimited(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Only an active mobile network counts as limited; no network at all, or Wi-Fi, gives
		// false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static String getPathFromUri(Context context, Uri uri) {
		String[] columns = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
		if (cursor == null)
			return uri.getPath();
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
		} finally {
			cursor.close();
		}
	}

	public static String postQuestion(String path, String description, String categoryId, String key) throws Exception {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("description", description));
		params.add(new BasicNameValuePair("type", categoryId));
		return postWithPhoto("http://www.exam-helper.example/ask/", params, path, key);
	}

	public static String postAnswer(String path, String content, String questionId, String key) throws Exception {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("qid", questionId));
		return postWithPhoto("http://www.exam-helper.example/reply/", params, path, key);
	}

	// path 为相对外部存储的裁剪图片名，存在时随表单一起提交
	private static String postWithPhoto(String url, List params, String path, String key) throws Exception {
		// The key is always added. The caller's params list is changed in place.
		params.add(new BasicNameValuePair("key", key));
		// String.valueOf keeps a null path from throwing here, and the following check then
		// rejects null or "" before any read.
		File photo = new File(Environment.getExternalStorageDirectory(), String.valueOf(path));
		if (path != null && path.length() > 0 && photo.isFile()) {
			// The file is read whole into an array of its length and sent as one unwrapped Base64
			// line under "photo".
			byte[] data = new byte[(int) photo.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(photo));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			params.add(new BasicNameValuePair("photo", Base64.encodeToString(data, Base64.NO_WRAP)));
		}
		// Each submission gets three attempts through executePost.
		return executePost(buildPost(url, params), 3);
	}
}
