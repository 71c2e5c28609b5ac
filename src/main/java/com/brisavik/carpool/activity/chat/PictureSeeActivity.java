/*
 * Full-screen pager for images passed as a list of DetailAlbumItem.UserPic in the "item" extra,
 * opening at the "position" extra. onCreate copies the paths into imagePaths. initViews then fills
 * the page counter and wires up the ViewPager, its adapter and the page-change listener built in
 * the constructor. Each page is an ImageDetailFragment given a PictureSeeFragmentListener. Other
 * classes in the package can call toggleTitleBar to show or hide the title bar.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.ImageDetailFragment;
import com.brisavik.carpool.domain.DetailAlbumItem;

import java.util.ArrayList;

public class PictureSeeActivity extends FragmentActivity implements View.OnClickListener {
	
	private ViewPager viewPager;
	private PhotoPagerAdapter pagerAdapter;
	ArrayList<String> imagePaths = new ArrayList<String>();
	private ViewPager.OnPageChangeListener pageChangeListener;
	private ImageView backButton;
	TextView pageSizeText;
	RelativeLayout titleLayout;
	int currentIndex;
	
	public PictureSeeActivity(){
		pageChangeListener = new PictureSeePageChangeListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_defa_photo_see);
		Intent intent = getIntent();
		
		@SuppressWarnings("unchecked")
		ArrayList<DetailAlbumItem.UserPic> items = (ArrayList<DetailAlbumItem.UserPic>) intent
				.getSerializableExtra("item");
		// A null or empty list leaves imagePaths empty: the pager has no pages, and the counter
		// reads "1/0".
		if (items != null && items.size() > 0) {
			for ( DetailAlbumItem.UserPic item : items) {
				imagePaths.add(item.path);
			}
		}
		// Defaults to 0 when the extra is absent.
		currentIndex = intent.getIntExtra("position", 0);
		
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		pageSizeText = (TextView) findViewById(R.id.tv_image_page_size);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_proview_title);
		updatePageNumber();
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Shows a one-based counter from currentIndex; for example, index 2 with five paths gives
	 * "3/5".
	 */
	private void updatePageNumber() {
		StringBuffer buff = new StringBuffer();
		buff.append(currentIndex + 1).append("/")
				.append(imagePaths.size());
		pageSizeText.setText(buff);
	}
	
	/**
	 * Flips the title bar between VISIBLE and GONE; a bar that is INVISIBLE counts as shown and
	 * becomes GONE.
	 */
	final void toggleTitleBar() {
		if (titleLayout.getVisibility() == View.GONE) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		final PictureSeeActivity activity = PictureSeeActivity.this;
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast holds because getItem creates only ImageDetailFragment pages; releaseImage
			// runs before the superclass removes the fragment.
			ImageDetailFragment fragment = (ImageDetailFragment) object;
			fragment.releaseImage();

			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			String path = imagePaths.get(position);
			return ImageDetailFragment.newInstance(path, new PictureSeeFragmentListener(this));
		}
		
		@Override
		public int getCount() {
			return imagePaths.size();
		}
		
		/**
		 * Also refreshes the counter text each time the pager asks for a position.
		 */
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page after
			// notifyDataSetChanged().
			updatePageNumber();
			return POSITION_NONE;
		}
	}
	
	/**
	 * Back finishes the activity; returning false for every key reports the key as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
}
