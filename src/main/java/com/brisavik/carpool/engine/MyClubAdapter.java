/*
 * Grid adapter for the user's clubs, built from the same member grid layout as the country grid.
 * Each cell shows the club name, a round avatar and an icon visible only for type "01". The list
 * is handed in once at construction and there is no setter, so a new list needs a new adapter, or
 * the same list changed followed by notifyDataSetChanged.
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
import com.brisavik.carpool.domain.MyClubJsonItem;
import com.brisavik.carpool.util.RoundImageView;

import java.util.ArrayList;

public class MyClubAdapter extends BaseAdapter {

	private ArrayList<MyClubJsonItem.MyClubsItem> clubs;
	private LayoutInflater inflater;
	private CarApplication app;

	public MyClubAdapter(Context context, ArrayList<MyClubJsonItem.MyClubsItem> clubs) {
		inflater = LayoutInflater.from(context);
		app = CarApplication.getInstance();
		this.clubs = clubs;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor yields zero cells.
		return clubs == null ? 0 : clubs.size();
	}

	@Override
	public Object getItem(int position) {
		return clubs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		
		MyClubHolder holder;
		
		if(arg1 == null){
			holder = new MyClubHolder();
			arg1 = inflater.inflate(R.layout.gv_item_member, null);
			holder.avatar = (RoundImageView) arg1.findViewById(R.id.iv_head);
			holder.clubName = (TextView) arg1.findViewById(R.id.club_name);
			holder.careIcon = (ImageView) arg1.findViewById(R.id.iv_my_care_club);
			arg1.setTag(holder);
		}else{
			holder = (MyClubHolder) arg1.getTag();
		}
		MyClubJsonItem.MyClubsItem item = clubs.get(position);
		holder.clubName.setText(item.club_name);
		String path = item.path;
		// Both branches write the avatar, so a recycled cell never shows another club's image. A
		// null or empty path uses the bundled head drawable.
		if(path != null && !path.equals("")){
			app.getFinalBitmap().display(holder.avatar, path);
		}else{
			holder.avatar.setImageResource(R.drawable.ic_chat_head);
		}
		// The icon is set visible or gone on every bind because a reused cell may still carry the
		// previous club's state.
		if(item.type.equals("01")){
			holder.careIcon.setVisibility(View.VISIBLE);
		}else{
			holder.careIcon.setVisibility(View.GONE);
		}
		
		return arg1;
	}

	class MyClubHolder {
		private RoundImageView avatar;
		private TextView clubName;
		private ImageView careIcon;
	}
}
