/*
 * Robolectric tests run against StubServerRule's stub server. search acts as a user: it picks the
 * subject at position 10, types a word, taps search and builds the result screen from the intent
 * that was started. It then waits until the loading dialog has appeared and closed. The tests
 * cover paging, the detail card, the picture viewer, the text-only setting, clearing and trimming
 * the image cache, and searches with no results.
 */
package com.example.souti;

import static com.example.souti.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.daltarix.ImageFileCache;
import com.dream.myqiyi.account.AccountActivity;
import com.example.souti.home.HomeActivity;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AnswerSearchTest {
	/**
	 * The picture's address serves as the cache key and as the img title in the answer pages.
	 */
	static final String PICTURE = "http://www.exam-helper.example/site_media/a/1.png";

	@Rule
	public StubServerRule stub = new StubServerRule();

	static PullToRefreshScrollViewActivity search(String word) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((Spinner) home.findViewById(R.id.home_subject)).setSelection(10); // 高中数学, code 19
		((EditText) home.findViewById(R.id.home_word)).setText(word);
		home.findViewById(R.id.home_search).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		PullToRefreshScrollViewActivity result = Robolectric.buildActivity(PullToRefreshScrollViewActivity.class, intent).setup().get();
		// Waiting for a dialog that exists and is hidden means the load has finished, not merely
		// that it has not started yet.
		idleUntil(() -> result.progressDialog != null && !result.progressDialog.isShowing());
		return result;
	}

	static WebView webViewOf(LinearLayout card) {
		// A card's first child is a LinearLayout holding the WebView; child 1 is the view button,
		// and the detail appears as child 2.
		return (WebView) ((LinearLayout) card.getChildAt(0)).getChildAt(0);
	}

	static void useWifi() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void searchShowsTheSubjectsMatchingAnswersAndPullingAppendsTheNextPage() throws Exception {
		PullToRefreshScrollViewActivity result = search("函数");
		assertEquals("高中数学搜索答案", ((TextView) result.findViewById(R.id.title_text)).getText().toString());
		assertEquals(3, result.resultLayout.getChildCount());
		// the answers' pictures are fetched into the cache and the pages point at the cached files
		String cached = new ImageFileCache().getCachedPath(PICTURE);
		assertNotNull(cached);
		WebView first = webViewOf((LinearLayout) result.resultLayout.getChildAt(0));
		assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("file://" + cached));

		// Clearing the old dialog stops the next wait from passing on the finished first load.
		result.progressDialog = null;
		AppHost.pull(result.refreshView);
		idleUntil(() -> result.progressDialog != null && !result.progressDialog.isShowing());
		// The pull appends one card for page 2.
		assertEquals(4, result.resultLayout.getChildCount());
		assertEquals(2, result.page);
	}

	@Test
	public void viewAnswerAddsTheDetailCardAndDisablesTheButton() throws Exception {
		PullToRefreshScrollViewActivity result = search("最小值");
		LinearLayout card = (LinearLayout) result.resultLayout.getChildAt(0);
		card.getChildAt(1).performClick();
		assertFalse(card.getChildAt(1).isEnabled());
		// A fresh String copy of the tag still finds the card, so the lookup compares tags by
		// value.
		assertEquals(card, PullToRefreshScrollViewActivity.findLayoutWithButtonTag(result.resultLayout, new String(card.getChildAt(1).getTag().toString())));
		idleUntil(() -> card.getChildCount() == 3);
		WebView detail = (WebView) ((LinearLayout) card.getChildAt(2)).getChildAt(0);
		assertTrue(detail.getTag().toString().contains("最小值为 -1"));
	}

	@Test
	public void tappingAPictureOpensTheViewerWhichTurnsIt() throws Exception {
		PullToRefreshScrollViewActivity result = search("最小值");
		WebView web = webViewOf((LinearLayout) result.resultLayout.getChildAt(0));
		// The shadow WebView runs no page, so the client's callback is called by hand and the
		// injected script URL is checked.
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("imagelistner.openImage(this.title)"));
		assertTrue(web.getTag().toString().contains("title=\"" + PICTURE + "\""));
		((ImageJsInterface) shadowOf(web).getJavascriptInterface("imagelistner")).openImage(PICTURE);
		Intent intent = shadowOf(result).getNextStartedActivity();
		assertEquals(PICTURE, intent.getStringExtra("image"));

		ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
		idleUntil(() -> viewer.bitmap != null);
		// The stub picture is 30x20, so turning it left gives 20x30 and turning it right restores
		// a width of 30.
		assertEquals(30, viewer.bitmap.getWidth());
		viewer.findViewById(R.id.rotate_left).performClick();
		Bitmap turned = viewer.bitmap;
		assertEquals(20, turned.getWidth());
		assertEquals(30, turned.getHeight());
		viewer.findViewById(R.id.rotate_right).performClick();
		assertEquals(30, viewer.bitmap.getWidth());
		viewer.findViewById(R.id.colseactivity).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void textOnlySettingShowsAnswersWithoutPictures() throws Exception {
		// Wi-Fi makes isNetworkLimited false, so the missing pictures come from the chkItem
		// setting alone.
		useWifi();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		((android.widget.CheckBox) account.findViewById(R.id.chkItem)).setChecked(true);
		PullToRefreshScrollViewActivity result = search("最小值");
		WebView web = webViewOf((LinearLayout) result.resultLayout.getChildAt(0));
		assertFalse(web.getTag().toString().contains("<img"));
		assertNull(new ImageFileCache().getCachedPath(PICTURE));
	}

	@Test
	public void clearCacheEmptiesTheCacheAndSaysSo() throws Exception {
		search("最小值");
		assertNotNull(new ImageFileCache().getCachedPath(PICTURE));
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.clearcache).performClick();
		// The clearing runs behind a ProgressDialog; the check waits until a different alert
		// replaces it.
		idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals("图片缓存已经清除干净啦。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(new ImageFileCache().getCachedPath(PICTURE));
	}

	@Test
	public void anOversizedCacheLosesItsOldestPictures() throws Exception {
		File old = new File(Environment.getExternalStorageDirectory(), "soutiImgCach/www.exam-helper.example/site_media/a/old.png.cach");
		old.getParentFile().mkdirs();
		RandomAccessFile big = new RandomAccessFile(old, "rw");
		// 11 << 20 is 11,534,336 bytes. With its timestamp at 0 it is the oldest entry, and the
		// search that caches the new picture removes it.
		big.setLength(11 << 20);
		big.close();
		old.setLastModified(0);
		search("最小值");
		assertFalse(old.exists());
		assertNotNull(new ImageFileCache().getCachedPath(PICTURE));
	}

	@Test
	public void searchWithoutMatchOrServerShowsNoCards() throws Exception {
		assertEquals(0, search("没有这道题").resultLayout.getChildCount());
		// With the server stopped, a search that would otherwise match still ends with no cards
		// instead of failing.
		stub.stop();
		assertEquals(0, search("函数").resultLayout.getChildCount());
	}
}
