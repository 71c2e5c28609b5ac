/*
 * Collects a passenger's real-name verification details and submits them to the server: name, ID
 * number, and photos of both sides of the ID card. On creation the fragment stores the app and a
 * waiting dialog; onCreateView binds the form and requests the passenger's existing details.
 * Tapping either photo area stacks an UploadPhotoFragment tagged "id_front" or "id_negative". Its
 * onPhotoReady callback encodes the bitmap to a string, stores it in frontImageData or
 * backImageData, and shows it in place. The finish button checks the name, the ID number and both
 * photos before submitAuth posts everything.
 */
package com.brisavik.carpool.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.user.LoginActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.IdcardUtils;
import com.brisavik.carpool.util.JudgeNamberEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.ParseException;

public class PassengerFragment extends Fragment implements View.OnClickListener, UploadPhotoFragment.PhotoCallback{
	
	View nameRow;
	View toRow;
	EditText nameEdit;
	EditText idEdit;
	TextView idFrontText;
	TextView idBackText;
	ImageView idFrontImage;
	ImageView idBackImage;
	FrameLayout backFaceLayout;
	FrameLayout frontFaceLayout;
	TextView refuseText;
	Button finishButton;
	
	Context context;
	CarApplication carApp;
	
	/**
	 * Encoded ID photos; both must be non-empty before submission is allowed.
	 */
	String frontImageData=null;
	String backImageData=null;
	UserInfo userInfo=null;
	UserInfoDao userInfoDao=null;//用户信息
	protected PleaseDialogFragment pleaseDialog;//loading
	// 载入乘客信息
		private void loadPassengerDetail(){
			
			RequestParams params = new RequestParams();
			params.put("user_id", carApp.getUserId_2());
			AsyncHttpClient ah = new AsyncHttpClient();
			// The response goes to a handler given this fragment.
			ah.post("http://api.service.example/Carpool/appMe/getPassengerDetail.do", params, new PassengerInfoHandler(this));
		}
	
	private void initView(View v){
		
		context=getActivity();
		nameEdit=(EditText)v.findViewById(R.id.et_name);
		idEdit=(EditText)v.findViewById(R.id.et_id);
		idFrontText=(TextView)v.findViewById(R.id.iv_id_front);
		idBackText=(TextView)v.findViewById(R.id.iv_id_behind);
		refuseText=(TextView)v.findViewById(R.id.ly_refuse);
		finishButton=(Button)v.findViewById(R.id.bt_finish);
		idFrontImage=(ImageView)v.findViewById(R.id.face_iv_id_front);
		idBackImage=(ImageView)v.findViewById(R.id.face_iv_id_behind);
		backFaceLayout=(FrameLayout)v.findViewById(R.id.face_iv_id01);
		frontFaceLayout=(FrameLayout)v.findViewById(R.id.face_iv_id);
		
		nameRow=v.findViewById(R.id.ln_1);
		toRow=v.findViewById(R.id.ln_to);
		
		idFrontText.setOnClickListener(this);
		idBackText.setOnClickListener(this);
		idFrontImage.setOnClickListener(this);
		idBackImage.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		
		// The refusal notice starts hidden.
		refuseText.setVisibility(View.GONE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_passenger, container, false);
		initView(v);
		loadPassengerDetail();
		return v;
	}
	
	/**
	 * The upload screen is added over frame_id and put on the back stack, so onPhotoReady's
	 * popBackStack, or the back key, removes it. The tag travels with it and comes back in
	 * onPhotoReady to pick the slot.
	 */
	private void openUploadPhoto(String tag){
		FragmentTransaction trans=getFragmentManager().beginTransaction();
		trans.add(R.id.frame_id, UploadPhotoFragment.newInstance(this,tag));
		trans.addToBackStack(null);
		trans.commit();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadPassengerDetail();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carApp=CarApplication.getInstance();
		pleaseDialog=PleaseDialogFragment.newInstance(getFragmentManager());
	}
	
	//提交实名验证
		private void submitAuth(String name,String id,String front,String back){
			// Both fields are locked before the request goes out, so the submitted name and number
			// cannot be edited while it runs.
			idEdit.setEnabled(false);
			nameEdit.setEnabled(false);
			RequestParams params = new RequestParams();
			params.put("user_id", carApp.getUserId_2());
			params.put("name", name);
			params.put("id_card", id);
			params.put("id_front", front);
			params.put("id_back", back);
			AsyncHttpClient ah = new AsyncHttpClient();
			ah.post("http://api.service.example/Carpool/appMe/passengerAuth.do", params, new PassengerSubmitHandler(this));
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_finish:
			{
				String name=nameEdit.getText().toString().trim();
				// Only the name is trimmed; the ID number is validated exactly as typed.
				String idNumber=idEdit.getText().toString();
				// CheckUtil does the basic name and ID checks. Both photos must then be present;
				// the front is checked first, so missing both reports the front.
				if(CheckUtil.nameCheck(context, name)&&CheckUtil.idCheck(context, idNumber)){
					if(BaseHelper.isNull(frontImageData)){
						BaseHelper.shortToast(context, "请上传身份证正面");
						return;
					}else if(BaseHelper.isNull(backImageData)){
						BaseHelper.shortToast(context, "请上传身份证背面");
						return;
					}
					IdcardUtils  iu=new IdcardUtils();				
					boolean flag;
					try {
						// IdcardUtils does the full ID number validation; a false result and a
						// ParseException both show the same message saying the last character must
						// be an uppercase letter.
						flag = iu.IDCardValidate(idNumber);
						if(!flag){
							BaseHelper.shortToast(context, "身份证件输入有误(身份证后一位字母为大写)");
							return;
						}
						// The EventBus event carrying "01" is posted before the request is sent,
						// regardless of the request's outcome.
						EventBus.getDefault().post(new JudgeNamberEvent("01")); 
						submitAuth(name,idNumber,frontImageData,backImageData);
					} catch (ParseException e) {
						e.printStackTrace();
						BaseHelper.shortToast(context, "身份证件输入有误(身份证后一位字母为大写)");
					}	
				}
			}			
			break;
		case R.id.iv_id_front://点击正面照片添加照片
			openUploadPhoto("id_front");
			break;
		case R.id.iv_id_behind://点击背面照片添加照片
			// The back side uses the tag "id_negative", which onPhotoReady must match.
			openUploadPhoto("id_negative");
			break;
		}
	}

	@Override
	public void onPhotoReady(Bitmap bmp, String tag) {
		// The bitmap is compressed at quality 80 into a string, in the form it is later sent as a
		// request parameter.
		String imageData=PictureUtil.bitmapToString(bmp,80);
		getFragmentManager().popBackStack();
		// 检查是否登录，未登录跳转到登录页面
		if(!carApp.getLoginState()){
			Intent intent=new Intent();
			intent.setClass(context, LoginActivity.class);
			startActivity(intent);
		}
		if("id_front".equals(tag)){
			frontImageData=imageData;
			// The photo becomes the tapped view's background, replacing its text and compound
			// drawables, so the slot shows the picture itself.
			BitmapDrawable image = new BitmapDrawable(bmp);
			idFrontText.setBackgroundDrawable(image);
			idFrontText.setText("");
			idFrontText.setCompoundDrawables(null,null, null, null);
		}else if("id_negative".equals(tag)){
			backImageData=imageData;
			BitmapDrawable image = new BitmapDrawable(bmp);
			idBackText.setBackgroundDrawable(image);
			idBackText.setText("");
			idBackText.setCompoundDrawables(null,null, null, null);
		}
		
	}
}
