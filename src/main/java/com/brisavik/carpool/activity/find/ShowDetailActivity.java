/*
 * Shows one car album. loadDetail posts the album id from the "id" extra, together with the
 * current user id, to the server, and on a "200" reply showDetail fills in the topic, two counters
 * and a photo grid. The load runs in onResume, so each return to this screen fetches the album
 * again, and a tap on a photo opens PhotoTextActivity with the album's photo paths, briefs and
 * ids.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.PhotoInfoBean;
import com.brisavik.carpool.domain.ShowCarDetailItem;
import com.brisavik.carpool.engine.FriendCirclePicAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @fileName : ShowDetailActivity
 * @description : 秀车详情页面
 */
public class ShowDetailActivity extends BaseActivity {
    @ViewInject(id = R.id.title_back, click = "onClick")
    private ImageView iv_back;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_remark_num)
    private TextView tv_remark_num;
    @ViewInject(id = R.id.tv_collect_num)
    private TextView tv_num;
    @ViewInject(id = R.id.gv_car)
    private GridView gv_car;
    @ViewInject(id = R.id.iv_more)
    private ImageView iv_more;
    @ViewInject(id = R.id.tv_show_car_name)
    private TextView tv_show_car_name;
    @ViewInject(id = R.id.iv_more, click = "onClick")
    private ImageView iv_person;
    private String id;
    private FriendCirclePicAdapter adapter;
    /**
     * Photos of the album on screen; onResume empties it before reloading because showDetail
     * appends.
     */
    private List<PhotoInfoBean> carList = new ArrayList<PhotoInfoBean>();
    /**
     * Album id from the last reply, sent to PhotoTextActivity as the "id" extra.
     */
    String car_album_id;

    public void loadDetail() {
        dialog.showLoading();
        RequestParams params = new RequestParams();
        params.put("car_album_id", id);
        params.put("user_id", mApplication.getUserId_2());
        new AsyncHttpClient().post("http://api.service.example/Carpool/appPersonalFind/showCarAlbum.do", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            JSONObject json = new JSONObject(new String(responseBody));
                            // A code other than "200", or a body that is not JSON, leaves the
                            // screen unchanged; the loading dialog is still dismissed in onFinish.
                            if ("200".equals(json.optString("code"))) {
                                showDetail(new Gson().fromJson(json.optString("obj"),
                                        ShowCarDetailItem.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                    }

                    @Override
                    public void onFinish() {
                        dialog.dismissLoading();
                    }
                });
    }

    public void showDetail(final ShowCarDetailItem msg) {
        tv_show_car_name.setText(msg.topic);
        tv_remark_num.setText(msg.peak);
        tv_num.setText(msg.praise);
        // Appends rather than replaces, relying on onResume having cleared the list first.
        carList.addAll(msg.list);
        List<FriendCirclePicItem> pics = new ArrayList<FriendCirclePicItem>();
        // The grid only needs image paths, so each photo is wrapped in a FriendCirclePicItem
        // carrying just its path.
        for (PhotoInfoBean photo : carList) {
            FriendCirclePicItem pic = new FriendCirclePicItem();
            pic.setPath(photo.path);
            pics.add(pic);
        }
        adapter = new FriendCirclePicAdapter(pics, mContext);
        gv_car.setAdapter(adapter);
        car_album_id = msg.car_album_id;
        gv_car.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext,
                        PhotoTextActivity.class);
                List<String> paths = new ArrayList<String>();
                List<String> ids = new ArrayList<String>();
                List<String> textList = new ArrayList<String>();
                // The three lists follow the reply's photo order, so index i of paths, briefs and
                // ids refers to the same photo.
                for (int i = 0; i < msg.list.size(); i++) {
                    paths.add(msg.list.get(i).path);
                    textList.add(msg.list.get(i).photo_brief);
                    ids.add(msg.list.get(i).pid);
                }
                intent.putExtra("id", car_album_id);
                intent.putExtra("iDs", (Serializable) ids);
                intent.putExtra("number", msg.praise);
                intent.putExtra("userId", msg.user_id);
                intent.putExtra("paths", (Serializable) paths);
                intent.putExtra("text", (Serializable) textList);
                startActivity(intent);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_showcar_detail);
        tv_title.setText("秀车");
        // Album id to request; the load itself waits for onResume.
        id = getIntent().getStringExtra("id");
        gv_car.setHorizontalSpacing(3);
        // iv_more and iv_person are bound to the same view id, so these calls act on one view.
        iv_more.setVisibility(View.GONE);
        iv_person.setImageResource(R.drawable.ic_person_num);
        iv_person.setPadding(0, 0, 10, 0);
    }

    @Override
    protected void onResume() {
        // Clearing first keeps a second onResume from doubling the photos.
        if (carList != null && carList.size() > 0) {
            carList.clear();
        }
        loadDetail();
        super.onResume();
    }
}
