/*
 * Lets a driver or passenger fill in a carpool route and publish it. The "type" extra read at
 * launch sets the titles, the hints, the via-point section and the price floor; "passenger" hides
 * the via-points and needs at least 5 per seat. Start and end places live in the shared
 * mApplication.startPlace/endPlace and are shown on each resume. Departure time comes back from
 * ChooseTimeActivity through onActivityResult, and via-points are the shared
 * mApplication.passList. The finish button checks the form and opens a summary dialog whose
 * confirm and cancel buttons get listener objects holding this activity; publishLine sends the
 * route as a GET request to one of three endpoints chosen by line type.
 */
package com.brisavik.carpool.activity.carpool;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.LocationItem;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.view.MyListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 发起拼车行程
 */
public class SendWayActivity extends BaseActivity {
    /**
     * The afinal ViewInject annotations bind each field to its view id, and click="onClick" sends
     * taps on that view to onClick below.
     */
    @ViewInject(id=R.id.title_back,click="onClick")
    private ImageView    iv_back;
    @ViewInject(id=R.id.tv_seat_num)
    private EditText     tv_seat_num;
    @ViewInject(id=R.id.tv_price)
    private EditText     tv_seat_price;
    @ViewInject(id=R.id.bt_add_place,click="onClick")
    private Button       bt_add_place;
    @ViewInject(id=R.id.bt_flise_confirm)
    private Button       bt_flise_confirm;
    @ViewInject(id=R.id.bt_money)
    private TextView     bt_money;
    @ViewInject(id=R.id.iv_minus,click="onClick")
    private ImageView    iv_num_minus;
    @ViewInject(id=R.id.tv_location_start,click="onClick")
    private TextView     tv_start;
    @ViewInject(id=R.id.tv_location_finish,click="onClick")
    private TextView     tv_finish;
    @ViewInject(id=R.id.tv_start_date2,click="onClick")
    private TextView     tv_time;
    @ViewInject(id=R.id.bt_finish,click="onClick")
    private Button       bt_send;
    @ViewInject(id=R.id.iv_plus,click="onClick")
    private ImageView    iv_num_plus;
    @ViewInject(id=R.id.iv_price_minuss,click="onClick")
    private ImageView    iv_price_minus;
    @ViewInject(id=R.id.iv_price_pluss,click="onClick")
    private ImageView    iv_price_plus;
    @ViewInject(id=R.id.iv_change_text,click="onClick")
    private ImageView    iv_change;
    @ViewInject(id=R.id.tv_title)
    private TextView    tv_title;
    @ViewInject(id=R.id.tv_start_date)
    private TextView    tv_start_date;
    @ViewInject(id=R.id.ll_pass_place)
    private RelativeLayout ll_pass_place;
    @ViewInject(id=R.id.lv_pass_point)
    private MyListView      lv_pass_point;
    @ViewInject(id=R.id.et_remark)
    private EditText remark;
    @ViewInject(id=R.id.view5)
    private View view5;
    @ViewInject(id=R.id.view10)
    private View view10;
    @ViewInject(id=R.id.view11)
    private View view11;
    @ViewInject(id=R.id.tv_book_seat)
    private TextView tv_book_seat;
    @ViewInject(id=R.id.tv_nums)
    private TextView tv_num;
    /**
     * After a non-passenger resume this is the same list object as mApplication.passList; for
     * passenger routes it stays null and none of the "car" branches that read it run.
     */
    ArrayList<LocationItem> placeList;
    private PlaceAdapter adapter;
    /**
     * Last seat count and per-seat price parsed from the edit fields, so a stepper tap on an
     * emptied field continues from the previous value.
     */
    private int num,price;
    /**
     * START, FINISH and PASS go to ChoosePlaceActivity as the "type" extra, and TIME is the
     * request code for the time picker.
     */
    public static final int START=0;
    public static final int FINISH=1;
    public static final int TIME=2;
    public static final int PASS=3;
    /**
     * Time mode returned by ChooseTimeActivity: 1 means a single date, 2 means a weekly repeat. It
     * is sent back on the next pick and is 0 before any pick.
     */
    private int flag;
    /**
     * Launch extra: "passenger" switches to the passenger layout and rules, and "car" also turns
     * on via-points in the dialog and in the request.
     */
    String wayType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_send_way);
        wayType= getIntent().getStringExtra("type");
        // The layout supplies the starting numbers as text, and they must parse as integers here.
        // The cursor moves to the end so that typing appends.
        String num_str=tv_seat_num.getText().toString();
        String price_str=tv_seat_price.getText().toString();
        tv_seat_num.setSelection(num_str.length());
        tv_seat_price.setSelection(price_str.length());
        num=Integer.parseInt(num_str);
        price=Integer.parseInt(price_str);
        // Sync the minus buttons with the starting values so the steppers cannot start below their
        // floors.
        updateSeatMinus(num);
        updatePriceMinus(price);
        // Driver routes start with an empty via-point list, while passenger routes leave the
        // shared list as it is.
        if(!wayType.equals("passenger")){
            mApplication.passList.clear();
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Replace the shared start and end with fresh items so the next route screen does not
        // inherit this route's places.
        mApplication.startPlace=new LocationItem();
        mApplication.endPlace=new LocationItem();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // This also runs on return from ChoosePlaceActivity, which is started without a result
        // request, so picked places show up here.
        if(mApplication.startPlace!=null){
            tv_start.setText(mApplication.startPlace.place_name);
        }
        if(mApplication.endPlace!=null){
            tv_finish.setText(mApplication.endPlace.place_name);
        }
        if(wayType.equals("passenger")){
            tv_title.setText("乘客发布路线");
            view5.setVisibility(View.GONE);
            view11.setVisibility(View.GONE);
            view10.setVisibility(View.GONE);
            ll_pass_place.setVisibility(View.GONE);
            tv_book_seat.setText("预订座位");
            tv_num.setHint("位");
        }else{
            // The adapter is rebuilt on every resume so that entries added to passList while this
            // screen was hidden are listed.
            placeList=mApplication.passList;
            tv_title.setText("车主发布路线");
            tv_start_date.setText("车主路线详情");
            ll_pass_place.setVisibility(View.VISIBLE);
            adapter=new PlaceAdapter();
            lv_pass_point.setAdapter(adapter);
            tv_book_seat.setText("剩余座位");
            remark.setHint("有同路的朋友请直接下单或联系我");
            tv_num.setHint("座");
        }
    }
    
    
    private void showSendDialog() {
        View view = inflater.inflate(R.layout.z_dialog_send, null);
        final Dialog mDialog = BaseHelper.defineDialog(mContext, view);
        mDialog.show();
        // The dialog width is six sevenths of the screen using integer division; for example, 1080
        // px gives 1080/7*6 = 924.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mApplication.getWidthPixels()/7*6,LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setLayout(params.width, params.height);
        Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_flise_confirm);
        TextView bt_time = (TextView) view.findViewById(R.id.bt_date);//时间
        TextView bt_stt = (TextView) view.findViewById(R.id.bt_starting);//起点
        TextView bt_end = (TextView) view.findViewById(R.id.bt_end);//终点
        TextView bt_money = (TextView) view.findViewById(R.id.bt_money);//座位和费用
        TextView bt_after = (TextView) view.findViewById(R.id.bt_after);//途经点
        TextView bt_remark = (TextView) view.findViewById(R.id.bt_remarks);//备注
        bt_remark.setMovementMethod(ScrollingMovementMethod.getInstance());  
        View line=view.findViewById(R.id.bt_line);
        RelativeLayout groups=(RelativeLayout)view.findViewById(R.id.bt_groups);
        bt_time.setText(tv_time.getText().toString());
        bt_stt.setText(tv_start.getText().toString());
        bt_end.setText(tv_finish.getText().toString());
        // Seat count and price are wrapped in font tags and rendered through Html.fromHtml so the
        // numbers show in the highlight colour.
        String bt_moneys="预定 <font color='#20c2db'>"
                +tv_seat_num.getText().toString()+"</font> 个座位，每座"
                +"<font color='#20c2db'>"+tv_seat_price.getText().toString()+"</font> 元";
        bt_money.setText(Html.fromHtml(bt_moneys));
        StringBuffer sb=new StringBuffer();
        // Via-points are shown only for "car" routes that have at least one entry; otherwise the
        // group and its divider line are hidden.
        if(wayType.equals("car")){
            if(placeList.size()!=0){
                for(int index=0;index<placeList.size();index++){
                    String str=placeList.get(index).place_name;
                    // Each name gets " 、" appended, and the substring drops only the final 、, so
                    // ["A","B"] gives "A 、B " before " 上车" is added.
                    sb.append(str+" 、");
                }
                String msg=sb.substring(0, sb.length()-1);
                bt_after.setText(msg+" 上车");
            }else{
                groups.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }    
        }else{
            groups.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Passengers see their remark as typed, even when it is empty. Other routes fall back to
        // the same default text that publishLine sends for "car" routes.
        if(wayType.equals("passenger")){
            bt_remark.setText("备注信息:"+remark.getText().toString());
        }else if(remark.getText().length()>0){
            bt_remark.setText("备注信息:"+remark.getText().toString());
        }else{
            bt_remark.setText("备注信息:有同路的朋友请直接下单或联系我");
        }
        bt_confirm.setOnClickListener(new SendWayTypeClickListener(this,mDialog));
        bt_cancel.setOnClickListener(new SendWayCancelListener(this, mDialog));
    }
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing changes.
        if(data!=null){
            Bundle bundle=data.getExtras();
            switch (requestCode) {
                case TIME:
                    flag=bundle.getInt("type");
                    // Only one schedule is kept: a single date clears cycleWeek and a weekly
                    // choice clears date, so publishLine sends just one of the two.
                    if(flag==1){
                        tv_time.setText(mApplication.date+" "+mApplication.time);
                        mApplication.cycleWeek="";
                    }else if(flag==2){
                        tv_time.setText("每周"+mApplication.cycleWeek+" "+mApplication.time);
                        mApplication.date="";
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.tv_start_date2:
            Intent intent=new Intent(mContext,ChooseTimeActivity.class);
            intent.putExtra("type", flag);
            startActivityForResult(intent, TIME);
            break;
        case R.id.bt_finish:
            // Checks run in order and stop at the first failure: start, end, different places,
            // time, then at least one seat.
            if(tv_start.getText().toString().equals("")){
                BaseHelper.shortToast(mContext, "起点不能为空");
            }else if(tv_finish.getText().toString().equals("")){
                BaseHelper.shortToast(mContext, "终点不能为空");
            }else if(tv_finish.getText().toString().equals(tv_start.getText().toString())){
                BaseHelper.shortToast(mContext, "起点和终点不能为同一位置");
            }else if(tv_time.getText().toString().equals("")){
                BaseHelper.shortToast(mContext, "出发时间不能为空");
            }else if(TextUtils.isEmpty(tv_seat_num.getText().toString())||Integer.parseInt(tv_seat_num.getText().toString())<1){
                BaseHelper.shortToast(mContext, "预订座位不能为0");
            }else{
                // Every route needs a price. Passengers also need at least 5, which is the same
                // floor changePrice keeps.
                if(wayType.equals("passenger")){
                    if(tv_seat_price.getText().toString().equalsIgnoreCase("")){
                        BaseHelper.shortToast(mContext, "请正确选着拼车费用！");
                    }else if(Integer.parseInt(tv_seat_price.getText().toString())<5){
                        BaseHelper.shortToast(mContext, "拼车费用最少5元！");
                    }else{
                        showSendDialog();
                    }
                }else{
                    if(tv_seat_price.getText().toString().equalsIgnoreCase("")){
                        BaseHelper.shortToast(mContext, "请正确选着拼车费用！");
                    }else{
                        showSendDialog();
                    }
                }
            }
            break;
        case R.id.iv_minus:
            changeSeatCount("-");
            break;
        case R.id.iv_plus:
            changeSeatCount("+");;
            break;
        case R.id.iv_price_pluss:
            changePrice("+");
            break;
        case R.id.iv_price_minuss:
            changePrice("-");
            break;
        case R.id.bt_add_place:
            Intent intent2=new Intent(mContext,ChoosePlaceActivity.class);
            intent2.putExtra("type", PASS);
            startActivity(intent2);
            break;
        case R.id.tv_location_start:
            Intent intent3=new Intent(mContext,ChoosePlaceActivity.class);
            intent3.putExtra("type", START);
            startActivity(intent3);
            break;
        case R.id.iv_change_text:
            // Swap both the shown names and the shared LocationItems, because publishLine takes
            // coordinates and areas from the shared items but point names from the text views.
            String start=tv_start.getText().toString();
            String end=tv_finish.getText().toString();
            tv_start.setText(end);tv_finish.setText(start);
            LocationItem sss=mApplication.startPlace;
            mApplication.startPlace=mApplication.endPlace;
            mApplication.endPlace=sss;
            break;
        case R.id.tv_location_finish:
            Intent intent4=new Intent(mContext,ChoosePlaceActivity.class);
            intent4.putExtra("type", FINISH);
            startActivity(intent4);
            break;
        }
    }

    // 途经点
    class PlaceAdapter extends BaseAdapter {
        final SendWayActivity activity = SendWayActivity.this;
        @Override
        public int getCount() {
            // Zero rows while placeList is unset.
            return placeList == null ? 0 : placeList.size();
        }
        @Override
        public Object getItem(int arg0) {
            return placeList.get(arg0);
        }        
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }           
        @Override
        public View getView(final int postion, View convertView, ViewGroup parent) {
            PlaceViewHolder holder=null;
            // Holder pattern: a row is inflated once and reused, with its holder stored as the
            // view tag.
            if (convertView == null) {
                holder = new PlaceViewHolder();
                convertView = inflater.inflate(R.layout.lv_item_pass_place, null);
                holder.nameText=(TextView) convertView.findViewById(R.id.tv_pass_name);
                holder.deleteIcon=(ImageView)convertView.findViewById(R.id.iv_delete_place);
                convertView.setTag(holder); 
            } else {
                holder =(PlaceViewHolder)convertView.getTag();  
            }
            LocationItem item=placeList.get(postion);
            holder.nameText.setText(item.place_name);
            // A new listener is set on every bind because a recycled row may now stand for a
            // different position. It receives this adapter and the row's position.
            holder.deleteIcon.setOnClickListener(new PlaceDeleteClickListener(this, postion));
            return convertView;
        }    
    }
     
    class PlaceViewHolder{
        private TextView nameText;
        private ImageView deleteIcon;
    }
    
    /**
     * 根据座位数更新减号按钮状态
     * @param num
     */
    private void updateSeatMinus(int num){
        // Minus is disabled at one seat, so the seat stepper never goes below 1.
        if (num < 2) {
            iv_num_minus.setEnabled(false);
            iv_num_minus.setImageResource(R.drawable.ic_tominus);
        } else {
            iv_num_minus.setEnabled(true);
            iv_num_minus.setImageResource(R.drawable.ic_tominus_01);
        }
    }
    
    /**
     * 座位增减事件
     * @param type "-"代表减，"+"代表加
     */
    private void changeSeatCount(String type){
        // Typed text overrides the stored count, and an empty field keeps the last value; for
        // example, an empty field with num 2 and "+" gives 3.
        if (!TextUtils.isEmpty(tv_seat_num.getText().toString())) {
            num = Integer.parseInt(tv_seat_num.getText().toString());
        }
        // Decrement stops at 1, and increment has no upper limit.
        if (type.equals("-") && num > 1) {
            num--;
        } else if (type.equals("+")) {
            num++;
        }
        updateSeatMinus(num);
        tv_seat_num.setText(num + "");
    }
    
    /**
     * 根据价钱更新减号按钮状态
     * @param price
     */
    private void updatePriceMinus(int price){
        // Non-passenger prices may drop to 0 and passenger prices to 5, so minus is disabled below
        // 1 or below 6.
        if(!wayType.equals("passenger")){
            if (price < 1) {
                iv_price_minus.setEnabled(false);
                iv_price_minus.setImageResource(R.drawable.ic_tominus);
            } else {
                iv_price_minus.setEnabled(true);
                iv_price_minus.setImageResource(R.drawable.ic_tominus_01);
            }
        }else{
            if (price < 6) {
                iv_price_minus.setEnabled(false);
                iv_price_minus.setImageResource(R.drawable.ic_tominus);
            } else {
                iv_price_minus.setEnabled(true);
                iv_price_minus.setImageResource(R.drawable.ic_tominus_01);
            }
        }
    }
    
    /**
     * 改变座位价钱事件
     * @param type "-"代表减，"+"代表加
     */
    private void changePrice(String type){
        if(!wayType.equals("passenger")){
            if (!TextUtils.isEmpty(tv_seat_price.getText().toString())) {
                price = Integer.parseInt(tv_seat_price.getText().toString());
            }
            // Example: price 0 with "-" stays 0, and minus stays disabled.
            if (type.equals("-") && price > 0) {
                price--;
            } else if (type.equals("+")) {
                price++;
            }
            updatePriceMinus(price);
            tv_seat_price.setText(price + "");
        }else{
            if (!TextUtils.isEmpty(tv_seat_price.getText().toString())) {
                price = Integer.parseInt(tv_seat_price.getText().toString());
            }
            // Example: a passenger price of 6 with "-" becomes 5, which disables minus; a further
            // "-" leaves it at 5.
            if (type.equals("-") && price > 5) {
                price--;
            } else if (type.equals("+")) {
                price++;
            }
            updatePriceMinus(price);
            tv_seat_price.setText(price + "");
        }
    }

    /**
     * 发布路线
     * @param lineType
     */
    final void publishLine(String lineType){
        // line_area is "00" when start and end cities match (TextUtils.equals also counts two
        // nulls as equal) and "01" otherwise.
        String line_area="01";
        if(TextUtils.equals(mApplication.startPlace.city, mApplication.endPlace.city)){
            line_area="00";
        }
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        // Coordinates and areas come from the shared LocationItems, while point names come from
        // the text views.
        params.put("user_id", mApplication.getUserId_2());
        params.put("start_latitude", mApplication.startPlace.latitude);
        params.put("start_longitude", mApplication.startPlace.longitude);
        params.put("start_point", tv_start.getText().toString());
        params.put("start_area", mApplication.startPlace.city+","+mApplication.startPlace.district);
        params.put("end_latitude", mApplication.endPlace.latitude);
        params.put("end_longitude", mApplication.endPlace.longitude);
        params.put("end_point", tv_finish.getText().toString());
        params.put("end_area", mApplication.endPlace.city+","+mApplication.endPlace.district);
        params.put("departure_date", mApplication.date);
        params.put("departure_time", mApplication.time);
        params.put("departure_week",mApplication.cycleWeek);
        params.put("seat_count", tv_seat_num.getText().toString());
        params.put("per_seat_cost", tv_seat_price.getText().toString());
        params.put("line_type", lineType);
        params.put("line_area", line_area);
        if(wayType.equals("car")){
            // sub_points is name|lat|lng entries joined by commas with the trailing comma removed,
            // e.g. "A|1|2,B|3|4". It is sent as an empty string when there are no via-points.
            StringBuffer sb=new StringBuffer("");
            for(LocationItem item:placeList){
                sb.append(item.place_name+"|"+item.latitude+"|"+item.longitude+",");
            }
            if(sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
            params.put("sub_points", sb.toString());
            if(remark.getText().length()>0){
                params.put("remark", remark.getText().toString());
            }else{
                params.put("remark", "有同路的朋友请直接下单或联系我");
            }
        }else{
            params.put("remark", remark.getText().toString());
        }
        // Endpoint by lineType: "00" goes to passenger publish, "01" to driver publish, and any
        // other value to addLineCar.
        String url="http://api.carpool.example/Carpool/appCarpool/addLineCar.do";
        if(lineType.equals("00")){
            url="http://api.carpool.example/Carpool/appCarpool/passengerLinePublish.do";
        }else if(lineType.equals("01")){
            url="http://api.carpool.example/Carpool/appCarpool/driverLinePublish.do";
        }
        // The reply goes to SendWayResponseHandler, which is given this activity.
        client.get(url, params, new SendWayResponseHandler(this));
    }
}
