/*
 * Adapts a list of album folders to rows that each show a cover, a name and a count; setData swaps
 * in a new list and asks the list view to redraw.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.ViewHolder;

import java.util.ArrayList;

/**
 * 相册文件夹列表：封面为文件夹中第一张图（position），名称（title）和张数（lookRange）。
 */
public class FolderListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<PhotoInfo> folders = new ArrayList<PhotoInfo>();

	public FolderListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list itself as the adapter's data, so later changes to it show only after
	 * another notifyDataSetChanged.
	 */
	public void setData(ArrayList<PhotoInfo> folders) {
		this.folders = folders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new one is inflated only when there is none to reuse, and every
		// field is set again below so a reused row shows no stale data.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.album_list_item, parent, false);
		}
		PhotoInfo info = folders.get(position);
		ImageView cover = ViewHolder.get(convertView, R.id.album_cover);
		// The position field holds a file path here, so it gets the file scheme prefix that the
		// image loader expects.
		PhotoLoader.displayImage("file://" + info.position, cover, R.drawable.ic_stub);
		((TextView) ViewHolder.get(convertView, R.id.album_name)).setText(info.title);
		((TextView) ViewHolder.get(convertView, R.id.album_num)).setText(info.lookRange);
		return convertView;
	}
}
