/*
 * Shows a club's members in a grid, using the ClubMsgItem passed in the intent, and keeps a
 * ChatRoomItem roster in step with that grid. The activity and its inner MemberAdapter share one
 * member list. Additions arrive as AddPeopleEvent on the EventBus and go through addMember,
 * removals go through delete, and each change posts an IMEvent carrying the updated roster. The
 * add button opens AddPeopleActivity with the same club data, and deleteMembers sends the
 * server-side delete request.
 */
package com.brisavik.carpool.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ContactDetailActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.ClubMsgItem;
import com.brisavik.carpool.domain.ClubPeople;
import com.brisavik.carpool.util.AddPeopleEvent;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MemberDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@ViewInject(id = R.id.tv_title)
	private TextView title;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView back;
	@ViewInject(id = R.id.gv_member)
	private GridView gv_member;
	@ViewInject(click = "onClick", id = R.id.tv_check)
	private TextView tv_check;
	
	private ClubMsgItem item;
	/**
	 * This is the same List object the adapter holds as peoples, so size checks here see the
	 * adapter's adds and removes.
	 */
	List<ClubPeople> list;
	private String clubId;
	private String type;
	private String user_id;
	private String status;
	boolean flag;
	MemberAdapter adapter;
	com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;
	/**
	 * Expects the intent to carry the "peoples" item and a "status" string, because item.list and
	 * status.equals are called without checks. Status "02" hides the add button. An empty member
	 * list hides the grid until onEvent shows it again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_detail);
		title.setText("成员详情");
		EventBus.getDefault().register(this);
		effect = Effectstype.Slidetop;
		tv_check.setVisibility(View.VISIBLE);
		tv_check.setText("添加");
		flag = mApplication.getShareBooleanValue("isSwitchOpen");
		item = (ClubMsgItem) getIntent().getSerializableExtra("peoples");
		type = getIntent().getStringExtra("type");
		clubId = getIntent().getStringExtra("id");
		user_id = getIntent().getStringExtra("user_id");
		status = getIntent().getStringExtra("status");
		list = item.list;

		if(status.equals("02")) {
			tv_check.setVisibility(View.GONE);
		}
		
		if(list.size() == 0) {
			gv_member.setVisibility(View.GONE);
		}
		
		adapter = new MemberAdapter(this, list,status);
		gv_member.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so AddPeopleEvent stops reaching this activity once
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus calls this for each posted AddPeopleEvent. When the list was empty the grid is
	 * shown again before adding, since onCreate hid it in that case.
	 */
	public void onEvent(AddPeopleEvent event) {

		if(list.size() == 0) {
			gv_member.setVisibility(View.VISIBLE);
		}
		adapter.addMember(event.getPeo());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.tv_check:// 添加成员点击
			// Passes the current club item, id and type along, so the add screen works against the
			// same club.
			Intent intent = new Intent(this, AddPeopleActivity.class);
			intent.putExtra("peoples", item);
			intent.putExtra("id", clubId);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation in a dialog whose confirm listener is given the pressed position.
	 * Returning true consumes the long press, so no item click fires after it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		dialogBuilder = com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder.getInstance(this);
		dialogBuilder
				.withTitle("删除人员")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage("是否删除选择人员？")
				.withMessageColor("#FFFFFF")
				.withDuration(700)
				.withEffect(effect)
				.withButton1Text("确定")
				.withButton2Text("取消")
				.isCancelableOnTouchOutside(true)
				.setButton1Click(new MemberOwnerClickListener(this,position))
				.setButton2Click(new DismissDialogClickListener(this)).show();
		return true;
	}

	/**
	 * Shows the progress dialog and posts the user ids, club id and type to the delete endpoint.
	 * The position goes to the response handler together with this activity.
	 */
	public void deleteMembers(String users,int position) {
		mDialog.show();
		RequestParams params = new RequestParams();
		params.put("user_ids", users);
		params.put("organize_id", clubId);
		params.put("type", type);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appFriend/orgMemberDelete.do", params,
				new DeleteMemberHandler(this,position));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the tapped member in the shared list and opens its contact details by user id.
		ClubPeople people = list.get(position);
		Intent intent = new Intent(this,ContactDetailActivity.class);
		intent.putExtra("id", people.user_id);
		startActivity(intent);
		
	}

	public class MemberAdapter extends BaseAdapter {
		final MemberDetailActivity activity = MemberDetailActivity.this;

		Context context;
		private List<ClubPeople> peoples;
		private String status;
		LayoutInflater inflater;
		private RoundImageView headView;
		private ChatRoomItem roomItem;

		/**
		 * Builds the roster with the club owner first and then every member in list order, so a
		 * member's roster index is its list position plus one. For example, owner A with members B
		 * and C gives user ids A, B, C.
		 */
		public MemberAdapter(Context context, List<ClubPeople> peoples,
				String status) {
			this.context = context;
			this.peoples = peoples;
			this.status = status;
			this.inflater = LayoutInflater.from(context);
			this.roomItem = new ChatRoomItem();
			roomItem.setType("JOIN");
			roomItem.setRoomName(item.club_name);
			roomItem.setISCLUB(true);
			roomItem.getUserId().add(item.user_id);
			roomItem.getHeadPath().add(item.userPath);
			for(ClubPeople people:peoples) {
				roomItem.getUserId().add(people.user_id);
				roomItem.getHeadPath().add(people.path);
			}
		}
		
	
		/**
		 * Appends to the shared list and to the roster together. The deleted-id list is cleared so
		 * that a JOIN event carries no id left over from an earlier KICK.
		 */
		public void addMember(ClubPeople people) {
			peoples.add(people);
			roomItem.setType("JOIN");
			roomItem.getDelUserId().clear();
			roomItem.getUserId().add(people.user_id);
			roomItem.getHeadPath().add(people.path);
			notifyDataSetChanged();
    		EventBus.getDefault().post(new IMEvent(16, roomItem,
                    item.club_id, item.club_name,true));
		}
		
		/**
		 * Removes one member from both the roster and the list, then posts a KICK event naming
		 * only that member. With owner A and members B, C, delete(1) removes C at roster index 2
		 * and at list index 1. The grid is hidden when this removes the last member.
		 */
		public void delete(int position) {
			if(list.size() == 1) {
				gv_member.setVisibility(View.GONE);
			}
			ClubPeople people = peoples.get(position);
			roomItem.setType("KICK");
			roomItem.getDelUserId().clear();
			roomItem.getDelUserId().add(people.user_id);
			// index 0 holds the club owner, members start at 1
			roomItem.getUserId().remove(position + 1);
			roomItem.getHeadPath().remove(position + 1);
			peoples.remove(position);
			notifyDataSetChanged();
			EventBus.getDefault().post(new IMEvent(16, roomItem,
                    item.club_id, item.club_name,true));
		}
		@Override
		public int getCount() {
			return peoples.size();
		}

		@Override
		public Object getItem(int position) {
			return peoples.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the ViewHolder stored in the tag of recycled rows. Only when status is "01" does
		 * tapping a head image get a delete listener bound to that member and position.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder2 holder;
			if (view == null) {
				view = inflater.inflate(R.layout.gv_item_member, null);
				holder = new ViewHolder2();
				holder.headImage = (RoundImageView) view
						.findViewById(R.id.iv_head);
				holder.nameText = (TextView) view
						.findViewById(R.id.club_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder2) view.getTag();
			}
			ClubPeople people = peoples.get(position);
			PhotoLoader.display(people.path,holder.headImage,R.drawable.ic_car_head);
			holder.nameText.setText(people.nickname);
			
			headView = (RoundImageView) view.findViewById(R.id.iv_head);
			if (status.equals("01")) {
				headView.setOnClickListener(new DeleteMemberClickListener(this,people,position));
			}

			return view;
		}
		
		class ViewHolder2 {
			RoundImageView headImage;
			TextView nameText;
		}
	}

}
