/*
 * Displays a static friend-detail layout; onCreateView only inflates it, with no data binding,
 * listeners or state.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brisavik.carpool.R;

public class FriendDetailFragment extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.z_friend_detail, null, true);

		return view;
	}

}
