/*
 * Binds ShowAlbumBean entries to remark list rows through the BaseListAdapter base class. It
 * inflates the row only when no recycled view is given and fetches child views with
 * ViewHolder.get. Each row loads the bean's path into the head image and shows its peak count
 * followed by the 个顶 suffix.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.ShowAlbumBean;
import com.brisavik.carpool.util.BaseListAdapter;
import com.brisavik.carpool.util.ViewHolder;

import java.util.List;

public class ShowAlbumAdapter extends BaseListAdapter<ShowAlbumBean> {

	public ShowAlbumAdapter(Context context, List<ShowAlbumBean> beans) {
		super(context, beans);
	}

	@Override
	public View bindView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = mInflater.inflate(R.layout.lv_item_remark, null);
		}
		ImageView iv_head = ViewHolder.get(v, R.id.iv_head);
		TextView tv_top = ViewHolder.get(v, R.id.tv_top);
		TextView tv_tv_one = ViewHolder.get(v, R.id.tv_tv_one);
		TextView tv_tv_jone = ViewHolder.get(v, R.id.tv_tv_jone);
		
		ShowAlbumBean showAlbumBean = getList().get(position);
		PhotoLoader.displayImage(showAlbumBean.path, iv_head,R.drawable.ic_chat_head);
		// A null or empty peak falls back to the text "0个顶"; any other string is shown as given,
		// with no numeric check.
		if(showAlbumBean.peak!=null&&!"".equals(showAlbumBean.peak))
			tv_top.setText(showAlbumBean.peak + "个顶");
		else
			tv_top.setText("0个顶");
		return v;
	}

}
