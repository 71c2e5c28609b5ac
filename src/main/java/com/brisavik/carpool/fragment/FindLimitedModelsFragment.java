/*
 * Shows a fixed two-row list. onCreateView inflates the layout and keeps the inflater, then
 * initView wires an inner adapter and a click listener that is given this fragment. The adapter
 * inflates one plain row layout per position. Rows carry no data: getItem returns null and every
 * id is 0.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brisavik.carpool.R;

public class FindLimitedModelsFragment extends Fragment
{
	private LayoutInflater inflater;

	private ListView listView;

	Context context;

	private void initView(View view)
	{
		context = getActivity();
		listView = (ListView) view.findViewById(R.id.lv_way);
		OpenSexAdapter openSexAdapter = new OpenSexAdapter();
		listView.setAdapter(openSexAdapter);
		listView.setOnItemClickListener(new FindLimitedModelsItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_find_open_sex, null, true);
		// This must be stored before initView runs, because the adapter's getView inflates rows
		// through this field.
		this.inflater = inflater;
		initView(view);
		return view;
	}

	class OpenSexAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return 2;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses a recycled row when the list offers one. Nothing varies per position, so the
			// row needs no rebinding.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_find_open_sex, null);
			}
			return convertView;
		}
	}
}
