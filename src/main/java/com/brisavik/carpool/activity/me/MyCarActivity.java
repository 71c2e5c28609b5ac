/*
 * Shows one user's car photo posts in a pull-to-refresh list, headed by that user's profile card.
 * onCreate reads the profile from Intent extras and builds the adapter. The adapter seeds
 * photoItems with null placeholder rows for the header and, on the viewer's own page, an add-photo
 * row; onCreate then calls loadPhotos. loadPhotos appends a page from the local ShowCarDao when it
 * has rows and the mode is LOAD_MORE, and otherwise posts a paged request to the server; each path
 * hands this activity to its callback. EventBus events insert a newly published post and update
 * praise state, and a camera result forwards the captured file to PublishedActivity.
 */
package com.brisavik.carpool.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.dao.ShowCarDao;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.releasePic.PhotoSelection;
import com.brisavik.carpool.releasePic.PublishedActivity;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.DeleteCarEvent;
import com.brisavik.carpool.util.MyPhotoEvent;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyCarActivity extends BaseActivity {
    ShowCarDao showCarDao;
    /**
     * These values double as adapter view type ids. getViewTypeCount reports 3, which covers
     * TYPE_TITLE through TYPE_CONTENT, and getItemViewType never returns TYPE_UPDATE.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ADD_PHOTO = 1;
    private static final int TYPE_CONTENT = 2;
    private static final int TYPE_UPDATE = 3;
    String car_log;
    int sPosition;
    String path;
    private String flag;
    private Handler mHandler = new Handler();
    private UserInfo2 mInfor;
    PhotoListAdapter mScreenListAdapter;
    String nickname;
    /**
     * List position that onDataLoaded scrolls to after every load; it starts at the top.
     */
    int mPosition = 0;
    @ViewInject(id = R.id.xlist_photo)
    PullToRefreshListView mPullRefreshListView;
    /**
     * Shared by the adapter, the loaders and the event handlers. List positions equal indexes here
     * because the leading null placeholders are stored in this list too.
     */
    ArrayList<MyShowCarItem> photoItems = new ArrayList<MyShowCarItem>();
    private ListView actualListView;
    String types;
    private String bgPath;
    String come_no;
    String user_id;
    String user_ids;
    String sex;
    String idiograph;
    /**
     * Expects create_time strings in year-month-day hour:minute:second form, read in the default
     * time zone. On a mismatch it prints the stack trace and returns null. A fresh formatter per
     * call keeps this static helper free of shared SimpleDateFormat state.
     */
    private static Date parseDate(String value) {
        SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(value);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * One-based page number that drives both the local offset and the server's pageCount.
     */
    int page_now = 1;
    /**
     * Chooses the source in loadPhotos: LOAD_MORE lets the local database serve a page, while
     * REFRESH always goes to the server. It starts as LOAD_MORE, so the first load tries the
     * database.
     */
    RefreshType mRefreshType = RefreshType.LOAD_MORE;

    public enum RefreshType {
        REFRESH,
        LOAD_MORE
    }

    /**
     * Rewinds paging, so the next loadPhotos reads local offset 0 and asks the server for
     * pageCount 1.
     */
    final void resetPage() {
        page_now = 1;
    }

    final void loadPhotos() {

        final int loadingType =  LOADING;

        // Switches to the loading look before either source is queried; with no content rows yet,
        // this hides the list behind the progress bar.
        setLoadingState(loadingType);


        // The local offset is (page_now - 1) * 10 with a page size of 10, so page 3 reads rows 20
        // to 29 for this user, and page 1 maps to offset 0.
        List<MyShowCarItem> mPhotoItems = showCarDao.getShowCar(page_now ==
                1 ?
                0 :
                (page_now - 1) * 10, 10, false,user_ids);

        System.err.println("/////////////" + mPhotoItems.size());

        // A non-empty local page is appended and the reload is posted to the list's queue,
        // returning before any network call. An empty local page, or any REFRESH, falls through to
        // the server.
        if(mPhotoItems.size() > 0 && mRefreshType == RefreshType.LOAD_MORE){
            photoItems.addAll(mPhotoItems);
            actualListView.post(new MyCarReloadRunnable(this));
            return ;
        }

        final AsyncHttpClient client  = new AsyncHttpClient();


        // The server takes the same page number and size as strings.
        RequestParams params = new RequestParams();
        params.put("pageCount", String.valueOf(page_now));
        params.put("pageSize", "10");
        params.put("user_id", user_ids);


        client.post("http://api.rideshare.example/Carpool/appMe/carPic.do", params,new MyCarListResponseHandler(this));
    }


    /**
     * Builds the header snapshot from the extras read in onCreate; called lazily by onDataLoaded
     * and the header row, whichever comes first.
     */
    private void  initUserInfo(){
        mInfor = new UserInfo2();
        mInfor.nickname = nickname;
        mInfor.bgPath = bgPath;
        mInfor.comeNo = come_no;
        mInfor.avatarPath = path;

    }

    /**
     * Finishes a load from either source: it fills in header data if still missing, shows the
     * list, ends the pull gesture, scrolls to mPosition and redraws the rows.
     */
    final void onDataLoaded() {
        if (mInfor == null) {
            initUserInfo();
        }
        setLoadingState(LOADING_COMPLETED);
        mPullRefreshListView.onRefreshComplete();

        final ListView localListView = actualListView;

        localListView.setSelection(mPosition);
        mScreenListAdapter.notifyDataSetChanged();



    }
    @ViewInject(id = R.id.networkTips)
    private TextView networkTips;
    private ImageView iv_me_images;
    @ViewInject(id = R.id.progressBar)
    private ProgressBar progressbar;
    @ViewInject(click = "onClick", id = R.id.title_back)
    private ImageView bt_back;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;



    boolean pullFromUser;

    /**
     * Starts the system camera, writing to a new timestamp-named JPEG in AppPaths.imagesDir and
     * creating that folder first. onActivityResult reads the photo from localCameraPath rather
     * than from the result intent, and its request code 4 must match the one used here.
     */
    public void openCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final File dir = new File(AppPaths.imagesDir);
        if (!dir.exists()) dir.mkdirs();
        final File newFile = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
        localCameraPath = newFile.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(newFile));
        startActivityForResult(intent, 4);
    }

    private static final int LOADING = 0x01, LOADING_COMPLETED = 0x02,LOADING_FAILED=0x03, NORMAL = 0x04;

    /**
     * Treats an empty list, or a null last element, as nothing loaded yet, since the placeholder
     * rows are null. Any other state, such as NORMAL, changes no views.
     */
    public void setLoadingState(int state) {
        switch (state) {
            case LOADING: {
                if (photoItems.isEmpty() || photoItems.get(photoItems.size() - 1) == null) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    progressbar.setVisibility(View.VISIBLE);
                }
                networkTips.setVisibility(View.GONE);
                break;
            }
            // With nothing loaded, the list stays visible so the header shows, only
            // pull-from-start is allowed so the user can retry, and the network tip appears.
            // Already loaded rows are left as they are.
            case LOADING_FAILED: {
                if (photoItems.isEmpty() || photoItems.get(photoItems.size() - 1) == null) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    networkTips.setVisibility(View.VISIBLE);
                }
                progressbar.setVisibility(View.GONE);
                break;
            }
            case LOADING_COMPLETED: {
                networkTips.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                // Pulling at either end is enabled once data is shown.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            }
        }
    }

    /**
     * Set in onCreate to one third of the screen height and used for the header background.
     */
    private int userImageHeight;

    /**
     * Maps list positions straight onto photoItems, including the null placeholders it inserts
     * when constructed.
     */
    class PhotoListAdapter extends BaseAdapter {
        final MyCarActivity activity = MyCarActivity.this;
        Date today = null;

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the header. On the viewer's own page (user_ids equals the
            // signed-in id), position 1 is the add-photo row and content starts at 2; on another
            // user's page, content starts at 1.
            switch (position) {
                case 0:
                    return TYPE_TITLE;
                case 1:
                default:
                    if(user_ids.equals(mApplication.getUserId_2())){
                        switch (position) {
                            case 1:
                                return TYPE_ADD_PHOTO;

                            default:
                                return TYPE_CONTENT;
                        }
                    }else{
                        return TYPE_CONTENT;
                    }


            }
        }

        /**
         * Must run after user_ids is set, since it compares it with the signed-in id. Inserting
         * placeholders at the front keeps content indexes in line with getItemViewType.
         */
        public PhotoListAdapter() {
            photoItems.add(0, null);
            if(user_ids.equals(mApplication.getUserId_2())) {
                photoItems.add(1, null);
            }

        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getCount() {
            // A size of 1 means only the header placeholder exists, as on another user's page with
            // no posts, and then the list shows nothing. On the own page, the header and add-photo
            // rows show even with no posts.
            return photoItems.size() == 1 ? 0 : photoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return photoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int viewType = getItemViewType(position);
            View view = convertView;
            // Refreshed for every row, so the today and yesterday labels follow the current clock.
            today = new Date();


            switch (viewType) {
                case TYPE_TITLE: {
                    // Header and add-photo rows are inflated fresh each time and ignore
                    // convertView, so only content rows are recycled.
                    view = inflater.inflate(R.layout.user_infor_image_item, null);

                    // On a screen 1920 pixels high, the background is 640 pixels tall.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                            .LayoutParams.MATCH_PARENT, userImageHeight);
                    iv_user_infor_bg = (ImageView) view.findViewById(R.id.iv_user_infor_bg);
                    iv_user_infor_bg.setLayoutParams(params);

                    if (mInfor == null) {
                        initUserInfo();
                    }

                    PhotoLoader.displayImage(mInfor.bgPath, iv_user_infor_bg, R.drawable.user_info_bg);

                    ImageView iv_head = (ImageView) view.findViewById(R.id.iv_user_image);
                    iv_me_images = (ImageView) view.findViewById(R.id.iv_me_images);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_user_name);
                    TextView tv_pool = (TextView) view.findViewById(R.id.tv_pool_num);
                    RelativeLayout rl_cap = (RelativeLayout) view.findViewById(R.id.rl_cap);
                    // The cap area and the extra image stay hidden on this page.
                    rl_cap.setVisibility(View.INVISIBLE);
                    iv_me_images.setVisibility(View.GONE);
                    PhotoLoader.displayImage(mInfor.avatarPath, iv_head, R.drawable.ic_chat_head);





                    tv_name.setText(mInfor.nickname);
                    tv_pool.setText("快来号:" + mInfor.comeNo);

                    break;
                }
                case TYPE_ADD_PHOTO: {
                    view = inflater.inflate(R.layout.item_add_my_photo, null);
                    ImageView addphotoBtn = (ImageView) view.findViewById(R.id.iv_upload_image);

                    addphotoBtn.setOnClickListener(new ShowCarItemClickListener(this));
                    break;
                }

                default: {

                    PhotoViewHolder presentViewHolder = null;
                    // A recycled view without a PhotoViewHolder tag, such as a header or add-photo
                    // row, is not reused for content.
                    if (view == null || view.getTag() == null) {
                        view = inflater.inflate(R.layout.item_photo_report, null);

                        presentViewHolder = new PhotoViewHolder();

                        presentViewHolder.day = (TextView) view.findViewById(R.id.tv_date_day);
                        presentViewHolder.monthTop = (TextView) view.findViewById(R.id.tv_date_month_top);
                        presentViewHolder.month = (TextView) view.findViewById(R.id.tv_date_month);
                        presentViewHolder.message = (TextView) view.findViewById(R.id.tv_send_mesg);
                        presentViewHolder.imageCount = (TextView) view.findViewById(R.id.tv_image_count);
                        presentViewHolder.image = (ImageView) view.findViewById(R.id.iv_proview_image);
                        presentViewHolder.deleteButton=(TextView) view.findViewById(R.id.car_delete);

                        view.setTag(presentViewHolder);
                    } else {
                        presentViewHolder = (PhotoViewHolder) view.getTag();
                    }



                    final MyShowCarItem mInfo = (MyShowCarItem) this.getItem(position);

                    // create_time must match parseDate's pattern.
                    final Date time = parseDate(photoItems.get(position).getCreate_time());
                    // Calendar.MONTH counts from 0, so the month label adds 1; index 2 shows as
                    // 3月.
                    Calendar present = Calendar.getInstance();
                    present.setTime(time);

                    // Date.getYear() counts from 1900, Calendar.YEAR does not
                    if (present.get(Calendar.DAY_OF_MONTH) == today.getDate() && present.get(Calendar.YEAR) == today.getYear() + 1900
                            && present.get(Calendar.MONTH) == today.getMonth()) {
                        //show "today"
                        presentViewHolder.day.setText("今天");
                        presentViewHolder.day.setVisibility(View.VISIBLE);
                        presentViewHolder.month.setVisibility(View.GONE);
                        presentViewHolder.monthTop.setVisibility(View.GONE);

                    } else if (MyPhotoActivity.isDayBefore(present, today)) {
                        //show "yesterday"
                        presentViewHolder.day.setText("昨天");
                        presentViewHolder.day.setVisibility(View.VISIBLE);
                        presentViewHolder.month.setVisibility(View.GONE);
                        presentViewHolder.monthTop.setVisibility(View.GONE);

                    } else {
                        //show day on date
                        presentViewHolder.day.setText(present.get(Calendar.DAY_OF_MONTH) + "");
                        //show month on date
                        presentViewHolder.month.setText(present.get(Calendar.MONTH) + 1 + "月");
                        presentViewHolder.day.setVisibility(View.VISIBLE);
                        presentViewHolder.month.setVisibility(View.VISIBLE);
                        presentViewHolder.monthTop.setVisibility(View.VISIBLE);
                    }
                    // Only the owner sees the delete button, but its listener is still bound with
                    // this row's position.
                    if(user_ids.equals(mApplication.getUserId_2())) {
                        presentViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    }else{
                        presentViewHolder.deleteButton.setVisibility(View.GONE);
                    }
                    presentViewHolder.deleteButton.setOnClickListener(new ShowCarDeleteClickListener(this, mInfo,
                            position));

                    if (mInfo == null) {
                        break;
                    }
                    presentViewHolder.message.setText(mInfo.getTopic());



                    int count = mInfo.getPiclist().size();
                    final ImageView image = presentViewHolder.image;

                    // Recycled rows are cleared in the else branch, so a post without pictures
                    // does not keep an earlier row's image or click handler.
                    if(count>0){
                        presentViewHolder.imageCount.setText(new StringBuffer().append("共").append(count).append
                                ("张").toString());
                        // The first picture serves as the preview, and the count label reads 共N张.
                        mApplication.displayPicture(image, mInfo.getPiclist().get(0).getPath());
                        image.setOnClickListener(new MyCarItemClickListener(this, mInfo, position));
                    }else{
                        presentViewHolder.imageCount.setText("");
                        image.setImageDrawable(null);
                        image.setOnClickListener(null);
                    }





                    break;
                }
            }

            return view;


        }


    }

    /**
     * Full-screen popup raised from the bottom of parent; each button's listener is given this
     * popup.
     */
    public class PhotoPopupWindow extends PopupWindow {
        final MyCarActivity activity = MyCarActivity.this;
        public PhotoPopupWindow(Context context, View parent) {
            View view = View.inflate(context, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

            ll_popup.setOnClickListener(new ShowCarDialogCancelListener(this));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Setting a background drawable lets PopupWindow dismiss on outside touches and the
            // back key on older platforms.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            // Shown from the constructor, so creating the object displays it at once.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button delete = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            camera.setOnClickListener(new ShowCarDialogDeleteListener(this));
            delete.setOnClickListener(new ShowCarDialogReleaseListener(this));
            cancel.setOnClickListener(new ShowCarDialogDismissListener(this));

        }


    }

    class PhotoViewHolder {
        ImageView image;
        TextView day;
        TextView month;
        TextView message;
        TextView imageCount;
        TextView monthTop;
        TextView deleteButton;
    }

    ImageView iv_user_infor_bg;

    /**
     * Shows the progress dialog and posts the signed-in user's id, with the post id sent as
     * album_id. The response handler gets myposition, the photoItems index of the row,
     * placeholders included.
     */
    public void delete(final String id, final int myposition, final int sposition) {
        mDialog.show();
        final AsyncHttpClient client  = new AsyncHttpClient();


        RequestParams params = new RequestParams();
         params.put("user_id", mApplication.getUserId_2());
            params.put("album_id", id);


        client.post("http://api.rideshare.example/Carpool/appMe/carPicDelete.do", params,new
                ShowCarDeleteResponseHandler(this, myposition));







    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 takes no action here.
        if (3 == requestCode) {
        } else if (4 == requestCode) {
            // When no photo was saved at the expected path, the result is dropped.
            if (!new File(localCameraPath).exists() || "".equals(localCameraPath)) {

            } else {
                Intent i = new Intent(this, PublishedActivity.class);
                // mode 2 and the shared static selection list pass the captured path to
                // PublishedActivity; the path is appended to whatever that list already holds.
                PhotoSelection.mode = 2;
                PhotoSelection.selectedPaths.add(localCameraPath);
                startActivity(i);
            }
        }


    }

    /**
     * Written by openCamera and read back in onActivityResult.
     */
    private String localCameraPath = "";

    /**
     * Fetches the newest local post through the getShowCar overload without a user id. It inserts
     * the post at index 2, which is the first content slot when both placeholders exist, that is,
     * on the viewer's own page.
     */
    public void update(MyPhotoEvent event) {
        List<MyShowCarItem> mPhotoItems = showCarDao.getShowCar(0, 1, false);
        if(mPhotoItems.size()>0){
            photoItems.add(2, mPhotoItems.get(0));




            mScreenListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Forwards the event's post id and positions to delete.
     */
    public void deleteCar(DeleteCarEvent event) {
        delete(event.getId(), event.getPosition(),event.getSposition());
    }
    /**
     * The event's position is a photoItems index, placeholders included.
     */
    public void myupdateNum(UpdateCarPraiseEvent event){
        MyShowCarItem item = photoItems.get(event.getPosition());
        item.setPraise(String.valueOf(event.getNum()));
        item.setIsPraise(event.getFlag());
        // Flag 02 removes the signed-in user's praise entry. The loop breaks right after the
        // removal, because continuing a for-each over the list after removing from it throws
        // ConcurrentModificationException.
        if(item.getIsPraise().equals("02")){
            for(FriendCirclePraiseItem i:item.getFlist()){
                if(mApplication.getUserId_2().equals(i.getUser_id())){
                    item.getFlist().remove(i);
                    break;
                }
            }
        }else{
            FriendCirclePraiseItem i = new FriendCirclePraiseItem();
            i.setUser_id(mApplication.getUserId_2());
            i.setNickname(mApplication.getNickname());
            // An empty praise list is replaced by a fresh list holding only the new entry.
            if(item.getFlist().size()>0){
                item.getFlist().add(i);
            }else{
                ArrayList<FriendCirclePraiseItem> list = new ArrayList<FriendCirclePraiseItem>();
                list.add(i);
                item.setFlist(list);
            }
        }
        photoItems.set(event.getPosition(),item);
        mScreenListAdapter.notifyDataSetChanged();


    }


    /**
     * Bound through ViewInject to the title's back button.
     */
    public void onClick(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        showCarDao = new ShowCarDao(mContext);
        // nickname must be present, because its length is read below. type, car_logo, sex and
        // idiograph fall back to defaults when absent.
        user_ids = this.getIntent().getStringExtra("user_id");
        nickname  = this.getIntent().getStringExtra("nickname");
        bgPath = this.getIntent().getStringExtra("bg_path");
        System.out.println(bgPath + "<<<<xiuche");
        come_no = this.getIntent().getStringExtra("come_on");
        path  = this.getIntent().getStringExtra("userpath");
        flag = this.getIntent().getStringExtra("passenger");
        types = this.getIntent().getStringExtra("type") != null?this.getIntent().getStringExtra("type"):"me";
        car_log = this.getIntent().getStringExtra("car_logo") != null?this.getIntent().getStringExtra("car_logo"):"";
        sex = this.getIntent().getStringExtra("sex") != null?this.getIntent().getStringExtra("sex"):"";
        idiograph = this.getIntent().getStringExtra("idiograph") != null?this.getIntent().getStringExtra("idiograph"):"";

        if(nickname.length()>0){
            // The title reads the nickname followed by 的秀车.
            tv_title.setText(nickname+"的秀车");
        }else{
            tv_title.setText(R.string.my_car_photo_str);
        }
        // These subscriptions bind by method name, so renaming update or myupdateNum
        // silently stops event delivery. onDestroy unregisters both.
        EventBus.getDefault().register(this, "update", MyPhotoEvent.class);
        EventBus.getDefault().register(this, "myupdateNum", UpdateCarPraiseEvent.class);
        // Halving and thirding use integer division, so a 1920-pixel screen gives 640.
        userImageHeight = mApplication.getHeigtPixels() / 3;
        actualListView = mPullRefreshListView.getRefreshableView();
        // The adapter must exist before loadPhotos, since its constructor adds the placeholders
        // that setLoadingState and the loaders index into.
        if (mScreenListAdapter == null) {
            mScreenListAdapter = new PhotoListAdapter();

            actualListView.setAdapter(mScreenListAdapter);
        }
        loadPhotos();



        // Pull handling is attached after the first load has started.
        mPullRefreshListView.setOnRefreshListener(new MyCarRefreshListener(this));




    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both method-name subscriptions made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Header data shown in the title row, taken from the launching Intent.
     */
    private class UserInfo2 {

        public String nickname;
        public String comeNo;
        public String avatarPath, bgPath;
    }
}
