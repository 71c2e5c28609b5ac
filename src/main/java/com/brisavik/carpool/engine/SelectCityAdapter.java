/*
 * Shows each SelectCityBean's menu_name as a single text row. It uses the list and mInflater it
 * inherits from BaseListAdapter.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SelectCityBean;
import com.brisavik.carpool.util.BaseListAdapter;
import com.brisavik.carpool.util.ViewHolder;

import java.util.List;

public class SelectCityAdapter extends BaseListAdapter<SelectCityBean> {
    public SelectCityAdapter(Context context, List<SelectCityBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is supplied. ViewHolder.get then fetches
        // the city_name view from that row, and the text is set on every bind.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_select_city, null);
        }
        TextView titleView = ViewHolder.get(convertView, R.id.city_name);
        titleView.setText(list.get(position).menu_name);
        return convertView;
    }
}
