/*
 * Shows a passenger's route orders in a list. When the view is created, initView builds the
 * adapter, fetches the application and a progress dialog, and posts the first request straight
 * away. The request sends the current user id with page 1 and a page size of 5, and the
 * AllWayResponseHandler given this fragment receives the reply. The inner AllWayAdapter binds rows
 * from its own item list, using the inflater saved in onCreateView. Item clicks go to
 * AllWayItemClickListener, which is attached once the activity is created.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class AllWayFragment extends Fragment {

	AllWayAdapter adapter;
	XListView listView;
	Context activity;
	private CarApplication app;
	private LayoutInflater inflater;
	PleaseDialogFragment dialog;

	private void requestList() {

		// The dialog is shown before posting, so it must already exist; initView creates it before
		// calling here.
		dialog.showDialog();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("user_id", app.getCurrentUserId());
		// Page size and page number are sent as fixed strings, so this method never asks for a
		// later page.
		params.put("pageSize", "5");
		params.put("pageCount", "1");
		client.post("http://api.carpool.example/Carpool/appCarpool/allPassengerLineList.do", params, new AllWayResponseHandler(this));
	}

	private void initView(View view) {

		adapter = new AllWayAdapter();
		listView.setAdapter(adapter);
		// The application and the dialog are fetched here, before requestList, which uses both.
		activity = getActivity();
		app = CarApplication.getInstance();
		dialog = PleaseDialogFragment.newInstance(getFragmentManager());
		requestList();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(new AllWayItemClickListener(AllWayFragment.this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved for the adapter, whose getView inflates rows with it.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_deal_way, null, true);
		initView(view);
		return view;
	}

	/**
	 * This list is separate from the adapter's own list; the adapter shows only what is passed to
	 * setItems.
	 */
	ArrayList<AllWayJsonItem.AllWayItem> items = new ArrayList<AllWayJsonItem.AllWayItem>();

	class AllWayViewHolder {
		private TextView orderNumView;
		private TextView operateTimeView;
		private TextView startPointView;
		private TextView endPointView;
		private TextView departureDateView;
		private TextView boardingView;
		private TextView statusView;
		private TextView seatPriceView;
	}

	class AllWayAdapter extends BaseAdapter {
		private ArrayList<AllWayJsonItem.AllWayItem> items;

		public void setItems(ArrayList<AllWayJsonItem.AllWayItem> items) {

			// Keeps the given list reference and redraws, so later changes to that list show up on
			// the next redraw.
			this.items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			// The list is null until setItems is called, which gives zero rows.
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

			AllWayViewHolder viewHolder = null;

			if (convertView == null) {
				viewHolder = new AllWayViewHolder();
				// Inflated with no parent, then each text view is cached in the holder so recycled
				// rows skip the lookups.
				convertView = inflater.inflate(R.layout.lv_item_order_passenger, null);
				viewHolder.orderNumView = (TextView) convertView.findViewById(R.id.tv_order_num);
				viewHolder.operateTimeView = (TextView) convertView.findViewById(R.id.tv_operate_time);
				viewHolder.startPointView = (TextView) convertView.findViewById(R.id.tv_start_point);
				viewHolder.endPointView = (TextView) convertView.findViewById(R.id.tv_end_point);
				viewHolder.departureDateView = (TextView) convertView.findViewById(R.id.tv_departure_date);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
				viewHolder.seatPriceView = (TextView) convertView.findViewById(R.id.tv_seat_and_price);
				convertView.setTag(viewHolder);

			} else {
				System.out.println(convertView.getTag());
				viewHolder = (AllWayViewHolder) convertView.getTag();
			}
			// Binding is skipped when there is no data or no holder, which leaves the row's
			// earlier text in place.
			if (items != null && items.size() > 0 && viewHolder != null) {
				viewHolder.orderNumView.setText(items.get(position).order_num);
				viewHolder.operateTimeView.setText(items.get(position).operate_time);
				viewHolder.startPointView.setText(items.get(position).start_point);
				viewHolder.endPointView.setText(items.get(position).end_point);
				viewHolder.departureDateView.setText(items.get(position).departure_date);
				viewHolder.boardingView.setText(items.get(position).boarding_location);
				viewHolder.statusView.setText(items.get(position).order_status);
				// The seat and price view is filled from seat_count alone.
				viewHolder.seatPriceView.setText(items.get(position).seat_count);

			}

			return convertView;
		}
	}

}
