/*
 * Hosts the phone-contact friend list. onCreate sets the shared club layout, sets the title, hides
 * the more icon and places a new ContactPhoneFragment in club_layout02 through showFragment. The
 * only click handled here is the back icon, which finishes the activity; the list content comes
 * from the fragment.
 */
package com.brisavik.carpool.activity.chat;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.SavePhone;
import com.brisavik.carpool.fragment.ContactPhoneFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.SideBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddPhoneActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(id = R.id.sidebar)
	private SideBar sidebar;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;

	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_add;

	@ViewInject(id = R.id.lv_friend)
	private ListView lv_friend;

	@ViewInject(id = R.id.tv_dialog)
	private TextView tv_dialog;
	private List<ContactItem> contactList;
	private ContactDao dao;
	private HashSet<String> phoname = new HashSet<String>();

	public Fragment onfragment;

	private ArrayList<SavePhone> tphone = new ArrayList<SavePhone>();
	private ArrayList<SavePhone> tphones = new ArrayList<SavePhone>();
	private String phones = "";
	private String jsonArray2;

	/**
	 * Replaces whatever fragment sits in club_layout02 with the given one; it is called from
	 * onCreate after setContentView, so the container already exists.
	 */
	private void showFragment(android.app.Fragment fragment) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.club_layout02, fragment);
		transaction.commit();
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club);
		tv_title.setText("手机通讯录好友");
		// The more icon belongs to the shared layout but has no action on this screen.
		iv_add.setVisibility(View.GONE);

		showFragment(ContactPhoneFragment.newInstance());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
