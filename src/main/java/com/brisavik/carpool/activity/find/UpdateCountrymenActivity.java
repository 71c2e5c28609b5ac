/*
 * Edits an existing hometown association. The screen is filled from the ClubMsgItem passed as
 * "conunInfo", the user may swap the picture through UploadPhotoFragment, and the save icon
 * validates the two text fields, encodes the picture and posts everything to updateFellow.do. The
 * msg field set in onCreate is used by both the display step and the request, so that extra must
 * be present before either runs. EventBus subscriptions made in onCreate feed the from and to
 * labels, and onDestroy drops them.
 */
package com.brisavik.carpool.activity.find;

import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.ClubMsgItem;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.FromEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.ToEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @ClassName:UpdateCountrymenActivity
 * @Description: 用于修改老乡会
 */
public class UpdateCountrymenActivity extends BaseActivity implements
		UploadPhotoFragment.PhotoCallback {
	@ViewInject(id = R.id.countryemen_brief)
	private EditText brief;
	@ViewInject(id = R.id.countryemen_join)
	private EditText join;
	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(click = "onClick", id = R.id.countryemen_img)
	private ImageView img;
	@ViewInject(click = "onClick", id = R.id.iv_more)
	private ImageView iv_save;
	private String base64Bitmap;
	/**
	 * Latest picture from onPhotoReady; null until the user picks one, in which case submitUpdate
	 * encodes the default club icon instead.
	 */
	Bitmap bgBitmap;
	private FinalBitmap finalBitmap;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.tv_formpeo)
	private TextView tv_formpeo;
	@ViewInject(id = R.id.tv_topeo)
	private TextView tv_topeo;

	private ClubMsgItem msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_countrymen);
		tv_title.setText("");
		iv_save.setImageResource(R.drawable.ic_save);
		finalBitmap = mApplication.getFinalBitmap();
		msg = (ClubMsgItem) getIntent().getSerializableExtra("conunInfo");
		// Handlers are looked up by the method names given here, so these strings must stay in
		// step with getFromDate and getToDate.
		EventBus.getDefault().register(this, "getFromDate", FromEvent.class);
		EventBus.getDefault().register(this, "getToDate", ToEvent.class);
		// Runs after msg is read; a launch without the "conunInfo" extra leaves msg null and fails
		// here.
		showCountrymenInfo(msg);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 打开附件上传选择界面
	 */
	private void showUploadPhotoFragment() {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// The picker goes over frame_add and onto the back stack, which onPhotoReady later pops.
		transaction.add(R.id.frame_add,
				UploadPhotoFragment.newInstance(this, null));
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * 
	 * @Title: submitUpdate
	 * @Description: 提交数据
	 */
	public void submitUpdate() {
		String brief_str = brief.getText().toString();
		String join_str = join.getText().toString();
		// Brief is checked before join conditions, so only the first empty field is reported and
		// nothing is sent.
		if (TextUtils.isEmpty(brief_str)) {
			BaseHelper.shortToast(this, "");
		} else if (TextUtils.isEmpty(join_str)) {
			BaseHelper.shortToast(this, "");
		} else {
			if (bgBitmap != null) {
				base64Bitmap = PictureUtil.bitmapToString(bgBitmap, 30f);
			} else {
				base64Bitmap = PictureUtil.bitmapToString(BitmapFactory
						.decodeResource(getResources(), R.drawable.icon_culb),
						30f);
			}
			// Join text goes first and brief second, matching updateFellow's parameter order.
			updateFellow(join_str, brief_str);
		}
	}

	@Override
	public void onPhotoReady(Bitmap bitmap, String bitmapPath) {

		if (bitmap != null) {
			// Only a non-null bitmap closes the picker; with null the fragment stays on the back
			// stack and the old image remains.
			getFragmentManager().popBackStack();
			bgBitmap = bitmap;
			img.setImageBitmap(bitmap);
		}
	}

	/**
	 * 
	 * @Title: showCountrymenInfo
	 * @Description: 显示老乡会信息
	 * @param item
	 */
	public void showCountrymenInfo(ClubMsgItem item) {
		brief.setText(item.fellow_brief);
		join.setText(item.join_conditions);
		PhotoLoader.displayImage(item.path, img,
				R.drawable.my_photo, new PictureLoadCallback(this));
		// Splits the stored name at "在": part 0 fills tv_formpeo and part 1 tv_topeo, so "A在B"
		// gives "A" and "B". A name without that character yields one part, and index 1 throws
		// ArrayIndexOutOfBoundsException.
		String[] nameSlipt = item.fellow_name.split("在");
		// Disabled so the user cannot edit them; within this class only getFromDate and getToDate
		// change them afterwards.
		tv_formpeo.setEnabled(false);
		tv_topeo.setEnabled(false);
		tv_formpeo.setText(nameSlipt[0]);
		tv_topeo.setText(nameSlipt[1]);
	}

	/**
	 * 
	 * @Title: updateFellow
	 * @Description: 修改老乡会的信息
	 * @param joinConditions
	 * @param fellowBrief
	 */
	public void updateFellow(String joinConditions, String fellowBrief) {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		params.put("fellow_id", msg.fellow_id);
		params.put("user_id", mApplication.getUserId_2());
		params.put("fellow_brief", fellowBrief);
		params.put("join_conditions", joinConditions);
		params.put("picture_code", base64Bitmap);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.app.example/Carpool/appFriend/updateFellow.do", params,
				new UpdateCountrymenResponseHandler(this));
	}

	/**
	 * 
	 * @Title: getFromDate
	 * @Description: 接受eventbus事件
	 * @param event
	 */
	public void getFromDate(FromEvent event) {
		String date = event.getInfo();
		// The equals call on the literal tolerates null and the null test then rejects it, so
		// empty or null info leaves the label unchanged.
		if (!"".equals(date) && date != null) {
			tv_formpeo.setText(date);
		}
	}

	/**
	 * 
	 * @Title: getToDate
	 * @Description: 接受eventbus事件
	 * @param event
	 */
	public void getToDate(ToEvent event) {
		String date = event.getInfo();
		if (!"".equals(date) && date != null) {
			tv_topeo.setText(date);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			this.finish();
			break;
		case R.id.iv_more:
			// 提交数据
			submitUpdate();
			break;
		case R.id.countryemen_img:
			// 修改头像
			showUploadPhotoFragment();
			break;
		}
	}

}
