/*
 * Binds a list of activity beans to rows of lv_item_activity, showing a status label, headcount,
 * topic, creation time, collection site, an avatar and a banner. setActivities swaps the list and
 * refreshes the view. getView reuses row views through a holder kept in each row's tag, and loads
 * both images through the application's shared FinalBitmap loader. Two fallback bitmaps are scaled
 * once in the constructor and reused for every row as the loading, failure and no-path image.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.ActiviesBean;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ActivityListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	List<ActiviesBean> activities;
	private FinalBitmap bitmapLoader;
	private CarApplication carApplication;
	Bitmap defaultHead;
	Bitmap defaultBanner;

	public ActivityListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		carApplication = CarApplication.getInstance();
		bitmapLoader = carApplication.getFinalBitmap();

		// The avatar fallback is scaled to 75 by 75 here, once, so rows never rescale it on each
		// bind.
		defaultHead = PictureUtil.transImage(context, R.drawable.ic_chat_head, 75, 75);

		// The banner fallback spans the full screen width at 150 high, e.g. 1080 by 150 on a
		// 1080-pixel-wide screen.
		defaultBanner = PictureUtil.transImage(context, R.drawable.user_info_bg, carApplication.getWidthPixels(), 150);
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged so the list view asks getCount
	 * again and rebinds the visible rows.
	 */
	public void setActivities(List<ActiviesBean> activities) {
		this.activities = activities;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return null == activities ? 0 : activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder = null;
		// Only a freshly inflated row has its child views looked up; a recycled row gets the same
		// holder back from its tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.lv_item_activity, null);
			holder = new ActivityViewHolder();
			holder.activityImage = (ImageView) convertView.findViewById(R.id.iv_activity);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.personNum = (TextView) convertView.findViewById(R.id.tv_person_num);
			holder.topic = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.button = (Button) convertView.findViewById(R.id.button1);
			holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);

			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}

		ActiviesBean activity = activities.get(position);
		Log.e("状态>>>>>>>",String.valueOf(activity.status));
		// A status of "0" shows the in-progress label; every other value, null included, shows the
		// ended label.
		if ("0".equals(activity.status))
			holder.button.setText("进行中");
		else
			holder.button.setText("已结束");
		holder.personNum.setText(activity.personal_num);
		holder.topic.setText(activity.activity_topic);
		holder.createTime.setText(activity.create_time);
		holder.address.setText(activity.collection_sites);
		// The else branches set the fallback explicitly because a recycled row would otherwise
		// keep the previous row's image.
		if (!BaseHelper.isNull(activity.userPath)) {
			bitmapLoader.display(holder.head, activity.userPath, defaultHead, defaultHead);
		} else {
			holder.head.setImageBitmap(defaultHead);
		}
		if (!BaseHelper.isNull(activity.path)) {
			bitmapLoader.display(holder.activityImage, activity.path, defaultBanner, defaultBanner);
		} else {
			holder.activityImage.setImageBitmap(defaultBanner);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	class ActivityViewHolder {
		ImageView head;
		ImageView activityImage;
		TextView topic;
		TextView address;
		TextView createTime;
		TextView personNum;
		Button button;
	}
}
