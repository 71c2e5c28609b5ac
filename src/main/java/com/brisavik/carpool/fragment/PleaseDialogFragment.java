/*
 * Provides an untitled loading dialog: newInstance keeps the FragmentManager it will show on, and
 * showDialog shows the dialog under the tag "0".
 */
package com.brisavik.carpool.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavik.carpool.R;

//等待框
public class PleaseDialogFragment extends DialogFragment{
	private FragmentManager fragmentManager;
	public static PleaseDialogFragment newInstance(FragmentManager fragmentManager){
		PleaseDialogFragment f=new PleaseDialogFragment();
		f.fragmentManager=fragmentManager;
		return f;
	}
	
	public void showDialog(){
		show(fragmentManager, "0");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ColorDrawable(0) is fully transparent, so only the inflated fragment_please layout is
		// visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View v=inflater.inflate(R.layout.fragment_please, null);
		return v;
	}
	
}
