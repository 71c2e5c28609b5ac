/*
 * Lists friends-circle notifications passed in through the intent extra "list". Each row shows
 * either a praise icon or comment text, plus the related album's first picture. On creation it
 * posts an IMEvent, registers deleteCar with EventBus for DeleteCarEvent, and binds
 * EvaluationAdapter to the same list object it keeps in the field list. A DeleteCarEvent removes
 * the entry at its position and rebinds the adapter. Pictures are looked up per row through
 * FriendCircleDao, using the album id and the current user's id.
 */
package com.brisavik.carpool.activity.find;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.DeleteCarEvent;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @类描述：朋友圈通知列表
 */
public class FindfirendNewsActivity extends BaseActivity {

	@ViewInject(id = R.id.lv_new_friends)
	private ListView lv_new_friends;
	@ViewInject(id = R.id.title_back)
	private ImageView title_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_check)
	private TextView tv_check;

	EvaluationAdapter adapter;

	/**
	 * Called through EventBus for each DeleteCarEvent. The event's position must be a valid index
	 * in list, and the same list is handed back so notifyDataSetChanged redraws the rows.
	 */
	public void deleteCar(DeleteCarEvent event) {

		list.remove(event.getPosition());
		adapter.setEvaluations(list);

	}

	/**
	 * Queried by EvaluationAdapter.getView on every bind to find each notification's album.
	 */
	FriendCircleDao friendCircleDao;

	List<FriendCircleEvaluation> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_new_friend);

		EventBus.getDefault().post(new IMEvent(17, 0, 0));

		tv_title.setText("朋友圈消息");

		tv_check.setText("清除");
		tv_check.setVisibility(View.VISIBLE);

		// The registration names the deleteCar method by string together with its event type, so
		// renaming deleteCar requires changing this string as well.
		EventBus.getDefault().register(this, "deleteCar",
				DeleteCarEvent.class);
		friendCircleDao = new FriendCircleDao(mContext);
		// The intent must carry a serializable List of FriendCircleEvaluation under "list"; the
		// loop below reads its size without a null check.
		list = (List<FriendCircleEvaluation>) getIntent().getSerializableExtra(
				"list");
		for (int i = 0; i < list.size(); i++) {
			FriendCircleEvaluation friendCircleEvaluation = list.get(i);

			System.out.println(friendCircleEvaluation.content + "<<<<<<<<<内容");
		}
		lv_new_friends.setVisibility(View.VISIBLE);

		adapter = new EvaluationAdapter();

		adapter.setEvaluations(list);

		lv_new_friends.setAdapter(adapter);
		title_back.setOnClickListener(new NewsBackClickListener(this));
		tv_check.setOnClickListener(new ClearDataClickListener(this));

	}

	class EvaluationAdapter extends BaseAdapter {
		final FindfirendNewsActivity activity = FindfirendNewsActivity.this;

		private List<FriendCircleEvaluation> evaluations;

		public void setEvaluations(List<FriendCircleEvaluation> evaluations) {

			this.evaluations = evaluations;

			notifyDataSetChanged();// 更新数据并刷新Listview
		}

		@Override
		public int getCount() {

			return evaluations == null ? 0 : evaluations.size();
		}

		@Override
		public Object getItem(int position) {

			return evaluations.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EvaluationHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.acitvity_tonew_friend,
						null);
				holder = new EvaluationHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.title);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.title_phonename);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.title_phonetime01);
				holder.ivCarIcon = (ImageView) convertView
						.findViewById(R.id.iv_car_icon);
				holder.ivPicture = (ImageView) convertView
						.findViewById(R.id.iv_car_icon01);
				holder.ivPraise = (ImageView) convertView
						.findViewById(R.id.title_phonezambia);
				convertView.setTag(holder);
			} else {

				holder = (EvaluationHolder) convertView.getTag();

			}

			FriendCircleEvaluation friendCircleEvaluation = evaluations
					.get(position);

			String content_type = friendCircleEvaluation.user_id;
			holder.tvName.setText(friendCircleEvaluation.nickname);
			// Entries whose content type is "praise" show only the praise icon. Any other type
			// hides the icon and shows its content text.
			if (friendCircleEvaluation.getContent_type().equals("praise")) {

				holder.ivPraise.setVisibility(View.VISIBLE);
				holder.tvContent.setVisibility(View.GONE);

			} else {

				holder.ivPraise.setVisibility(View.GONE);
				holder.tvContent.setVisibility(View.VISIBLE);
				holder.tvContent.setText(friendCircleEvaluation.content);

			}

			holder.tvTime.setText(friendCircleEvaluation.create_time);

			// Each bind queries the DAO for the album matching this entry and the current user.
			// Only its first picture is shown, with R.drawable.ic_chat_head passed to PhotoLoader.
			FriendCircleItem friendCircle = friendCircleDao.getFriendCircle(
					friendCircleEvaluation.getAlbum_id(), mApplication.getUserId_2());
			if (friendCircle.getPiclist().size() > 0) {

				holder.ivPicture.setVisibility(View.VISIBLE);

				PhotoLoader.displayImage(((FriendCirclePicItem) friendCircle.getPiclist().get(0)).getPath(),
						holder.ivPicture, R.drawable.ic_chat_head);
			} else {

				holder.ivPicture.setVisibility(View.GONE);
			}
			// The list's item click listener is assigned again on every row bind, so it exists
			// only once a row has been drawn.
			lv_new_friends.setOnItemClickListener(new NewsItemClickListener(this));
			return convertView;
		}

		class EvaluationHolder {

			private TextView tvName;

			private TextView tvContent;

			private TextView tvTime;

			private ImageView ivCarIcon;
			private ImageView ivPicture;
			private ImageView ivPraise;

		}

	}
}
