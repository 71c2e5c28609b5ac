/*
 * Car-owner order list with two tabs, all-way and deal-way. Each tab is a fragment replaced into
 * one container, with the user id and a page size of "10" as arguments. The active tab is kept in
 * type, which comes from the launch intent's "type" extra, from tab clicks, and from the "type"
 * result returned by POrderDetailActivity. "all" selects the all-way tab and any other value the
 * deal-way tab, and the chosen label gets the green underline drawable. GetCountEvent reaches
 * getCount through EventBus between onCreate and onDestroy.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.main.MainActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.domain.AllWayJsonItem;
import com.brisavik.carpool.fragment.CarAllWayFragment;
import com.brisavik.carpool.fragment.CarDealWayFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.GetCountEvent;
import com.brisavik.carpool.util.IMEvent;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

public class CarOwnerInforActivity extends BaseActivity {
    public CarAllWayFragment allWayFragment;
    public CarDealWayFragment dealWayFragment;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(click = "onClick", id = R.id.title_back)
    private ImageView iv_back;
    @ViewInject(click = "onClick", id = R.id.tv_to_deal_way)
    public TextView tv_deal_way;
    @ViewInject(click = "onClick", id = R.id.tv_all_way)
    public TextView tv_all_way;
    private Drawable draw;
    private String type;
    /**
     * Assigned at the very start of onCreate, giving other classes a reference to the most
     * recently created instance.
     */
    public static CarOwnerInforActivity instance = null;

    public void openOrderDetail(AllWayJsonItem.AllWayItem item) {
        Intent intent = new Intent();
        intent.setClass(mContext, POrderDetailActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("order_type", "01");
        // The request code is 1. onActivityResult does not check it and reacts to any RESULT_OK.
        startActivityForResult(intent, 1);
    }

    private void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.ll_passenger_order, fragment);
        // A fresh Bundle is set on each newly created fragment before commit, since arguments must
        // be in place before the fragment is attached.
        Bundle data = new Bundle();
        data.putString("user_id", mApplication.getUserId_2());
        data.putString("page_size", "10");
        fragment.setArguments(data);
        ft.commit();
    }

    public void getCount(GetCountEvent event) {
        Log.e("数量>>>>>>>>", event.getCount() + "ffffff");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String str = data.getStringExtra("type");
            // A result type of the literal text "null" keeps the current tab, and any other value
            // replaces it. With RESULT_OK, data must carry a "type" extra, because equals is
            // called on it.
            if (!str.equals("null")) {
                type = str;
            }
            // Same tab selection as in onCreate, so returning from the detail screen rebuilds the
            // chosen tab's fragment and reloads its list.
            if (type.equals("all")) {
                tv_deal_way.setCompoundDrawables(null, null, null, null);
                tv_all_way
                        .setCompoundDrawables(null, null, null, draw);
                allWayFragment = CarAllWayFragment.newInstance();
                switchFragment(allWayFragment);
            } else {
                tv_deal_way.setCompoundDrawables(null, null, null, draw);
                tv_all_way
                        .setCompoundDrawables(null, null, null, null);
                dealWayFragment = CarDealWayFragment.newInstance();
                switchFragment(dealWayFragment);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // When MainActivity has no live static instance, it is started before this screen
                // finishes.
                if (MainActivity.instance == null) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                finish();
                break;
            case R.id.tv_to_deal_way:
                type = "deal";
                tv_deal_way.setCompoundDrawables(null, null, null, draw);
                tv_all_way.setCompoundDrawables(null, null, null, null);
                dealWayFragment = CarDealWayFragment.newInstance();
                switchFragment(dealWayFragment);
                break;
            case R.id.tv_all_way:
                type = "all";
                tv_deal_way.setCompoundDrawables(null, null, null, null);
                tv_all_way.setCompoundDrawables(null, null, null, draw);
                allWayFragment = CarAllWayFragment.newInstance();
                switchFragment(allWayFragment);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_infor);
        tv_title.setText("我是车主");
        draw = getResources().getDrawable(R.drawable.ic_line_green);
        // The underline is half the screen wide to match one of two tabs, for example 540 px on a
        // 1080 px screen. setCompoundDrawables uses the drawable's bounds as they are, so the
        // bounds must be set first.
        draw.setBounds(0, 0, CarApplication.widthPixels / 2,
                draw.getMinimumHeight());
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // The launch intent must supply "type". "all" opens the all-way tab, and any other value
        // opens the deal-way tab.
        if (type.equals("all")) {
            tv_deal_way.setCompoundDrawables(null, null, null, null);
            tv_all_way.setCompoundDrawables(null, null, null, draw);
            allWayFragment = CarAllWayFragment.newInstance();
            switchFragment(allWayFragment);
        } else {
            tv_deal_way.setCompoundDrawables(null, null, null, draw);
            tv_all_way.setCompoundDrawables(null, null, null, null);
            dealWayFragment = CarDealWayFragment.newInstance();
            switchFragment(dealWayFragment);
        }
        // IMEvent(11) is posted only when the screen was opened with push_type "push", and this
        // happens before this activity registers for events.
        if ("push".equals(getIntent().getStringExtra("push_type"))) {
            EventBus.getDefault().post(new IMEvent(11));
        }
        // getCount is registered by method name for GetCountEvent, and the registration is removed
        // in onDestroy.
        EventBus.getDefault().register(this, "getCount", GetCountEvent.class);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
