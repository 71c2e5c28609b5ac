/*
 * Shows one user's album as a pull-to-refresh timeline. The first row is a header with background,
 * avatar, name and number. When the viewer owns the album, an add-photo row follows, then one row
 * per posted item. All rows are backed by the shared list, where the adapter's constructor puts
 * null placeholders at the front so that list indices equal adapter positions. loadPhotos reads a
 * 10-item page from the local FriendCircleDao or asks the server, and setLoadState switches
 * between progress bar, list and network tips. EventBus handlers registered in onCreate by method
 * name change praises, comments, deletions and new posts in that same list.
 */
package com.brisavik.carpool.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.dao.FriendCircleDao;
import com.brisavik.carpool.domain.FriendCircleEvaluationItem;
import com.brisavik.carpool.domain.FriendCircleItem;
import com.brisavik.carpool.domain.FriendCirclePicItem;
import com.brisavik.carpool.domain.FriendCirclePraiseItem;
import com.brisavik.carpool.domain.MyAlbumJsonItem;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.releasePic.PhotoSelection;
import com.brisavik.carpool.releasePic.PublishedActivity;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.DeleteCarEvent;
import com.brisavik.carpool.util.MyPhotoEvent;
import com.brisavik.carpool.util.PictureUtil;
import com.brisavik.carpool.util.UpdateCarEvaEvent;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.brisavik.carpool.util.UpdateFriendEvaEvent;
import com.brisavik.carpool.util.UpdateFriendPraiseEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyPhotoActivity extends BaseActivity implements UploadPhotoFragment.PhotoCallback {
  private ArrayList<MyAlbumJsonItem> photoItems = new ArrayList();

  /**
   * Load-state codes for setLoadState, whose switch matches the literals 1, 2 and 3 to LOADING,
   * LOADING_COMPLETED and LOADING_FAILED.
   */
  private static final int NORMAL = 4;
  private static final int LOADING  = 1;
  private static final int LOADING_COMPLETED = 2;
  private static final int LOADING_FAILED = 3;
  /**
   * Row types returned by getItemViewType; getViewTypeCount reports 3, covering TYPE_TITLE,
   * TYPE_ADD_PHOTO and TYPE_CONTENT.
   */
  private static final int TYPE_TITLE = 0;
  private static final int TYPE_ADD_PHOTO = 1;
  private static final int TYPE_CONTENT = 2;
  private static final int TYPE_UPDATE = 3;
  String bgPath;
  String come_no;
  @net.tsz.afinal.annotation.view.ViewInject(click = "onClick", id = R.id.title_back)
  private ImageView bt_back;
  Context mContext;
  ImageView iv_user_infor_bg;
  UserInfo2 mInfor;
  @net.tsz.afinal.annotation.view.ViewInject(id=R.id.xlist_photo)
  PullToRefreshListView mPullRefreshListView;
  /**
   * List position that refreshView scrolls back to after each reload.
   */
  int mPosition = 0;
  private String flag;
  private ListView actualListView;
  private int userImageHeight;
  @net.tsz.afinal.annotation.view.ViewInject(id=R.id.tv_title)
  private TextView tv_title;
  private ImageView iv_me_images;
  private PhotoListAdapter mScreenListAdapter;
  @net.tsz.afinal.annotation.view.ViewInject(id=R.id.progressBar)
  private ProgressBar progressbar;
  @net.tsz.afinal.annotation.view.ViewInject(id=R.id.networkTips)
  private TextView networkTips;
  /**
   * One-based page number, which loadPhotos turns into a row offset of (page_now - 1) * 10.
   */
  int page_now = 1;
  String nickname;
  String path;
  /**
   * With LOAD_MORE, a non-empty local page is appended instead of asking the server; REFRESH
   * always goes to the server.
   */
  RefreshType mRefreshType = RefreshType.LOAD_MORE;
  String user_id;
  FriendCircleDao friendCircleDao;
  /**
   * Rows shown by PhotoListAdapter, including the null placeholders it inserts for the header and
   * add-photo rows, so an index here equals an adapter position.
   */
  List<FriendCircleItem> list = new ArrayList<FriendCircleItem>();
  /**
   * Path the camera is told to write to; it stays empty until openCamera runs, and
   * onActivityResult checks it.
   */
  private String localCameraPath = "";
  boolean pullFromUser;

  /**
   * Parses a yyyy-MM-dd HH:mm:ss timestamp. On a malformed string the exception is only printed
   * and null is returned, so callers get null instead of an exception. A new formatter is built on
   * each call.
   */
  public static Date parseDate(String text){

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    Date date = null;
    try {
      date = simpleDateFormat.parse(text);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;
  }

  /**
   * Tells whether calendar falls on the day before date by stepping a copy of date back one day
   * and comparing year and day-of-year. Comparing the year as well covers the wrap: a date on 1
   * January gives 31 December, which matches only a calendar in the previous year.
   */
  static boolean isDayBefore(Calendar calendar, Date date) {
    Calendar previous = Calendar.getInstance();
    previous.setTime(date);
    previous.add(Calendar.DATE, -1);
    return calendar.get(Calendar.YEAR) == previous.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == previous.get(Calendar.DAY_OF_YEAR);
  }

  /**
   * Returns true when every entry is null, which holds for an empty list and for one holding only
   * the adapter's placeholders, so it means no real item has been loaded.
   */
  private boolean hasNoPhotos() {
    for (FriendCircleItem item : this.list) {
      if (item != null) return false;
    }
    return true;
  }

  /**
   * Makes the next loadPhotos start again from the first page.
   */
  final void resetPage() {
    this.page_now = 1;
  }

  /**
   * Shows the loading state, then tries the local cache for the current page; for example,
   * page_now 3 reads rows 20 to 29. Cached rows are appended, and MyPhotoReloadTask is posted to
   * the list view to reload it. An empty local page, or a REFRESH, falls through to a server
   * request, and MyPhotoListResponseHandler handles the reply.
   */
  final void loadPhotos() {
    setLoadState(1);
    List lists = this.friendCircleDao.getFriendCircle((this.page_now - 1) * 10, 10, Boolean.valueOf(false), this.user_id);

    if (lists.size() > 0 && MyPhotoActivity.this.mRefreshType == MyPhotoActivity.RefreshType.LOAD_MORE) {
      MyPhotoActivity.this.list.addAll(lists);
      MyPhotoActivity.this.actualListView.post(new MyPhotoReloadTask(this));
    } else {
      // Server paging uses the same one-based page number and page size 10 as the local query.
      RequestParams params = new RequestParams();
      params.put("pageCount", String.valueOf(this.page_now));
      params.put("pageSize", "10");
      params.put("user_id", this.user_id);

      AsyncHttpClient mClient = new AsyncHttpClient();
      mClient.post("http://api.backend.example/Carpool/appMe/personalPic.do", params, new MyPhotoListResponseHandler(this));
    }
  }

  /**
   * Copies the intent extras read in onCreate into the UserInfo2 that the header row draws from;
   * refreshView and getView call it lazily while mInfor is null.
   */
  private void initUserInfo() {
    this.mInfor = new UserInfo2();
    this.mInfor.nickname = this.nickname;
    this.mInfor.bgPath = this.bgPath;
    this.mInfor.comeNo = this.come_no;
    this.mInfor.userPath = this.path;
  }

  /**
   * Called once new rows are in list. It makes sure the header data and adapter exist, switches to
   * the completed state and ends the pull-to-refresh animation. It then jumps back to mPosition
   * and redraws the rows.
   */
  final void refreshView() {
    if (this.mInfor == null) initUserInfo();

    if (this.list == null) {
      if (this.mScreenListAdapter == null) {
        this.mScreenListAdapter = new PhotoListAdapter();
        this.actualListView.setAdapter(this.mScreenListAdapter);
      }
    } else if (this.mScreenListAdapter == null) {
      this.mScreenListAdapter = new PhotoListAdapter();
      this.actualListView.setAdapter(this.mScreenListAdapter);
    }

    setLoadState(LOADING_COMPLETED);
    this.mPullRefreshListView.onRefreshComplete();
    this.actualListView.setSelection(this.mPosition);
    this.mScreenListAdapter.notifyDataSetChanged();
  }

  /**
   * Starts the system camera with the "output" extra pointing at a new file under
   * AppPaths.imagesDir, named by the current time in milliseconds, and creates the directory first
   * if needed. The path is kept in localCameraPath because the camera writes to that file and
   * onActivityResult, matched by request code 4, reads it back.
   */
  public void openCamera() {
    Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    File localFile1 = new File(AppPaths.imagesDir);

    if (!localFile1.exists()) localFile1.mkdirs();

    File localFile2 = new File(localFile1, System.currentTimeMillis() + ".jpg");
    this.localCameraPath = localFile2.getAbsolutePath();
    Uri localUri = Uri.fromFile(localFile2);
    localIntent.putExtra("output", localUri);

    startActivityForResult(localIntent, 4);
  }

  /**
   * Switches the screen between progress bar, list and network tips. While loading, the list is
   * hidden only when list is empty. On completion, both pull directions are enabled. On failure,
   * the tips appear and only pull-from-start stays enabled, but only when no real item is loaded.
   * Any other state value changes nothing.
   */
  public void setLoadState(int state) {
    switch (state) {
      case 1:
        if (this.list.size() == 0) {
          this.mPullRefreshListView.setVisibility(View.GONE);
          this.progressbar.setVisibility(View.VISIBLE);
        }

        this.progressbar.setVisibility(View.VISIBLE);
        this.networkTips.setVisibility(View.GONE);
        break;
      case 2:
        this.networkTips.setVisibility(View.GONE);
        this.progressbar.setVisibility(View.GONE);
        this.mPullRefreshListView.setVisibility(View.VISIBLE);
        this.mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        break;
      case 3:
        if (hasNoPhotos()) {
          this.mPullRefreshListView.setVisibility(View.VISIBLE);
          this.mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
          this.networkTips.setVisibility(View.VISIBLE);
        }

        this.progressbar.setVisibility(View.GONE);
    }
  }

  /**
   * Sends the new background as the string PictureUtil.bitmapToString makes at quality 70, tagged
   * with type "05" and the logged-in user's id; BackgroundUploadResponseHandler handles the reply.
   */
  public void uploadBackground(Bitmap paramBitmap)
  {
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.put("user_id", this.mApplication.getUserId_2());
    localRequestParams.put("picture_code", PictureUtil.bitmapToString(paramBitmap, 70.0F));
    localRequestParams.put("type", "05");

    AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
    localAsyncHttpClient.post("http://api.backend.example/Carpool/appUtil/updateMedia.do", localRequestParams, new BackgroundUploadResponseHandler(this));
  }


  /**
   * Decides in loadPhotos whether a non-empty local page may be used (LOAD_MORE) or the server is
   * asked (REFRESH).
   */
  public static enum RefreshType  {
    REFRESH, LOAD_MORE;

    private RefreshType() {
    }
  }

  /**
   * Called by UploadPhotoFragment with the chosen image: it closes the fragment, shows the bitmap
   * in the header at once and uploads it. iv_user_infor_bg is assigned only when the header row is
   * drawn, so the header must have been rendered before this runs.
   */
  @Override
  public void onPhotoReady(Bitmap bitmap, String filePath) {
    getFragmentManager().popBackStack();
    this.iv_user_infor_bg.setImageBitmap(bitmap);
    uploadBackground(bitmap);
  }

  /**
   * Holds the views of a content row; it is stored as the row's tag, so a recycled row skips
   * findViewById.
   */
  class ViewHolder {
    TextView day;
    TextView monthTop;
    TextView month;
    TextView message;
    TextView imageCount;
    ImageView image;
    TextView deleteButton;
  }

  /**
   * Adapter over the activity's list. Position 0 is the header, position 1 is the add-photo row
   * when user_id is the logged-in user, and every other position is a posted item.
   */
  class PhotoListAdapter extends BaseAdapter {
    final MyPhotoActivity activity = MyPhotoActivity.this;
    Date lastDate = null;

    /**
     * Each construction inserts the placeholders again, so callers in this class create the
     * adapter only while mScreenListAdapter is null.
     */
    public PhotoListAdapter() {  list.add(0, null);
      //图片列表  首位全部是控件
      if (user_id.equals(mApplication.getUserId_2()))
        list.add(1, null);
    }

    /**
     * A list holding only the header placeholder reports 0 rows. For example, another user's empty
     * album has size 1 and shows nothing, while one's own empty album has size 2 and shows the
     * header and add-photo rows.
     */
    public int getCount() {
      return 1 == list.size() ? 0 : list.size();
    }

    public Object getItem(int position) {
      return list.get(position);
    }

    public long getItemId(int position) {
      return position;
    }

    public int getViewTypeCount() {
      return 3;
    }

    /**
     * Defaults to TYPE_CONTENT; position 1 becomes TYPE_ADD_PHOTO only for one's own album,
     * matching the second placeholder the constructor inserts.
     */
    public int getItemViewType(int position)
    {
      Object localObject = TYPE_CONTENT;

      switch (position) {
        case 0:
          localObject = MyPhotoActivity.TYPE_TITLE;
          break;
        case 1:
          if (user_id.equals(mApplication.getUserId_2()))
            localObject = MyPhotoActivity.TYPE_ADD_PHOTO;
          break;
      }

      return ((Integer)localObject).intValue();
    }

    /**
     * Builds one of three row layouts. Header and add-photo rows are inflated anew on every call,
     * while content rows reuse a recycled view through its ViewHolder tag. lastDate is reset to
     * the current time on each call, so the today and yesterday labels are relative to when the
     * row is drawn.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      final int itemType = getItemViewType(position);
      ViewHolder localViewHolder = null;
      lastDate = new Date();
      switch (itemType) {
        case 0:
          convertView = inflater.inflate(R.layout.user_infor_image_item, null);
          // -1 is MATCH_PARENT width; the height is the third of the screen height computed in
          // onCreate.
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, userImageHeight);
          // Kept on the activity so that onPhotoReady can later show a newly chosen background in
          // this view.
          iv_user_infor_bg = ((ImageView)convertView.findViewById(R.id.iv_user_infor_bg));
          iv_me_images = ((ImageView)convertView.findViewById(R.id.iv_me_images));
          iv_user_infor_bg.setLayoutParams(params);

          iv_user_infor_bg.setOnClickListener(new MyPhotoNoOpClickListener(this));
          if (MyPhotoActivity.this.mInfor == null) {
            initUserInfo();
          }

          PhotoLoader.displayImage(mInfor.bgPath, iv_user_infor_bg, R.drawable.user_info_bg);
          ImageView userImage = (ImageView)convertView.findViewById(R.id.iv_user_image);
          TextView userName = (TextView)convertView.findViewById(R.id.tv_user_name);
          TextView userComeNo = (TextView)convertView.findViewById(R.id.tv_pool_num);

          RelativeLayout mRL = (RelativeLayout) convertView.findViewById(R.id.rl_cap);
          mRL.setVisibility(View.INVISIBLE);
          iv_me_images.setVisibility(View.GONE);

          PhotoLoader.displayImage(MyPhotoActivity.this.mInfor.userPath, userImage, R.drawable.ic_chat_head);
          userName.setText(mInfor.nickname);
          userComeNo.setText("快来号:" + mInfor.comeNo);
          break;
        case 1:
          convertView = inflater.inflate(R.layout.item_add_my_photo, null);
          ImageView addPhotoImage = (ImageView)convertView.findViewById(R.id.iv_upload_image);
          addPhotoImage.setOnClickListener(new MyPhotoClickListener(this));
          break;
        default:
          // Only content rows carry a ViewHolder tag, so a view without one is inflated fresh.
          if (convertView != null&& convertView.getTag() != null) {
            localViewHolder = (ViewHolder)convertView.getTag();
          }else {
            convertView = inflater.inflate(R.layout.item_photo_report, null);
            localViewHolder = new ViewHolder();
            localViewHolder.day = (TextView)convertView.findViewById(R.id.tv_date_day);
            localViewHolder.monthTop = (TextView)convertView.findViewById(R.id.tv_date_month_top);
            localViewHolder.month = (TextView)convertView.findViewById(R.id.tv_date_month);
            localViewHolder.message = (TextView)convertView.findViewById(R.id.tv_send_mesg);
            localViewHolder.imageCount = (TextView)convertView.findViewById(R.id.tv_image_count);
            localViewHolder.image = (ImageView)convertView.findViewById(R.id.iv_proview_image);
            localViewHolder.deleteButton = ((TextView)convertView.findViewById(R.id.car_delete));
            convertView.setTag(localViewHolder);
          }
          final FriendCircleItem item = (FriendCircleItem)getItem(position);
          //对于自己的发布的相册就给上加删除按钮
          if (user_id.equals(MyPhotoActivity.this.mApplication.getUserId_2())) {
            localViewHolder.deleteButton.setVisibility(View.VISIBLE);
          }else {
            localViewHolder.deleteButton.setVisibility(View.GONE);
          }
          // The position handed on equals the index in list, because adapter positions and list
          // indices line up.
          localViewHolder.deleteButton.setOnClickListener(new DeletePhotoClickListener(this, item, position));
          // create_time must be in parseDate's format, since a null Date from it cannot be passed
          // to Calendar.setTime.
          Date date = parseDate(list.get(position).getCreate_time());
          // Same day, month and year as now gives 今天 ("today"), the day before now gives 昨天
          // ("yesterday"), and any other date shows day and month.
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);

          // Date.getYear() counts from 1900
          if (calendar.get(Calendar.DATE) == this.lastDate.getDate() && calendar.get(Calendar.YEAR) == this.lastDate.getYear() + 1900 && calendar.get(Calendar.MONTH) == this.lastDate.getMonth()) {
            localViewHolder.day.setText("今天");
            localViewHolder.day.setVisibility(View.VISIBLE);
            localViewHolder.month.setVisibility(View.GONE);
            localViewHolder.monthTop.setVisibility(View.GONE);
          }
          else if (isDayBefore(calendar, this.lastDate)) {
            localViewHolder.day.setText("昨天");
            localViewHolder.day.setVisibility(View.VISIBLE);
            localViewHolder.month.setVisibility(View.GONE);
            localViewHolder.monthTop.setVisibility(View.GONE);
          } else {
            localViewHolder.day.setText(calendar.get(Calendar.DATE) + "");
            // Calendar.MONTH counts from 0, so MONTH 2 is written as 3月.
            localViewHolder.month.setText(calendar.get(Calendar.MONTH) + 1 + "月");
            localViewHolder.day.setVisibility(View.VISIBLE);
            localViewHolder.month.setVisibility(View.VISIBLE);
            localViewHolder.monthTop.setVisibility(View.VISIBLE);
          }
          if (item != null) {
            localViewHolder.message.setText(item.getTitle());
            // getPiclist() must be non-null. With no pictures, the thumbnail and count are hidden;
            // otherwise 3 pictures, for example, show as 共3张 and the first picture becomes the
            // thumbnail.
            int count = item.getPiclist().size();
            ImageView cur_image = localViewHolder.image;
            if (count > 0) {
              localViewHolder.image.setVisibility(View.VISIBLE);
              localViewHolder.imageCount.setVisibility(View.VISIBLE);
              StringBuffer localStringBuffer = new StringBuffer();
              localStringBuffer.append("共").append(count).append("张");
              localViewHolder.imageCount.setText(localStringBuffer.toString());
              PhotoLoader.displayImage(((FriendCirclePicItem) item.getPiclist().get(0)).getPath(), cur_image, R.drawable.ic_car);
              cur_image.setOnClickListener(new OpenPhotoDetailClickListener(this, item, position));
            } else {
              localViewHolder.image.setVisibility(View.GONE);
              localViewHolder.imageCount.setVisibility(View.GONE);
            }
          }
          break;
      }
      return convertView;
    }
  }

  /**
   * Shows the progress dialog and asks the server to delete album albumId for the logged-in user;
   * position is handed to DeletePhotoResponseHandler along with the reply.
   */
  public void delete(String albumId, int position)
  {
    mDialog.show();
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.put("user_id", this.mApplication.getUserId_2());
    localRequestParams.put("album_id", albumId);

    AsyncHttpClient localAsyncHttpClient = new AsyncHttpClient();
    localAsyncHttpClient.post("http://api.backend.example/Carpool/appMe/personalPicDelete.do", localRequestParams, new DeletePhotoResponseHandler(this, position));
  }

  /**
   * EventBus handler registered in onCreate under this name. It removes the item at the event's
   * position from the local database by getAlbum_id_user() and from list, then redraws. The
   * position is a list index counting the placeholder rows, so it must point at a real item.
   */
  public void deleteCar(DeleteCarEvent paramDeleteCarEvent)
  {
    // The database row is deleted before list.remove shifts the indices, since both steps read the
    // same position.
    this.friendCircleDao.deleteFriendCircle(((FriendCircleItem)this.list.get(paramDeleteCarEvent.getPosition())).getAlbum_id_user());
    this.list.remove(paramDeleteCarEvent.getPosition());
    this.mScreenListAdapter.notifyDataSetChanged();
  }

  /**
   * EventBus handler for comment changes on the item at the event's position. A true flag appends
   * the event's evaluation, creating the list when it is empty; false removes every evaluation
   * with the same id. The item is then posted as a sticky UpdateFriendEvaEvent, so subscribers
   * that register later still get it; the rows here are not redrawn.
   */
  public void myupdateCount(UpdateCarEvaEvent paramUpdateCarEvaEvent)
  {
    FriendCircleItem localFriendCircleItem = (FriendCircleItem)this.list.get(paramUpdateCarEvaEvent.getPosition());

    if (paramUpdateCarEvaEvent.getFlag())
    {
      if (localFriendCircleItem.getElist().size() > 0)
      {
        localFriendCircleItem.getElist().add(paramUpdateCarEvaEvent.getEva());
      }
      else
      {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(paramUpdateCarEvaEvent.getEva());
        localFriendCircleItem.setElist(localArrayList);
      }
    }
    else
    {
      Iterator localIterator = localFriendCircleItem.getElist().iterator();

      while (localIterator.hasNext())
      {
        FriendCircleEvaluationItem localFriendCircleEvaluationItem = (FriendCircleEvaluationItem)localIterator.next();

        if (localFriendCircleEvaluationItem.getEvaluation_id().equals(paramUpdateCarEvaEvent.getEva().getEvaluation_id()))
        {
          // Iterator.remove allows removal during the loop, whereas removing through the list
          // would make the next step throw ConcurrentModificationException.
          localIterator.remove();
        }
      }
    }

    UpdateFriendEvaEvent localUpdateFriendEvaEvent = new UpdateFriendEvaEvent(localFriendCircleItem);
    EventBus.getDefault().postSticky(localUpdateFriendEvaEvent);
  }

  /**
   * EventBus handler for praise changes. It stores the event's flag as the item's praise state.
   * For "02" it removes the logged-in user's first praise; for any other value it adds a praise
   * with the user's id and nickname, creating the list when it is empty. The item is then written
   * back, the rows are redrawn and a sticky UpdateFriendPraiseEvent is posted.
   */
  public void myupdateNum(UpdateCarPraiseEvent paramUpdateCarPraiseEvent)
  {
    FriendCircleItem localFriendCircleItem = (FriendCircleItem)this.list.get(paramUpdateCarPraiseEvent.getPosition());
    localFriendCircleItem.setIsPraise(paramUpdateCarPraiseEvent.getFlag());

    if (localFriendCircleItem.getIsPraise().equals("02"))
    {
      Iterator localIterator = localFriendCircleItem.getFlist().iterator();
      while (localIterator.hasNext())
      {
        FriendCirclePraiseItem localFriendCirclePraiseItem = (FriendCirclePraiseItem)localIterator.next();
        if (this.mApplication.getUserId_2().equals(localFriendCirclePraiseItem.getUser_id()))
        {
          localFriendCircleItem.getFlist().remove(localFriendCirclePraiseItem);
          // The break is required because the removal went through the list, not the iterator, so
          // another call to next would throw ConcurrentModificationException.
          break;
        }
      }
    }
    else
    {
      FriendCirclePraiseItem localFriendCirclePraiseItem = new FriendCirclePraiseItem();
      localFriendCirclePraiseItem.setUser_id(this.mApplication.getUserId_2());
      localFriendCirclePraiseItem.setNickname(this.mApplication.getNickname());
      if (localFriendCircleItem.getFlist().size() > 0)
      {
        localFriendCircleItem.getFlist().add(localFriendCirclePraiseItem);
      }
      else
      {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(localFriendCirclePraiseItem);
        localFriendCircleItem.setFlist(localArrayList);
      }

    }

    this.list.set(paramUpdateCarPraiseEvent.getPosition(), localFriendCircleItem);
    this.mScreenListAdapter.notifyDataSetChanged();
    UpdateFriendPraiseEvent localUpdateFriendPraiseEvent = new UpdateFriendPraiseEvent(localFriendCircleItem);
    EventBus.getDefault().postSticky(localUpdateFriendPraiseEvent);
  }

  /**
   * Bottom popup with camera, photo and cancel buttons; it shows itself from the constructor, so
   * creating one displays it over paramView.
   */
  public class CameraPopupWindow extends PopupWindow { //弹出窗口
    final MyPhotoActivity activity = MyPhotoActivity.this;

    public CameraPopupWindow(Context paramContext,View paramView) {
      View localView = View.inflate(paramContext, R.layout.item_popupwindows, null);//低部弹出菜单布局
      localView.startAnimation(AnimationUtils.loadAnimation(paramContext, R.anim.fade_ins));
      ((LinearLayout) localView.findViewById(R.id.ll_popup)).setOnClickListener(new PopupDismissListener(this));

      // -1 for width and height makes the popup fill the screen, and a background drawable is set
      // along with outside-touchable so that touches outside the content dismiss it.
      setWidth(-1);
      setHeight(-1);
      setBackgroundDrawable(new BitmapDrawable());
      setFocusable(true);
      setOutsideTouchable(true);
      setContentView(localView);
      // 80 is Gravity.BOTTOM, anchoring the popup at the bottom of paramView's window.
      showAtLocation(paramView, 80, 0, 0);
      update();
      Button cameraMy = (Button)localView.findViewById(R.id.item_popupwindows_camera);
      Button photoMy = (Button)localView.findViewById(R.id.item_popupwindows_Photo);
      Button button = (Button)localView.findViewById(R.id.item_popupwindows_cancel);
      cameraMy.setOnClickListener(new PopupClearClickListener(this));
      photoMy.setOnClickListener(new PopupTakePhotoClickListener(this));
      button.setOnClickListener(new PopupCancelClickListener(this));
    }
  }

  /**
   * Header data for the first row, filled by initUserInfo from the intent extras.
   */
  class UserInfo2 {
    public String comeNo;
    public String bgPath;
    public String userPath;
    public String nickname;
    private UserInfo2() {}
  }

  //与选择图片有关
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 4, the one openCamera uses, is handled. resultCode is not checked, so a
    // photo counts as taken when the file at localCameraPath exists.
    if (3 != requestCode && requestCode == 4) {
      File file = new File(localCameraPath);
      if (file.exists() && !"".equals(localCameraPath)){
        //重新拍张照片（此时模式是单张），上传新照片
        //要确定这里是不是只选中一张照片
        Intent intent = new Intent(MyPhotoActivity.this,
          PublishedActivity.class);
        // Selection state lives in static fields of PhotoSelection, so it is set before
        // PublishedActivity starts; the path is added to whatever paths selectedPaths already
        // holds.
        PhotoSelection.mode = 1;
        PhotoSelection.selectedPaths.add(localCameraPath);
        startActivity(intent);
      }
    }
  }

  /**
   * Bound by ViewInject to the back button; any view routed here closes the screen.
   */
  public void onClick(View paramView) {
    finish();
  }

  /**
   * Reads the user and header extras and titles the page with the nickname, so the "nickname"
   * extra must be present. It registers the four EventBus handlers by method name, then creates
   * the adapter before loadPhotos so the placeholder rows sit at the front of list before any page
   * is appended.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_my_photo);

    this.mContext = this;
    this.friendCircleDao = new FriendCircleDao(this.mContext);

    this.user_id = getIntent().getStringExtra("user_id");
    this.nickname = getIntent().getStringExtra("nickname");
    this.bgPath = getIntent().getStringExtra("bg_path");
    this.come_no = getIntent().getStringExtra("come_on");
    this.path = getIntent().getStringExtra("userpath");
    this.flag = getIntent().getStringExtra("passenger");

    if(this.nickname.length()>0){
      tv_title.setText(this.nickname + "的相册");
    } else
      tv_title.setText(R.string.my_photo_str);

    EventBus.getDefault().register(this,"myupdateNum",UpdateCarPraiseEvent.class);
    EventBus.getDefault().register(this,"myupdateCount",UpdateCarEvaEvent.class);
    EventBus.getDefault().register(this,"update",MyPhotoEvent.class);
    EventBus.getDefault().register(this,"deleteCar", DeleteCarEvent.class);

    // For example, a 1920-pixel-tall screen gives a 640-pixel header background.
    this.userImageHeight = (this.mApplication.getHeigtPixels() / 3);
    this.actualListView = ((ListView)this.mPullRefreshListView.getRefreshableView());

    if (this.mScreenListAdapter == null) {
      this.mScreenListAdapter = new PhotoListAdapter();
      this.actualListView.setAdapter(this.mScreenListAdapter);
    }

    loadPhotos();
    this.mPullRefreshListView.setOnRefreshListener(new MyPhotoRefreshListener(this));
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Removes the four registrations made in onCreate, so none of the handlers runs after the
    // activity is destroyed.
    EventBus.getDefault().unregister(this);
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
  }

  /**
   * EventBus handler for a new post. It reads the newest item from the local database (offset 0,
   * one row, no user filter) and inserts it at index 2, after the header at 0 and the add-photo
   * row at 1.
   */
  public void update(MyPhotoEvent myPhotoEvent) {
    List lists = this.friendCircleDao.getFriendCircle(0, 1, Boolean.valueOf(false));

    if (lists.size() > 0) {
      MyPhotoActivity.this.list.add(2,(FriendCircleItem)lists.get(0));
      this.mScreenListAdapter.notifyDataSetChanged();
    }
  }

}
