/*
 * Collects the fields of a new welfare offer for a club, checks them and posts them to the
 * welfare-creation endpoint. The shop address is not typed: tapping tv_place starts BaiDuActivity,
 * and onActivityResult writes the returned "name" into tv_place. The complete icon in the title
 * bar calls submit, which runs the field checks in a fixed order and only then calls
 * createWelfare. The result goes to CreateEventResponseHandler with the label "福利", and the type
 * check box gets a WelfareTypeCheckListener built with this activity.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.map.BaiDuActivity;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddWelfareActivity extends BaseActivity{
	@ViewInject(id=R.id.add_welfare_edi_name)
	private EditText welfare_name;
	@ViewInject(id=R.id.add_welfare_radio_type)
	private CheckBox welfare_rg;
	@ViewInject(id=R.id.add_welfare_edi_discount)
	private EditText discount_msg;
	@ViewInject(id=R.id.add_welfare_edi_address)
	private EditText address;
	@ViewInject(id=R.id.add_welfare_tv_address,click="onClick")
	private TextView tv_place;
	@ViewInject(id=R.id.add_welfare_edi_person)
	private EditText personEdi;
	@ViewInject(id=R.id.add_welfare_edi_plane_num)
	private EditText plane_num;
	@ViewInject(id=R.id.add_welfare_edi_phone_num)
	private EditText phone_num;
	
	
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click="onClick",id=R.id.iv_more)
	private ImageView iv_finish;
	@ViewInject(click="onClick",id=R.id.title_back)
	private ImageView iv_back;
	private String organize_id;
	
	/**
	 * Sent as the "type" parameter. It is package-private and nothing in this class reassigns it,
	 * so it stays "00" unless code outside this class changes it.
	 */
	String type="00";
	public void submit(){
		String welfare_names=welfare_name.getText().toString();
		
		String discount=discount_msg.getText().toString();
		String addresss=address.getText().toString();
		String person=personEdi.getText().toString();
		String plane=plane_num.getText().toString();
		String phonenum=phone_num.getText().toString();
		String shop_address=tv_place.getText().toString();
		// Checks stop at the first failure, so each tap shows at most one toast. For example, a
		// filled name with an empty discount shows only the discount prompt. The street address
		// field and the landline number are not required.
		if (TextUtils.isEmpty(welfare_names)) {
			BaseHelper.shortToast(this, "请填写福利名称");
		}else if (TextUtils.isEmpty(discount)) {
			BaseHelper.shortToast(this, "请填写优惠信息");
		}else if (TextUtils.isEmpty(shop_address)) {
			BaseHelper.shortToast(this, "请 点选商家地址");
		}else if (TextUtils.isEmpty(person)) {
			BaseHelper.shortToast(this, "请填写联系人");
		}else if (TextUtils.isEmpty(phonenum)) {
			BaseHelper.shortToast(this, "请填写联系电话");
		}else if (!CheckUtil.isMobileNO(phonenum)) {
			BaseHelper.shortToast(this, "手机号格式不正确");
		}else {
			if (TextUtils.isEmpty(plane)) {
				plane="";
			}
			if (TextUtils.isEmpty(addresss)) {
				addresss="";
			}
			createWelfare(welfare_names, type, discount, addresss, person, plane, phonenum, shop_address);
		}
	}
	public void createWelfare(String welfare_name,final String type,String discount_msg,String businesses_address,String contacts_name,String plane_num,String phone_num,String businesses_info_address){
		dialog.showLoading();
		RequestParams params=new RequestParams();
		// organize_id is the "id" extra read in onCreate, and the user id comes from the
		// application object.
		params.put("user_id", mApplication.getUserId_2());
		params.put("welfare_name", welfare_name);
		params.put("type", type);
		params.put("discount_msg", discount_msg);
		params.put("organize_id", organize_id);
		params.put("businesses_address", businesses_address);
		params.put("contacts_name",contacts_name );
		params.put("plane_num", plane_num);
		params.put("phone_num", phone_num);
		params.put("businesses_info_address", businesses_info_address);

		new AsyncHttpClient().post("http://api.carpool.example/Carpool/appPersonalFind/userCreatewelfare.do", params, new CreateEventResponseHandler(this, "福利"));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An activity that finishes without setting a result returns no Intent, so this check
		// keeps the previous address. requestCode and resultCode are not examined.
		if (data!=null) {
			Bundle bundle=data.getExtras();
			tv_place.setText(bundle.getString("name"));
		}
	}

	public void onClick(View v){
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_more:
			submit();
			break;
		case R.id.add_welfare_tv_address:
			Intent intent=new Intent(mContext, BaiDuActivity.class);
			// Started with request code 0 and an empty "type" extra; the chosen place's "name"
			// extra comes back through onActivityResult.
			intent.putExtra("type", "");
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_welfare);
		tv_title.setText("添加福利");
		// The shared title bar's iv_more slot is reused as the complete button, which onClick
		// routes to submit.
		iv_finish.setImageResource(R.drawable.ic_complete);
		iv_finish.setPadding(0, 0, 10, 0);
		organize_id=getIntent().getStringExtra("id");
		welfare_rg.setOnCheckedChangeListener(new WelfareTypeCheckListener(this));
	}
}
