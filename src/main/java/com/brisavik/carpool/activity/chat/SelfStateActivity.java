/*
 * Shows the user's status entries and reloads them from the server each time the screen resumes.
 * loadStatus posts the user id with FinalHttp, and StateListCallBack handles the reply. Item
 * clicks and long clicks go to StateItemClickListener and StateItemLongClickListener.
 * confirmDelete opens a dialog backed by DeleteStateDialogListener, and submitStatus posts a
 * status change handled by DeleteStateCallBack. The package-visible adapter, tv_state, state_id
 * and type fields are what those helper classes can reach.
 */
package com.brisavik.carpool.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.StateItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class SelfStateActivity extends BaseActivity{

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;

	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_add;

	@ViewInject(click = "onClick", id = R.id.tv_state)
	TextView tv_state;

	@ViewInject(id = R.id.lv_state)
	private ListView lv_state;

	private String name;
	StateAdapter adapter;
	ArrayList<StateItem> stateList;
	String state_id;
	String type;

	class StateViewHolder {
		private TextView contentView;
		private ImageView selectIcon;
	}
	/**
	 * getCount treats a null list as empty, so the ListView shows no rows before the first load.
	 */
	class StateAdapter extends BaseAdapter{
		private ArrayList<StateItem> items;
		/**
		 * The list is stored by reference, not copied; later changes to it appear only after
		 * another notifyDataSetChanged.
		 */
		public void setItems(ArrayList<StateItem> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}
		@Override
		public Object getItem(int itemPosition) {
			return items.get(itemPosition);
		}
		@Override
		public long getItemId(int itemPosition) {
			return itemPosition;
		}
		@Override
		public View getView(int itemPosition, View convertView, ViewGroup parent) {
			StateViewHolder holder;
			// A row is inflated, and its views cached in a StateViewHolder tag, only when no
			// recycled view is offered.
			if (convertView == null) {
				holder = new StateViewHolder();
				convertView = inflater.inflate(R.layout.lv_item_state, null);
				holder.contentView = (TextView) convertView.findViewById(R.id.tv_new_state);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_state_select);
				convertView.setTag(holder);
			}else{
				holder = (StateViewHolder) convertView.getTag();
			}
			StateItem item = items.get(itemPosition);
			holder.contentView.setText(item.status_content);
			String text = holder.contentView.getText().toString();
			// Binding a row marked "01" copies its content into tv_state and its type into the
			// activity field. The header therefore follows the last marked row drawn, and changes
			// only once that row is bound.
			if(item.mark.equals("01")){
				tv_state.setText(item.status_content);
				type = item.type;
			}
			// The tick is set by plain text comparison with the header, so two rows with identical
			// content are both ticked.
			if(text.equals(tv_state .getText().toString())){
				holder.selectIcon.setVisibility(View.VISIBLE);
			}else{
				holder.selectIcon.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Shared click target for the back, add and tv_state views, wired through the ViewInject click
	 * attribute.
	 */
	public void onClick(View view) {

		Intent intent = new Intent();

		switch (view.getId()) {

		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			// The add icon sends key "1" only, while the header below sends key "2" plus the
			// current text, state_id and type.
			intent.setClass(mContext, EditStateActivity.class);
			intent.putExtra("key", "1");
			startActivity(intent);
			break;
		case R.id.tv_state:
			intent.setClass(mContext, EditStateActivity.class);
			intent.putExtra("key", "2");
			intent.putExtra("state", tv_state.getText().toString());
			intent.putExtra("id", state_id);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_self_state);

		Intent intent = getIntent();
		name = intent.getStringExtra("name");

		tv_title.setText(name);
		iv_add.setImageResource(R.drawable.ic_add);
		iv_add.setPadding(0, 0, 10, 0);
		adapter = new StateAdapter();
		lv_state.setAdapter(adapter);
		
		lv_state.setOnItemClickListener(new StateItemClickListener(this));
		
		lv_state.setOnItemLongClickListener(new StateItemLongClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refetches the list on every return, for example
		// from EditStateActivity, so edits made there show up.
		loadStatus();
	}



	private void loadStatus(){
		AjaxParams params = new AjaxParams();
		params.put("user_id", mApplication.getUserId_2());
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.service.example/Carpool/appVideo/findStatus.do", params, new StateListCallBack(this));
	}
	final void confirmDelete(String status_id){
		BaseHelper.createDialog(mContext, "", "确定要删除吗？", android.R.drawable.ic_dialog_alert, new DeleteStateDialogListener(this, status_id)).show();
	}

	/**
	 * The userId argument is posted as status_id, and the user's own id always comes from
	 * mApplication. url selects the endpoint, and DeleteStateCallBack handles the reply whichever
	 * endpoint is used.
	 */
	final void submitStatus(String userId, String url, String request){
		dialog.showLoading();

		AjaxParams params = new AjaxParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("status_id", userId);
		params.put("status_content", request);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(url, params, new DeleteStateCallBack(this));
	}
}
