/*
 * Shows the detail of one album post: the author's avatar, nickname and title, its first picture,
 * and lists of praises and comments. The user can praise the post, send a text comment or record a
 * voice comment. onCreate attaches PraiseAdapter and EvaluateAdapter to their lists, reads the
 * post id from the "id" extra, and posts a detail request with ALL_TYPE through AsyncHttpClient.
 * bindDetail fills the header from mCommentDetailJsonItem, so that field must be set first.
 * Praises and comments go out as FinalHttp posts; each of these requests, like the detail load,
 * first shows the loading dialog. Two boolean flags remember which state the options panel and the
 * input mode are in.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CommentDetailJsonItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.RecordUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 评论页面
 *
 */
public class EvaluateActivity extends BaseActivity{
	
	@ViewInject(id=R.id.title_back, click="onClick")
	private ImageView bt_back;
	
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(id=R.id.iv_my_chat_head)
	private ImageView iv_my_chat_head;
	
	@ViewInject(id=R.id.tv_my_name)
	private TextView tv_my_name;
	
	@ViewInject(id=R.id.tv_my_content)
	private TextView tv_my_content;
	
	@ViewInject(id=R.id.iv_my_photo_image, click="onClick")
	private ImageView iv_my_photo_image;
	/**
	 * 评论图标
	 */
	@ViewInject(id=R.id.iv_comment, click="onClick")
	private ImageView iv_comment;
	/**
	 * 点赞图标
	 */
	@ViewInject(id=R.id.iv_praise, click="onClick")
	private ImageView iv_praise;
	/**
	 * 点击评论按钮显示
	 */
	@ViewInject(id=R.id.iv_click_comment_image, click="onClick")
	private ImageView iv_click_comment_image;
	
	@ViewInject(id=R.id.tv_my_photo_image_count)
	private TextView tv_my_photo_image_count;
	
	@ViewInject(id=R.id.lv_praise_content)
	private ListView lv_praise_content;
	
	/**
	 * 评论列表
	 */
	@ViewInject(id=R.id.lv_comment_content)
	private ListView lv_comment_content;
	
	/**
	 * 评论输入框
	 */
	@ViewInject(id=R.id.et_content_text)
	private EditText et_content_text ;
	
	/**
	 * 语音切换
	 */
	@ViewInject(id=R.id.iv_switch_speak, click="onClick")
	private ImageView iv_switch_speak;
	
	@ViewInject(id=R.id.iv_click_speak, click="onClick")
	private ImageView iv_click_speak;
	
	@ViewInject(id=R.id.iv_send, click="onClick")
	private ImageView iv_send;
	
	@ViewInject(id=R.id.ll_comment_option)
	private LinearLayout ll_comment_option;
	/**
	 * A true value means the praise/comment options panel is treated as hidden. Both
	 * toggleCommentOption and the comment-image click flip it, which keeps the two paths in sync.
	 */
	private boolean optionHideFlag=true;
	/**
	 * A true value means text-input mode; the next tap on iv_switch_speak shows the hold-to-talk
	 * button and flips the flag.
	 */
	private boolean switchSpeakFlag=true;
	private boolean isDisplayPraiseCommentFlg=true;
	
	
	private LayoutInflater mInflater;
	EvaluateAdapter mEvaluatAdapter;
	PraiseAdapter mEvaluatPaAdapter;
	
	/**
	 * data backs EvaluateAdapter and praiseList backs PraiseAdapter; both adapters read these
	 * lists directly, so a change shows only after notifyDataSetChanged. listPic supplies the
	 * paths for the image preview.
	 */
	ArrayList<CommentDetailJsonItem.CommentContent> data=new ArrayList<CommentDetailJsonItem.CommentContent>();
	CommentDetailJsonItem mCommentDetailJsonItem;
	ArrayList<CommentDetailJsonItem.CommentListItem> praiseList=new ArrayList<CommentDetailJsonItem.CommentListItem>();
	ArrayList<CommentDetailJsonItem.CommentListItem> listPic=new ArrayList<CommentDetailJsonItem.CommentListItem>();
	
	/**
	 * These request types are passed to loadPicEvaluations and forwarded to its response handler;
	 * only ALL_TYPE is used in this class.
	 */
	private static final int ALL_TYPE=0;
	private static final int PRAISE_TYPE=1;
	private static final int COMMENT_TYPE=2;
	private String user_album_id;
	String praise;
	private RecordUtil recordUtil;
	/**
	 * Holds "01" for a text comment and "02" for a voice comment, matching the type argument of
	 * sendComment.
	 */
	String sendType="01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		tv_title.setText(R.string.detail_str);
		mInflater=getLayoutInflater();
		
		mEvaluatPaAdapter=new PraiseAdapter();
		lv_praise_content.setAdapter(mEvaluatPaAdapter);
		mEvaluatAdapter=new EvaluateAdapter();
		lv_comment_content.setAdapter(mEvaluatAdapter);
		user_album_id=getIntent().getStringExtra("id");
		loadPicEvaluations(ALL_TYPE);
	}
	/**
	 * 初始化图片详情
	 */
	final void bindDetail(){
		mApplication.displayPicture(iv_my_chat_head, mCommentDetailJsonItem.path);
		tv_my_name.setText(mCommentDetailJsonItem.nickname);
		tv_my_content.setText(mCommentDetailJsonItem.title);
		praise=mCommentDetailJsonItem.praise;
		if(mCommentDetailJsonItem.listPic!=null && !mCommentDetailJsonItem.listPic.isEmpty())
		{
			mApplication.displayPicture(iv_my_photo_image, mCommentDetailJsonItem.listPic.get(0).path);

			if(1<mCommentDetailJsonItem.listPic.size() )
				tv_my_photo_image_count.setText("共"+mCommentDetailJsonItem.listPic.size()+"张");
		}
		"01".equals(praise);
	}
	/**
	 * 获取评论详情
	 */
	void loadPicEvaluations(final int type) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("user_album_id",user_album_id);
		params.put("user_id",mApplication.getUserId_2());
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appPersonal/picEvaluation.do",params,new CommentDetailResponseHandler(this,type));
	}
	
	/**
	 * 发表评论
	 * @param type
	 * 文本01，语音02
	 * @param param
	 * 文本参数，语音参数
	 */
	final void sendComment(String type,String param){
		dialog.showLoading();
		AjaxParams params=new AjaxParams();
		if(type.equals("02")){
			try {
				params.put("content", new File(param));
			} catch (FileNotFoundException e) {
				BaseHelper.shortToast(mContext, "初始化语音文件失败！");
				return;
			}
		}else{
			params.put("content", param);
		}
		
		// These fields are added for both comment types, after the content field.
		params.put("type", type);
		params.put("album_id", user_album_id);
		params.put("user_id", mApplication.getUserId_2());
		 
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("http://api.rideshare.example/Carpool/appFind/userAlbumEvalAdd.do",params,new CommentDetailAjaxCallBack(this));
	}
	
	/**
	 * 发表点赞
	 */
	private void sendPraise(String type) {
		dialog.showLoading();
		AjaxParams params=new AjaxParams();
		params.put("user_id",mApplication.getUserId_2());
		params.put("album_id",user_album_id);
		params.put("album_type","01");
		// "01" becomes "02", and any other value, including null, becomes "01".
		params.put("type","01".equals(type)?"02":"01");
		
		FinalHttp finalHttp=new FinalHttp();
		finalHttp.post("http://api.rideshare.example/Carpool/appFind/updatePraise.do",params,new EvaluateCallback(this,type));
	}
	
	/**
	 * 显示、隐藏赞、评论操作
	 */
	private void toggleCommentOption(){
		if(!optionHideFlag){
			ll_comment_option.setVisibility(View.INVISIBLE);
		}else{
			ll_comment_option.setVisibility(View.VISIBLE);
		}
		optionHideFlag=!optionHideFlag;
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		// Toggles the options panel, then sends the stored praise state, which sendPraise inverts.
		case R.id.iv_praise://点赞
			toggleCommentOption();
			sendPraise(praise);
			break;
		case R.id.iv_comment://发表评论
			et_content_text.requestFocus();
			toggleCommentOption();
			break;
		// Does the same job as toggleCommentOption but adds a slide animation each way, and it
		// uses the same flag.
		case R.id.iv_click_comment_image:
			if(optionHideFlag){
				ll_comment_option.setVisibility(View.VISIBLE);
				Animation am=AnimationUtils.loadAnimation(mContext, R.anim.to_lift_s);
				ll_comment_option.startAnimation(am);
			}else{
				ll_comment_option.setVisibility(View.INVISIBLE);
				Animation am=AnimationUtils.loadAnimation(mContext, R.anim.to_right_s);
				ll_comment_option.startAnimation(am);
			}
			optionHideFlag=!optionHideFlag;
			break;
		case R.id.iv_switch_speak:
			if(switchSpeakFlag){
				iv_switch_speak.setImageResource(R.drawable.ic_keyboard);
				iv_click_speak.setVisibility(View.VISIBLE);
			}else{
				iv_switch_speak.setImageResource(R.drawable.ic_sound);
				iv_click_speak.setVisibility(View.GONE);
			}
			switchSpeakFlag=!switchSpeakFlag;
			break;
		case R.id.iv_send://发送文本数据
			String param=et_content_text.getText().toString();
			// Blank input gets a toast and focus returns to the field; no request is sent.
			if(BaseHelper.isNull(param)){
				BaseHelper.shortToast(mContext,
						getString(R.string.send_content_no_empty_str));
				et_content_text.requestFocus();
			}else{
				sendType="01";
				sendComment(sendType,param);
			}
			break;
		// The voice type is set before recording. The first tap only creates RecordUtil with
		// EvaluateVoiceListener, and later taps call startVoice.
		case R.id.iv_click_speak://按住说话
			sendType="02";
			if(recordUtil==null)
				recordUtil=new RecordUtil(mContext,iv_click_speak, new EvaluateVoiceListener(this));
			else
				recordUtil.startVoice();
			break;
		// Collects every path in listPic for the preview activity, passing the path list as "key"
		// and -1 as "come_no".
		case R.id.iv_my_photo_image://显示图片
			ArrayList<String> list=new ArrayList<String>();
			for(int i=0,leng=listPic.size();i<leng;i++){
				list.add(listPic.get(i).path);
			}
			Intent intent = new Intent(mContext,ImageProviewActivity.class);
						Bundle bundle = new Bundle();
			bundle.putInt("come_no", -1);//标注图片来源
			intent.putExtra("key", list);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 说说评论集合填充
	 *
	 */
	class EvaluateAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.item_comment, null);
				holder=new ViewHolder();
				holder.date=(TextView) convertView.findViewById(R.id.tv_content_date);
				holder.content=(TextView) convertView.findViewById(R.id.tv_content_text);
				holder.authorName=(TextView) convertView.findViewById(R.id.tv_comment_author_name);
				holder.typeIcon=(ImageView)convertView.findViewById(R.id.iv_comment_type);
				holder.authorImage=(ImageView)convertView.findViewById(R.id.iv_comment_author_image);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			CommentDetailJsonItem.CommentContent item=(CommentDetailJsonItem.CommentContent) getItem(position);
			mApplication.displayPicture(holder.authorImage, item.path);
			holder.authorName.setText(item.nickname);
			holder.content.setText(item.content);
			holder.date.setText(item.create_time);
			return convertView;
		}
	}
	
	/**
	 * This holder is shared by both adapters; PraiseAdapter fills only typeIcon and authorImage.
	 */
	class ViewHolder{
		TextView date;//评论时间
		TextView content;//回复内容文本
		TextView authorName;//评论人昵称
		ImageView typeIcon;//评论类型图标
		ImageView authorImage;//评论人头像
	}
	
	/**
	 * 说说点赞集合填充
	 *
	 */
	class PraiseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return praiseList.size();
		}

		@Override
		public Object getItem(int position) {
			return praiseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.item_comment, null);
				holder=new ViewHolder();
				holder.typeIcon=(ImageView)convertView.findViewById(R.id.iv_comment_type);
				holder.authorImage=(ImageView)convertView.findViewById(R.id.iv_comment_author_image);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			CommentDetailJsonItem.CommentListItem item=(CommentDetailJsonItem.CommentListItem) getItem(position);
			holder.typeIcon.setImageResource(R.drawable.icon_comment_type_02);
			mApplication.displayPicture(holder.authorImage, item.path);
			return convertView;
		}
	}
}
