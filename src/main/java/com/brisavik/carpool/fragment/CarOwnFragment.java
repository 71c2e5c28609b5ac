/*
 * Collects a driver's identity and vehicle details and the two licence photos, then posts them for
 * owner verification. onCreate registers getCarName for UpdateCarEvent, and onDestroy removes that
 * registration. onCreateView wires the views, seeds the date label with today, and asks the server
 * for existing driver details, whose reply goes to CarOwnInfoHandler. The photo buttons push an
 * UploadPhotoFragment that calls back onPhotoReady with the tag it was opened with; the encoded
 * photos it stores are read later by submitForm. The finish button runs submitForm's checks in a
 * fixed order and only then calls submitDriverAuth.
 */
package com.brisavik.carpool.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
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
import com.brisavik.carpool.activity.me.CarNameActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.brisavik.carpool.util.IdcardUtils;
import com.brisavik.carpool.util.JudgeNamberEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 车主认证
 */
public class CarOwnFragment extends Fragment implements View.OnClickListener, UploadPhotoFragment.PhotoCallback {
    EditText nameEdit;
    EditText idEdit;

    EditText colorEdit;
    EditText plateEdit;
    Button checkButton;
    TextView carLabelView;
    TextView licenseDateView;

    TextView driverPhotoView;
    TextView runPhotoView;
    TextView refuseView;
    ImageView driverFaceView;
    ImageView runFaceView;
    FrameLayout idFaceLayout;
    FrameLayout idBackLayout;
    View firstLayout;
    View toLayout;
    Button finishButton;
    Context context;

    /**
     * Despite the names, these hold the string from PictureUtil.bitmapToString, not file paths;
     * they stay null until onPhotoReady stores a photo, and submitForm refuses to submit while
     * either is null.
     */
    String driverPhotoPath = null;
    String runPhotoPath = null;

    UserInfo userInfo = null;
    UserInfoDao userInfoDao = null;

    CarApplication app;

    /**
     * Seeded with today's date in initViews and passed to the DatePickerDialog as its initial
     * selection; month is zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = CarApplication.getInstance();
        // Registers by method name, so getCarName must keep this name and its UpdateCarEvent
        // parameter; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this, "getCarName", UpdateCarEvent.class);

    }

    @Override
    public void onDestroy() {
        // Unregistering here stops car-name events from reaching a fragment whose views are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_car_owner, container, false);
        // 初始化视图
        initViews(rootView);
        // Runs after initViews, so the view fields are already assigned when the asynchronous
        // reply reaches CarOwnInfoHandler, which is handed this fragment.
        loadDriverDetail();
        return rootView;
    }

    private void loadDriverDetail() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id",app.getUserId_2());
        client.post("https://api.carpool.example/Carpool/appMe/getDriverDetail.do", params, new CarOwnInfoHandler(CarOwnFragment.this));

    }

    private void initViews(View rootView) {
        context = getActivity();
        checkButton = (Button) rootView.findViewById(R.id.btn_check);
        nameEdit = (EditText) rootView.findViewById(R.id.et_family_name);
        idEdit = (EditText) rootView.findViewById(R.id.et_person_id);
        colorEdit = (EditText) rootView.findViewById(R.id.et_car_color);
        plateEdit = (EditText) rootView.findViewById(R.id.et_car_num);
        carLabelView = (TextView) rootView.findViewById(R.id.tv_car_label);
        licenseDateView = (TextView) rootView.findViewById(R.id.tv_license_date);

        driverPhotoView = (TextView) rootView.findViewById(R.id.iv_driver);
        refuseView = (TextView) rootView.findViewById(R.id.ly_refuse);
        runPhotoView = (TextView) rootView.findViewById(R.id.iv_run);
        driverFaceView = (ImageView) rootView.findViewById(R.id.face_iv_driver);
        runFaceView = (ImageView) rootView.findViewById(R.id.face_iv_run);
        finishButton = (Button) rootView.findViewById(R.id.bt_finish);
        idBackLayout = (FrameLayout) rootView.findViewById(R.id.face_iv_id01);
        idFaceLayout = (FrameLayout) rootView.findViewById(R.id.face_iv_id);
        firstLayout = rootView.findViewById(R.id.ln_1);
        toLayout = rootView.findViewById(R.id.ln_to);

        carLabelView.setOnClickListener(this);
        licenseDateView.setOnClickListener(this);
        driverPhotoView.setOnClickListener(this);
        runPhotoView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        // The refusal label starts hidden on every view creation.
        refuseView.setVisibility(View.GONE);

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Display the current date
        licenseDateView.setText(
                new StringBuilder()
                        // Month is 0 based so add 1
                        .append(year).append("-")
                        .append(month + 1).append("-")
                        .append(day));
    }


    // 打开拍照上传Fragment
    private void openUploadPhoto(String type) {
        // The upload fragment is added into R.id.frame_id and pushed on the back stack, so the
        // popBackStack call in onPhotoReady removes it again; type comes back as the tag.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = UploadPhotoFragment.newInstance(this, type);
        ft.add(R.id.frame_id, f);
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_driver:
                openUploadPhoto("driver_verify");
                break;
            case R.id.iv_run:
                openUploadPhoto("run_verify");
                break;
            case R.id.tv_car_label:
                // Started with startActivity, not for a result; a chosen name can reach this
                // fragment through getCarName via UpdateCarEvent.
                Intent intent = new Intent();
                intent.setClass(context, CarNameActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_license_date:
                showDatePicker();
                break;
            //完成
            case R.id.bt_finish:
                submitForm();
                break;
            default:
                break;
        }

    }

    //日期选择
    private void showDatePicker() {
        // DatePickCallback receives this fragment; the picker opens on the stored year, month and
        // day.
        DatePickerDialog dp = new DatePickerDialog(context,new DatePickCallback(CarOwnFragment.this), this.year, this.month, this.day);
        dp.show();
    }



    @Override
    public void onPhotoReady(Bitmap bmPhoto, String tag) {
        // Quality 80 is passed to the encoder; the back stack is popped before the tag is checked,
        // so the upload screen closes for every tag.
        String encodeBm = PictureUtil.bitmapToString(bmPhoto, 80.0F);
        getFragmentManager().popBackStack();
        if(!app.getLoginState()){
            BaseHelper.goLogin(context);
        }
        // The tag must equal the type given to openUploadPhoto; any other tag drops the photo.
        // Clearing the text and compound drawables leaves the bitmap background as the only
        // content.
        if("driver_verify".equals(tag)){
            driverPhotoPath = encodeBm;
            BitmapDrawable drawable = new BitmapDrawable(bmPhoto);
            driverPhotoView.setBackgroundDrawable(drawable);
            driverPhotoView.setText("");
            driverPhotoView.setCompoundDrawables(null, null, null, null);
        }else if("run_verify".equals(tag)){
            runPhotoPath = encodeBm;
            BitmapDrawable drawable = new BitmapDrawable(bmPhoto);
            runPhotoView.setBackgroundDrawable(drawable);
            runPhotoView.setText("");
            runPhotoView.setCompoundDrawables(null, null, null, null);
        }



    }

    /**
     * Invoked by EventBus under the name registered in onCreate; it sets the car label text from
     * the event.
     */
    public void getCarName(UpdateCarEvent event){
        String  carName = event.getCarName();
        carLabelView.setText(carName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 0, result code 0 and non-null data is used; its "name"
        // extra becomes the car label.
        if (requestCode == 0 && resultCode==0 && data!=null) {
            Bundle bundle=data.getExtras();
            String carName=bundle.getString("name");
            carLabelView.setText(carName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitForm() {
        // Only the name is trimmed, and only the plate number is upper-cased before checking and
        // sending.
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString();
        String carColor = colorEdit.getText().toString();
        String carNumber = plateEdit.getText().toString().toUpperCase();
        String carLicence = carLabelView.getText().toString();
        String licenceDate = licenseDateView.getText().toString();

        // The three CheckUtil checks short-circuit left to right, so later fields go unchecked
        // once one fails; after that, only the first empty field among label, colour, date and the
        // two photos gets a toast.
        if(CheckUtil.nameCheck(context,name) &&
                        CheckUtil.idCheck(context, id) &&
                        CheckUtil.carCheck(context,carNumber)){
            //车主标签
            if(BaseHelper.isNull(carLicence)){
                BaseHelper.shortToast(context,getString(R.string.input_car_label_str));
            }
            //车主颜色
            else if(BaseHelper.isNull(carColor)){
                BaseHelper.shortToast(context, getString(R.string.input_car_color_str));
            }
            //车主领证日
            else if(BaseHelper.isNull(licenceDate)){
                BaseHelper.shortToast(context,getString(R.string.input_date));
            }
            //驾驶本照片
            else if(BaseHelper.isNull(driverPhotoPath)){
                BaseHelper.shortToast(context,"请上传驾驶本照片");
            }
            //行驶本照片
            else if(BaseHelper.isNull(runPhotoPath)){
                BaseHelper.shortToast(context,"请上传行驶本照片");
            }
            else{
                // IDCardValidate is a second, stricter id check; a ParseException from it gets the
                // same toast as a failed check, and nothing is sent.
                IdcardUtils idcardUtils=new IdcardUtils();
                try {
                    if(idcardUtils.IDCardValidate(id)){
                        // JudgeNamberEvent("01") is posted before the request is sent, not after a
                        // reply.
                        EventBus.getDefault().post(new JudgeNamberEvent("01"));
                        submitDriverAuth(name, id, carLicence, carColor, carNumber, driverPhotoPath, runPhotoPath, licenceDate);
                    }else{
                        BaseHelper.shortToast(context,"身份证件输入有误(身份证后一位字母为大写)");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    BaseHelper.shortToast(context,"身份证件输入有误(身份证后一位字母为大写)");
                }

            }
        }

    }

    private void submitDriverAuth(String name, String id, String carLabel, String carColor, String carNumber,
                                  String driverPhoto, String carPhoto, String licenseDate) {


        // Name and id fields are locked once a submission starts.
        idEdit.setEnabled(false);
        nameEdit.setEnabled(false);

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        params.put("user_id", app.getUserId_2());
        params.put("name", name);
        params.put("id_card", id);
        // car_id joins the application's car_parent_id and car_id with a comma; the carLabel
        // argument is not put into the request.
        params.put("car_id", app.car_parent_id+","+app.car_id);
        params.put("car_color", carColor);
        params.put("car_number", carNumber);
        // carPhoto holds runPhotoPath from submitForm, so the vehicle-licence photo goes out as
        // car_licence and the driver-licence photo as driver_licence.
        params.put("car_licence", carPhoto);
        params.put("driver_licence", driverPhoto);
        params.put("licence_date", licenseDate);

        // The reply goes to CarOwnAuthHandler, which is given this fragment.
        client.post("https://api.carpool.example/Carpool/appMe/driverAuth.do", params, new CarOwnAuthHandler(CarOwnFragment.this));

    }

}
