/*
 * Shows one album's images, received as a serialized list, in a grid. The grid's adapter reports
 * selection changes to ImageGridCountListener and works with an ImageGridHandler. Taps, the done
 * button and the two title-bar views each get a listener that holds this activity.
 */
package com.brisavik.carpool.releasePic;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 一个相册的图片网格（extra "imagelist"），连同已选图片最多选 9 张，完成后进入 PublishedActivity。
 */
public class ImageGridActivity extends BaseActivity {

	@ViewInject(id = R.id.gridview)
	GridView gridView;
	@ViewInject(id = R.id.done_button)
	Button doneButton;
	ImageGridAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// The cast is unchecked, and a missing extra yields null, which the adapter then receives.
		List<ImageItem> images = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		adapter = new ImageGridAdapter(this, images, new ImageGridHandler(this));
		adapter.setSelectionListener(new ImageGridCountListener(this));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
		doneButton.setOnClickListener(new ImageGridDoneListener(this));
		findViewById(R.id.title_back).setOnClickListener(new ImageGridCameraListener(this));
		findViewById(R.id.cancel).setOnClickListener(new ImageGridBackListener(this));
	}
}
