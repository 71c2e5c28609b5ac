/*
 * Lists the blacklisted contacts from the local ContactDao, sorted by first letter, with a side
 * bar for jumping between letter sections. onCreateView finds the views, attaches a first adapter
 * and the click and search listeners, then initComponents shows a spinner and sets up the letter
 * converter, the comparator and the side bar. onActivityCreated swaps in an adapter chosen by
 * mode. Each onStart reloads the list, turns each contact into a SortModel, sorts the models and
 * hands them to the adapter before dismissing the spinner. A click opens the contact's detail page
 * when mode is 0.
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

public class BlackListFragment extends Fragment implements AdapterView.OnItemClickListener {

	EditText searchEdit;
	private ImageView searchIcon;
	ListView listView;
	private SideBar sideBar;
	private TextView dialogText;

	SortContactAdapter contactAdapter;
	private ProgressDialog progressDialog;
	Context context;
	private CharacterParser converter;
	private List<SortModel> sortedList;
	private SortModelComparator comparator;
	private CarApplication app;
	private List<ContactItem> contacts;
	// selects the adapter variant and whether a click opens the detail page
	private int mode;

	public static BlackListFragment newInstance() {

		return new BlackListFragment();
	}

	/**
	 * Reads the full blacklist from the database on each call. The spinner is closed only if it is
	 * still showing, so later calls from onStart leave it alone.
	 */
	private void loadBlackList(String keyword) {

		ContactDao dao = new ContactDao(app);
		contacts = dao.getBlackList();
		showContacts(contacts);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void showContacts(List<ContactItem> contacts) {
		sortedList = toSortModels(contacts);
		// Sorting needs the comparator from initComponents, so this must run after the view has
		// been created.
		Collections.sort(sortedList, comparator);
		// The adapter receives the sorted list together with the fixed arguments "00" and true.
		contactAdapter.setData(sortedList, "00", true);
	}

	private List<SortModel> toSortModels(List<ContactItem> contacts) {
		List<SortModel> sortModels = new ArrayList<SortModel>();
		System.out.println("---->>>>> " + contacts.size());
		for (int i = 0, size = contacts.size(); i < size; i++) {
			ContactItem contact = contacts.get(i);
			SortModel model = new SortModel();
			model.name = contact.nickname;
			model.id = contact.user_id;
			model.path = contact.path;
			model.sex = contact.sex;
			model.contactItem = contact;
			// Only a result of exactly one uppercase letter from A to Z is kept. Anything else,
			// for example "a", "7" or "AB", files the contact under "#", so all such names share
			// one section.
			String sortLetters = converter.getFirstLetter(model.name);
			if (sortLetters.matches("[A-Z]")) {
				model.sortLetters = sortLetters;
			} else {
				model.sortLetters = "#";
			}
			sortModels.add(model);
		}
		return sortModels;
	}

	private void initComponents() {
		context = getActivity();
		// The spinner starts here and stays up until loadBlackList finishes in onStart.
		progressDialog = BaseHelper.showSpinnerProgress(context);
		app = CarApplication.getInstance();
		converter = CharacterParser.getInstance();
		comparator = new SortModelComparator();
		sideBar.setTextView(dialogText);
		// Letter touches on the side bar are handled by SectionScrollListener, which is given this
		// fragment.
		sideBar.setOnTouchingLetterChangedListener(new SectionScrollListener(this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A mode of 1 selects the constructor that takes an int. Any other value uses the string
		// form, the same one used in onCreateView.
		if (mode == 1) {
			contactAdapter = new SortContactAdapter(context, 1);
		} else {
			contactAdapter = new SortContactAdapter(context, "0");
		}
		listView.setAdapter(contactAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, null, true);
		searchEdit = (EditText) view.findViewById(R.id.et_search);
		searchEdit.setHint("搜索黑名单");
		searchIcon = (ImageView) view.findViewById(R.id.iv_search);
		listView = (ListView) view.findViewById(R.id.lv_friend);
		sideBar = (SideBar) view.findViewById(R.id.sidebar);
		dialogText = (TextView) view.findViewById(R.id.tv_dialog);
		// A first adapter is set here, and onActivityCreated later replaces it with the one chosen
		// by mode.
		contactAdapter = new SortContactAdapter(context, "0");
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(this);

		searchIcon.setOnClickListener(new SearchClickListener(this));
		initComponents();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();

		if (mode == 0) {
			// The adapter's items are SortModel objects, so come_no and user_id are read through
			// the model's contactItem.
			SortModel model = (SortModel) parent.getItemAtPosition(position);
			app.goToDetail(context, model.contactItem.come_no, model.contactItem.user_id);

		}

	}

	@Override
	public void onStart() {
		// Runs on every start, so returning to the fragment reloads the blacklist from the
		// database.
		loadBlackList("");
		super.onStart();
	}

}
