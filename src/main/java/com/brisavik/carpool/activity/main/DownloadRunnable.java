/*
 * Downloads the update package on a background thread into a fixed file on external storage and
 * reports through the UpdateChecker's handler. Message 1 asks for a progress-bar refresh and
 * message 2 asks for installation. The checker's cancelled flag ends the read loop.
 */
package com.brisavik.carpool.activity.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import com.brisavik.carpool.util.BaseHelper;

class DownloadRunnable implements Runnable {
	final UpdateChecker updater;

	DownloadRunnable(UpdateChecker updateChecker) {
		updater = updateChecker;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(updater.downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int filelength = conn.getContentLength();
			is = conn.getInputStream();
			// Only this last directory level is created, and the file path below must match the
			// one installApk reads.
			File dirFile = new File("/sdcard/carapp/");
			if (!dirFile.exists()) {
				dirFile.mkdir();
			}
			File file = new File("/sdcard/carapp/" + "快来拼车.apk");
			fos = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int total = 0;
			// 读取完毕后通知安装，取消下载时直接退出
			do {
				int len = is.read(b);
				total += len;
				// Percent of the content length read so far; e.g. 512000 of 1024000 bytes gives
				// 50.
				updater.progress = (int) ((float) total / filelength * 100f);
				updater.handler.sendEmptyMessage(1);
				// A non-positive read marks end of stream, so installation is requested; a
				// cancelled download leaves by the loop condition instead and never sends message
				// 2.
				if (len <= 0) {
					updater.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(b, 0, len);
			} while (!updater.cancelled);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			BaseHelper.closeQuietly(fos);
			BaseHelper.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
