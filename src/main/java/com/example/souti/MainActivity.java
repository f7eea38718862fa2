/*
 * Launcher screen. onCreate installs the CrashHandler, derives deviceHash, shows the connecting
 * status, starts LoadServerKeyTask and binds four section buttons. serverKey and deviceHash are
 * static and read across the app: LoadServerKeyTask reads deviceHash and sets serverKey.
 */
package com.example.souti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.daand.quanyous.R;
import com.dream.myqiyi.account.AccountActivity;
import com.dream.myqiyi.channel.ChannelActivity;
import com.dream.myqiyi.more.MoreActivity;
import com.example.souti.home.HomeActivity;

/**
 * 启动界面：取得本机在服务器的 key，并进入各个栏目。
 */
public class MainActivity extends Activity {
	public static String serverKey = "";
	public static String deviceHash = "";
	TextView statusText;

	/**
	 * The SEND intent is wrapped in a chooser titled with the subject, so the user picks the
	 * target app.
	 */
	public static void shareText(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, subject));
	}

	/**
	 * Each section opens with a plain startActivity, so none of them is started for a result.
	 */
	private void bindSection(int id, final Class target) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, target));
			}
		});
	}

	void prepareReload() {
		statusText.setText("正在连接服务器 …");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CrashHandler.getInstance().init(getApplicationContext());
		setContentView(R.layout.main);
		((TextView) findViewById(R.id.title_text)).setText(R.string.app_name);
		statusText = (TextView) findViewById(R.id.main_status);
		// String.valueOf turns a null ANDROID_ID into "null" before hashing. deviceHash must be
		// set before the task is executed, because the task's background step reads it.
		deviceHash = HttpUtils.hash(String.valueOf(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
		prepareReload();
		new LoadServerKeyTask(this).execute(new String[0]);
		bindSection(R.id.main_home, HomeActivity.class);
		bindSection(R.id.main_channel, ChannelActivity.class);
		bindSection(R.id.main_account, AccountActivity.class);
		bindSection(R.id.main_more, MoreActivity.class);
	}
}
