/*
 * Searches locally stored contacts instead of the server. The "name" extra and fType go to
 * ContactDao.getChatContactList, and the result fills a ContactSearchAdapter. Row taps go to
 * SearchFriendItemClickListener, and the back button closes the screen.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.domain.FriendItem;
import com.brisavik.carpool.engine.ContactSearchAdapter;
import com.brisavik.carpool.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class SearchFriendActivity extends BaseActivity{
	@ViewInject(id = R.id.tv_title) private TextView tv_title ;
	@ViewInject(id = R.id.title_back,click="onClick") private ImageView bt_back ;
	@ViewInject(id = R.id.lv_search) private ListView lv_search ;
	
	private ArrayList<FriendItem> friendList ;
	private ContactSearchAdapter adapter ;
	private List<ContactItem> contactList ; 
	
	String type ;
	private String flag ;
	private String fType;
	
	private String searchType ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search) ;
		tv_title.setText("搜索结果");
		adapter = new ContactSearchAdapter(mContext) ;
		Intent intent = getIntent() ;
		searchType = intent.getStringExtra("name") ;
		type = intent.getStringExtra("type") ;
		flag = intent.getStringExtra("key");
		// ftype defaults to "01" when absent. It must be set before loadContacts, which reads the
		// field.
		fType = intent.getStringExtra("ftype") == null ? "01" : intent.getStringExtra("ftype");
		loadContacts(searchType,type) ;
		lv_search.setAdapter(adapter) ;
		lv_search.setOnItemClickListener(new SearchFriendItemClickListener(this));
	}
	
	private void loadContacts(String searchType, String chatType) {
		// A new ContactDao on the application object is created for each load, and the returned
		// list goes straight to the adapter for display.
		contactList = new ContactDao(mApplication).getChatContactList(searchType, fType) ;
		adapter.setContacts(contactList) ;
	}
	
	public void onClick(View view) {
		finish() ;
	}
}
