/*
 * Receives the map snapshot requested by LookMapActivity's send button and writes it as a PNG file
 * on external storage. It then hands the file path, the last geocoded coordinates and the address
 * back to that activity as its result, and finishes it.
 */
package com.brisavik.carpool.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.baidu.mapapi.map.BaiduMap;
import com.brisavik.carpool.activity.chat.BitmapProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import com.brisavik.carpool.util.BaseHelper;

class SnapshotSaver implements BaiduMap.SnapshotReadyCallback {
	final LookMapActivity mapActivity;

	SnapshotSaver(LookMapActivity mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		File bitmapFile = new File("/mnt/sdcard/baidu.png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(bitmapFile);
			// Return visible part of the display 获取屏幕显示的尺寸大小。
			Rect frame = new Rect();
			mapActivity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			// 结果未使用，保存的是原始截图
			BitmapProcessor.process(bitmap, 15);
			// If compression fails, nothing is returned and the activity stays open; the finally
			// block still closes the stream.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return;
			}
			out.flush();
			out.close();
			/* 让上下文捕捉截屏。 */
			Intent intent = new Intent();
			intent.putExtra("name", "/mnt/sdcard/baidu.png");
			// Coordinates are sent as strings, matching the string extras LookMapActivity reads in
			// coordinate mode.
			intent.putExtra("latitude", mapActivity.nowLatLng.latitude + "");
			intent.putExtra("longitude", mapActivity.nowLatLng.longitude + "");
			intent.putExtra("address", mapActivity.address);
			mapActivity.setResult(Activity.RESULT_CANCELED, intent);
			mapActivity.finish();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after the explicit close on success too, and also covers the early return and
			// the exception paths.
			BaseHelper.closeQuietly(out);
		}

	}
}
