/*
 * Shows a pull-to-refresh, load-more list of nearby carpool lines for the coordinates and page
 * size passed in the fragment arguments. onCreateView reads those arguments and keeps the
 * inflater, then initViews creates the loading dialog and sends the first request before the
 * adapter is attached. Each request posts the user id, coordinates and page values asynchronously,
 * and the reply goes to CityWayResponseHandler, which holds this fragment. Refresh resets the page
 * counter to 1 and load-more increments it. The adapter draws from its own list reference, which
 * setLines replaces.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 同城顺风车fragment
 */
public class CityWayFragment extends Fragment implements XListView.XListViewListener{

    /**
     * Coordinates are kept as the argument strings and sent unchanged as current_longitude and
     * current_latitude; they stay null when no arguments bundle was given.
     */
    private String longitude;
    private String latitude;
    /**
     * Page size from the arguments, passed through as a string in every request.
     */
    private String pageSize;

    /**
     * One-based page number: onRefresh sets it back to 1 and onLoadMore adds one before
     * requesting, so the second load-more after a refresh sends pageCount "3".
     */
    private int pageNo = 1;

    Context context;
    private CarApplication app;
    private LayoutInflater inflater;

    XListView listView;
    LineAdapter adapter;
    ArrayList<SearchLineItem> lines = new ArrayList<SearchLineItem>();
    PleaseDialogFragment loadingDialog;

    /**
     * Runs from onCreateView after the arguments are read, so the first request already carries
     * the coordinates and page size.
     */
    private void initViews(View view) {
        // The dialog must exist before requestLines, which shows it at once.
        loadingDialog = PleaseDialogFragment.newInstance(getFragmentManager());
        context = getActivity();
        // The application instance must be set before requestLines reads the user id from it.
        app = CarApplication.getInstance();
        requestLines(pageSize, String.valueOf(pageNo));

        adapter = new LineAdapter();
        listView.setAdapter(adapter);
        // Turns on the load-more footer so that onLoadMore can be triggered from the list.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new CityWayItemClickListener(this));
    }

    /**
     * 根据经纬度查询附近的顺风车/人
     */
    private void requestLines(String pageSize, String pageCount) {
        // pageCount carries the page number, not a total; every caller passes pageNo converted to
        // a string.
        loadingDialog.showDialog();

        RequestParams params = new RequestParams();
        params.put("user_id", app.getUserId_2());
        params.put("line_status", "01");
        params.put("current_longitude", longitude);
        params.put("current_latitude", latitude);
        params.put("pageCount", pageCount);
        params.put("pageSize", pageSize);

        // The post returns immediately; results arrive later on the response handler, not in this
        // method.
        new AsyncHttpClient().post(
                "http://api.rideshare.example/Carpool/appCarpool/nearPassengerLine.do", params,
                new CityWayResponseHandler(this));

        finishRefresh();
    }

    /**
     * Collapses both the pull-down header and the load-more footer and stamps the 24-hour clock
     * time, for example 14:05:09, as the last refresh time.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String time = format.format( new Date());
        listView.setRefreshTime(time);
    }

    /**
     * Renders nothing until setLines supplies a list; getCount reports 0 while that list is null.
     */
    class LineAdapter extends BaseAdapter{
        private ArrayList<SearchLineItem> lines;

        /**
         * Stores the given list reference itself and redraws, so later changes to that list appear
         * on the next redraw.
         */
        public void setLines(ArrayList<SearchLineItem> temp) {
            lines = temp;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lines != null ? lines.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {

            LineViewHolder viewHolder = null;

            // A new row is inflated and its children looked up once; the holder then travels in
            // the view tag so recycled rows skip findViewById.
            if(contentView == null) {
                viewHolder = new LineViewHolder();
                contentView = inflater.inflate(R.layout.lv_item_way, null);

                viewHolder.startLine = (TextView) contentView.findViewById(R.id.tv_start_line);
                viewHolder.finishLine = (TextView) contentView.findViewById(R.id.tv_finish_line);
                viewHolder.startTime = (TextView) contentView.findViewById(R.id.tv_start_time);
                viewHolder.distance = (TextView) contentView.findViewById(R.id.tv_distance);
                viewHolder.carpoolTypeIcon = (ImageView) contentView.findViewById(R.id.iv_carpool_type);

                contentView.setTag(viewHolder);
            }else {
                viewHolder = (LineViewHolder) contentView.getTag();
            }

            // Rows are filled only when the list has entries; position indexes the same list that
            // getCount sized.
            if(lines != null && lines.size() > 0 && viewHolder != null) {
                viewHolder.startLine.setText(lines.get(position).start_point);
                viewHolder.finishLine.setText(lines.get(position).end_point);
                viewHolder.startTime.setText("出发时间：" + lines.get(position).departure_time);
                // The raw distance value gets the metre suffix appended, for example 350 becomes
                // "350米".
                viewHolder.distance.setText(lines.get(position).distance + "米");
                //--00:人找车；01：车找人
                viewHolder.carpoolTypeIcon.setImageResource(lines.get(position).line_type.equals("00") ? R.drawable.ic_person_car : R.drawable.ic_car_person);
            }

            return contentView;
        }

    }

    /**
     * Holds the looked-up row children so that a recycled row reuses them.
     */
    static class LineViewHolder {
        private TextView startLine;
        private TextView finishLine;
        private TextView startTime;
        private TextView distance;
        private ImageView carpoolTypeIcon;
    }

    /**
     * xlistview 刷新
     */
    @Override
    public void onRefresh() {
        // Resets to the first page before requesting, so a pull-down always starts over from page
        // 1.
        pageNo = 1;
        lines.clear();
        requestLines(pageSize, String.valueOf(pageNo));
    }

    /**
     * xlistview 加载更多
     */
    @Override
    public void onLoadMore() {
        // Increments before requesting so the next page is fetched; from page 1 the first
        // load-more asks for page 2.
        pageNo += 1;
        requestLines(pageSize, String.valueOf(pageNo));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_way_nearby, null, true);
        // Kept for LineAdapter.getView, which inflates every new row with it.
        this.inflater = inflater;
        Bundle bundle = getArguments();
        // Without arguments the coordinates and page size stay null and are sent that way.
        if(bundle != null) {
            longitude = bundle.getString("longitude");
            latitude = bundle.getString("latitude");
            pageSize = bundle.getString("pageSize");
        }

        initViews(view);

        return view;
    }

}
