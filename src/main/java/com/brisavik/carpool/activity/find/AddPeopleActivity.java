/*
 * Shows the locally stored contacts in a list and, when one is tapped, looks for that contact's
 * user id among the club members passed in through the "peoples" extra and among the pending ids
 * in user_id. A match shows an "already a member" toast. Otherwise a confirmation dialog opens
 * with an AddPersonClickListener built from this activity and the contact. addMember shows
 * mDialog, posts the given user ids with the club id and the "type" extra to the member-add
 * endpoint, and hands the reply to AddPeopleResponseHandler.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ClubMsgItem;
import com.brisavik.carpool.domain.ClubPeople;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.engine.ContactListAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddPeopleActivity extends BaseActivity  implements OnItemClickListener{
	
	@ViewInject(id=R.id.lv_add_people)
	private ListView listView;
	@ViewInject(id=R.id.tv_title)
	private TextView title;
	@ViewInject(click="onClick",id=R.id.title_back)
	private ImageView back;
	
	/**
	 * Filled by loadContacts and indexed by onItemClick with the tapped row position, so it must
	 * stay the same list the adapter was built from.
	 */
	private ArrayList<ContactItem> list;
	ContactListAdapter adapter;
	/**
	 * Pending member ids; onItemClick treats a match here the same as an existing club member.
	 */
	ArrayList<String> user_id=new ArrayList<>();
	private ClubMsgItem item;
	private List<ClubPeople> tolist;
	String position = "01";
	String clubId;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_people);
		clubId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		item = (ClubMsgItem) getIntent().getSerializableExtra("peoples");
		title.setText("选择人员");
		loadContacts("");
		listView.setOnItemClickListener(this);
		// tolist is the member list of the club item from the "peoples" extra; onItemClick scans
		// it on every tap.
		tolist=item.list;
	}
	private void loadContacts(String filterStr) {
		ContactDao database=new ContactDao(mApplication);
		list=(ArrayList<ContactItem>) database.getContactList();
		adapter=new ContactListAdapter(this, list);
		listView.setAdapter(adapter);
	}
	public void addMember(String organize_id,String user_ids,final ContactItem item){
		mDialog.show();
		RequestParams params=new RequestParams();
		params.put("user_ids", user_ids);
		params.put("organize_id", organize_id);
		params.put("type", type);
		new AsyncHttpClient().post("http://api.carpool.example/Carpool/appFriend/orgMemberAdd.do", params, new AddPeopleResponseHandler(this,item));
	}
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> list, View view, int index, long id) {
		// The row index maps straight onto list because the adapter was built from that same list
		// in the same order.
		ContactItem item = (ContactItem) this.list.get(index);
		Boolean flag=false;
		for (int i = 0; i < tolist.size(); i++) {
			tolist.get(i).getUser_id();
			if (tolist.get(i).getUser_id().equals(item.user_id)) {
				flag=true;
				break;
			}
		}
		// Only contacts found neither among the club members nor among the pending ids reach the
		// confirmation dialog.
		if (flag==false) {
			Boolean isCY=false;
			for (int j = 0; j < user_id.size(); j++) {  //是否是待加入成员
				if (user_id.get(j).equals(item.user_id)) {
					isCY=true;
					break;
				}
			}

			if (isCY) {
				BaseHelper.shortToast(this, "已是成员！！");
			}else {
				String msg="您确定请求好友加入吗？";
				String title="提示";
				BaseHelper.createDialog(mContext, title, msg, android.R.drawable.ic_dialog_alert, new AddPersonClickListener(this, item)).show();
			}
		}else {
			BaseHelper.shortToast(this, "已是成员！！");
		}
	}
}
