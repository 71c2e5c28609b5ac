/*
 * Lists the phone contacts stored by ContactDao, sorted by the first pinyin letter of each
 * nickname, with a footer count and with the search bar and letter side bar hidden. onCreateView
 * registers with EventBus, hides those views, adds the footer, attaches the adapter and calls
 * initData for the spinner, parser and comparator. onStart reloads from ContactDao each time, and
 * a DeletePhoneEvent replaces the shown list with the event's own list after sorting it.
 * onDestroyView unregisters and closes the spinner.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brisavik.carpool.util.DeletePhoneEvent;
import com.brisavik.carpool.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机联系人
 */
public class ContactPhoneFragment extends Fragment implements AdapterView.OnItemClickListener {


	/**
	 * 联系人列表
	 */
	ListView contactList;

	/**
	 * 右侧边栏
	 */
	private SideBar sideBar;

	/**
	 * 显示字母
	 */
	private TextView dialogText;

	/**
	 * 联系人适配器
	 */
	SortContactAdapter adapter;

	/**
	 * 进度条
	 */
	private ProgressDialog progressDialog;

	private Context context;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	private List<SortModel> sortList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private SortModelComparator pinyinComparator;

	private CarApplication app;

	private List<ContactItem> contacts;

	/**
	 * Not assigned anywhere in this class, so it keeps its default of 0 and the adapter is built
	 * with "0".
	 */
	private int contactType;

	/**
	 * 搜索
	 */
	private EditText searchEdit;

	/**
	 * 搜索框
	 */
	private LinearLayout searchLayout;

	/**
	 * 搜索按钮
	 */
	private ImageView searchIcon;

	/**
	 * 联系人数量
	 */
	private TextView countText;

	public static ContactPhoneFragment newInstance() {
		return new ContactPhoneFragment();
	}

	/**
	 * Reads the phone contacts, shows them, then dismisses the spinner created in initData.
	 */
	private void loadPhoneContacts(String temp) {
		contacts = new ContactDao(app).getPhoneContactList();
		showContacts(contacts);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void showContacts(List<ContactItem> temp) {

		// Models are built, then sorted with the comparator, before they are counted and passed to
		// the adapter.
		sortList = buildSortModels(temp);
		// 根据a-z进行排序源数据
		Collections.sort(sortList, pinyinComparator);

		// An empty list hides the footer; otherwise five entries, for example, read "5位手机联系人".
		if (sortList.size() == 0) {
			countText.setVisibility(View.GONE);
		} else {
			countText.setVisibility(View.VISIBLE);
			countText.setText(new StringBuilder()
					.append(sortList.size()).append("位手机联系人").toString());
		}
		adapter.setData(sortList, "01", true);
	}

	/**
	 * 将联系人转换为排序模型
	 * 
	 * @param contactList
	 *            联系人列表
	 * @return 带首字母的排序模型列表
	 */
	private List<SortModel> buildSortModels(List<ContactItem> contactList) {

		// One model per entry in input order; sorting happens afterwards in showContacts.
		List<SortModel> result = new ArrayList<SortModel>();

		System.out.println("---->>>>> " + contactList.size());
		int length = contactList.size();
		for (int i = 0; i < length; i++) {
			ContactItem contact = contactList.get(i);
			SortModel sortModel = new SortModel();
			sortModel.name = contact.nickname;
			sortModel.id = contact.user_id;
			sortModel.path = contact.path;
			sortModel.sex = contact.sex;
			sortModel.contactItem = contact;

			// 汉字转换成拼音
			// Takes the first pinyin letter, for example "li" becomes "L". Anything else is
			// grouped under "#". A blank pinyin string is grouped under "#" too.
			String sortString = characterParser.getFirstLetter(sortModel.name);

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// Upper-casing changes nothing, since the pattern only admits A to Z.
				sortModel.sortLetters = sortString.toUpperCase();
			} else {
				sortModel.sortLetters = "#";
			}

			result.add(sortModel);
		}
		return result;

	}

	/**
	 * Needs sideBar and dialogText, so it runs only at the end of onCreateView.
	 */
	private void initData() {
		context = getActivity();
		progressDialog = BaseHelper.showSpinnerProgress(context);
		app = CarApplication.getInstance();

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortModelComparator();
		sideBar.setTextView(dialogText);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new ContactPhoneSideBarListener(this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Replaces the adapter made in onCreateView with an equal new one and reattaches it;
		// onStart fills it afterwards.
		if (contactType == 1) {
			adapter = new SortContactAdapter(context, 1);
		} else {
			adapter = new SortContactAdapter(context, "0"); // 手机联系人
		}

		contactList.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, null, true);
		// Registered before the views are found. The fragment stays registered for
		// DeletePhoneEvent while its view exists.
		EventBus.getDefault().register(this);
		searchEdit = (EditText) view.findViewById(R.id.et_search);
		searchIcon = (ImageView) view.findViewById(R.id.iv_search);
		contactList = (ListView) view.findViewById(R.id.lv_friend);
		sideBar = (SideBar) view.findViewById(R.id.sidebar);
		dialogText = (TextView) view.findViewById(R.id.tv_dialog);
		searchLayout = (LinearLayout) view.findViewById(R.id.search_layout);
		// Search bar and side bar are hidden, although initData still installs the side bar
		// listener.
		searchLayout.setVisibility(View.GONE);
		sideBar.setVisibility(View.GONE);

		if (contactType == 1) {
			adapter = new SortContactAdapter(context, 1);
		} else {
			adapter = new SortContactAdapter(context, "0");
		}

		View footerView = inflater.inflate(R.layout.fragment_contact_two, null,
				true);
		countText = (TextView) footerView.findViewById(R.id.catalog01);
		// The footer goes in before setAdapter, which older ListView versions require.
		contactList.addFooterView(footerView);

		contactList.setAdapter(adapter);
		initData();
		return view;
	}

	/**
	 * Sorts the event's list in place and hands that same list to the adapter; the footer count
	 * follows its size, so four entries show "4位手机联系人".
	 */
	public void onEvent(DeletePhoneEvent event) {
		Collections.sort(event.getListPhone(), pinyinComparator);
		if (event.getListPhone().size() == 0) {
			countText.setVisibility(View.GONE);
		} else {
			countText.setVisibility(View.VISIBLE);
			countText.setText(new StringBuilder()
					.append(event.getListPhone().size()).append("位手机联系人").toString());
		}

		adapter.setData(event.getListPhone(), "01", true);
	}

	/**
	 * Row clicks do nothing in this list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onStart() {
		// Reloads before super.onStart on every start, so contacts stored through ContactDao in
		// the meantime appear on return.
		loadPhoneContacts("");
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register in onCreateView, so a recreated view can register again without
		// a duplicate.
		EventBus.getDefault().unregister(this);
		// Closes the spinner in case the view is torn down before onStart dismissed it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

}
