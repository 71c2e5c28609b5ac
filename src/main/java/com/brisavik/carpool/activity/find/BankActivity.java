/*
 * Lists a fixed set of bank names and returns the tapped one to the caller as the "position" extra
 * with RESULT_OK, then closes. The back arrow is looked up by id in onCreate and given a
 * BankBackClickListener; onClick does nothing.
 */
package com.brisavik.carpool.activity.find;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.brisavik.carpool.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class BankActivity extends ListActivity {
	
	private static final String[] bankNames=new String[]{"中国银行","中国工商银行","中国农业银行","中国建设银行","交通银行","中信银行","光大银行","华夏银行","民生银行","广发银行","平安银行","招商银行"};
	@ViewInject(click="onClick",id=R.id.title_back)
	private ImageView backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, bankNames));

		backButton=(ImageView) findViewById(R.id.title_back);
		backButton.setOnClickListener(new BankBackClickListener(this));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		// position indexes bankNames directly because the adapter was built from that same array
		// in the same order.
		returnPosition(bankNames[position]);
	}
	
	public void onClick(View v){
	}
	private void returnPosition(String name){
		Intent intent=new Intent();
		intent.putExtra("position", name);
		setResult(RESULT_OK,intent);
		finish();
	}
}
