/*
 * Shows a titled list of string options in a dialog and reports taps to a caller-supplied
 * listener. The title and options are set by newInstance. onCreateView binds the title and finds
 * the ListView, and onActivityCreated then attaches the listener and an OptionAdapter. Title and
 * options are plain fields, not arguments, so a dialog the system recreates has a null title and
 * an empty list.
 */
package com.brisavik.carpool.fragment;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;

import java.util.ArrayList;

public class OptionDialogFragment extends DialogFragment {
	
	private String title;
	private ArrayList<String> options;
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * The options list is stored as passed and is read later by OptionAdapter.
	 */
	public static OptionDialogFragment newInstance(String title,ArrayList<String> options){
		OptionDialogFragment optionDialog= new OptionDialogFragment();
		optionDialog.title = title;
		optionDialog.options = options;
		return optionDialog;
	}
	
	/**
	 * Must be called before onActivityCreated, because that is the only place the listener is
	 * handed to the ListView.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(new OptionAdapter());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE drops the dialog's own title bar. Theme 0 lets DialogFragment pick its
		// default theme for that style.
		int style = DialogFragment.STYLE_NO_TITLE, theme = 0;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.option_dialog_view,null);
		TextView titleTV = (TextView)root.findViewById(R.id.tv_dialog_titile);
		listView = (ListView)root.findViewById(R.id.lv_context);
		titleTV.setText(title);
		return root;
	}
	
	class OptionAdapter extends BaseAdapter{
		private int padding;
		
		public OptionAdapter() {
			// Replaces a null options list with an empty one, so getCount returns 0 instead of
			// throwing.
			if(options == null){
				options = new ArrayList<String>();
			}
			padding = getResources().getDimensionPixelSize(R.dimen.distance_15);
		}
		
		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView optionItem;
			// Rows are plain TextViews built in code. Recycled ones are reused and only their text
			// changes.
			if(convertView == null){
				optionItem = new TextView(getActivity());
				optionItem.setTextSize(16);
				optionItem.setTextColor(Color.BLACK);
				optionItem.setPadding(padding, padding, padding, padding);
				optionItem.setGravity(Gravity.CENTER);
				convertView = optionItem;
			}
			else{
				optionItem = (TextView)convertView;
			}
			optionItem.setText(getItem(position).toString());
			return convertView;
		}
		
	}
}
