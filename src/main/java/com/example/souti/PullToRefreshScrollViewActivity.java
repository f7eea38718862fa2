/*
 * Shows search answers for a word and subject taken from the launching intent, starting
 * LoadAnswersTask at page 1 and again on pull-to-refresh. Static helpers turn HTML fragments into
 * WebViews: img sources are rewritten to local cache paths, uncached URLs are recorded in
 * imageWebViews, and each view keeps its rewritten HTML in its tag and joins webViews.
 * ReloadWebViewsTask later fetches the recorded URLs, reloads those views and clears both static
 * collections, which all instances share.
 */
package com.example.souti;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.daltarix.ImageFileCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class PullToRefreshScrollViewActivity extends Activity {

	PullToRefreshScrollView refreshView;
	TextView lineText;
	LinearLayout resultLayout;
	ScrollView scrollView;
	String searchWord;
	int subjectType;
	/**
	 * Starts at 1 in onCreate before the first load.
	 */
	int page;
	/**
	 * Set by the tasks that show progress, such as ReloadWebViewsTask, which dismiss it when done.
	 */
	ProgressDialog progressDialog;
	private View.OnClickListener closeListener = new FinishClickListener(this);
	View.OnClickListener viewAnswerListener = new ViewAnswerClickListener(this);

	// 图片地址与所在 WebView 的对应关系
	public static Map imageWebViews = new HashMap();
	// 已创建、等待重新加载的 WebView
	public static List webViews = new ArrayList();

	/**
	 * Builds a full-width WebView around a body fragment; with showImages false every img element
	 * is dropped, otherwise its source points at the cache.
	 */
	@SuppressLint("JavascriptInterface")
	protected static WebView createWebView(String content, Context ctx,
			boolean showImages) {

		WebView wb = new WebView(ctx);

		wb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		WebSettings settings = wb.getSettings();
		settings.setJavaScriptEnabled(true);

		StringBuilder html = new StringBuilder();
		html.append("<html>");
		html.append("<body bgcolor=\"#ffffff\">");
		html.append(content);
		html.append("</body>");
		html.append("</html>");
		Document document = Jsoup.parse(html.toString());
		if (document == null) {
			wb = null;
		} else {
			processImages(document, wb, showImages);
			// The tag keeps the rewritten HTML so ReloadWebViewsTask can load it later.
			wb.setTag(document.html());
			webViews.add(wb);

			// Page script reaches ImageJsInterface.openImage under this name.
			wb.addJavascriptInterface(new ImageJsInterface(ctx),
					"imagelistner");
		}
		return wb;
	}

	/**
	 * Returns the cached file path when one exists; otherwise the path the cache would use, and
	 * records the URL with its WebView for reloading.
	 */
	public static String resolveImageUrl(String imageUrl, WebView web) {
		String resolvedUrl = imageUrl;

		ImageFileCache imageCache = new ImageFileCache();
		String cacheFilePath = imageCache.getCachedPath(imageUrl);
		if (cacheFilePath != null) {
			resolvedUrl = cacheFilePath;
		} else {
			resolvedUrl = imageCache.getCacheFilePath(imageUrl);
			// 增加到webview tag url对应关系
			imageWebViews.put(imageUrl, web);
		}
		return resolvedUrl;
	}

	/*
	 * 不显示图片时删除图片，否则把图片地址换成缓存路径
	 */
	private static void processImages(Document document, WebView web,
			boolean showImages) {
		for (Iterator iterator = document.select("img").iterator(); iterator
				.hasNext();) {
			Element image = (Element) iterator.next();
			if (!showImages) {
				image.remove();
				continue;
			}
			String imageUrl = image.attr("src");
			String resolvedUrl = resolveImageUrl(imageUrl, web);
			if (resolvedUrl.indexOf("://") == -1) {
				resolvedUrl = "file://" + resolvedUrl;
			}
			image.attr("src", resolvedUrl);
			// The original URL is kept in title, since src now holds the local path.
			image.attr("title", imageUrl);
		}
	}

	/*
	 * 查找含有指定标签按钮的子布局
	 */
	static LinearLayout findLayoutWithButtonTag(LinearLayout parent, String tag) {
		// Checks only direct LinearLayout children and returns the first whose own Button children
		// carry the tag, or null.
		int count = parent.getChildCount();
		LinearLayout found = null;
		for (int j = 0; j < count; j++) {
			if (parent.getChildAt(j) instanceof LinearLayout) {
				if (hasButtonWithTag(
						(LinearLayout) parent.getChildAt(j),
						tag)) {
				} else {
					continue;
				}
				found = (LinearLayout) parent.getChildAt(j);
				break;
			}
		}
		return found;
	}

	/*
	 * 判断布局中是否有指定标签的按钮
	 */
	private static boolean hasButtonWithTag(LinearLayout layout,
			String tag) {
		// Returns true at the first Button whose tag text equals the argument; buttons with null
		// tags are skipped and any exception leaves false.
		boolean flag = false;
		try {
			int count = layout.getChildCount();
			for (int j = 0;; j++) {
				if (j >= count) {
					return flag;
				}
				if (!(layout.getChildAt(j) instanceof Button)) {
					continue;
				}
				if (layout.getChildAt(j).getTag() != null && layout.getChildAt(j).getTag().toString().equals(tag)) {
					flag = true;
					break;
				}
			}
		} catch (Exception o) {
		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as Android rejects window features requested after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		lineText = (TextView) findViewById(R.id.tVline);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		resultLayout = (LinearLayout) findViewById(R.id.pull_refresh_scrollview_linear_search_result);
		refreshView
				.setOnRefreshListener(new PullRefreshListener(this));
		scrollView = refreshView.getRefreshableView();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		String word = bundle.getString("searchword");
		this.searchWord = word;
		String type = bundle.getString("kemutype");
		// kemutype must be an integer string or parseInt throws NumberFormatException.
		this.subjectType = Integer.parseInt(type.toString());
		TextView titleText = (TextView) findViewById(R.id.title_text);
		// The subject code is looked up as text; if no name is found, string concatenation shows
		// null before the suffix.
		String subjectName = CategoryLookup.titleOf(String.valueOf(this.subjectType));
		String title = subjectName + "搜索答案";
		titleText.setText(title);
		this.page = 1;
		new LoadAnswersTask(this).execute(new Void[0]);

		Button closeButton = (Button) findViewById(R.id.colseactivity);
		View.OnClickListener listener = this.closeListener;
		closeButton.setOnClickListener(listener);

		// 初始化分享按钮
		findViewById(R.id.share_button_title)
				.setOnClickListener(new ShareClickListener(this));
	}
}
