/*
 * Shows a two-level expandable list of regions read from the bundled area.json asset: each
 * top-level area is a group, and the names in its sub list are the children. onCreate attaches
 * CityAreaAdapter and a child-click listener to the list. It hides the current-location row when
 * the caller's "str1" extra is "0" or "1", then parses the asset with Gson on the calling thread
 * and hands the result to the adapter. Tapping the location row returns the application's province
 * and city as "province" and "city" extras with RESULT_OK; the back button finishes without
 * setting a result.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.AreaJsonItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 服务城市list
 */
public class CityServerActivity extends BaseActivity{
	
	@ViewInject(id=R.id.title_back, click="onClick")
	private ImageView bt_back;
	
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(id=R.id.elv_area_city)
	private  ExpandableListView elv_area_city;//expandableListView二级分组
	
	@ViewInject(id=R.id.tv_location)
	private  TextView tv_location;
	
	
	@ViewInject(id=R.id.tv_location_city, click="onClick")
	private  TextView tv_location_city;
	
	CityAreaAdapter mExpandableListAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_city);
		tv_title.setText("选择所属区域");
		// The caller must supply a "str1" string extra, because it is compared by value on the
		// next line.
		String str1=getIntent().getExtras().getString("str1");
		// Only "0" and "1" hide the location label and the city row; any other value, such as "2",
		// leaves both visible.
		if(str1.equals("0") || str1.equals("1")){
			tv_location.setVisibility(View.GONE);
			tv_location_city.setVisibility(View.GONE);
		}
		// The adapter is attached before loadAreaJson so that setAreas has a target; until then
		// getGroupCount reports 0 and the list is empty.
		mExpandableListAdapter=new CityAreaAdapter();
		elv_area_city.setAdapter(mExpandableListAdapter);
		elv_area_city.setOnChildClickListener(new CityServerChildClickListener(this));
		tv_location_city.setText(mApplication.getProvince()+","+mApplication.getCity());
		loadAreaJson();
	}
	
	/**
	 * Reads the whole asset into one string and closes the reader in finally, even after an
	 * IOException. Text read before a failure is still parsed, and the loading dialog is shown and
	 * dismissed within this one call.
	 */
	private void loadAreaJson() {
		dialog.showLoading();
		AssetManager assetManager=getAssets();
		StringBuffer stringBuffer = new StringBuffer();
		String line = "";
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new InputStreamReader(assetManager.open("area.json")));
			while((line = reader.readLine()) != null){
	            // Each line gets a trailing space instead of its line break, so the lines "[{" and
	            // "}]" become "[{ }] ", which Gson still parses as JSON.
	            stringBuffer.append(line + " ");
	        }
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			BaseHelper.closeQuietly(reader);
		}
		Gson gson =new Gson();
		ArrayList<AreaJsonItem.AreaItem> mAreas=gson.fromJson(stringBuffer.toString(), 
				new AreaListTypeToken(this).getType());
		System.err.println(mAreas.toString());
		mExpandableListAdapter.setAreas(mAreas);
		dialog.dismiss();
	}

	/**
	 * Group positions index into areas, and child positions index into that area's sub list; ids
	 * are simply those positions.
	 */
	class CityAreaAdapter extends BaseExpandableListAdapter{
		private ArrayList<AreaJsonItem.AreaItem> areas;
		public void setAreas(ArrayList<AreaJsonItem.AreaItem> areas){
			this.areas=areas;
			notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return areas.get(groupPosition).sub.get(childPosition).name;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TextView item = null;
			if (convertView == null) {
				// The TextView is kept in the row's tag so a recycled convertView skips
				// findViewById, and its height is fixed at 50dp converted to pixels.
				convertView=inflater.inflate(R.layout.item_city, null);
				item = (TextView)convertView.findViewById(R.id.tv_city);
				item.setHeight(BaseHelper.dip2px(mContext, 50));
				convertView.setTag(item);
			} else {
				item = (TextView)convertView.getTag();
			}
			item.setText(getChild(groupPosition, childPosition).toString());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return areas.get(groupPosition).sub.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return areas.get(groupPosition).name;
		}

		@Override
		public int getGroupCount() {
			return areas==null?0:areas.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView item = null;
			if (convertView == null) {
				convertView=inflater.inflate(R.layout.item_city, null);
				item = (TextView)convertView.findViewById(R.id.tv_city);
				item.setHeight(BaseHelper.dip2px(mContext, 50));
				convertView.setTag(item);
			} else {
				item = (TextView)convertView.getTag();
			}
			item.setText(getGroup(groupPosition).toString());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions rather than values tied to items, so they are reported as
			// unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Keeps at most one group open by collapsing every other expanded group on the outer list
		 * whenever one expands.
		 */
		@Override
		public void onGroupExpanded(int groupPosition) {
			//只允许一个分组打开，其他分组折叠
			int groupCount = mExpandableListAdapter.getGroupCount();
			for (int i=0; i<groupCount; i++) {
				if (groupPosition != i) {
					if (elv_area_city.isGroupExpanded(i)) {
						elv_area_city.collapseGroup(i);//使group折叠
					}
				}
			}
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_location_city:
			returnSelectedArea(mApplication.getProvince(),mApplication.getCity());
			break;
		}
	}
	/**
	 * Sets RESULT_OK with both extras before finishing, so the caller receives them in its result
	 * callback.
	 */
	final void returnSelectedArea(String province,String city){
		Intent intent =new Intent();
		intent.putExtra("province", province);
		intent.putExtra("city", city);
		setResult(RESULT_OK,intent);
		finish();
	}
}
