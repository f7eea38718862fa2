/*
 * After each finished load, runs a javascript: URL that gives every img an onclick passing its
 * title to imagelistner.openImage. The page's Java object has to be registered under exactly that
 * name for the calls to arrive.
 */
package com.example.souti;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// 页面载入后，点击图片时把原图地址（title）交给 imagelistner
class ReloadWebViewClient extends WebViewClient {
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
				+ "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.imagelistner.openImage(this.title);};}})()");
	}
}
