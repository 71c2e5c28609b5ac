/*
 * Previews a list of image paths in a swipeable pager, opening at the index given by come_no,
 * where -1 means the first page. A tap on an image shows or hides the title bar. The delete button
 * asks for confirmation through ImageDeleteConfirmListener and is hidden when a non-empty "type"
 * extra is given. The back button and the back key both finish with RESULT_OK and return
 * selectedImages under "key". Because getItemPosition always returns POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page and refreshes the counter.
 */
package com.brisavik.carpool.activity.me;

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
import com.brisavik.carpool.fragment.CommonAlertDialogFragment;

import java.util.ArrayList;

public class ImageProviewActivity extends FragmentActivity implements View.OnClickListener, ImageDetailFragment.PhotoClickListener {
	
	/** 显示图片详情的view */
	private ViewPager pager;
	
	/** 用于显示PhotoView图片总数量和当前位置的textView */
	TextView pageSizeView;
	
	/** 查看图片页面的返回和删除按钮 */
	private ImageView backView, deleteView;
	
	/**
	 * 存放图片URL的List
	 */
	ArrayList<String> imageUrls;
	
	/**
	 * PhotoView适配器
	 */
	ImageProviewPagerAdapter pagerAdapter;
	
	/** 标题布局 */
	private RelativeLayout titleLayout;
	
	/** 翻页监听器 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ImagePageChangeListener2(this);
	
	/** 当前位置 */
	int currentPos;
	
	private String type;
	
	ArrayList<String> selectedImages = new ArrayList<String>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activit_image_proview);
			initViews();
		}
		
		private void initViews() {
			backView = (ImageView)findViewById(R.id.iv_back);
			pageSizeView = (TextView)findViewById(R.id.tv_image_page_size);
			deleteView = (ImageView)findViewById(R.id.iv_delete);
			titleLayout = (RelativeLayout)findViewById(R.id.rl_proview_title);
			//获取参数
			Bundle bundle = getIntent().getExtras();
			int comeNo = bundle.getInt("come_no");
			
			// The empty default keeps the delete button visible when "type" is missing.
			type = bundle.getString("type", "");
			if (null!=type && !"".equals(type)) {
				deleteView.setVisibility(View.INVISIBLE);
			}
			
			// Turns -1 into the first page, so come_no -1 opens page 0 and come_no 2 opens page 2.
			int startPos = -1 == comeNo ? 0 : comeNo;
			
			//获取图片路径集合
			imageUrls = bundle.getStringArrayList("key");
			updatePageText();
			pager = (ViewPager)findViewById(R.id.pager);
			pagerAdapter = new ImageProviewPagerAdapter(getSupportFragmentManager());
			pager.setAdapter(pagerAdapter);
			pager.setOnPageChangeListener(pageChangeListener);
			pager.setCurrentItem(startPos);
			backView.setOnClickListener(this);
			deleteView.setOnClickListener(this);
		}
		
		private void updatePageText() {
			// Shows currentPos as a 1-based number, so position 0 of 5 images reads "1/5".
			pageSizeView.setText(new StringBuffer().append(currentPos+1).append("/").append(imageUrls.size()));
		}
		
		public void onPhotoClick() {
			toggleTitle();
		}

		final void toggleTitle() {
			if(titleLayout.getVisibility() == View.GONE) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
		}
	
		class ImageProviewPagerAdapter extends FragmentStatePagerAdapter {
			final ImageProviewActivity activity = ImageProviewActivity.this;
			
		public ImageProviewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}
		
		@Override  
	    public int getItemPosition(Object object) {  
			updatePageText();
	        return POSITION_NONE;  
	    } 

		/** 需要显示的图片 */
		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(imageUrls.get(position), new ImageDetailFragment.PhotoClickListener() {
				@Override
				public void onPhotoClick() {
					toggleTitle();
				}
			});
		}

		/** 删除Item时释放资源 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ImageDetailFragment) object).releaseImage();
			super.destroyItem(container, position, object);
		}

	}
	
	final void finishWithResult() {
		Intent data = new Intent();
		// selectedImages goes back under "key", the same key used to pass the URL list in.
		data.putStringArrayListExtra("key", selectedImages);
		ImageProviewActivity.this.setResult(RESULT_OK, data);
		this.finish();
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete:
				//删除图片
				CommonAlertDialogFragment.newInstance("删除", "确定删除此照片？", new ImageDeleteConfirmListener(this), null).show(getFragmentManager(), "0");
				break;
			case R.id.iv_back:
				finishWithResult();
				break;
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // The back key finishes with the result; the method returns false for every key and
		    // never calls super.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    	finishWithResult();
		    }
		    return false;
		}
	}
