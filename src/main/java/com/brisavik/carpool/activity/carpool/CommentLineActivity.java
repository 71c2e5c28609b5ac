/*
 * Submits a star rating and a written review for a carpool line order. onCreate reads from the
 * intent the id of the person being reviewed, the line type, the order id and the order type. The
 * send button checks the text and the rating, then posts everything as form parameters with the
 * current user id, and CommentLineHandler receives the response.
 */
package com.brisavik.carpool.activity.carpool;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommentLineActivity extends BaseActivity {	
	
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.et_comment_line)
	private EditText et_comment;
	@ViewInject(id = R.id.ratingBar1)
	private RatingBar ratingBar;
	@ViewInject(click = "onClick", id = R.id.bt_finish)
	private Button bt_send;
	
	/**
	 * Read from the "user_id" extra but sent as apply_user_id; the user_id parameter carries the
	 * current user instead.
	 */
	private String comment_id;
	private String line_type;
	private String order_id;
	private String order_type;
	private int starNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_line);
		tv_title.setText("发表评价");
		comment_id = getIntent().getStringExtra("user_id");
		line_type = getIntent().getStringExtra("line_type");
		order_id = getIntent().getStringExtra("order_id");
		order_type = getIntent().getStringExtra("order_type");
	}
	
	private void sendComment(String comment) {
		// The progress indicator is shown before the request starts.
		dialog.showProgress();
		RequestParams params = new RequestParams();
		params.put("user_id", mApplication.getUserId_2());
		params.put("apply_user_id", comment_id);
		params.put("content", comment);
		params.put("line_type", line_type);
		params.put("order_id", order_id);
		params.put("order_type", order_type);
		params.put("level", starNum);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.service.example/Carpool/appCarpool/evalLineOrder.do", params, new CommentLineHandler(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_finish:
			String comment = et_comment.getText().toString();
			// The rating is truncated, so 3.5 stars send level 3. Half a star becomes 0, which is
			// refused as unrated.
			starNum = (int)ratingBar.getRating();
			if(BaseHelper.isNull(comment)){
				BaseHelper.shortToast(mContext, "评论信息不能为空");
			}else if(starNum == 0){
				BaseHelper.shortToast(mContext, "请评分");
			}else{
				sendComment(comment);
			
			}
			break;
		}
	}
}
