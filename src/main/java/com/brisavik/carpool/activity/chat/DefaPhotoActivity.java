/*
 * Shows a grid of one user's default-album pictures, which arrive as a serialized list of
 * DetailAlbumItem.UserPic under "item". onCreate hands the list to the inner PhotoAdapter, which
 * draws each picture path as a square thumbnail. Item clicks go to PhotoItemClickListener, which
 * is built with this activity.
 */
package com.brisavik.carpool.activity.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.DetailAlbumItem;
import com.brisavik.carpool.util.BaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 默认相册的照片查看
 * 
 * 
 */
public class DefaPhotoActivity extends BaseActivity {
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView title_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	private GridView gridview;

	ArrayList<DetailAlbumItem.UserPic> item;
	private  PhotoAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defa_photo_picture);
		tv_title.setText("照片查看");
		item=(ArrayList<DetailAlbumItem.UserPic>) getIntent().getSerializableExtra("item");
		adapter = new PhotoAdapter();
		adapter.setItems(item);
		gridview = (GridView) findViewById(R.id.mygridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new PhotoItemClickListener(DefaPhotoActivity.this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	/**
	 * Holds the picture list by reference. getItem returns null and getItemId returns 0, so only
	 * the position identifies a cell.
	 */
	class PhotoAdapter extends BaseAdapter {
		private ArrayList<DetailAlbumItem.UserPic> items;

		public void setItems(ArrayList<DetailAlbumItem.UserPic> items) {
			this.items = items;
			notifyDataSetChanged();

		}
		@Override
		public int getCount() {
			// A null list, as when the extra is missing, counts as an empty grid instead of
			// failing.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder2 holder;
			// New cells are inflated and tagged with a holder. Recycled cells reuse the tagged
			// holder, which avoids another findViewById.
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = inflater
						.inflate(R.layout.activity_defa_photo_image, null);
				holder.image = ((ImageView) convertView
						.findViewById(R.id.tv_item_image));
				convertView.setTag(holder);

			} else {
				System.out.println(convertView.getTag());
				holder = (ViewHolder2) convertView.getTag();
			}
			int width = mApplication.getWidthPixels();

			if (items != null && items.size() > 0 && holder != null) {
				// A null or empty path skips both loading and sizing for that cell.
				if (items.get(position).path != null && !items.get(position).path.equals("")) {
					mApplication.displayPicture(holder.image,
							items.get(position).path);
					// Each thumbnail is a fifth of the screen width on both sides; on a 1080 px
					// screen that gives 216 x 216, with 5 px side margins and a 10 px top margin.
					// CENTER does no scaling, so a larger picture is cropped to that box.
					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
							width / 5, width / 5);
					layoutParams2.setMargins(5, 10, 5, 0);
					holder.image.setLayoutParams(layoutParams2);
					holder.image.setScaleType(ImageView.ScaleType.CENTER);
				}
			}
			return convertView;
		}

	}
	/**
	 * Caches the one ImageView of a grid cell.
	 */
	class ViewHolder2 {
		private ImageView image;

	}
}
