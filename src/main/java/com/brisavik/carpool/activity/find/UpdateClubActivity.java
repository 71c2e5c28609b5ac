/*
 * Edits an existing club passed in as the "clubInfo" extra. showClub fills the form with name and
 * area locked, and the user can change the car type, brief, join conditions and picture before
 * tapping save. The car type comes back from CarNameActivity through an UpdateCarEvent, and a new
 * picture comes from an UploadPhotoFragment through onPhotoReady. validateAndSave checks the
 * fields and settles which image to send, then saveClub posts the update and closes the screen on
 * a "200" reply.
 */
package com.brisavik.carpool.activity.find;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.CarNameActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.ClubMsgItem;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName : UpdateClubActivity
 * @description : 群具体修改
 */
public class UpdateClubActivity extends BaseActivity implements
        UploadPhotoFragment.PhotoCallback {

    @ViewInject(id = R.id.title_back, click = "onClick")
    private ImageView iv_back;

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;

    @ViewInject(id = R.id.edt_club_name)
    private EditText edtClubName;

    @ViewInject(id = R.id.tv_choose_car, click = "onClick")
    private TextView tv_choose_car;

    @ViewInject(id = R.id.tv_choose_area, click = "onClick")
    private TextView tv_choose_area;

    @ViewInject(id = R.id.iv_more, click = "onClick")
    private ImageView iv_save;

    @ViewInject(id = R.id.edt_club_brief)
    private EditText edtClubBrief;

    @ViewInject(id = R.id.edt_club_conditions)
    private EditText edtConditions;

    @ViewInject(id = R.id.iv_add_img, click = "onClick")
    private CircleImageView iv_addImg;

    /**
     * Encoded image to upload: first set from the club's current picture once it loads, and
     * overwritten in validateAndSave when a new picture was picked.
     */
    private String base64Bitmap;
    private FinalBitmap finalBitmap;
    private ClubMsgItem msg;

    /**
     * Picture chosen in the picker during this visit, or null if none was chosen.
     */
    Bitmap bgBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_club);
        tv_title.setText("修改");
        finalBitmap = mApplication.getFinalBitmap();
        // showClub reads this club's fields right away, and saveClub later sends its club_id.
        msg = (ClubMsgItem) getIntent().getSerializableExtra("clubInfo");
        iv_save.setImageResource(R.drawable.ic_save);
        // Registers getCarName by method name for UpdateCarEvent; onDestroy removes it.
        EventBus.getDefault().register(this, "getCarName", UpdateCarEvent.class);
        showClub(msg);
    }

    private void showPhotoPicker() {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The picker fragment goes onto the back stack so onPhotoReady, or the back key, can pop
        // it.
        transaction.add(R.id.frame_add, UploadPhotoFragment.newInstance(this, null));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onPhotoReady(Bitmap bitmap, String filePath) {
        // A null bitmap keeps the picker open and the earlier picture in place.
        if (bitmap != null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.popBackStack();
            bgBitmap = bitmap;
            iv_addImg.setImageBitmap(bitmap);
        }
    }

    public void showClub(ClubMsgItem msg) {
        // Name and area are shown but cannot be edited, and saveClub sends neither.
        edtClubName.setEnabled(false);
        tv_choose_area.setEnabled(false);
        edtClubName.setText(msg.club_name);
        tv_choose_area.setText(msg.club_regional);
        tv_choose_car.setText(msg.car_type);
        edtClubBrief.setText(msg.club_brief);
        edtConditions.setText(msg.join_conditions);// 加入条件
        // base64Bitmap stays null until this load finishes, so saving before then falls back to
        // the bundled default icon unless a new picture was picked.
        PhotoLoader.displayImage(msg.path, iv_addImg,
                R.drawable.icon_culb,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        base64Bitmap = PictureUtil.bitmapToString(loadedImage,
                                30.0F);
                    }
                });
    }

    /**
     * 检验输入内容
     */
    public void validateAndSave(String clubName, String area, String car,
                                String clubBrief, String conditions) {
        // Checks run in order and stop at the first empty field with a toast; text made only of
        // spaces passes. The car type is not checked because saveClub substitutes a default label
        // for an empty one.
        if ("".equals(clubName)) {
            BaseHelper.shortToast(UpdateClubActivity.this, "名称不可为空");
        } else if ("".equals(area)) {
            BaseHelper.shortToast(UpdateClubActivity.this, "地区不可为空");
        } else if ("".equals(clubBrief)) {
            BaseHelper.shortToast(UpdateClubActivity.this, "简介不可为空");
        } else if ("".equals(conditions)) {
            BaseHelper.shortToast(UpdateClubActivity.this, "加入条件不可为空");
        }else {

            // Image precedence is a newly picked picture, else the club's loaded picture, else the
            // bundled default icon, each encoded with the same 30.0F argument.
            if (bgBitmap != null) {
                base64Bitmap = PictureUtil.bitmapToString(bgBitmap, 30.0F);
            } else if (base64Bitmap == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_culb);
                base64Bitmap = PictureUtil.bitmapToString(bitmap, 30.0F);
            }

            saveClub(clubName, area, car, clubBrief, conditions, base64Bitmap);
        }
    }

    /**
     * 保存
     */
    public void saveClub(String clubName, String area, String car,
                         String clubBrief, String conditions, String imgUrls) {
        dialog.showLoading();
        // An empty car type is sent as the default label instead.
        if ("".equals(car)) {
            car = "不限车型";
        }

        RequestParams params = new RequestParams();
        params.put("club_id", msg.club_id);
        params.put("user_id", mApplication.getUserId_2());
        params.put("car_type", car);
        params.put("club_brief", clubBrief);
        params.put("join_conditions", conditions);
        params.put("picture_code", imgUrls);

        new AsyncHttpClient().post("http://api.service.example/Carpool/appFriend/updateClub.do", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            JSONObject json = new JSONObject(new String(responseBody));
                            // Only a "200" code closes the screen; any other code, a non-JSON body
                            // or a network failure shows the same failure toast and leaves the
                            // form open for another try.
                            if ("200".equals(json.optString("code"))) {
                                BaseHelper.shortToast(UpdateClubActivity.this, "修改成功");
                                finish();
                            } else {
                                BaseHelper.shortToast(UpdateClubActivity.this, "修改失败");
                            }
                        } catch (JSONException e) {
                            BaseHelper.shortToast(UpdateClubActivity.this, "修改失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        BaseHelper.shortToast(UpdateClubActivity.this, "修改失败");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after failure, matching the showLoading call at
                        // the start of saveClub.
                        dialog.dismissLoading();
                    }
                });
    }

    /**
     * 获得车名
     */
    public void getCarName(UpdateCarEvent carEvent) {
        // Only the label changes; saveClub reads the car type back from this view when saving.
        tv_choose_car.setText(carEvent.getCarName());
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops car-name events from reaching the activity
        // while it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent sets the area to province and city joined by a comma, so province A
        // and city B become "A,B".
        if (data != null) {
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            StringBuffer sb = new StringBuffer();
            tv_choose_area.setText(sb.append(province).append(",")
                    .append(city));
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Save reads the current text of every field, including the locked name and area, and
            // passes it to validateAndSave.
            case R.id.iv_more:
                String clubName = edtClubName.getText().toString();
                String area = tv_choose_area.getText().toString();
                String car = tv_choose_car.getText().toString();
                String clubBrief = edtClubBrief.getText().toString();
                String conditions = edtConditions.getText().toString();
                validateAndSave(clubName, area, car, clubBrief, conditions);
                break;
            case R.id.tv_choose_car:
                Intent intent = new Intent(UpdateClubActivity.this,
                        CarNameActivity.class);
                // NO_HISTORY keeps CarNameActivity off the back stack once the user leaves it; its
                // choice arrives as an UpdateCarEvent rather than as an activity result.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                break;
            case R.id.iv_add_img:
                showPhotoPicker();
                break;

            default:
                break;
        }
    }
}
