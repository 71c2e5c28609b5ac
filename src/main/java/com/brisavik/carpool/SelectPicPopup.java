/*
 * Shows a picture-picking dialog fragment and writes the chosen bitmap as a PNG to the file named
 * by R.string.head_image. RESULT_OK is set only after the write completes. The activity has no
 * layout of its own, and a lifecycle callback finishes it as soon as a fragment detaches, so
 * closing the dialog ends the screen.
 */
package com.brisavik.carpool;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.brisavik.carpool.fragment.PictureLoadDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择头像：拍照或相册，裁切后的图片存到 R.string.head_image 所指的文件，返回 RESULT_OK。
 * 选择框关闭时（取消或完成）本界面随之结束。
 */
public class SelectPicPopup extends Activity implements PictureLoadDialogFragment.PictureCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before show() so the dialog fragment's detach is seen; false limits the
		// callback to this manager's fragments and leaves out nested ones.
		getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentDetached(FragmentManager fm, Fragment f) {
				finish();
			}
		}, false);
		PictureLoadDialogFragment.newInstance(this, true).show(getFragmentManager(), "0");
	}

	@Override
	public void onBitmapSelected(Bitmap bitmap) {
		File file = new File(getString(R.string.head_image));
		// Creates any missing parent folders so the FileOutputStream can open the file.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			setResult(RESULT_OK, new Intent());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPathSelected(String path) {
	}
}
