/*
 * Lists the user's questions or answers in a pull-to-refresh scroll view, depending on the type
 * passed in the launching Intent. onCreate reads type, sets page to 1 and starts
 * LoadQuestionListTask for that page. addReplyButton adds a reply button for one question to a
 * given row, and openDetail opens questiondetail for a question id. The close, reply, refresh and
 * share handlers are separate classes built with this activity, so they can reach its fields.
 */
package com.example.souti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class myQuestionList extends Activity {
	/**
	 * One instance serves the close button and one serves every reply button. Both are built
	 * during field initialization, before onCreate runs.
	 */
	private View.OnClickListener closeListener = new QuestionCloseClickListener(this);
	private View.OnClickListener replyListener = new QuestionItemClickListener(this);

	String type; //for tell if according property of questionStatistics for used
	PullToRefreshScrollView refreshLayout;
	LinearLayout contentLayout;
	TextView lineView;		
	ScrollView scrollView;	
	ProgressDialog progressDialog;
	int page; //分批加载题库次数
	
	/*openDetail*/
	final void openDetail(String qid, String type) {
		Intent intent = new Intent(this, questiondetail.class);
		Bundle bundle = new Bundle();
		bundle.putString("qid", qid);
		bundle.putString("type", type);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/*addReplyButton*/
	protected void addReplyButton(String qid, String typeCode, LinearLayout parent, String questionStatistics, Context context){
		LinearLayout replyLayout = new LinearLayout(context);
		replyLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams replyParam = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		replyParam.setMargins(30, 0, 2, 15);
		replyLayout.setLayoutParams(replyParam);
		replyLayout.setBackgroundColor(Color.TRANSPARENT);
		
		Button replyButton = new Button(context);
		replyButton.setBackgroundColor(0xff888800);
		// With typeCode "9" and qid "123" the tag is "detail-9-123", and it is the only
		// per-question data on a button that shares replyListener with all the others.
		replyButton.setTag("detail-" + typeCode + "-" + qid);
		
		// questionStatistics appears in the label only when type is "1000", and otherwise it is
		// ignored.
		if (type.equals("1000"))
			replyButton.setText("回答 (" + questionStatistics + ")");
		else
			replyButton.setText("回复");
				
		replyButton.setTextColor(Color.WHITE);
		replyButton.setTextSize(11f);
		
		replyButton.setOnClickListener(replyListener);
		
		replyLayout.addView(replyButton);
		parent.addView(replyLayout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.my_question_list);				
		lineView = (TextView)findViewById(R.id.tVline);
		

		refreshLayout = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		contentLayout = (LinearLayout)findViewById(R.id.pull_refresh_scrollview_linear);
    	refreshLayout.setOnRefreshListener(new QuestionRefreshListener(this));
    	scrollView = refreshLayout.getRefreshableView();

        // The launching Intent must carry a Bundle under "bundle" with a non-null "type", because
        // type.equals here and in addReplyButton would otherwise throw.
        Bundle b = getIntent().getBundleExtra("bundle");
        type = b.getString("type");    //参数
        page = 1;//分批加载的页码
		// The task receives the page as a one-element string array, here {"1"}.
		new LoadQuestionListTask(this).execute(new String[] { Integer.toString(page) });
		
		TextView title = (TextView)findViewById(R.id.title_text);
		// Any value other than exactly "1000" selects the second title.
		if (type.equals("1000"))
			title.setText("我的提问");
		else
			title.setText("我的回答");

		Button bt = (Button)findViewById(R.id.colseactivity);
		bt.setOnClickListener(closeListener);
		
		findViewById(R.id.share_button_title).setOnClickListener(new QuestionShareClickListener(this));
	}
}
