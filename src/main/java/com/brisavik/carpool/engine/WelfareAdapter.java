/*
 * Binds WelfareBean entries to list rows showing the welfare name and its discount message.
 * setWelfares replaces the list and triggers a redraw. getView reuses recycled rows through a
 * WelfareViewHolder stored as the view tag.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.WelfareBean;

import java.util.List;

public class WelfareAdapter extends BaseAdapter {
	
	List<WelfareBean> welfareList;
	
	Context context;
	
	LayoutInflater inflater;
	
	public WelfareAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The given list reference is stored as is, and notifyDataSetChanged makes the view rebind
	 * from it.
	 */
	public void setWelfares(List<WelfareBean> driverMsgs){
		this.welfareList = driverMsgs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows nothing until setWelfares supplies data.
		return welfareList == null ? 0 : welfareList.size();
	}

	@Override
	public Object getItem(int position) {
		return welfareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		WelfareViewHolder viewHolder = null;
		
		// Only new rows inflate the layout and look up the two text views. Both texts are
		// overwritten on every bind, so recycled rows never show a previous entry.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.lv_item_welfare, null);
			viewHolder = new WelfareViewHolder();
			viewHolder.shopName = (TextView)convertView.findViewById(R.id.tv_shop_name);
			viewHolder.welfareContent = (TextView)convertView.findViewById(R.id.tv_welfare_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (WelfareViewHolder)convertView.getTag();
		}
		
		WelfareBean item = welfareList.get(position);
		
		viewHolder.shopName.setText(item.welfare_name);
		viewHolder.welfareContent.setText(item.discount_msg);
		
		return convertView;
	}
	
	class WelfareViewHolder{
		
		TextView shopName,welfareContent;
	}

}
