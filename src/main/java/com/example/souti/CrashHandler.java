/*
 * Installs itself as the process-wide uncaught-exception handler and turns a crash into a report.
 * Package details, Build fields and the stack trace are gathered into one Properties object, which
 * is then written to the app's private files as a timestamped .cr file while a toast is shown.
 * init must run first because every later step uses context. Report files are found through
 * CrashFileFilter and removed by deleteOldReports, which runs both on a crash and from
 * sendPendingReports.
 */
package com.example.souti;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;
	//系统默认UncaughtExceptionHandler
	private Thread.UncaughtExceptionHandler defaultHandler; 
	
	/**
	 * Entries accumulate across calls under fixed keys, so a later report overwrites same-named
	 * entries instead of starting empty.
	 */
	private Properties reportData = new Properties();

	private static CrashHandler instance; /* 单例引用 */

	private CrashHandler() {}

	/**
	 * 获取 CrashHandler 实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
	
	private void discardReport(File reportFile) {
	}

	//处理该异常并保存报告
	private boolean handleCrash(Throwable ex) {
		// A null throwable skips all reporting, yet the crash is still reported as handled.
		if (ex != null) {
			collectDeviceInfo(context);
			// Old reports go first, so only the report about to be written is kept.
			deleteOldReports(context);
			saveCrashReport(ex);
		}
		return true;
	}

	private String saveCrashReport(Throwable e) {
		StringWriter stackTrace = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackTrace);

		//写入异常堆栈
		// printStackTrace prints the whole cause chain as well.
		e.printStackTrace(printWriter);

		//保存异常信息
		String result = stackTrace.toString();
		printWriter.close();
		reportData.put("STACK_TRACE", result);

		//显示Toast,给出提示
		new ToastThread(this).start();
	
		//把异常信息保存到sd卡中
		saveToSdcard(reportData.toString());

		String fileName = null;
		try {
			// Save the report.
			fileName = "crash-" + System.currentTimeMillis() + ".cr";

			// MODE_PRIVATE writes into getFilesDir(), the directory that listCrashFiles scans, and
			// a name such as crash-1700000000000.cr ends in .cr, so it matches the filter.
			FileOutputStream trace = context.openFileOutput(fileName, Context.MODE_PRIVATE);

			// Properties.store writes each entry as an escaped key=value line, so the file can be
			// read back with Properties.load.
			reportData.store(trace, "");
			trace.flush();

			trace.close();
		} 
		catch (Exception ex) {
			Log.e("CrashHandler", "an error occured while writing report file...", ex);
			// A null return means the file could not be written, but handleCrash ignores the
			// value.
			fileName = null;
		}
		return fileName;
	}
	
	private void deleteOldReports(Context context) {
		String[] reports = listCrashFiles(context);
		// Zero or a null listing means nothing to delete.
		int reportCount = (reports != null) ? reports.length : 0;
		if(!(reportCount > 0))
			return;
		
		// TreeSet sorts the names before deletion, and because every listed report is deleted, the
		// sort only decides the order.
		TreeSet<String> sortedFiles = new TreeSet<String>();
		sortedFiles.addAll(Arrays.asList(reports));
		for (String fileName : sortedFiles) {
			File reportFile = new File(context.getFilesDir(), fileName);
			discardReport(reportFile);
			reportFile.delete();
		}
	}

	private String[] listCrashFiles(Context context) {
		return context.getFilesDir().list(new CrashFileFilter(this));
	}

	/**
	 * Call this once before any crash happens. The previous default handler is kept so that
	 * uncaughtException can delegate to it.
	 */
	public void init(Context context) {
		this.context = context;
		//获取系统默认的UncaughtExceptionHandler
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public void saveToSdcard(String content)
	{
	    String filename = "/sdcard/Y.txt";
	    try
	    {   FileOutputStream stream = new FileOutputStream(filename);
	    	byte[] buffer = content.getBytes();
	    	stream.write(buffer);
	    	stream.close();
	    }
	    catch (Exception e) 
	    {
	    e.printStackTrace();    	
	    }   
	}

	public void sendPendingReports() {
		deleteOldReports(context);
	}

	
	@SuppressWarnings("deprecation")
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				reportData.put("versionName", pi.versionName == null ? "not set": pi.versionName);
				reportData.put("versionCode", String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "Error while collect package info", e);
		}

		// 使用反射来收集设备信息.在Build类中包含各种设备信息,
		// 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// get(null) reads the static value, and a failure on one field is logged before
				// the loop continues.
				reportData.put(field.getName(), String.valueOf(field.get(null)));
				Log.d("CrashHandler", field.getName() +" : "+field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "Error while collect crash info", e);
			}
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {		
		// 如果处理了异常就不用交给系统处理了
		if (!handleCrash(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
		else {
			try {
				// Waits three seconds so the toast thread can show its message before the process
				// is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "Error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
