/*
 * Loads nearby people from the carpool server into a list. initView creates the loading dialog and
 * the adapter, starts the POST request, then attaches the adapter and an item-click listener to
 * the list. The reply goes to NearPeopleResponseHandler along with this fragment, so the dialog
 * and adapter must exist before loadNearFriends runs.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.engine.NearPeopleAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class FindOpenSexFragment extends Fragment
{
	private LayoutInflater inflater;

	private ListView listView;

	Context context;

	PleaseDialogFragment dialog;

	NearPeopleAdapter friendAdapter;

	private void loadNearFriends()
	{
		// The dialog is shown before the request so it covers the whole network wait. The request
		// asks for page 1 with 10 entries, fixed coordinates, and empty sex and car filters.
		dialog.showDialog();
		RequestParams	params = new RequestParams();
		params.put("user_id", "0024fdff61cb4494b7535da3e744d3cf");
		params.put("pageCount", "1");
		params.put("pageSize", "10");
		params.put("longitude", "102.1");
		params.put("latitude", "102.1");
		params.put("sex", "");
		params.put("car_id", "");

		AsyncHttpClient client = new AsyncHttpClient();
		System.out.println("6.1接口：附近的人-->");
		client.post("http://api.carshare.example/Carpool/appFind/nearFriends.do", params, new NearPeopleResponseHandler(this));
	}

	private void initView(View view)
	{
		context = getActivity();
		
		dialog = PleaseDialogFragment.newInstance(getFragmentManager());

		friendAdapter = new NearPeopleAdapter(context);

		loadNearFriends();

		listView = (ListView) view.findViewById(R.id.lv_way);
		listView.setAdapter(friendAdapter);

		this.inflater = inflater;
		listView.setOnItemClickListener(new FindOpenSexItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_find_open_sex, null, true);
		initView(view);
		return view;
	}

}
