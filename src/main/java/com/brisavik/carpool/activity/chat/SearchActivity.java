/*
 * Runs a server-side user search for the "search" extra and shows the matches in a
 * ContactSearchAdapter list. searchUsers shows the loading dialog and posts the search text with
 * the current user id. SearchFriendsResponseHandler receives the activity and deals with the
 * reply. Row taps go to SearchContactClickListener.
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class SearchActivity extends BaseActivity{
	@ViewInject(id = R.id.tv_title) private TextView tv_title ;
	@ViewInject(id = R.id.lv_search) private ListView lv_search ;
	@ViewInject(id = R.id.title_back, click = "onClick") private ImageView bt_back ;
	
	private String search ;//俺输入的
	ContactSearchAdapter adapter ;
	ArrayList<FriendItem> friendList ;
	ArrayList<ContactItem> friendLists =  new ArrayList<ContactItem>() ;
	
	private ContactDao contactDB ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search) ;
		tv_title.setText("搜索结果");
		contactDB = new ContactDao(this) ;
		adapter = new ContactSearchAdapter(mContext) ;
		Intent intent = getIntent() ;
		search = intent.getStringExtra("search") ;
		
		// The post is asynchronous, so the adapter set on the next line is already attached by the
		// time the reply is handled.
		searchUsers(search);
		lv_search.setAdapter(adapter) ;
		lv_search.setOnItemClickListener(new SearchContactClickListener(this));
	}
	
	/**
	 * Wired only to title_back, so it just closes the screen.
	 */
	public void onClick(View view) {
		finish() ;
	}
	
	private void searchUsers(String search) {
		dialog.showLoading() ;
		RequestParams params = new RequestParams() ;
		params.put("search", search) ;
		params.put("user_id", mApplication.getUserId_2()) ;
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.carpool.example/Carpool/appFriend/searchUser.do", params, new SearchFriendsResponseHandler(this));
	}
	
}
