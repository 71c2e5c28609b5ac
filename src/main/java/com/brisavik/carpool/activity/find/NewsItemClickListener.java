/*
 * Opens PhotoDetails for a tapped row of FindfirendNewsActivity's evaluation list. The row's
 * FriendCircleEvaluation supplies an album id, and the full post is loaded from friendCircleDao
 * for that album and the current user. The post and row position go to the next screen as the
 * "data" and "position" extras.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brisavik.carpool.domain.FriendCircleEvaluation;
import com.brisavik.carpool.domain.FriendCircleItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	
	final FindfirendNewsActivity.EvaluationAdapter adapter;
	
    NewsItemClickListener(FindfirendNewsActivity.EvaluationAdapter evaluationadapter1) {
        this.adapter = evaluationadapter1;
    }
	
	/**
	 * The AdapterView parameter shadows the adapter field, which is why the field is reached
	 * through this.adapter below.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// 获取album_id,详情展示的item
				FriendCircleEvaluation friendCircleEvaluation = (FriendCircleEvaluation) adapter
						.getItemAtPosition(position);
				String album_id = friendCircleEvaluation.getAlbum_id();
				FriendCircleItem result = this.adapter.activity.friendCircleDao
						.getFriendCircle(
								album_id,
								this.adapter.activity.mApplication.getUserId_2());
				Intent intent = new Intent(
						this.adapter.activity.mContext,
						PhotoDetails.class);
				intent.putExtra("data", result);
				intent.putExtra("position", position);
				this.adapter.activity.startActivity(intent);
	}

}
