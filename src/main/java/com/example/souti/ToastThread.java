/*
 * Shows the crash toast from a new thread. Looper.prepare gives the thread the message queue that
 * Toast needs, and Looper.loop keeps the thread alive so the toast can appear.
 */
package com.example.souti;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread{
	ToastThread(CrashHandler owner){
		this.owner = owner;
	}
	
	final CrashHandler owner;
	
	public void run() {
		Looper.prepare();
		Toast.makeText(owner.context, "程序出错啦:联系  qq10000000", Toast.LENGTH_LONG)
			.show();
		Looper.loop();            
	}
}
