/*
 * Lets page script open an image full screen: openImage starts ShowWebImageActivity with the URL
 * under the extra key image, which that activity reads in onCreate.
 */
package com.example.souti;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class ImageJsInterface {
	private Context context;

	/**
	 * Instantiate the interface and set the context
	 */
	public ImageJsInterface(Context c) {
		context = c;
	}

	// 查看大图
	@JavascriptInterface
	public void openImage(String url) {
		Intent intent = new Intent();
		intent.putExtra("image", url);
		intent.setClass(context, ShowWebImageActivity.class);
		context.startActivity(intent);
	}
}
