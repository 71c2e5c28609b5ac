/*
 * Runs one single or group chat screen: it reads the chat partner or room from the launching
 * Intent, shows the messages held in msgData through a ChatMessageAdapter, and sends new text,
 * picture, location and voice messages through the bound IMService. The service is bound in
 * onStart, and only once it connects does the screen register msgHandler for incoming messages and
 * load the stored history. Pictures come back from the camera, gallery or map screen through
 * onActivityResult, are uploaded over HTTP, and are handed to a response handler together with a
 * map/nomap flag. Voice recordings go through RecordVoiceTool and uploadVoice. onClick toggles the
 * face, voice and image panels using shared flags. onDestroy totals unread counts from the message
 * provider and posts them on EventBus.
 */
package com.brisavik.carpool.activity.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.carpool.SendWayActivity;
import com.brisavik.carpool.activity.map.LookMapActivity;
import com.brisavik.carpool.carapp.CarApplication;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.ChatRoomItem;
import com.brisavik.carpool.domain.Flagtem;
import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.engine.ChatMessageAdapter;
import com.brisavik.carpool.smack.IMService;
import com.brisavik.carpool.smack.provider.MessageProvider;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.DateUtil;
import com.brisavik.carpool.util.FaceUtil;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.RecordVoiceTool;
import com.brisavik.carpool.view.MyGridView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends BaseActivity {
    private static final String TAG = "ChatActivity";
    /**
     * Values sent as the "type" parameter of the media upload request: TYPE_VOICE is used by
     * uploadVoice and TYPE_PICTURE by uploadPicture.
     */
    private static final String TYPE_VOICE = "07";
    private static final String TYPE_PICTURE = "06";
    /**
     * These result codes are only examined in onActivityResult when the request code equals
     * REQUEST_CODE_CONTEXT_MENU; COPY, DELETE and FORWARD have cases there.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    private ClipboardManager clipboard;
    /**
     * Fields marked with ViewInject are bound to the layout ids shown, and click = "onClick"
     * routes their clicks to onClick below.
     */
    @ViewInject(id = R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    ListView lv_msg;
    /**
     * The value 3 equals RESULT_CODE_FORWARD, but the two are compared against different arguments
     * (requestCode versus resultCode), so they do not clash.
     */
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;

    @ViewInject(id = R.id.voice_layout)
    private View voiceLayout;
    @ViewInject(click = "onClick",id = R.id.iv_more)
    private ImageView iv_more;
    @ViewInject(click = "onClick",id = R.id.iv_chat_face)
    private ImageView iv_face;
    @ViewInject(click = "onClick",id = R.id.icon_camera)
    private ImageView icon_camera;
    @ViewInject(click = "onClick",id = R.id.title_back)
    private ImageView iv_back;
    @ViewInject(click = "onClick", id = R.id.iv_sound)
    ImageView iv_sound ;
    @ViewInject(click = "onClick", id = R.id.iv_add_send)
    ImageView iv_add_send ;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.tv_record_hint)
    private TextView recordingHint;
    @ViewInject(id = R.id.recording_container)
    private RelativeLayout recording_container;
    @ViewInject(id = R.id.image_layout)
    View imageLayout;
    @ViewInject(click = "onClick", id = R.id.iv_chat_get_phonenumber)
    private ImageView iv_chat_get_phonenumber;
    @ViewInject(click = "onClick", id = R.id.iv_phone)
    private ImageView iv_phone;
    @ViewInject(click = "onClick", id = R.id.iv_chat_image)
    private ImageView iv_chat_image;
    @ViewInject(click = "onClick", id = R.id.iv_chat_payment)
    private ImageView iv_chat_payment;
    @ViewInject(click = "onClick", id = R.id.iv_chat_car_info)
    private ImageView iv_chat_car_info;
    @ViewInject(click = "onClick", id = R.id.iv_chat_find_car)
    private ImageView iv_chat_find_car;
    @ViewInject(click = "onClick", id = R.id.iv_chat_give_path)
    private ImageView iv_chat_give_path;
    @ViewInject(click = "onClick", id = R.id.iv_chat_location)
    private ImageView iv_chat_location;
    @ViewInject(click = "onClick", id = R.id.rl_chat_layout)
    private RelativeLayout rl_chat_layout;
    @ViewInject(id = R.id.layout_chat)
    private RelativeLayout layout_chat;
    @ViewInject(click = "onClick", id = R.id.et_chat_content)
    EditText et_message;
    @ViewInject(id = R.id.chat_gridview)
    private GridView gv_chat_face;
    @ViewInject(id = R.id.progressBar)
    private ProgressBar progressbar;
    @ViewInject(id = R.id.networkTips)
    private TextView networkTips;
    @ViewInject(id = R.id.vPager)
    ViewPager expressionViewpager;

    /**
     * Id of the friend or room taken from the "friend_id" extra; it is stamped on every outgoing
     * MessageItem and also copied to CarApplication.chatto while the screen is open.
     */
    String session_id;
    /**
     * Number of messages shown; addMessage increments it and a settings result of 99 resets it to
     * 0.
     */
    int showNum;
    int loadNum;
    private static final int msgNumOfPage = 20;
    private IMService imService;
    private ServiceConnection conn;
    final int MINE = 0, FRIEND = 1;
    /**
     * Backing list for msgAdapter; each change is followed by setMessages so the adapter sees the
     * new contents.
     */
    ArrayList<MessageItem> msgData = new ArrayList<MessageItem>();
    ChatMessageAdapter msgAdapter;
    private String str_message;
    private FaceAdapter faceAdapter;
    private String phoneNum;
    private String chat_type;
    private String latitude;
    private String longitude;
    private String address;
    RecordVoiceTool voiceTool;
    public String playMsgId;
    int int_face = 0;
    int int_image = 1;
    /**
     * Parallel arrays: index i gives both the drawable of a face and the text code inserted for
     * it.
     */
    private int[] faces_icon = FaceUtil.faces_icon;
    private String[] faces_url = FaceUtil.faces_url;
    private String chat_name = "";
    private String path;
    private String come_no;
    RefreshType mRefreshType = RefreshType.LOAD_MORE;
    private ChatRoomItem roomItem;
    /**
     * Raw JSON of the room from the "room_info" extra; it is parsed into roomItem and also
     * attached unchanged to every outgoing group message.
     */
    private String roomInfo;
    /**
     * Taken from msgAdapter.mediaPlayer in initFacePager, so it is only set once onCreate has run;
     * onPause pauses it and onStop stops it.
     */
    private MediaPlayer player;

    public ChatActivity() {
    }

    private void setEditClickListener() {
        // Tapping the input box goes to HidePanelsClickListener, which receives this activity.
        et_message.setOnClickListener(new HidePanelsClickListener(this));
    }

    final void loadHistory() {
        // Called from onServiceConnected, so the task starts only after imService has been
        // assigned.
        new LoadHistoryTask(this).execute();
    }

    private Bitmap bitmap;
    private String mapType;

    /**
     * One client instance is shared by both the voice and picture uploads.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    public enum RefreshType {
        REFRESH, LOAD_MORE;
    }

    class FaceViewHolder {
        ImageView icon;
    }

    /**
     * Posts the already encoded recording as picture_code, with type TYPE_VOICE and its length.
     * SendFileResponseHandler gets the session id and length so the reply can be turned into a
     * voice message. The session_id parameter hides the field of the same name.
     */
    final void uploadVoice(final String session_id, String picture_code, final String length) {
        RequestParams params = new RequestParams();
        params.put("user_id", mApplication.getUserId_2());
        params.put("picture_code", picture_code);
        params.put("type", TYPE_VOICE);
        params.put("length", length);
        client.post("http://api.carpool.example/Carpool/appUtil/updateMedia.do", params,
                new SendFileResponseHandler(this, session_id, length));
    }

    /**
     * The bitmap is encoded by PictureUtil.bitmapToString with the factor 30.0F. The type argument
     * ("map" or "nomap") is not sent in the request; it is only passed to
     * SendImageResponseHandler.
     */
    private void uploadPicture(Bitmap bitmap, final String type) {
        RequestParams params = new RequestParams();
        params.put("user_id", mApplication.getUserId_2());
        params.put("picture_code", PictureUtil.bitmapToString(bitmap, 30.0F));
        params.put("type", TYPE_PICTURE);
        client.post("http://api.carpool.example/Carpool/appUtil/updateMedia.do", params,
                new SendImageResponseHandler(this, type));
    }

    /**
     * Appends to msgData, pushes the list to the adapter, counts the message in showNum, and
     * scrolls to the last row.
     */
    public void addMessage(MessageItem message) {
        msgData.add(message);
        msgAdapter.setMessages(msgData);
        showNum++;
        lv_msg.setSelection(lv_msg.getCount() - 1);
    }

    //显示当前用户身份信息
    private void showAuditDialog(String auditState) {
        // Codes "00", "01", "02" and "99" each select a note; any other code leaves note null, and
        // the dialog is still built with it. IdentityDialogListener receives the same code.
        String note = null;
        if (auditState.equals("00")) {
            note = "认证车主后，才能发布路线或接单哦";
        } else if (auditState.equals("01")) {
            note = "审核通过";
        } else if (auditState.equals("02")) {
            note = "正在审核，请等待";
        } else if (auditState.equals("99")) {
            note = "审核未通过";
        }
        BaseHelper.createDialog(mContext, "快来认证，我们一起出发", note, android.R.drawable.ic_dialog_info,
                new IdentityDialogListener(this, auditState)).show();
    }

    /**
     * Builds an outgoing media message. Any chat_type other than "single_chat" is treated as a
     * group chat here, which is broader than sendTextMessage. A null length marks a picture, and a
     * flag of "map" then turns it into a LOCATION using the coordinates kept from the last map
     * result. A non-null length marks a voice message with content_type "02". In the picture case
     * flag must not be null.
     */
    final void sendMediaMessage(String content, String picture_code,
                                String length, String flag) {
        MessageItem item = new MessageItem();
        if (chat_type.equals("single_chat")) {
            item.chat_type = MessageItem.ChatType.Chat;
        } else {
            item.chat_type = MessageItem.ChatType.GroupChat;
            item.come_no = mApplication.getCome_no();
            item.roomInfo = roomInfo;
        }
        item.session_id = session_id;
        item.chat_content = content;
        // create_time is a display string of month, day and time only, while time keeps the full
        // millisecond timestamp.
        item.create_time = DateUtil.getFormat("MM月dd日 HH:mm").format(new Date());
        item.time = System.currentTimeMillis();
        item.from_id = mApplication.getUserId_2();
        // A random UUID identifies the message; deletion from the context menu looks messages up
        // by this chats_id.
        item.chats_id = UUID.randomUUID().toString();
        // voice_path carries picture_code for both pictures and voice clips.
        item.voice_path = picture_code;
        item.direct = MessageItem.Direct.SEND;
        // The status is set to SUCCESS before sending, so the sent row shows no pending state.
        item.status = MessageItem.Status.SUCCESS;
        if (length == null) {
            item.content_type = "01";
            item.setListened(true);
            item.setType(MessageItem.Type.IMAGE);
            if (flag.equals("map")) {
                item.pic_type = "maps";
                item.latitude = latitude;
                item.longitude = longitude;
                item.address = address;
                item.setType(MessageItem.Type.LOCATION);
            }
        } else {
            item.content_type = "02";
            item.voice_length = length;
            item.setType(MessageItem.Type.VOICE);
            item.setListened(true);
        }
        sendItem(item);
    }

    //表情
    public class FaceAdapter extends BaseAdapter {
        final ChatActivity activity = ChatActivity.this;
        private LayoutInflater inflater;
        List<Map<String, Object>> faceData;
        List<String> faceUrls = Arrays.asList(faces_url);

        public FaceAdapter(Context ctx, int small_large_mark) {
            inflater = LayoutInflater.from(ctx);
        }

        public void setData(List<Map<String, Object>> data) {
            faceData = data;
        }

        @Override
        public int getCount() {
            // Until setData is called the grid reports zero cells.
            return faceData != null ? faceData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the text code of the face, not its icon.
            return faceData.get(position).get("face_url");
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern. Because inflated cells are recycled, the image and the
            // click listener are set again on every call so they match the current position.
            FaceViewHolder holder;
            if (convertView == null) {
                holder = new FaceViewHolder();
                convertView = inflater.inflate(R.layout.face_gridview_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.tipoff_item_img);
                convertView.setTag(holder);
            } else {
                holder = (FaceViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource((Integer) faceData.get(position).get("drawable"));
            // ExpressionClickListener gets this adapter and the position, so it can read the face
            // at that position through getItem.
            holder.icon.setOnClickListener(new ExpressionClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Serves pages that were all built in advance. instantiateItem adds the stored view and
     * returns that view as the key, which is why isViewFromObject can compare the two by identity.
     */
    public class ExpressionPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ExpressionPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            return container == object;
        }
    }

    /**
     * Each page takes up to 20 faces, from page*20 up to the end of the array. For example, page 2
     * covers indices 40 to 59, and if faces_icon had 110 entries page 5 would cover 100 to 109. A
     * page whose start is past the end adds no faces. A delete key with code "[face_del]" is
     * always appended last.
     */
    private View createFacePage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
        // The faceAdapter field is replaced on every page, so after initFacePager it refers to the
        // adapter of the last page built.
        faceAdapter = new FaceAdapter(mContext, int_face);
        gridView.setAdapter(faceAdapter);
        int start = page * 20;
        int end = (page + 1) * 20 > faces_icon.length ? faces_icon.length : (page + 1) * 20;
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = start; i < end; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("drawable", faces_icon[i]);
            map.put("face_url", faces_url[i]);
            data.add(map);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("drawable", R.drawable.delete_expression);
        map.put("face_url", "[face_del]");
        data.add(map);
        faceAdapter.setData(data);
        faceAdapter.notifyDataSetChanged();
        List<String> faceUrls = Arrays.asList(faces_url);
        return view;
    }

    private void initFacePager() {
        // This reads msgAdapter, so it must run after initViews has created the adapter. Exactly
        // six pages are built, whatever the length of faces_icon.
        player= msgAdapter.mediaPlayer;
        List<View> views = new ArrayList<View>();
        for (int page = 0; page < 6; page++) {
            views.add(createFacePage(page));
        }
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
    }

    private void sendItem(MessageItem item) {
        // local_img is taken from imgPath, which is the path of the most recent camera, gallery or
        // map picture, and is set before the row is added to the list.
        imService.sendMessage(item);
        item.local_img = imgPath;
        addMessage(item);
        lv_msg.setSelection(lv_msg.getCount() - 1);
    }

    /**
     * Passed to IMService when the service connects, and cleared in onDestroy and
     * onServiceDisconnected so incoming messages stop being delivered here.
     */
    Handler msgHandler = new IncomingMessageHandler(this);

    //初始化
    private void initViews() {
        // Reads the launching Intent and sets up the list and adapter; onCreate calls this before
        // the other setup steps.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        iv_more.setVisibility(View.VISIBLE);
        iv_more.setImageResource(R.drawable.ic_chat_set);
        et_message.requestFocus();
        RecordVoiceTool.ViewHolder holder = RecordVoiceTool.initView(voiceLayout);
        System.out.println("path=======" + mContext.getFilesDir().getAbsolutePath());
        // Recordings are written under the app files directory in carapp/Record, and
        // VoiceRecordHandler receives the results of the recorder.
        voiceTool = new RecordVoiceTool(ChatActivity.this, holder, mContext.getFilesDir().getAbsolutePath() + "/carapp/" + "Record", new VoiceRecordHandler(ChatActivity.this));

        networkTips.setText(null);
        Intent intent = getIntent();
        // A missing Intent aborts creation, because chat_type and friend_id are required.
        if (intent == null) {
            throw new RuntimeException();
        }
        chat_type = intent.getStringExtra("chat_type");
        session_id = intent.getStringExtra("friend_id");
        CarApplication.getInstance().chatto = session_id;// 将聊天的人的id传递到应用程序中
        // A "type" extra of "01" shows the dial button for the "phone_num" extra. Otherwise, if
        // the session matches the stored "auser_id", the phone and settings buttons are hidden and
        // the add button gets the send icon. The "friend_id" extra must be present before this
        // comparison.
        if("01".equals(intent.getStringExtra("type"))) {
            phoneNum = intent.getStringExtra("phone_num");
            iv_phone.setPadding(0, 0, 10, 0);
            iv_phone.setVisibility(View.VISIBLE);
        }
        // 系统信息控件隐藏
        else if(session_id.equals(mApplication.getShareValue("auser_id"))){
            iv_phone.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
            iv_add_send.setImageResource(R.drawable.btn_send);
        }
        // A single chat passes the partner's path and come_no to the adapter, while a group chat
        // parses room_info, prefixes the title, and always hides the phone button.
        if ("single_chat".equals(chat_type)) {
            chat_name = intent.getStringExtra("chat_name");
            path = intent.getStringExtra("path");
            come_no = intent.getStringExtra("come_no");
            tv_title.setText(chat_name);
            msgAdapter = new ChatMessageAdapter(mContext, session_id, path, come_no);
        } else {
            roomInfo = intent.getStringExtra("room_info");
            roomItem = GsonUtil.GsonToObject(roomInfo, ChatRoomItem.class);
            chat_name = roomItem.getRoomName();
            tv_title.setText("【群聊】" + chat_name);
            iv_phone.setVisibility(View.GONE);
            msgAdapter = new ChatMessageAdapter(mContext);
        }
        lv_msg = mPullRefreshListView.getRefreshableView();
        // Only pulling down from the top is enabled; that pull is handled by LoadMoreListener.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只能下啦刷新
        msgAdapter.setAttachedView(layout_chat);
        lv_msg.setAdapter(msgAdapter);
        msgAdapter.setMessages(msgData);
        mPullRefreshListView.setOnRefreshListener(new LoadMoreListener(this));//设置监听
        mPullRefreshListView.setOnItemClickListener(new ListItemClickListener(this));
        lv_msg.setOnTouchListener(new InputTouchListener(this));

    }

    /**
     * Set by openCamera before the capture, and by gallery and map results; sendItem copies it
     * into local_img.
     */
    String imgPath;

    /**
     * The message is added to the list before it is sent. A chat_type that is neither
     * "single_chat" nor "muc_chat" leaves item.chat_type unset. Text messages use content_type
     * "00" and are marked as already listened.
     */
    private void sendTextMessage() {
        MessageItem item = new MessageItem();
        if (chat_type.equals("single_chat")) {
            item.chat_type = MessageItem.ChatType.Chat;
        } else if (chat_type.equals("muc_chat")) {
            item.chat_type = MessageItem.ChatType.GroupChat;
            item.come_no = mApplication.getCome_no();
            item.roomInfo = roomInfo;
        }
        item.session_id = session_id;
        item.chat_content = str_message;
        item.chats_id = UUID.randomUUID().toString();
        item.from_id = mApplication.getUserId_2();
        item.content_type = "00";

        item.create_time = DateUtil.getFormat("MM月dd日 HH:mm").format(new Date());
        item.time = System.currentTimeMillis();

        item.direct = MessageItem.Direct.SEND;
        item.setType(MessageItem.Type.TXT);
        item.status = MessageItem.Status.SUCCESS;
        item.setListened(true);
        addMessage(item);
        imService.sendMessage(item);
        et_message.setText("");
        lv_msg.setSelection(lv_msg.getCount() - 1);
    }

    private void openCamera() {
        // The capture result comes back with request code 1. The output file path is stored in
        // imgPath before the launch, because onActivityResult decodes the picture from that path.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File("/sdcard/Carpool/Picture/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, UUID.randomUUID().toString() + ".png");
        imgPath = file.getAbsolutePath();
        //设置图片的输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 1);
    }

    private void openGallery() {
        // The picked image comes back with request code 2 and is resolved to a file path in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    //activity跳转回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first switch picks a bitmap by request code whatever the result code. Code 1 reads
        // the camera file, 2 the gallery pick, 10 a Bitmap extra, and 4 the map snapshot. If a
        // file cannot be decoded, BitmapFactory returns null and nothing is uploaded.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                bitmap = BitmapFactory.decodeFile(imgPath);
                mapType = "nomap";
                break;

            case 2:
                if (null != data) {
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    cursor.moveToFirst();
                    // The DATA column of the picked image's row is taken as its file path.
                    imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    cursor.close();
                    bitmap = BitmapFactory.decodeFile(imgPath);
                }
                mapType = "nomap";
                break;
            case 10:
                if (null != data) {
                    Bundle extras = data.getExtras();
                    bitmap = extras.getParcelable("name");
                }
                mapType = "nomap";
                break;
            case 4:
                if (null != data) {
                    // The map screen returns a snapshot path in "name" plus latitude, longitude
                    // and address. These fields are later read by sendMediaMessage when building
                    // the location message.
                    imgPath = data.getStringExtra("name");
                    bitmap = BitmapFactory.decodeFile(imgPath);
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    address = data.getStringExtra("address");
                }
                // The "map" flag goes with the upload so the reply can be sent as a location
                // message; other sources use "nomap".
                mapType = "map";
                break;
        }
        // Request code 5 is the chat settings screen. A result of 99 empties the shown list and
        // resets showNum, and 98 closes the chat.
        if (resultCode == 99 && requestCode == 5) {
            // 清空massageList
            msgData.clear();
            msgAdapter.setMessages(msgData);
            showNum = 0;
        }
        else if (resultCode == 98 && requestCode == 5) {
            finish();
        } else {
            if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
                switch (resultCode) {
                    // 复制消息
                    case RESULT_CODE_COPY:
                        // The position extra selects the message whose text is copied to the
                        // clipboard as plain text.
                        ClipData clip = ClipData.newPlainText("carpool-text", msgAdapter.getMessageItem(data.getIntExtra("position", -1)).getChat_content());
                        clipboard.setPrimaryClip(clip);
                        break;
                    // 删除消息
                    case RESULT_CODE_DELETE:
                        // The message is deleted through the adapter by its chats_id, and the
                        // entry at the same position is removed from msgData before the list is
                        // pushed again.
                        MessageItem messageItem = msgAdapter.getMessageItem(data.getIntExtra("position", -1));
                        msgAdapter.deleteMessagesByChatId(messageItem.getChats_id());
                        msgData.remove(data.getIntExtra("position", msgAdapter.getCount()-1));
                        msgAdapter.setMessages(msgData);
                        break;
                    // 转发消息
                    case RESULT_CODE_FORWARD:
                        MessageItem messageItem2 = msgAdapter.getMessageItem(data.getIntExtra("position", 0));
                        break;
                    default:
                        break;
                }
            }
            // The bitmap is cleared after the upload so that a later result with no new picture
            // does not upload it again.
            if (bitmap != null) {
                uploadPicture(bitmap, mapType);
                bitmap = null;
            }
        }

    }

    //点击事件
    public void onClick(View view) {
        // Dispatches all clicks wired through ViewInject. faceFlag true means the face pager is
        // hidden, and each branch closes the other panels before opening its own.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_more:
                Intent msgSet = new Intent();
                if ("single_chat".equals(chat_type)) {
                    msgSet.setClass(mContext, ChatSettingActivity.class);
                } else {
                    msgSet.setClass(mContext, GroupChatSettingActivity.class);
                }
                msgSet.putExtra("friend_id", session_id);
                startActivityForResult(msgSet, 5);
                break;
            case R.id.iv_phone:

                // Dialing is only offered when phoneNum is an 11-digit number starting with one of
                // the prefixes listed in the pattern, for example 13 followed by any digit and
                // then eight digits; otherwise a toast is shown.
                if (phoneNum.matches("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6-8])|(18[0-9]))\\d{8}$")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + phoneNum)));
                } else {
                    BaseHelper.shortToast(mContext, "该好友未公开电话号码！");
                }
                break;
            case R.id.rl_chat_layout:
                inputManager.hideSoftInputFromWindow(ChatActivity.this.getCurrentFocus().getWindowToken(), inputManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.iv_sound:

                if (!faceFlag) {
                    expressionViewpager.setVisibility(View.GONE);
                    faceFlag = true;
                }
                voiceTool.openTool();
                inputManager.hideSoftInputFromWindow(ChatActivity.this.getCurrentFocus()
                        .getWindowToken(), 0);
                voiceFlag = false;
                imageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_face:
                if (faceFlag) {
                    expressionViewpager.setVisibility(View.VISIBLE);
                    et_message.requestFocus();
                    faceFlag = false;
                } else {
                    expressionViewpager.setVisibility(View.GONE);
                    faceFlag = true;
                }
                inputManager.hideSoftInputFromWindow(ChatActivity.this.getCurrentFocus()
                        .getWindowToken(), inputManager.HIDE_NOT_ALWAYS);
                voiceTool.closeTool();
                imageLayout.setVisibility(View.GONE);
                break;
            // The same button sends when the box has text; with an empty box it hides the keyboard
            // and opens the image panel instead.
            case R.id.iv_add_send:
                str_message = et_message.getText().toString();
                if (!"".equals(str_message)) {
                    Log.d(TAG, "---->>>>>>发送中");
                    sendTextMessage();
                } else {
                    inputManager.hideSoftInputFromWindow(ChatActivity.this.getCurrentFocus().getWindowToken(), inputManager.HIDE_NOT_ALWAYS);
                    inputFlag = false;
                    imageLayout.setVisibility(View.VISIBLE);
                }
                voiceTool.closeTool();
                expressionViewpager.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_image:
                openGallery();
                imageLayout.setVisibility(View.GONE);
                break;
            case R.id.icon_camera://拍照
                openCamera();
                imageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_location: // 地图
                startActivityForResult(new Intent(mContext, LookMapActivity.class), 4);
                imageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_give_path: // 发布路线
                Intent send_way = new Intent();
                send_way.setClass(mContext, SendWayActivity.class);
                send_way.putExtra("type", "passenger");
                startActivity(send_way);
                imageLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_chat_find_car: // 上乘客
                // Unless the driver flag is already "01", the flag is requested and update is
                // registered on EventBus for Flagtem, so update decides later whether to open the
                // route screen.
                if (mApplication.getCarFlag()==null || !"01".equals(mApplication.getCarFlag())) {
                    mApplication.getCarFlagRequest("car");//1获得审核通过信息
                    EventBus.getDefault().register(this, "update",
                            Flagtem.class);
                } else {
                    Intent send_carway = new Intent();
                    send_carway.setClass(mContext, SendWayActivity.class);
                    send_carway.putExtra("type", "car");
                    startActivity(send_carway);
                }
                imageLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initViews();
        initFacePager();
        setEditClickListener();
        // conn is only created here; the binding itself happens in onStart.
        conn = new ImServiceConnection();
        et_message.addTextChangedListener(watcher);
    }

    /**
     * faceFlag true means the face pager is hidden; iv_chat_face toggles it and iv_sound forces it
     * back to true.
     */
    boolean faceFlag = true;
    boolean voiceFlag = true;
    private boolean inputFlag = true;

    @Override
    protected void onDestroy() {
        System.out.println("聊天界面退出，销毁 activity，和 service；====");
        // Clearing chatto marks that no chat is open in the foreground any more.
        CarApplication.getInstance().chatto = "";
        EventBus.getDefault().unregister(this, Flagtem.class);
        if (imService != null) {
            imService.setMsgHandler(null);
        }
        // 统计未读数量
        String[] proj = new String[]{
                "session_id",
                "chat_type",
                "time",
                "sum(unread) as unread_num"};
        // Reads unread sums per session for the current account. The account id is concatenated
        // directly into the selection string.
        Cursor cur = getContentResolver().query(
                MessageProvider.sessionsUri,
                proj,
                "myaccount = '" + mApplication.getUserId_2() + "'",
                null,
                null);
        int unreadMsgcount = 0;
        int recentUnReadNum=0;
        ContactDao dao = new ContactDao(mContext);
        // Sessions of "auser_id", sessions whose chat_type is non-zero, and contacts of type "01"
        // add to unreadMsgcount; every other session adds to recentUnReadNum. For example, rows of
        // 3 for auser_id and 2 for a plain friend give 3 and 2.
        while (cur.moveToNext()) {
            int count = cur.getInt(cur.getColumnIndex("unread_num"));
            String session_id2 = cur.getString(cur.getColumnIndex("session_id"));
            int chat_type = cur.getInt(cur.getColumnIndex("chat_type"));
            if (session_id2.equals(mApplication.getShareValue("auser_id")) || chat_type != 0 || dao.hasType(session_id2, "01")) {
                unreadMsgcount += count;
            } else {
                recentUnReadNum += count;
            }
        }
        cur.close();
        // Event code 9 carries both totals to whoever subscribes to IMEvent.
        EventBus.getDefault().post(new IMEvent(9, unreadMsgcount, recentUnReadNum));
        unbindService(conn);// 解注册service
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // player comes from the adapter; playback is paused here when the screen leaves the
        // foreground.
        if(player.isPlaying()){
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(mContext, IMService.class);
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then completes setup.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
    @Override
    protected void onStop() {
        if(player.isPlaying()){
            player.stop();
        }
        super.onStop();
    }

    /**
     * Connecting stores the service, registers msgHandler, and only then loads history, so history
     * is never loaded without a service. Disconnecting unregisters the handler and clears the
     * reference.
     */
    private class ImServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            imService = ((IMService.LocalBinder) service).getService();
            imService.setMsgHandler(msgHandler);// 注册更新消息记录回调函数


            loadHistory();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            System.out.println("解除绑定的聊天 service，======");
            imService.setMsgHandler(null);// 取消注册，即不再收到回调
            imService = null;
        }
    }

    /**
     * Input changes in et_message are handled by ChatInputWatcher, which receives this activity.
     */
    TextWatcher watcher = new ChatInputWatcher(this);

    /**
     * EventBus callback registered in onClick. It unregisters first, so it runs once per request.
     * A "pass" type opens the passenger route screen if either the passenger or driver flag is
     * "01". Any other type needs the driver flag to be "01". Otherwise the audit dialog is shown
     * for the flag that was checked.
     */
    public void update(Flagtem flag) {
        EventBus.getDefault().unregister(this, Flagtem.class);
        Intent send_way = new Intent();
        if (flag.type.equals("pass")) {
            if ("01".equals(mApplication.getPassFlag()) || "01".equals(mApplication.getCarFlag())) {// 审核通过，发布路线
                send_way.setClass(mContext, SendWayActivity.class);
                send_way.putExtra("type", "passenger");
                startActivity(send_way);
            } else {// 未发起过审核申请，审核未通过，审核中状态均显示相应对话框
                showAuditDialog(mApplication.getPassFlag());
            }
        } else {
            if ("01".equals(mApplication.getCarFlag())) {
                send_way.setClass(mContext, SendWayActivity.class);
                send_way.putExtra("type", "car");
                startActivity(send_way);
            } else {
                showAuditDialog(mApplication.getCarFlag());
            }
        }
    }
}
