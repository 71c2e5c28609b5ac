/*
 * Shows the details of a club (type "01") or a fellow-townsman group (any other type), and lets
 * the user join, leave, disband, edit, open the group chat or chat privately with the creator. The
 * intent extras type, status and isJoin, read in onCreate, decide which buttons and labels appear.
 * onResume calls loadClubMsg on every return, and bindClubDetail fills the views and rebuilds the
 * chatRoom member lists from a ClubMsgItem. Join, leave and disband requests show mDialog and pass
 * their replies to the matching response handler. onClick routes the buttons. onEvent, which
 * receives EventBus posts between register in onCreate and unregister in onDestroy, edits
 * item.list and binds again.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.chat.ChatActivity;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.ClubMsgItem;
import com.brisavik.carpool.domain.ClubPeople;
import com.brisavik.carpool.util.AddPeopleEvent;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.RoundImageView;
import com.brisavik.carpool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ClubDetailActivity extends BaseActivity {

    @ViewInject(click = "onClick", id = R.id.title_back)
    private ImageView title_back;
    @ViewInject(click = "onClick", id = R.id.tv_check)
    private TextView tv_check;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(click = "onClick", id = R.id.btn_join)
    private Button btn_join;
    @ViewInject(click = "onClick", id = R.id.btn_tuichu)
    private Button btn_tuichu;
    @ViewInject(click = "onClick", id = R.id.btn_liaotian)
    private Button btn_liaotian;
    @ViewInject(click = "onClick", id = R.id.btn_talk)
    Button btn_talk;
    @ViewInject(click = "onClick", id = R.id.btn_look)
    private Button btn_look;
    @ViewInject(click = "onClick", id = R.id.btn_clubjoin)
    private Button btn_clubjoin;
    @ViewInject(click = "onClick", id = R.id.contact_lin)
    private RelativeLayout contact_lin;
    @ViewInject(id = R.id.tv_club_infor)
    private TextView tv_club_infor;
    @ViewInject(id = R.id.tv_peoplelist)
    private TextView tv_peopleList;
    private FinalBitmap finalBitmap;
    String club_id;
    String title;
    @ViewInject(id = R.id.tv_create_name)
    private TextView tv_name;
    @ViewInject(id = R.id.tv_time)
    private TextView tv_time;
    @ViewInject(id = R.id.tv_join_conditions)
    private TextView tv_join;
    /**
     * Read by onClick and onEvent; bindClubDetail takes a parameter of the same name and does not
     * write this field.
     */
    ClubMsgItem item;
    @ViewInject(id = R.id.iv_user_image)
    private CircleImageView iv_user_image;

    @ViewInject(id = R.id.iv_icon)
    private CircleImageView iv_icon;

    @ViewInject(id = R.id.ll_car_mange01)
    private ImageView ll_car_mange01;
    @ViewInject(id = R.id.ll_car_mange02)
    private ImageView ll_car_mange02;
    @ViewInject(id = R.id.ll_car_mange03)
    private ImageView ll_car_mange03;
    @ViewInject(id = R.id.ll_car_mange04)
    private ImageView ll_car_mange04;
    @ViewInject(id = R.id.ll_car_mange05)
    private ImageView ll_car_mange05;


    @ViewInject(id = R.id.tv_brief)
    private TextView tv_brief;

    @ViewInject(click = "onClick", id = R.id.ll_car_image)
    private LinearLayout ll_car_iamge1;
    @ViewInject(click = "onClick", id = R.id.ll_car_member)
    private LinearLayout ll_car_member1;
    @ViewInject(id = R.id.lin_joinandlook)
    private LinearLayout joinLin;
    @ViewInject(id = R.id.talk_lin)
    private LinearLayout talk_lin;
    @ViewInject(id = R.id.lin_tuichu)
    private LinearLayout lin_tuichu;
    @ViewInject(id = R.id.clubjoin_lin)
    private LinearLayout clubjoin_lin;
    @ViewInject(id = R.id.iv_user_name)
    private   TextView iv_user_name;
    /**
     * Intent extra: "01" shows the join/look row in bindClubDetail, "02" shows the talk row, and
     * any other value changes neither.
     */
    private String status;
    private String type;
    /**
     * Intent extra: "01" reveals tv_check and makes btn_talk open the group chat; any other value
     * turns btn_talk into a join button.
     */
    String isJoin;
    private String firendId;
    String position;
    String judgment;
    /**
     * Creator's id, copied from each bound item and used as the private-chat target; it stays ""
     * until the first bind.
     */
    private String user_id="";
    /**
     * Group-chat descriptor: serialized to JSON for ChatActivity and carried in IMEvent. Its
     * head-path and user-id lists are rebuilt by bindClubDetail.
     */
    ChatRoomItem chatRoom;
    /**
     * Sends the current user's id as user_ids, together with organize_id and type, to remove that
     * user from the group; ClubLeaveResponseHandler receives the reply.
     */
    public  void deleteMember(){
        mDialog.show();
        RequestParams params=new RequestParams();
        params.put("user_ids", mApplication.getUserId_2());
        params.put("organize_id", club_id);
        params.put("type", type);
        AsyncHttpClient client =new AsyncHttpClient();
        client.post("http://api.carpool.example/Carpool/appFriend/orgMemberDelete.do", params, new ClubLeaveResponseHandler(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_detail);
        finalBitmap = mApplication.getFinalBitmap();
        chatRoom=new ChatRoomItem();
        club_id = getIntent().getStringExtra("club_id");
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        iv_user_name.setText(title);
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        isJoin = getIntent().getStringExtra("isJoin");
        position = getIntent().getStringExtra("position");
        judgment=getIntent().getStringExtra("judgment");
        chatRoom.setType("JOIN");
        chatRoom.setRoomName(title);
        chatRoom.setISCLUB(true);
        // tv_check only appears for a member. When status is "01" it keeps its layout text,
        // otherwise it reads "退出", and onClick picks its action by comparing that text.
        if(isJoin.equals("01")){
            if(status.equals("01")) {
                tv_check.setVisibility(View.VISIBLE);
            }else{
                tv_check.setText("退出");
                tv_check.setVisibility(View.VISIBLE);
            }
        }
        firendId = getIntent().getStringExtra("friendId");
        Log.e("status>>>>>>>>>>", status + "fff" +firendId+"aaa");

        // A type other than "01" or "02" leaves the layout's default heading.
        if (type.equals("01")) {
            tv_club_infor.setText("俱乐部资料");
        } else if (type.equals("02")) {
            tv_club_infor.setText("同乡会资料");
        }
        EventBus.getDefault().register(this);
    }

    public void bindClubDetail(ClubMsgItem item) {
        // Clearing first keeps repeated binds (every onResume and every AddPeopleEvent) from
        // appending the same members twice.
        chatRoom.getDelUserId().clear();
        chatRoom.getHeadPath().clear();
        chatRoom.getUserId().clear();
        user_id=item.user_id;
        if ("01".equals(type)) {
            tv_brief.setText(item.club_brief);
        } else {
            tv_brief.setText(item.fellow_brief);
        }

        if ("01".equals(status)) {
            joinLin.setVisibility(View.VISIBLE);
        } else if ("02".equals(status)) {
            if(isJoin.equals("01")) {
                joinLin.setVisibility(View.GONE);
                talk_lin.setVisibility(View.VISIBLE);
            }else{
                btn_talk.setText("加入");
                joinLin.setVisibility(View.GONE);
                talk_lin.setVisibility(View.VISIBLE);
            }
        }
        // Keeps the first ten characters of create_time; a shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        tv_time.setText(item.create_time.substring(0,10));
        tv_join.setText(item.join_conditions);
        tv_name.setText(item.nickname);
        //创建者头像
        PhotoLoader.displayImage(item.userPath, iv_icon, R.drawable.ic_chat_head);
        //俱乐部图片
        PhotoLoader.displayImage(item.path, iv_user_image, R.drawable.ic_chat_head);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mApplication.getWidthPixels() / 4,
                mApplication.getWidthPixels() / 4);
        RoundImageView view = new RoundImageView(mContext);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        PhotoLoader.displayImage(item.path, view, R.drawable.ic_car);
        // A missing member list is treated as empty, so the slot logic and the count label below
        // see size 0.
        List<ClubPeople> list = item.list != null ? item.list : new ArrayList<ClubPeople>();
        // The five avatar slots show the first N members, up to five; the rest are set INVISIBLE
        // so they keep their space.
        if(list.size()>=5){
            ll_car_mange05.setVisibility(View.VISIBLE);
            ll_car_mange04.setVisibility(View.VISIBLE);
            ll_car_mange03.setVisibility(View.VISIBLE);
            ll_car_mange02.setVisibility(View.VISIBLE);
            ll_car_mange01.setVisibility(View.VISIBLE);
        }else if(list.size()==4){
            ll_car_mange05.setVisibility(View.INVISIBLE);
            ll_car_mange04.setVisibility(View.VISIBLE);
            ll_car_mange03.setVisibility(View.VISIBLE);
            ll_car_mange02.setVisibility(View.VISIBLE);
            ll_car_mange01.setVisibility(View.VISIBLE);
        }else if(list.size()==3){
            ll_car_mange05.setVisibility(View.INVISIBLE);
            ll_car_mange04.setVisibility(View.INVISIBLE);
            ll_car_mange03.setVisibility(View.VISIBLE);
            ll_car_mange02.setVisibility(View.VISIBLE);
            ll_car_mange01.setVisibility(View.VISIBLE);

        }else if(list.size()==2){
            ll_car_mange05.setVisibility(View.INVISIBLE);
            ll_car_mange04.setVisibility(View.INVISIBLE);
            ll_car_mange03.setVisibility(View.INVISIBLE);
            ll_car_mange02.setVisibility(View.VISIBLE);
            ll_car_mange01.setVisibility(View.VISIBLE);

        }else if(list.size()==1){
            ll_car_mange05.setVisibility(View.INVISIBLE);
            ll_car_mange04.setVisibility(View.INVISIBLE);
            ll_car_mange03.setVisibility(View.INVISIBLE);
            ll_car_mange02.setVisibility(View.INVISIBLE);
            ll_car_mange01.setVisibility(View.VISIBLE);

        }else if(list.size()==0){
            ll_car_mange05.setVisibility(View.INVISIBLE);
            ll_car_mange04.setVisibility(View.INVISIBLE);
            ll_car_mange03.setVisibility(View.INVISIBLE);
            ll_car_mange02.setVisibility(View.INVISIBLE);
            ll_car_mange01.setVisibility(View.INVISIBLE);

        }
        // The creator is added before the members, so index 0 of both chatRoom lists is always the
        // creator.
        chatRoom.getHeadPath().add(item.userPath);
        chatRoom.getUserId().add(item.user_id);
        if (list != null && list.size() > 0) {
            if (type.equals("01")) {
                tv_peopleList.setText("俱乐部成员(" + list.size() + "人)");
            } else if (type.equals("02")) {
                tv_peopleList.setText("同乡会成员(" + list.size() + "人)");
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mApplication.getWidthPixels() / 5,
                    mApplication.getWidthPixels() / 5);
            // The slots are in display order. The i<5 guard keeps the index in range while still
            // adding every member to chatRoom: with 7 members, slots 01 to 05 show members 0 to 4,
            // and all 7 go into the chat lists.
            ImageView[] views = {ll_car_mange01,ll_car_mange02,ll_car_mange03,ll_car_mange04,ll_car_mange05};
            System.out.println(list.size() + "好友个数");
            for (int i = 0; i < list.size(); i++) {
                if(i<5) {
                    mApplication.displayPicture(views[i], list.get(i).path);
                }
             chatRoom.getHeadPath().add(list.get(i).path);
             chatRoom.getUserId().add(list.get(i).user_id)   ;
            }
        } else {
            tv_peopleList.setText("暂无成员");
        }

    }


    /**
     * The type picks both the parameter name (club_id or fellow_id) and the endpoint;
     * ClubDetailResponseHandler receives the reply. The club_id parameter shadows the field, and
     * onResume passes the field.
     */
    public void loadClubMsg(String club_id) {
        RequestParams params = new RequestParams();
        String url = null;
        if ("01".equals(type)) {
            params.put("club_id", club_id);
            url = "http://api.carpool.example/Carpool/appFriend/selectClubMsg.do";
        } else {
            params.put("fellow_id", club_id);
            url = "http://api.carpool.example/Carpool/appFriend/selectFellowMsg.do";
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new ClubDetailResponseHandler(this));
    }
    /**
     * Sends the current user as user_id, with organize_id and type, to disband the group;
     * ClubDisbandResponseHandler receives the reply.
     */
    public void destroyClub(){
        mDialog.show();
        RequestParams params=new RequestParams();
        params.put("user_id", mApplication.getUserId_2());
        params.put("organize_id", club_id);
        params.put("type", type);
        AsyncHttpClient client =new AsyncHttpClient();
        client.post("http://api.carpool.example/Carpool/appFriend/destroyOrg.do", params, new ClubDisbandResponseHandler(this));
    }
    /**
     * Sends the current user as user_ids to join the group; ClubJoinResponseHandler receives the
     * reply. The parameter shadows the club_id field.
     */
    public  void addMember(String club_id){
        mDialog.show();
        RequestParams params=new RequestParams();
        params.put("user_ids", mApplication.getUserId_2());
        params.put("organize_id", club_id);
        params.put("type", type);
        AsyncHttpClient client =new AsyncHttpClient();
        client.post("http://api.carpool.example/Carpool/appFriend/orgMemberAdd.do", params, new ClubJoinResponseHandler(this));
    }
    /**
     * Reloading on every resume brings back edits made in UpdateClubActivity or
     * UpdateCountrymenActivity, and member changes made in MemberDetailActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadClubMsg(club_id);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    public void onClick(View v) {
        // One Intent is shared by the cases below; each case that uses it sets its own class and
        // extras before startActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.contact_lin:
                // Opens the creator's profile, using the come_no and user_id of item.
                mApplication.goToDetail(mContext,item.come_no,item.user_id);
                break;
            case R.id.ll_car_member://看成员详情
                intent.setClass(mContext, MemberDetailActivity.class);
                intent.putExtra("peoples", item);
                intent.putExtra("type", type);
                intent.putExtra("id", club_id);
                intent.putExtra("status",status);
                intent.putExtra("user_id",item.user_id);
                startActivity(intent);
                break;
            // Same steps as btn_talk for a member: post the IMEvent carrying chatRoom, then open
            // ChatActivity as a multi-user chat with chatRoom as JSON in room_info.
            case R.id.btn_look:
                chatRoom.setType("JOIN");
                EventBus.getDefault().post(new IMEvent(14, chatRoom, club_id, title,true));
                Intent intent1 = new Intent(mContext, ChatActivity.class);
                intent1.putExtra("friend_id", club_id);
                intent1.putExtra("chat_type", "muc_chat");
                intent1.putExtra("room_info", GsonUtil.createjson(chatRoom));

                intent1.putExtra("chat_name", title);
                intent1.putExtra("type", "");
                startActivity(intent1);
                break;
            case R.id.btn_join:
                // Only asks for confirmation here; what happens after the choice is up to
                // ClubDialogCancelListener.
                BaseHelper.createDialog(mContext,"提示", "是否选择解散成员", android.R.drawable.ic_dialog_alert, new ClubDialogCancelListener(this)).show();
                break;
            case R.id.btn_talk://群组聊天
                if(isJoin.equals("01")) {
                    chatRoom.setType("JOIN");
                    EventBus.getDefault().post(new IMEvent(14, chatRoom, club_id, title,true));
                    Intent intent2 = new Intent(mContext, ChatActivity.class);
                    intent2.putExtra("friend_id", club_id);
                    intent2.putExtra("chat_type", "muc_chat");
                    intent2.putExtra("room_info", GsonUtil.createjson(chatRoom));
                    intent2.putExtra("chat_name", title);
                    intent2.putExtra("type", "");
                    startActivity(intent2);
                }else {
                    // For a non-member, bindClubDetail has relabelled this button "加入", so a tap
                    // sends the join request instead of opening the chat.
                    addMember(club_id);
                }
                break;
            case R.id.btn_clubjoin://加入俱乐部
                addMember(club_id);
                break;
            case R.id.btn_liaotian://一对一私聊
                intent.setClass(this, ChatActivity.class);
                // user_id is set by bindClubDetail, so the creator is the chat partner; type "02"
                // and organize_id go with the request.
                intent.putExtra("friend_id", user_id); // 与创建者私聊
                intent.putExtra("chat_type", "single_chat");
                if ("01".equals(type)) {
                    intent.putExtra("chat_name", item.club_name);
                } else {
                    intent.putExtra("chat_name", item.fellow_name);
                }
                intent.putExtra("type", "02");
                intent.putExtra("organize_id", club_id);
                startActivity(intent);
                break;
            case R.id.btn_tuichu://退出
                deleteMember();
                break;
            case R.id.tv_check://修改资料
                // The action depends on the label set in onCreate or onEvent: "修改" opens the
                // editor that matches type, "退出" asks to leave, and any other text does nothing.
                if (tv_check.getText().toString().equals("修改")) {
                    if ("01".equals(type)) {
                        intent.setClass(this, UpdateClubActivity.class);
                        intent.putExtra("clubInfo", item);
                        startActivity(intent);
                    } else {
                        intent.setClass(this, UpdateCountrymenActivity.class);
                        intent.putExtra("conunInfo", item);
                        startActivity(intent);
                    }
                } else if(tv_check.getText().toString().equals("退出")){
                    BaseHelper.createDialog(mContext,"提示", "是否选择退出", android.R.drawable.ic_dialog_alert, new ClubDialogOkListener(this)).show();

                }
                break;
            default:
                break;
        }
    }

    /**
     * A position of "01" adds the event's person to item.list; any other value removes entries
     * with that person's user_id. Both branches end by binding item again, which resets the slots,
     * the count label and chatRoom.
     */
    public void onEvent(AddPeopleEvent event) {
        if (!event.getPosition().equals("01")) {
            for (int i=0;i<item.list.size();i++){
                if(event.getPeo().user_id.equals(item.list.get(i).user_id)){
                   item.list.remove(i);
                }
            }
            // Hides the slots past the new size; bindClubDetail then sets all five slots again
            // from the same list, and a size of 5 or more is left to it alone.
            if(item.list.size()==4){
                ll_car_mange05.setVisibility(View.INVISIBLE);
            }else if(item.list.size()==3){
                ll_car_mange05.setVisibility(View.INVISIBLE);
                ll_car_mange04.setVisibility(View.INVISIBLE);
            }else if(item.list.size()==2){
                ll_car_mange05.setVisibility(View.INVISIBLE);
                ll_car_mange04.setVisibility(View.INVISIBLE);
                ll_car_mange03.setVisibility(View.INVISIBLE);
            }else if(item.list.size()==1){
                ll_car_mange05.setVisibility(View.INVISIBLE);
                ll_car_mange04.setVisibility(View.INVISIBLE);
                ll_car_mange03.setVisibility(View.INVISIBLE);
                ll_car_mange02.setVisibility(View.INVISIBLE);
            }else if(item.list.size()==0){
                ll_car_mange05.setVisibility(View.INVISIBLE);
                ll_car_mange04.setVisibility(View.INVISIBLE);
                ll_car_mange03.setVisibility(View.INVISIBLE);
                ll_car_mange02.setVisibility(View.INVISIBLE);
                ll_car_mange01.setVisibility(View.INVISIBLE);
            }
            // After a removal the edit/leave control is hidden; after an add it is shown again as
            // "退出".
            tv_check.setVisibility(View.GONE);
            bindClubDetail(item);
        }else{
            item.list.add(event.getPeo());
            bindClubDetail(item);
          tv_check.setText("退出");
            tv_check.setVisibility(View.VISIBLE);
        }
    }
}
