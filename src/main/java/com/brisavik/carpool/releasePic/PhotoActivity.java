/*
 * Copies the picked bitmaps, paths and decoded count out of PhotoSelection and wraps each bitmap
 * in an ImageView page of a ViewPager. The shown page is tracked in currentIndex for the delete
 * and confirm listeners, which work on these fields.
 */
package com.brisavik.carpool.releasePic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片大图浏览，可删除；在 PhotoSelection 的副本上操作，确定时才交回 PhotoSelection。
 * extra "ID" 为打开时显示的图片序号。
 */
public class PhotoActivity extends BaseActivity {

	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	List<String> paths = new ArrayList<String>();
	/**
	 * Mirrors PhotoSelection.selectedCount, the number of leading paths that already have a
	 * bitmap.
	 */
	int count;
	/** 删除的图片文件名（不含扩展名），确定时删除其保存的副本。 */
	List<String> deletedNames = new ArrayList<String>();
	/**
	 * Holds one page per bitmap in the same order, so pager index i shows bitmaps.get(i).
	 */
	ArrayList<View> views = new ArrayList<View>();
	int currentIndex;
	@ViewInject(id = R.id.viewpager)
	ViewPager pager;
	PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		bitmaps.addAll(PhotoSelection.selectedBitmaps);
		paths.addAll(PhotoSelection.selectedPaths);
		count = PhotoSelection.selectedCount;
		for (Bitmap bitmap : bitmaps) {
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bitmap);
			views.add(imageView);
		}
		pagerAdapter.setViews(views);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
			}
		});
		// Read after the adapter is attached, so setCurrentItem has pages to move to; ViewPager
		// clamps the index to the valid range, and the default 0 opens on the first picture.
		currentIndex = getIntent().getIntExtra("ID", 0);
		pager.setCurrentItem(currentIndex);
		findViewById(R.id.photo_bt_exit).setOnClickListener(new PhotoBackListener(this));
		findViewById(R.id.photo_bt_del).setOnClickListener(new PhotoDeleteListener(this));
		findViewById(R.id.photo_bt_enter).setOnClickListener(new PhotoConfirmListener(this));
	}

	class PhotoPagerAdapter extends PagerAdapter {
		private List<View> views;

		void setViews(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			// Reads the list given to setViews, which must be called before the adapter is
			// attached.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/** 删除后所有页重建。 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page object is the view itself, which matches the identity test in
			// isViewFromObject.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
