/*
 * Supplies a ViewPager with a fixed list of views that were built beforehand. Each page's key
 * object is the view itself: it is added to the pager when the page is created, removed when it is
 * destroyed, and matched by identity.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<View> pages;
	// 当前视图
	private View currentView;

	public ViewPagerAdapter(ArrayList<View> pages, Context context) {
		this.pages = pages;
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view from the pager. The view stays in the pages list, so the same view
        // can be added again later.
        container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return (pages ==null) ? 0 :pages.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		// Records the page that was most recently created, which is not necessarily the page on
		// screen, since the pager also creates neighbouring pages.
		currentView = pages.get(position);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page key returned by instantiateItem is the view itself, so reference equality is
		// enough.
		return arg0 == arg1;
	}
	
}
