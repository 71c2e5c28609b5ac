/*
 * Grid adapter for country items: setItems replaces the list and refreshes the grid, and getView
 * binds each cell's name, round avatar and an icon shown only for type "01". Cells are inflated
 * from the member grid layout once and reused through a CountryHolder tag. Avatars load through
 * the application's shared FinalBitmap loader.
 */
package com.brisavik.carpool.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.CountryJsonItem;
import com.brisavik.carpool.util.RoundImageView;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

	private ArrayList<CountryJsonItem.CountryItem> items;
	private CarApplication app;
	private LayoutInflater inflater;
	private Context context;
	
	public CountryAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The shared application instance supplies the image loader used for every avatar.
		app = CarApplication.getInstance();
	}

	public void setItems(ArrayList<CountryJsonItem.CountryItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before setItems is called, reports zero cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		CountryHolder holder;
		if(arg1 == null){
			holder = new CountryHolder();
			arg1 = inflater.inflate(R.layout.gv_item_member, null);
			holder.avatar = (RoundImageView) arg1.findViewById(R.id.iv_head);
			holder.nameView = (TextView) arg1.findViewById(R.id.club_name);
			holder.careIcon = (ImageView) arg1.findViewById(R.id.iv_my_care_club);
			arg1.setTag(holder);
		}else{
			holder = (CountryHolder) arg1.getTag();
		}
		CountryJsonItem.CountryItem item = items.get(position);
		holder.nameView.setText(item.fellow_name);
		String path = item.path;
		// A null or empty path falls back to the bundled head drawable. Setting it here also
		// clears any image left on a recycled cell.
		if(path != null && !path.equals("")){
			app.getFinalBitmap().display(holder.avatar, path);
		}else{
			holder.avatar.setImageResource(R.drawable.ic_chat_head);
		}
		// Visibility is set in both branches because a reused cell may still carry the previous
		// item's icon state.
		if(item.type.equals("01")){
			holder.careIcon.setVisibility(View.VISIBLE);
		}else{
			holder.careIcon.setVisibility(View.GONE);
		}
		return arg1;
	}

	class CountryHolder {
		private RoundImageView avatar;
		private TextView nameView;
		private ImageView careIcon;
	}

}
