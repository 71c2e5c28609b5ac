/*
 * Shows the user's saved insured people, fetched from the server, and lets a passenger pick one
 * per booked seat before returning the picks to the caller. onResume clears the picks, rereads the
 * "seat_count" and "ids" extras and posts the list request, whose reply goes to
 * InsureNameListHandler. While drawing each row, getView marks it when its id card is in the
 * comma-separated "ids" string and adds it to chooseList, bumping person_num. The confirm button
 * returns chooseList only when that count equals the seat count.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.AddInsuredActivity;
import com.brisavik.carpool.domain.SafeUserItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 乘客保险人姓名列表页
 */
public class InsureNameActivity extends BaseActivity {

	@ViewInject(id = R.id.lv_person)
	private ListView lv_person;
	@ViewInject(id = R.id.tv_title_text)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_btu, click = "onClick")
	private Button tv_btu;

	@ViewInject(id = R.id.tv_send_infor, click = "onClick")
	private TextView tv_send_infor;

	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;

	InsuredAdapter adapter;

	/**
	 * Seat count as passed in the intent, kept as text and parsed only when the confirm button is
	 * pressed.
	 */
	String seat_count;
	/**
	 * Count of entries in chooseList; it rises only alongside chooseList.add in getView and is
	 * reset with it in onResume.
	 */
	int person_num = 0;

	ArrayList<SafeUserItem> lineList = new ArrayList<SafeUserItem>();

	private String ids;
	ArrayList<SafeUserItem> chooseList = new ArrayList<SafeUserItem>();

	/**
	 * Linear scan by id card, so a row drawn again by the list does not add the same person twice.
	 */
	private boolean isChosen(String idcard) {
		for (SafeUserItem item : chooseList) {
			if (idcard.equals(item.idcard)) {
				return true;
			}
		}
		return false;
	}

	//获取保险人列表
	private void loadInsuInfoList() {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());

		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post("http://api.carpool.example/Carpool/appCarpool/getInsuInfoList.do", params,
				new InsureNameListHandler(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_infor:
			Intent intent = new Intent(mContext, AddInsuredActivity.class);
			intent.putExtra("ids", ids);
			startActivity(intent);
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_btu:
			// A null or non-numeric "seat_count" extra makes Integer.valueOf throw here.
			int p = Integer.valueOf(seat_count);
			// Seats still to fill: with seat_count "3" and one person chosen, l is 2 and the toast
			// text has "N" replaced by "2". Choosing more people than seats gives a negative l,
			// which also blocks the return.
			int l = p - person_num;
			String warm = getString(R.string.changeMoreSafe);
			System.out.println(l);
			if (l != 0) {
				String string = warm.replace("N", String.valueOf(l));
				BaseHelper.shortToast(mContext, string);
			} else {
				Intent intent1 = new Intent();
				Bundle bundle = new Bundle();
				// The chosen list goes back under the "list" key as a serializable ArrayList, and
				// RESULT_OK tells the caller to read it.
				bundle.putSerializable("list", chooseList);
				intent1.putExtras(bundle);
				setResult(RESULT_OK, intent1);
				finish();
			}
			break;
		}

	}

	class InsuredViewHolder {

		ImageView checkIcon;
		private TextView nameView;
		private TextView numberView;
	}
	
	class InsuredAdapter extends BaseAdapter {
		final InsureNameActivity activity = InsureNameActivity.this;

		ArrayList<SafeUserItem> items;
		
		public void setItems(ArrayList<SafeUserItem> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (items != null) ? items.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			InsuredViewHolder holder;
			if(convertView == null){
				holder = new InsuredViewHolder();
				
				convertView = inflater.inflate(R.layout.lv_item_person, null);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_read);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_insure_name);
				holder.numberView = (TextView) convertView.findViewById(R.id.tv_insure_num);
				convertView.setTag(holder);
			}else{
				holder = (InsuredViewHolder) convertView.getTag();
			}
				
			holder.nameView.setText(items.get(position).name);
			// Only the last four characters of the id card are shown, behind a fixed mask;
			// substring(14, 18) needs at least 18 characters, and a shorter id throws.
			holder.numberView.setText("身份证号"+"********"
					+ items.get(position).idcard
					.substring(14, 18));

				System.out.println(ids);
				holder.checkIcon
						.setImageResource(R.drawable.ic_read_02);
				// Each id in the comma list that matches this row turns the icon to the checked
				// image and, the first time, records the person as chosen.
				if (ids != null && !ids.equals("")) {
					String[] sp = ids.split(",");
					for (String s : sp) {
						if (items.get(position).idcard.equals(s)) {
							holder.checkIcon
									.setImageResource(R.drawable.ic_read_01);
							if (!isChosen(s)) {
								person_num++;
								chooseList.add(items.get(position));
							}
						}
					}
				} else {
					holder.checkIcon
							.setImageResource(R.drawable.ic_read_02);
				}
				// The listener is given the adapter, row position and holder, so it can work on
				// this row's icon and data.
				holder.checkIcon.setOnClickListener(new SafeUserCheckClickListener(this, position, holder));

			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insure_name);
		
		tv_title.setText("保险人名单");
		tv_send_infor.setText("添加");
		
		Intent intent = getIntent();
		seat_count = intent.getStringExtra("seat_count");
		ids = intent.getStringExtra("ids");

		adapter = new InsuredAdapter();
		lv_person.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counter and list are reset here because the rows drawn after the reload add the
		// matching people again.
		person_num = 0;
		chooseList.clear();
		Intent intent = getIntent();
		seat_count = intent.getStringExtra("seat_count");
		ids = intent.getStringExtra("ids");
		loadInsuInfoList();
	}
}
