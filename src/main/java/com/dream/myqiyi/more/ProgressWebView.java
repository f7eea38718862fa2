/*
 * A WebView that places a horizontal ProgressBar, 3 pixels high and full width, at its top-left
 * corner and installs ProgressChromeClient to update it. onScrollChanged moves the bar to the
 * current scroll offset so that it stays at the top of the visible area.
 */
package com.dream.myqiyi.more;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

	ProgressBar progressBar;
	
	public ProgressWebView(Context context, AttributeSet attrset) {
		super(context, attrset);
		progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal);
		android.widget.AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0);
		progressBar.setLayoutParams(layoutParams);
		addView(progressBar);
		// Replacing this chrome client later would stop the bar from updating.
		setWebChromeClient(new ProgressChromeClient(this));
	}

	protected void onScrollChanged(int i, int j, int k, int l) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		// i and j are the new horizontal and vertical scroll offsets.
		layoutParams.x = i;
		layoutParams.y = j;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(i, j, k, l);
	}

}
