/*
 * Lets a user pick a boarding place and a seat count for the route passed in as the "item" extra,
 * then continues to OrderConfirmActivity. The place comes back from BaiDuActivity, launched with
 * type 4, through onActivityResult, and item.order_seat caps the seat stepper. Booking needs a
 * place and forwards the item, seat count, place, type "car" and an empty order_id. The screen
 * also listens on EventBus for a FlagHolder and closes itself when its value is true.
 */
package com.brisavik.carpool.activity.carpool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.map.BaiDuActivity;
import com.brisavik.carpool.domain.SearchLineItem;
import com.brisavik.carpool.engine.FlagHolder;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置上车地点
 */
public class SetBusPlaceActivity extends BaseActivity{
    @ViewInject(id=R.id.tv_on_bus_place,click="onClick")
    private TextView     tv_place;
    @ViewInject(id=R.id.tv_seat_num)
    private TextView     tv_seat_num;
    @ViewInject(id=R.id.tv_title)
    private TextView     tv_title;
    @ViewInject(id=R.id.bt_to_book,click="onClick")
    private Button       bt_to_book;
    @ViewInject(id=R.id.iv_minus,click="onClick")
    private ImageView    iv_num_minus;
    @ViewInject(id=R.id.iv_plus,click="onClick")
    private ImageView    iv_num_plus;
    @ViewInject(id=R.id.title_back,click="onClick")
    private ImageView    title_back;
    /**
     * Current seat count, parsed from the layout's starting text in onCreate.
     */
    private int num;
    /**
     * Seats available on the route as text; it is the stepper's upper limit.
     */
    private String order_seat;
    private SearchLineItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_place);
        tv_title.setText("设置上车地点");
        num = Integer.parseInt(tv_seat_num.getText().toString());
        item= (SearchLineItem) getIntent().getSerializableExtra("item");
        // The "item" extra is needed here, because its order_seat sets the stepper limits.
        order_seat=item.order_seat;
        updateSeatButtons(num);
        // Events go to closeActivity by name. The subscriber is unregistered when a true flag
        // arrives or when the screen is destroyed.
        EventBus.getDefault().register(this,"closeActivity",FlagHolder.class);
    }
    
    /**
     * 获取订座完成标记,关闭此窗体
     * @param mValue
     */
    public void closeActivity(FlagHolder mValue){
        if(mValue.getValue()){
            this.finish();
            EventBus.getDefault().unregister(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data is taken as a place pick, and its "name" extra becomes the boarding
        // place.
        if(data!=null){
            Bundle bundle=data.getExtras();
            String address=bundle.getString("name");
            tv_place.setText(address);
        }
    }
    
    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.title_back:
            this.finish();
            break;
        case R.id.iv_minus:
            adjustSeatCount("-");
            break;
        case R.id.iv_plus:
            adjustSeatCount("+");;
            break;
        case R.id.tv_on_bus_place:
            Intent intent=new Intent(mContext,BaiDuActivity.class);
            intent.putExtra("type", 4);
            startActivityForResult(intent, 0);
            break;
        case R.id.bt_to_book:
            // Booking needs a boarding place, and the seat count is sent as the text shown.
            if(tv_place.getText().toString()==null||tv_place.getText().toString().equals("")){
                BaseHelper.shortToast(mContext, getString(R.string.setOnCar));
            }else{
                Intent intents=new Intent(mContext,OrderConfirmActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("item", item);
                intents.putExtras(bundle);
                intents.putExtra("seat_count", tv_seat_num.getText().toString());
                intents.putExtra("place", tv_place.getText().toString());
                intents.putExtra("type", "car");
                intents.putExtra("order_id", "");
                startActivity(intents);
        }
        break;
        }
    }
    
    /**
     * 根据座位数更新加减按钮状态
     * @param mType
     */
    private void updateSeatButtons(int mType){
        // With 0 or 1 seat available, the count shown is forced to that value and both buttons are
        // locked.
        if(order_seat.equals("0")||order_seat.equals("1")){
            tv_seat_num.setText(order_seat);
            iv_num_plus.setEnabled(false);
            iv_num_plus.setImageResource(R.drawable.ic_minus_02);
            iv_num_minus.setEnabled(false);
            iv_num_minus.setImageResource(R.drawable.ic_tominus);
        }else{
            // Example with order_seat "3": at 3 plus is disabled, at 1 minus is disabled, and at 2
            // both are enabled.
            if (mType==Integer.valueOf(order_seat)) {
                iv_num_plus.setEnabled(false);
                iv_num_plus.setImageResource(R.drawable.ic_minus_02);
                iv_num_minus.setEnabled(true);
                iv_num_minus.setImageResource(R.drawable.ic_tominus_01);
            } else {
                iv_num_plus.setEnabled(true);
                if(mType == 1){
                    iv_num_minus.setEnabled(false);
                    iv_num_minus.setImageResource(R.drawable.ic_tominus);
                }else{
                    iv_num_minus.setEnabled(true);
                    iv_num_minus.setImageResource(R.drawable.ic_tominus_01);
                }          
            }
        }
    }
    
    /**
     * 调整座位
     * @param mType
     */
    private void adjustSeatCount(String mType){
        // Bounds come from the button states set by updateSeatButtons, not from checks here.
        if (mType.equals("-")) {
            num--;
            // Restores the plus icon, since updateSeatButtons sets that icon only on its disabled
            // paths.
            iv_num_plus.setImageResource(R.drawable.ic_toplus);
        } else if (mType.equals("+")) {
            num++;
        }
        updateSeatButtons(num);
        tv_seat_num.setText(num + "");
    }
    
}
