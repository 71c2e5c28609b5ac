/*
 * Builds the add-friend screen. It has a number-only search field that opens a search screen, and
 * a button that matches the device address book against locally stored contacts and posts the
 * remaining numbers to the server. The finish button runs readPhoneContacts, then loadContacts
 * (which calls matchPhoneContacts), then requestContactStatus, in that order. These steps share
 * the tphone, tphones, phoname and phones fields, so each step depends on what the previous one
 * left there. AddFriendResponseHandler handles the server reply.
 */
package com.brisavik.carpool.activity.chat;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SavePhone;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddFriendActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.bt_search)
	private Button bt_search;

	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_finish;

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(id = R.id.et_search_name)
	private EditText et_name;

	private String searchKeyword;

	private List<ContactItem> contactList;

	ContactDao dao;

	/**
	 * Set of 11-character numbers to send; because it is a set, a number listed under several
	 * device contacts is sent once.
	 */
	private HashSet<String> phoname = new HashSet<String>();

	/**
	 * Device address-book entries, one per phone number, filled by readPhoneContacts and then
	 * pruned by matchPhoneContacts.
	 */
	ArrayList<SavePhone> tphone = new ArrayList<SavePhone>();
	/**
	 * Device entries whose number already belongs to a local contact of a type other than "msr" or
	 * "02"; every number collected here is removed from tphone.
	 */
	private ArrayList<SavePhone> tphones = new ArrayList<SavePhone>();
	/**
	 * Comma-separated numbers posted as the "phones" request parameter.
	 */
	private String phones = "";
	private String jsonArray2;


	/**
	 * Replaces the fragment in club_layout02; the fragment manager applies the committed
	 * transaction asynchronously.
	 */
	void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.club_layout02, fragment);
		transaction.commit();
	}

	/**
	 * Opens the contact DAO, loads every stored contact and hands them to matchPhoneContacts; dao
	 * has to be set here because matchPhoneContacts writes type updates through it.
	 */
	private void loadContacts(String keyword) {
		dao = new ContactDao(mApplication);
		contactList = dao.getAllContactList();

		matchPhoneContacts(contactList);
	}

	private void matchPhoneContacts(List<ContactItem> contactList) {

		// Phones already known as contacts: "msr"/"02" entries are re-typed, the rest are excluded
		for (int i = 0; i < contactList.size(); i++) {
			for (int j = 0; j < tphone.size(); j++) {
				if (contactList.get(i).phone
						.equals(tphone.get(j).getPhone())) {
					if (contactList.get(i).type.equals("msr")
							|| contactList.get(i).type.equals("02")) {
						contactList.get(i).setType("05");
						dao.updateContact(contactList.get(i));
					} else {
						tphones.add(tphone.get(j));
					}
				}
			}
		}

		// Drops every device entry whose number was collected in tphones. After remove(i) the next
		// entry shifts into index i, so i-- makes the loop check that entry instead of skipping
		// it.
		for (int i = 0; i < tphone.size(); i++) {
			for (int j = tphones.size() - 1; j >= 0; j--) {
				if (tphones.get(j).getPhone().equals(tphone.get(i).getPhone())) {
					tphone.remove(i);
					i--;
					break;
				}
			}
		}

		// Only 11-digit mobile numbers are sent for lookup
		for (int i = 0; i < tphone.size(); i++) {
			// The check counts characters, so a number stored with spaces, dashes or a prefix
			// fails it and is not sent.
			if (tphone.get(i).getPhone().length() == 11) {
				phoname.add(tphone.get(i).getPhone());
			}
		}
		// Example: numbers A and B give "A,B," and the trim below yields "A,B"; the order follows
		// the HashSet, not the address book. With no numbers the string stays empty and is not
		// trimmed.
		for (String phone : phoname) {
			phones += phone + ",";
		}
		if (phones.length() != 0) {
			phones = phones.substring(0, phones.length() - 1);
		}
		System.out.println(phones);
	}

	/**
	 * Shows the loading dialog and posts the user id with the joined number list; it must run
	 * after matchPhoneContacts so that phones is filled.
	 */
	private void requestContactStatus() {
		dialog.showLoading();

		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("phones", phones);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFriend/getContactStatus.do", params,
				new AddFriendResponseHandler(this));
	}

	@SuppressWarnings("deprecation")
	public void readPhoneContacts() {
		ContentResolver cr = getContentResolver();
		Cursor people = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		tphone.clear();
		while (people.moveToNext()) {
			String name = people.getString(people
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String contactid = people.getString(people
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactid, null, null);
			while (phones.moveToNext()) {
				String strPhoneNumber = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				SavePhone savePhone = new SavePhone();
				savePhone.setPhone(strPhoneNumber);
				savePhone.setName(name);
				tphone.add(savePhone);
			}
			phones.close();
		}
		people.close();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_search:
			searchKeyword = et_name.getText().toString();
			// Empty input shows a short toast instead of opening SearchActivity with the keyword
			// in the "search" extra.
			if (!BaseHelper.isNull(searchKeyword)) {
				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("search", searchKeyword);
				startActivity(intent);
			} else {
				toastShortMsg("输入不能为空，请重新输入");
			}
			break;
		case R.id.bt_finish:
			readPhoneContacts();
			loadContacts("");
			// Hides the button once the lookup has started.
			bt_finish.setVisibility(View.GONE);
			requestContactStatus();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);

		tv_title.setText("添加好友");
		// Restricts the search field to numeric input.
		et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

}
