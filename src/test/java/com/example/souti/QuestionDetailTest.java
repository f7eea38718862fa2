/*
 * Robolectric tests of a question's detail screen, reached through ChannelQuestionTest.openChannel
 * and the first card's answers button. They also cover posting replies and the account screen's
 * lists of this device's questions and answers. A card is a LinearLayout in a fixed shape: child 0
 * wraps the title text, child 2 wraps the picture and the last child wraps the action button. The
 * static helpers read cards by those positions. Every load is awaited by polling the main looper
 * until the screen's progress dialog has been created and hidden.
 */
package com.example.souti;

import static com.example.souti.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.dream.myqiyi.account.AccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	static String titleOf(LinearLayout card) {
		return ((TextView) ((LinearLayout) card.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	static ImageView pictureOf(LinearLayout card) {
		return (ImageView) ((LinearLayout) card.getChildAt(2)).getChildAt(0);
	}

	static Button buttonOf(LinearLayout card) {
		// The button sits in the last child, not a fixed index, because cards differ in how many
		// rows they hold.
		return (Button) ((LinearLayout) card.getChildAt(card.getChildCount() - 1)).getChildAt(0);
	}

	/** The detail of the channel's newest question (the geometry one, with its picture and five replies). */
	static questiondetail openDetail() throws Exception {
		questionlist list = ChannelQuestionTest.openChannel("初中数学");
		buttonOf((LinearLayout) list.contentLayout.getChildAt(0)).performClick();
		return waitForDetail(shadowOf(list).getNextStartedActivity());
	}

	static questiondetail waitForDetail(Intent intent) throws Exception {
		questiondetail detail = Robolectric.buildActivity(questiondetail.class, intent).setup().get();
		idleUntil(() -> detail.progressDialog != null && !detail.progressDialog.isShowing());
		return detail;
	}

	static void reply(questiondetail detail, String text) throws Exception {
		((EditText) detail.findViewById(R.id.edtmessage)).setText(text);
		detail.findViewById(R.id.crop_submit).performClick();
		// A successful post removes the submit button, and this wait keys on that removal. A
		// refused post leaves the button in place, as the empty-reply test shows.
		idleUntil(() -> detail.findViewById(R.id.crop_submit) == null);
		assertEquals("谢谢你的回复等待审核通过，学习帮感谢您!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * The screen holds seven children in order: the question card, a 最佳回答 label, the best reply's
	 * card, a 用户回帖 label, then the other replies. Pictures load after the text, so they are
	 * awaited on their own. A pull appends one reply card at index 7 and advances page to 2.
	 * colseactivity finishes the screen.
	 */
	@Test
	public void detailShowsQuestionBestAndOtherRepliesAndPullingLoadsMore() throws Exception {
		questiondetail detail = openDetail();
		LinearLayout content = detail.contentLayout;
		assertEquals(7, content.getChildCount());
		assertEquals("这道几何题怎么做？", titleOf((LinearLayout) content.getChildAt(0)));
		assertEquals("最佳回答", ((TextView) content.getChildAt(1)).getText().toString());
		assertEquals("先连接对角线，再用全等三角形。", titleOf((LinearLayout) content.getChildAt(2)));
		assertEquals("用户回帖", ((TextView) content.getChildAt(3)).getText().toString());
		idleUntil(() -> pictureOf((LinearLayout) content.getChildAt(0)).getDrawable() != null
				&& pictureOf((LinearLayout) content.getChildAt(2)).getDrawable() != null);

		AppHost.pull(detail.pullRefreshScrollView);
		idleUntil(() -> content.getChildCount() == 8);
		assertEquals("可以作辅助线。", titleOf((LinearLayout) content.getChildAt(7)));
		assertEquals(2, detail.page);
		detail.findViewById(R.id.colseactivity).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void textReplyIsPostedAndCounted() throws Exception {
		StubServerRule.launch();
		reply(openDetail(), "用勾股定理。");
		questiondetail again = openDetail();
		// A new reply is listed at index 4, the first slot after the 用户回帖 label. On the list, the
		// answers count rises from 5 to 6.
		assertEquals("用勾股定理。", titleOf((LinearLayout) again.contentLayout.getChildAt(4)));
		questionlist list = ChannelQuestionTest.openChannel("初中数学");
		assertEquals("回答 (6)", buttonOf((LinearLayout) list.contentLayout.getChildAt(0)).getText().toString());
	}

	@Test
	public void replyWithACroppedPhotoIsServedBackWithIt() throws Exception {
		questiondetail detail = openDetail();
		ChannelQuestionTest.takeAndCropPhoto(detail, detail.findViewById(R.id.take_pic));
		// A crop confirmed from the detail screen leaves a photoPath starting with "corp_", the
		// same prefix the no-SD-card camera test shows.
		assertTrue(detail.photoPath.startsWith("corp_"));
		reply(detail, "见图。");
		LinearLayout newest = (LinearLayout) openDetail().contentLayout.getChildAt(4);
		assertEquals("见图。", titleOf(newest));
		idleUntil(() -> pictureOf(newest).getDrawable() != null);
	}

	/**
	 * Posts one reply and one question from this device, then reads both back through the account
	 * screen. The question list holds only the new question, with 回答 (0). The answer list holds
	 * the answered question, whose 回复 button opens it with qid "4" and type "5". Its pull reaches
	 * page 2 and still shows one card.
	 */
	@Test
	public void myQuestionsAndMyAnswersListWhatThisDeviceAskedAndAnswered() throws Exception {
		reply(openDetail(), "我的回答");
		questionlist list = ChannelQuestionTest.openChannel("初中数学");
		((EditText) list.findViewById(R.id.edtmessage)).setText("我的第一个问题");
		list.findViewById(R.id.crop_submit).performClick();
		idleUntil(() -> list.findViewById(R.id.take_pic) == null);

		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.myquestion).performClick();
		myQuestionList mine = openMine(shadowOf(account).getNextStartedActivity());
		assertEquals("我的提问", ((TextView) mine.findViewById(R.id.title_text)).getText().toString());
		assertEquals(1, mine.contentLayout.getChildCount());
		LinearLayout asked = (LinearLayout) mine.contentLayout.getChildAt(0);
		assertEquals("我的第一个问题", titleOf(asked));
		assertEquals("回答 (0)", buttonOf(asked).getText().toString());

		account.findViewById(R.id.myanswer).performClick();
		myQuestionList answered = openMine(shadowOf(account).getNextStartedActivity());
		assertEquals("我的回答", ((TextView) answered.findViewById(R.id.title_text)).getText().toString());
		LinearLayout question = (LinearLayout) answered.contentLayout.getChildAt(0);
		assertEquals("这道几何题怎么做？", titleOf(question));
		assertEquals("回复", buttonOf(question).getText().toString());
		buttonOf(question).performClick();
		Bundle opened = shadowOf(answered).getNextStartedActivity().getBundleExtra("bundle");
		assertEquals("4", opened.getString("qid"));
		assertEquals("5", opened.getString("type"));
		AppHost.pull(answered.refreshLayout);
		idleUntil(() -> answered.page == 2 && !answered.progressDialog.isShowing());
		assertEquals(1, answered.contentLayout.getChildCount());
	}

	static myQuestionList openMine(Intent intent) throws Exception {
		myQuestionList mine = Robolectric.buildActivity(myQuestionList.class, intent).setup().get();
		// The card check runs first, so progressDialog is only dereferenced once content exists. A
		// screen whose load yields no cards waits until the timeout.
		idleUntil(() -> mine.contentLayout.getChildCount() > 0 && !mine.progressDialog.isShowing());
		return mine;
	}

	@Test
	public void emptyReplyIsRefusedAndAnUnreachableServerShowsNothing() throws Exception {
		questiondetail detail = openDetail();
		detail.findViewById(R.id.crop_submit).performClick();
		assertEquals("除图片解答外还需简单填写回帖内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotNull(detail.findViewById(R.id.crop_submit));

		// Reusing the finished screen's intent opens the same question again, now with the server
		// stopped. The failed load leaves the content empty rather than showing an error card.
		Intent intent = detail.getIntent();
		stub.stop();
		assertEquals(0, waitForDetail(intent).contentLayout.getChildCount());
	}
}
