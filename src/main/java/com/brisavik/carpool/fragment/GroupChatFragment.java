/*
 * Shows the user's contacts sorted and grouped by first letter, with an alphabet side bar for
 * jumping. onCreateView binds the views and calls initData, which shows a spinner and builds the
 * letter parser, the comparator and the side-bar listener. onActivityCreated then builds the
 * adapter for the current mode. Each onStart reloads contacts from ContactDao, converts and sorts
 * them, and shows them. setMode and setSelectedIds must be called before onActivityCreated and
 * onStart to take effect.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.GroupChatContactActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.engine.CharacterParser;
import com.brisavik.carpool.engine.SortContactAdapter;
import com.brisavik.carpool.engine.SortModelComparator;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatFragment extends Fragment implements AdapterView.OnItemClickListener
{

	private EditText			searchEdit;

	private ImageView			searchIcon;

	ListView					contactList;

	private TextView			dialogText;

	SortContactAdapter			contactAdapter;

	private ProgressDialog		progressDialog;

	private Context				context;

	/**
	 * A value of 1 or 2 selects the adapter's mode constructor; any other value selects the "0"
	 * variant. Only mode 2 also applies selectedIds as chosen rows.
	 */
	private int					mode;

	private List<String>		selectedIds;

	private List<SortModel>		sortedModels;

	private CharacterParser		pinyin;

	private SideBar				sideBar;

	private SortModelComparator	comparator;

	private CarApplication		app;

	private List<ContactItem>	contacts;

	public static GroupChatFragment newInstance()
	{
		GroupChatFragment contactFragment = new GroupChatFragment();
		return contactFragment;
	}

	private void loadContacts(String keyword)
	{
		contacts = new ContactDao(app).getContactList();
		showContacts(contacts);
		// The spinner is created once in initData, so only the first load after view creation
		// finds it showing. Later onStart reloads skip the dismiss.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	private void showContacts(List<ContactItem> contacts)
	{
		// Sorting relies on sortLetters, which toSortModels fills in, so conversion must come
		// before Collections.sort.
		sortedModels = toSortModels(contacts);
		Collections.sort(sortedModels, comparator);
		contactAdapter.setData(sortedModels, "00", true);

		if (mode == 2)
		{
			contactAdapter.setChosenIds(selectedIds);
		}
	}

	private List<SortModel> toSortModels(List<ContactItem> contacts)
	{
		List<SortModel> sortLists = new ArrayList<SortModel>();

		int size = contacts.size();
		System.out.println("---->>>>> " + contacts.size());

		for (int i = 0; i < size; i++)
		{
			ContactItem contactItem = contacts.get(i);

			SortModel model = new SortModel();
			model.name = contactItem.nickname; // 名称

			model.id = contactItem.user_id;
			model.path = contactItem.path;
			model.sex = contactItem.sex;

			model.contactItem = contactItem;

			String sortString = pinyin.getFirstLetter(model.name);

			// matches requires the whole string to be one uppercase letter. A first letter of "W"
			// files the contact under W. A digit, a symbol, a lowercase letter or an empty result
			// files it under "#".
			if (sortString.matches("[A-Z]"))
			{
				model.sortLetters = sortString;
			} else
			{
				model.sortLetters = "#";
			}

			sortLists.add(model);
		}
		return sortLists;
	}

	private void initData()
	{
		context = getActivity();

		// The spinner is shown here and dismissed by loadContacts, which onStart calls after the
		// view exists.
		progressDialog = BaseHelper.showSpinnerProgress(context);
		app = CarApplication.getInstance();

		pinyin = CharacterParser.getInstance();
		comparator = new SortModelComparator();

		// The side bar shows the touched letter in dialogText. GroupChatSideBarListener receives
		// this fragment to handle letter changes.
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new GroupChatSideBarListener(this));
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setSelectedIds(List<String> selectedIds)
	{
		this.selectedIds = selectedIds;
	}

	public List<SortModel> getContactModels()
	{
		// Valid only after onActivityCreated, because contactAdapter is created there.
		return contactAdapter.getChosenModels();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (mode == 1 || mode == 2)
		{
			// context is already assigned by initData during onCreateView, which runs before this
			// callback.
			contactAdapter = new SortContactAdapter(context, mode);
		} else
		{
			contactAdapter = new SortContactAdapter(context, "0");
		}

		contactList.setAdapter(contactAdapter);

		contactList.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_contact, null, true);

		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		searchEdit.setHint("");
		searchEdit.setVisibility(View.GONE);

		searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
		searchIcon.setVisibility(View.GONE);

		contactList = (ListView) rootView.findViewById(R.id.lv_friend);

		sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
		dialogText = (TextView) rootView.findViewById(R.id.tv_dialog);

		initData();

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		// Only the first row opens GroupChatContactActivity; taps on any other row do nothing.
		switch (position)
		{
			case 0:
				intent.setClass(context, GroupChatContactActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public void onStart()
	{
		// Loading before super.onStart refreshes the list each time the fragment starts again, not
		// only on first display.
		loadContacts("");
		super.onStart();
	}
}
