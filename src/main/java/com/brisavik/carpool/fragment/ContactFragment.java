/*
 * Lists the stored contacts sorted by the first pinyin letter of each nickname, with a letter side
 * bar and a footer that shows the count. onCreateView finds the views, registers with EventBus,
 * adds the footer, attaches the adapter and then calls initData, which opens a progress spinner
 * and creates the parser and comparator. onStart reloads from ContactDao each time the fragment
 * starts, and an AddRefreshEvent with code "01" triggers the same reload. Clicks on the first rows
 * open the phone-adding, new-friend or club screens, depending on contactType.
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
import com.brisavik.carpool.activity.chat.AddPhoneActivity;
import com.brisavik.carpool.activity.chat.ClubActivity;
import com.brisavik.carpool.activity.chat.NewFriendActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.engine.CharacterParser;
import com.brisavik.carpool.engine.SortContactAdapter;
import com.brisavik.carpool.engine.SortModelComparator;
import com.brisavik.carpool.util.AddRefreshEvent;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.view.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactFragment extends Fragment implements AdapterView.OnItemClickListener {

	/** 联系人列表 */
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

	Context context;

	private int contactType; // 0-我的联系人,1-我的组织

	/**
	 * 联系人列表尾部布局
	 */
	private View footerView;

	/**
	 * 联系人数量
	 */
	private TextView countText;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/**
	 * Sorted models last shown; rebuilt on every load.
	 */
	private List<SortModel> sortList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private SortModelComparator pinyinComparator;

	private CarApplication app;

	/**
	 * Contacts last read from ContactDao.
	 */
	private List<ContactItem> contacts;

	/**
	 * 搜索按钮
	 */
	private ImageView searchIcon;

	/**
	 * 搜索输入框
	 */
	EditText searchEdit;

	public static ContactFragment newInstance() {
		return new ContactFragment();
	}

	/**
	 * Reads the whole list from ContactDao, shows it, then closes the spinner opened in initData
	 * if it is still visible.
	 */
	private void loadContacts(String temp) {
		contacts = new ContactDao(app).getContactList();
		showContacts(contacts);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void showContacts(List<ContactItem> temp) {

		// Models are built, then sorted with the comparator, before they are counted and handed to
		// the adapter.
		sortList = buildSortModels(temp);
		// 根据a-z进行排序源数据
		Collections.sort(sortList, pinyinComparator);

		// An empty list hides the footer count; otherwise it reads, for example, "12位联系人" for
		// twelve contacts.
		if (sortList.size() == 0) {
			countText.setVisibility(View.GONE);
		} else {
			countText.setVisibility(View.VISIBLE);
			countText.setText(new StringBuilder()
					.append(sortList.size()).append("位联系人").toString());
		}
		adapter.setData(sortList, "00", true);
	}

	/**
	 * 将联系人转换为排序模型
	 * 
	 * @param contactList
	 *            联系人列表
	 * @return 带首字母的排序模型列表
	 */
	private List<SortModel> buildSortModels(List<ContactItem> contactList) {

		// One model per contact in input order; the final order comes from the sort in
		// showContacts.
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
			// Takes the first pinyin letter, for example "zhang" becomes "Z". Digits and symbols
			// fall into the "#" group, as does a blank pinyin string.
			String sortString = characterParser.getFirstLetter(sortModel.name);

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				// Upper-casing changes nothing here, because the pattern only admits A to Z.
				sortModel.sortLetters = sortString.toUpperCase();
			} else {
				sortModel.sortLetters = "#";
			}
			result.add(sortModel);
		}
		return result;

	}

	/**
	 * Called at the end of onCreateView, after the views are found, because it wires sideBar to
	 * dialogText.
	 */
	private void initData() {
		context = getActivity();
		// The spinner shown here stays up until loadContacts runs from onStart.
		progressDialog = BaseHelper.showSpinnerProgress(context);
		app = CarApplication.getInstance();

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortModelComparator();
		sideBar.setTextView(dialogText);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new ContactSideBarListener(
				this));
	}

	/**
	 * Replaces the adapter made in onCreateView with a new one of the same kind and reattaches it;
	 * onStart fills it afterwards.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (contactType == 1) {
			adapter = new SortContactAdapter(context, 1);
		} else {
			adapter = new SortContactAdapter(context, "2");
		}

		contactList.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, null, true);

		searchEdit = (EditText) view.findViewById(R.id.et_search);
		searchIcon = (ImageView) view.findViewById(R.id.iv_search);
		contactList = (ListView) view.findViewById(R.id.lv_friend);
		sideBar = (SideBar) view.findViewById(R.id.sidebar);
		dialogText = (TextView) view.findViewById(R.id.tv_dialog);

		// The check keeps a second registration, which EventBus rejects, from happening when the
		// view is created again while the fragment is still registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		if (contactType == 1) {
			adapter = new SortContactAdapter(context, 1);
		} else {
			adapter = new SortContactAdapter(context, "2");
		}

		footerView = inflater.inflate(R.layout.fragment_contact_two, null,
				true);
		countText = (TextView) footerView.findViewById(R.id.catalog01);
		// The footer is added before setAdapter, which older ListView versions require.
		contactList.addFooterView(footerView);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(this);
		searchIcon.setOnClickListener(new ContactSearchClickListener(
				this));
		initData();

		return view;
	}

	@Override
	public void onDestroy() {
		// Unregisters only when the fragment itself is destroyed, which matches the guarded
		// register in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this for each posted AddRefreshEvent; only code "01" reloads, and every other
	 * code is ignored.
	 */
	public void onEvent(AddRefreshEvent event) {
		String temp = event.getNamber();
		if (temp.equals("01")) { // 01 重新获取联系人
			loadContacts("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Only positions 0 and 1 (type 0) or position 0 (type 1) start an activity; any other row
		// click does nothing.
		if (contactType == 0) {
			switch (position) {
			case 0: // 好友添加手机号码
				// Clears the matching badge through the static MainActivity instance before
				// opening the screen.
				MainActivity.instance.updateBadge(3, "phone_info", "0");
				intent.setClass(context, AddPhoneActivity.class);
				startActivity(intent);
				break;

			case 1: // 新的朋友
				MainActivity.instance.updateBadge(3, "contact_info", "0");
				intent.setClass(context, NewFriendActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		} else if (contactType == 1) {
			switch (position) {
			case 0: // 社团
				intent.setClass(context, ClubActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onStart() {
		// Reloads before calling super, so every return to the fragment reads the contacts again.
		loadContacts("");
		super.onStart();
	}

}
