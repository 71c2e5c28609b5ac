/*
 * Checks a server for a newer app version and, if the user agrees, downloads and installs it. A
 * check posts a request whose reply goes to UpdateResponseHandler, which fills versionName and
 * downloadUrl and may call showUpdateDialog. The prompt's download button calls
 * showProgressDialog, which starts DownloadRunnable on a new thread. That runnable reads
 * downloadUrl and cancelled, writes progress and messages handler, which updates progressBar or
 * calls installApk. The classes share this state through package-private fields, not through
 * arguments.
 */
package com.brisavik.carpool.activity.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.brisavik.carpool.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class UpdateChecker {
	Context context;
	private String updateMessage = "有最新的软件包哦，亲快下载吧~";
	String versionName = "";
	String downloadUrl = "";
	Dialog updateDialog;
	/**
	 * When true, a check that finds no newer version still shows a dialog saying so.
	 */
	Boolean isManual = false;
	ProgressBar progressBar;
	int progress;
	/**
	 * Set by the progress dialog's cancel button and polled by the download loop after each chunk.
	 */
	boolean cancelled = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * download-thread messages are handled there; build it on the UI thread so progress bar
	 * updates are legal.
	 */
	Handler handler = new UpdateHandler(this);


	private Dialog progressDialog;
	private Thread downloadThread;
	/**
	 * One runnable instance is shared by every download thread that startDownload creates.
	 */
	private Runnable downloadRunnable = new DownloadRunnable(this);

	public UpdateChecker(Context context) {
		this.context = context;
	}

	// 检查更新：向服务器请求更新信息
	private void requestUpdateInfo() {
		RequestParams params = new RequestParams();
		// 获取应用类型码，并放在http请求中；
		params.put("type", "3");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://update.example/Carpool/appUtil/updateApp.do", params,
				new UpdateResponseHandler(this));
	}

	// 弹窗显示更新信息
	final void showUpdateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("新版本:" + versionName);
		builder.setMessage(updateMessage);
		builder.setPositiveButton("立即下载", new DownloadClickListener(this));
		builder.setNegativeButton("以后再说", new LaterClickListener(this));
		updateDialog = builder.create();
		updateDialog.show();
	}

	// 弹窗显示下载进度窗口
	final void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progress, null);
		// Assigned before startDownload runs, so it is non-null by the time the first progress
		// message arrives.
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		startDownload();
	}
	// 开始下载安装包
	private void startDownload() {
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}
	//安装下载的安装包
		final void installApk() {
			File apkFile = new File("/sdcard/carapp/" + "快来拼车.apk");
			if(apkFile.exists()){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://"+apkFile.toString()),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		}
		/**
		 * Keeps whatever isManual an earlier call set; it starts as false.
		 */
		public void checkUpdate(){
			requestUpdateInfo();		
		}
		public void checkUpdate(Boolean isManual){
			this.isManual = isManual;
			requestUpdateInfo();		
		}

}
