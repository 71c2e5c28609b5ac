/*
 * Full-screen pager for a list of image URLs passed in the "key" extra, starting at the page given
 * by "come_no". ImagePagerAdapter builds one ImageDetailFragment per URL and releases its image
 * when the page is destroyed. The page counter text reads currentPosition and the URL count.
 * Leaving through the back icon or the back key returns RESULT_OK with the selectedImages list
 * under "key".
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

import java.util.ArrayList;

public class ChatImageProviewActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView backButton;

	private ViewPager viewPager;

	private RelativeLayout titleLayout;

	int currentPosition;
	TextView pageSizeText;

	private ArrayList<String> selectedImages = new ArrayList<String>();

	ArrayList<String> imageUrls;

	private ImagePagerAdapter pagerAdapter;

	/**
	 * Built once with this activity; initViews attaches it to the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ImagePageChangeListener(
			ChatImageProviewActivity.this);

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		pageSizeText = (TextView) findViewById(R.id.tv_image_page_size);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_proview_title);

		Bundle bundle = getIntent().getExtras();
		int come_no = bundle.getInt("come_no");
		// A value of -1 opens the first page; any other value, such as 3, is used directly as the
		// page index.
		int startPosition = -1 == come_no ? 0 : come_no;

		imageUrls = bundle.getStringArrayList("key");

		// Has to run after imageUrls is set, since it reads the list's size.
		updatePageSize();

		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(
				ChatImageProviewActivity.this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(startPosition);

		backButton.setOnClickListener(this);
	}

	private void updatePageSize() {
		// Shows a one-based position: currentPosition 0 with five URLs reads "1/5".
		pageSizeText.setText(new StringBuffer().append(currentPosition + 1)
				.append("/").append(imageUrls.size()));
	}

	/**
	 * Flips the title bar between shown and gone.
	 */
	final void toggleTitleBar() {
		if (titleLayout.getVisibility() == View.GONE) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("key", selectedImages);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			finishWithResult();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chat_image_proview);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The back key finishes with a result the same way the back icon does; the method returns
		// false for every key, reporting the event as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return false;
	}

	class ImagePagerAdapter extends FragmentStatePagerAdapter {
		final ChatImageProviewActivity activity = ChatImageProviewActivity.this;

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageDetailFragment fragment = (ImageDetailFragment) object;
			fragment.releaseImage();
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = imageUrls.get(position);
			return ImageDetailFragment.newInstance(url,
					new ImageDetailCallback(this));
		}

		@Override
		public int getItemPosition(Object object) {
			updatePageSize();
			return POSITION_NONE;
		}
	}
}
