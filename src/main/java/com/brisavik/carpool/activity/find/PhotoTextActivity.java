/*
 * Builds its whole layout in code: a vertical LinearLayout inside a ScrollView. For each entry of
 * the "paths" extra, it adds an image loaded through the application object, then the caption at
 * the same index of the "text" extra.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;

import java.util.List;

/**
 * 秀车相册的图文：依次显示 paths 中的图片和 text 中对应的说明
 */
public class PhotoTextActivity extends BaseActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> paths = (List<String>) getIntent().getSerializableExtra("paths");
		List<String> texts = (List<String>) getIntent().getSerializableExtra("text");
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		// The loop runs over paths, so text must have at least as many entries as paths; any extra
		// captions are not shown.
		for (int i = 0; i < paths.size(); i++) {
			ImageView image = new ImageView(this);
			mApplication.displayPicture(image, paths.get(i));
			content.addView(image);
			TextView text = new TextView(this);
			text.setText(texts.get(i));
			content.addView(text);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		// The ScrollView lets a long series of images and captions scroll as a single column.
		setContentView(scroll);
	}
}
