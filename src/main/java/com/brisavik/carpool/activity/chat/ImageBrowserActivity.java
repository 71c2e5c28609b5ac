/*
 * Full-screen viewer for one picture: onCreate passes the "name" extra to PhotoLoader, with
 * R.drawable.my_photo as the resource argument.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Bundle;
import android.view.MotionEvent;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowserActivity extends BaseActivity {

	@ViewInject(id = R.id.photoview)
	private PhotoView mPhotoView;

	private PhotoViewAttacher mAttacher;

	String str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_picture);

		str = getIntent().getStringExtra("name");
		PhotoLoader.displayImage(str, mPhotoView, R.drawable.my_photo);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it and is reported as handled.
		finish();
		return true;
	}

}
