/*
 * Finds every image on external storage through MediaStore, groups the images by album name into
 * ImageBucket objects in query order, and shows one grid cell per album through
 * ImageBucketAdapter. The same buckets list backs both the adapter and onItemClick, so a grid
 * position is also an index into the list. Tapping an album sends a copy of its ImageItem list to
 * ImageGridActivity as the "imagelist" extra and closes this screen. onCreate also sets the static
 * bimap, which other classes read.
 */
package com.brisavik.carpool.releasePic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：按相册分组列出图库图片，点开一个相册进入 ImageGridActivity 选图。
 */
public class TestPicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 缩略图解码失败时使用的默认图片。 */
	public static Bitmap bimap;

	@ViewInject(id = R.id.gridview)
	GridView gridView;
	List<ImageBucket> buckets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		// bimap is static, so every onCreate replaces the one bitmap that all readers of
		// TestPicActivity.bimap share.
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		// Loaded before the adapter and click listener are set, because onItemClick looks up
		// buckets by grid position.
		buckets = loadBuckets();
		gridView.setAdapter(new ImageBucketAdapter(this, buckets));
		gridView.setOnItemClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(new TestPicFinishListener(this));
	}

	/** 图库图片按所在相册分组，保持查询顺序。 */
	List<ImageBucket> loadBuckets() {
		// The LinkedHashMap keeps albums in the order they are first seen. For example, rows in
		// albums A, B, A give [A with 2 images, B with 1].
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, null);
		// ContentResolver.query can return null; the method then returns an empty list and the
		// grid is empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Index 1 is BUCKET_DISPLAY_NAME and index 0 is DATA, following the order of the
				// projection above.
				String name = cursor.getString(1);
				ImageBucket bucket = map.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					map.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(0);
				bucket.imageList.add(item);
				// count grows with each image, so it stays equal to imageList.size().
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(map.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageGridActivity.class);
		intent.putExtra("imagelist", new ArrayList<ImageItem>(buckets.get(position).imageList));
		startActivity(intent);
		// Finishing here means Back from ImageGridActivity does not return to the album list.
		finish();
	}
}
