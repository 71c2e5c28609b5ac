/*
 * Shows a pull-to-refresh feed of users' car posts, filled from the local ShowCarDao cache when it
 * has rows and otherwise from the showUserCar server endpoint, with two header labels that open a
 * drop-down category panel. loadCars is the single loading path: mRefreshType, set by the pull
 * direction or by a car-name event, decides whether results are appended to carList or replace it.
 * setLoadingState switches between spinner, list and network tip depending on whether carList is
 * empty. EventBus events from other screens change the car filter, praise counts and comment
 * counts in place, and the subscriptions are dropped in onDestroy.
 */
package com.brisavik.carpool.activity.find;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.me.MyCarActivity;
import com.brisavik.carpool.dao.ShowCarDao;
import com.brisavik.carpool.dao.UserInfoDao;
import com.brisavik.carpool.domain.MyShowCarItem;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.engine.ShowCarAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.ShowCarUpdateEvent;
import com.brisavik.carpool.util.UpdateCarEvent;
import com.brisavik.carpool.util.UpdateCarPraiseEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秀车
 */
public class ShowCarActivity extends BaseActivity {

    @ViewInject(id = R.id.title_back, click = "onClick")
    private ImageView iv_back;

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;

    @ViewInject(id = R.id.tv_open_sex, click = "onClick")
    TextView car_lv;

    @ViewInject(id = R.id.tv_limited_models, click = "onClick")
    TextView car_tv;

    @ViewInject(id = R.id.tv_my_car_show, click = "onClick")
    private TextView tv_my_car_show;

    @ViewInject(id = R.id.ll_category, click = "onClick")
    private LinearLayout ll_category;

    @ViewInject(id = R.id.lv_category)
    private ListView lv_category;

    @ViewInject(id = R.id.networkTips)
    private TextView networkTips;

    @ViewInject(id = R.id.progressBar)
    private ProgressBar progressbar;

    private ListView actualListView;

    /**
     * Gates getCarName: cleared just before MyCarActivity is started and set again in onResume, so
     * car-name events posted while that screen is in front do not reload this feed.
     */
    private Boolean isCar = true;
    private UserInfo userInfo = null;

    /**
     * Chooses how loadCars merges results: LOAD_MORE tries the local cache first and appends,
     * while REFRESH goes straight to the server and clears carList before adding. It starts as
     * LOAD_MORE, so the first load in onCreate reads the cache.
     */
    RefreshType mRefreshType = RefreshType.LOAD_MORE;
    CategoryAdapter mCategoryAdapter;
    /**
     * 二级分类数组
     */
    private String[] category_two_array;

    /**
     * 三级分类数组
     */
    private String[] category_three_array;
    private Drawable ic_arrow_up;
    private Drawable ic_arrow_down;
    ShowCarDao showCarDao;
    private static final int NORMAL = 4;
    private static final int LOADING = 1;
    private static final int LOADING_COMPLETED = 2;
    private static final int LOADING_FAILED = 3;
    /**
     * True while the category panel is shown; toggleCategoryView flips it, and onClick reads it so
     * the active header label is only switched while the panel is closed.
     */
    private boolean categoryViewFlag;
    /**
     * Header label that opened the panel; toggleCategoryView recolours it and swaps its arrow on
     * open and close, so it is set in onClick before the panel is first shown.
     */
    private TextView SelectNow;
    /**
     * Selected index for the "02" list, handed to every new CategoryAdapter as its selectedIndex.
     */
    int select_category_two = 0;
    /**
     * Selected index for the "01" list; the adapter compares against this field directly for "01"
     * instead of its own selectedIndex.
     */
    int select_category_one = 0;

    @ViewInject(id = R.id.iv_more, click = "onClick")
    private ImageView iv_person;
    int pageCount = 1;
    String lastItemTime;
    String mcar_id;

    @ViewInject(id = R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    ShowCarAdapter adapter;
    /**
     * Backing list shared with ShowCarAdapter through setItems, so additions and clears made here
     * appear after notifyDataSetChanged.
     */
    List<MyShowCarItem> carList = new ArrayList<MyShowCarItem>();
    /**
     * Praise filter passed unchanged to every loadCars call; carid below is the car filter,
     * replaced whenever a car-name event arrives.
     */
    String praise = "";
    private String carName = "";
    String carid = "";
    boolean pullFromUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_car);
        showCarDao = new ShowCarDao(mContext);
        tv_title.setText("秀车");
        mcar_id = mApplication.getShareValue("car_id_info");
        // 注册接收车名事件
        EventBus.getDefault().register(this, "getCarName", UpdateCarEvent.class);
        /** 获得点赞数量 */
        EventBus.getDefault().register(this, "updateNum",
                UpdateCarPraiseEvent.class);
        // Each subscriber is registered by method name, and the three handlers run when the
        // matching event is posted until onDestroy unregisters them.
        EventBus.getDefault().register(this, "updateCount",
                ShowCarUpdateEvent.class);// 秀车评论数量
        category_three_array = getResources().getStringArray(
                R.array.category_three_array);
        category_two_array = getResources().getStringArray(
                R.array.category_two_array);
        lv_category.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CategoryAdapter categoryAdapter = (CategoryAdapter) parent.getAdapter();
                // 最后一项是分割线，没有对应的分类
                if ("02".equals(categoryAdapter.categoryType)) {
                    // The bound check skips the extra row CategoryAdapter appends after the real
                    // entries: with a two-entry array, position 2 changes no selection and only
                    // closes the panel.
                    if (position < category_two_array.length) {
                        select_category_two = position;
                        car_tv.setText(category_two_array[position]);
                    }
                } else if (position < category_three_array.length) {
                    select_category_one = position;
                    car_lv.setText(category_three_array[position]);
                }
                // forceHide true only closes the panel, which is open whenever a row can be
                // clicked, and restores the header label's colour and arrow.
                toggleCategoryView(true);
            }
        });
        iv_person.setVisibility(View.GONE);
        tv_my_car_show.setVisibility(View.VISIBLE);
        adapter = new ShowCarAdapter(this);
        adapter.setItems(carList);
        actualListView = mPullRefreshListView.getRefreshableView();
        // BOTH enables pull-down refresh and pull-up paging; setLoadingState narrows it to
        // PULL_FROM_START when a load fails with nothing shown.
        mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        actualListView.setAdapter(adapter);
        // First page of ten; because mRefreshType is still LOAD_MORE, this tries the local cache
        // before the server.
        loadCars(praise, carid, "1", "10");
        mPullRefreshListView
                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // The pull header is stamped with the time this refresh started, as an
                        // abbreviated date and time.
                        String label = DateUtils.formatDateTime(getBaseContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // Pulling down reloads page 1 from the server and replaces the list;
                        // pulling up requests the next page.
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            mRefreshType = RefreshType.REFRESH;
                            loadCars(praise, carid, "1", "10");
                        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            mRefreshType = RefreshType.LOAD_MORE;
                            if (carList.size() > 0) {
                                // The next page number comes from the items already held at ten
                                // per page: with 20 items this asks for page 3, which loadCars
                                // turns into a start offset of 20.
                                loadCars(praise, carid, (carList.size() / 10 + 1) + "",
                                        "10");
                            } else {
                                // With nothing loaded there is no next page, so the pull is just
                                // ended; post runs onRefreshComplete in a later pass of the
                                // message loop rather than inside the refresh callback.
                                mPullRefreshListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPullRefreshListView.onRefreshComplete();
                                    }
                                });
                            }
                        }
                    }
                });
        // The arrow drawables must exist before the panel is first toggled; this call also loads
        // userInfo for the my-car button.
        initArrowDrawables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables car-name events once this screen is back in front, for example after
        // returning from MyCarActivity.
        isCar = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscriptions made in onCreate so events posted later no longer reach this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads one page. A LOAD_MORE request that finds rows in the local cache is served from there;
     * a REFRESH or a cache miss goes to the server. pageCount and pageSize are numeric strings,
     * and a non-numeric value makes parseInt throw NumberFormatException.
     */
    final void loadCars(String praise,String carId,String pageCount, String pageSize) {
        setLoadingState(LOADING);
        int start;
        // The offset counts ten rows per page, matching the pageSize of "10" that every caller
        // passes: page 1 gives 0, page 3 gives 20.
        if(pageCount.equals("1")){
            start = 0;
        }else{
            start = (Integer.parseInt(pageCount) - 1) * 10;
        }

        // Reads up to pageSize cached rows starting at the offset, for the current user with the
        // praise and car filters.
        List<MyShowCarItem> tmp = showCarDao.getShowCar(start,Integer.parseInt(pageSize),true,mApplication.getUserId_2(),praise,carId);
        // Cached rows are used only when appending; in REFRESH mode this condition is false, so
        // pulling down goes to the server even when the cache has rows.
        if (tmp.size()>0 && mRefreshType == RefreshType.LOAD_MORE) {
            carList.addAll(tmp);
            // The adapter update and the end of the pull are queued on the list view; the mode
            // goes back to BOTH in case an earlier failure had narrowed it.
            actualListView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    setLoadingState(LOADING_COMPLETED);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                }
            });
        } else {
            // The server request carries the same filters and page size as the cache query, but
            // sends the page number rather than the offset.
            RequestParams params = new RequestParams();
            params.put("user_id", mApplication.getUserId_2());
            params.put("pageCount", pageCount);
            params.put("pageSize", pageSize);
            params.put("praise", praise);
            params.put("car_id", carId);
            new AsyncHttpClient()
                    .post("http://api.service.example/Carpool/appFind/showUserCar.do", params,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode,
                                                      Header[] headers, byte[] responseBody) {
                                    try {
                                        JSONObject json = new JSONObject(new String(responseBody));
                                        // Only a code of "200" counts as success; any other code,
                                        // or a body that is not JSON, leaves carList untouched and
                                        // reports failure.
                                        if ("200".equals(json.optString("code"))) {
                                            List<MyShowCarItem> items = new Gson().fromJson(json.optString("obj"),
                                                    new TypeToken<List<MyShowCarItem>>() {
                                                    }.getType());
                                            // REFRESH replaces the list; in LOAD_MORE the server
                                            // page is appended, which also fills an empty list
                                            // when a first load missed the cache.
                                            if (mRefreshType == RefreshType.REFRESH) {
                                                carList.clear();
                                            }
                                            // A missing or empty obj makes Gson return null, which
                                            // adds nothing but still counts as a completed load.
                                            if (items != null) {
                                                carList.addAll(items);
                                            }
                                            adapter.notifyDataSetChanged();
                                            setLoadingState(LOADING_COMPLETED);
                                        } else {
                                            setLoadingState(LOADING_FAILED);
                                        }
                                    } catch (JSONException e) {
                                        setLoadingState(LOADING_FAILED);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode,
                                                      Header[] headers, byte[] responseBody,
                                                      Throwable error) {
                                    setLoadingState(LOADING_FAILED);
                                }

                                @Override
                                public void onFinish() {
                                    // Ends the pull animation after success and after failure,
                                    // since onFinish follows either callback.
                                    mPullRefreshListView.onRefreshComplete();
                                }
                            });

        }
    }

    /** 显示类目列表 */
    private void showCategoryList(String[] categories, String categoryType) {
        // toggleCategoryView(false) closes an open panel and returns true, or opens a closed one
        // and returns false; only in the second case is a fresh adapter built for the tapped
        // header's array and type.
        if (!toggleCategoryView(false)) {
            mCategoryAdapter = new CategoryAdapter();
            mCategoryAdapter.setCategories(categories, categoryType);
            lv_category.setAdapter(mCategoryAdapter);
            // The "02" selection is passed for both types; for "01" the adapter ignores
            // selectedIndex and uses select_category_one.
            mCategoryAdapter.setSelectedIndex(select_category_two);
        }
    }

    /** 显示或隐藏一级分类列表，隐藏时返回true */
    boolean toggleCategoryView(boolean forceHide) {
        // With forceHide true, a closed panel stays closed and nothing is restyled; the result is
        // false unless an open panel was just hidden.
        boolean result = true;
        if (categoryViewFlag) {
            // Closing puts the label back to black with the down arrow and plays the upward
            // animation before hiding the panel.
            SelectNow.setTextColor(getResources().getColor(
                    R.color.text_color_black));
            SelectNow.setCompoundDrawables(null, null, ic_arrow_down, null);
            Animation push_down = AnimationUtils.loadAnimation(mContext,
                    R.anim.to_up_s);
            ll_category.startAnimation(push_down);
            ll_category.setVisibility(View.GONE);
            categoryViewFlag = false;
        } else {
            if (!forceHide) {
                SelectNow.setTextColor(getResources().getColor(
                        R.color.text_color_blue));
                SelectNow.setCompoundDrawables(null, null, ic_arrow_up, null);

                Animation push_down = AnimationUtils.loadAnimation(mContext,
                        R.anim.to_down_s);
                ll_category.startAnimation(push_down);
                ll_category.setVisibility(View.VISIBLE);
                categoryViewFlag = true;
            }
            result = false;
        }
        return result;
    }

    /**
     * 初始化排序框向上和向下的箭头图像
     */
    private void initArrowDrawables() {
        ic_arrow_down = getResources().getDrawable(R.drawable.ic_arrow_down);
        ic_arrow_up = getResources().getDrawable(R.drawable.ic_arrow_up);

        // setBounds gives each arrow its minimum size; setCompoundDrawables draws a drawable at
        // its bounds and does not size it.
        ic_arrow_down.setBounds(0, 0, ic_arrow_down.getMinimumWidth(),
                ic_arrow_down.getMinimumHeight());
        ic_arrow_up.setBounds(0, 0, ic_arrow_up.getMinimumWidth(),
                ic_arrow_up.getMinimumHeight());
        loadUserInfo();
    }

    final String getCurrentTime() {
        // Formats the current moment as year-month-day hour:minute:second in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String hehe = format.format(new Date(System.currentTimeMillis()));
        return hehe;
    }

    public void loadUserInfo() {
        UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
        // Reads the current user's profile from the local store; the my-car button copies its
        // fields into the MyCarActivity intent.
        userInfo = mUserInfoDao.getUserInfo(mApplication.getUserId_2());
    }

    /**
     * ListView的数据加载状态（正在加载中......|加载完毕|加载失败）
     */
    public void setLoadingState(int state) {
        // LOADING swaps the list for the spinner only when nothing is shown yet, so paging keeps
        // the list visible. LOADING_FAILED shows the network tip only over an empty list and
        // limits pulling to refresh so the user can retry.
        switch (state) {
            case LOADING:
                if (carList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    progressbar.setVisibility(View.VISIBLE);
                }
                networkTips.setVisibility(View.GONE);
                break;
            case LOADING_COMPLETED:
                networkTips.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
                break;
            case LOADING_FAILED:
                if (carList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
                    networkTips.setVisibility(View.VISIBLE);
                }
                progressbar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** 获得车名 */
    public void getCarName(UpdateCarEvent carEvent) {
        // Ignored while isCar is false. Otherwise the feed is emptied, the label shows the new
        // car, and page 1 is loaded for that car id in LOAD_MORE mode, so the cache is tried first
        // and results go into the now empty list.
        if (isCar) {
            carName = carEvent.getCarName();

            if (carList.size() > 0) {
                carList.clear();
                adapter.notifyDataSetChanged();
            }
            car_tv.setText(carName);
            carid = carEvent.getIds();
            mRefreshType = RefreshType.LOAD_MORE;
            loadCars(praise, carid, "1", "10");
        }
    }

    /**
     * Bound through the ViewInject click attributes. For the two category headers, SelectNow
     * changes only while the panel is closed, so tapping the other header while it is open just
     * closes it and restyles the label that opened it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_open_sex:
                if (!categoryViewFlag) {
                    SelectNow = car_lv;
                }
                showCategoryList(category_three_array, "01");
                break;

            case R.id.tv_limited_models:
                if (!categoryViewFlag) {
                    SelectNow = car_tv;
                }
                showCategoryList(category_two_array, "02");
                break;

            case R.id.ll_category:
                toggleCategoryView(false);
                break;

            case R.id.tv_my_car_show:
                Intent intent = new Intent(mContext, MyCarActivity.class);
                // Extras come from userInfo loaded in initArrowDrawables; isCar is cleared so
                // car-name events raised from that screen do not reload this list.
                intent.putExtra("user_id", userInfo.user_id);
                intent.putExtra("nickname", userInfo.nickname);
                intent.putExtra("bg_path", userInfo.bgPath);
                intent.putExtra("come_on", userInfo.come_no);
                intent.putExtra("userpath", userInfo.path);
                intent.putExtra("passenger", userInfo.passenger_flag);
                isCar = false;
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Adds the event's count to the comment count of the item at the event's position; the count
     * is held as a string, so "4" plus 1 is stored as "5".
     */
    public void updateCount(ShowCarUpdateEvent event) {
        MyShowCarItem item = carList.get(event.getPositon());
        int num = Integer.parseInt(item.getEvaluation()) + event.getCount();
        item.setEvaluation(num + "");
        carList.set(event.getPositon(), item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the first item whose album id equals the event id, copies the new praise number and
     * flag onto it, and stops; with no match nothing changes.
     */
    public void updateNum(UpdateCarPraiseEvent event) {
        for (int i = 0; i < carList.size(); i++) {
            MyShowCarItem item = carList.get(i);
            if (item.getAlbum_id().equals(event.getId())) {
                item.setPraise(String.valueOf(event.getNum()));
                item.setIsPraise(event.getFlag());
                carList.set(i, item);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public enum RefreshType {
        REFRESH, LOAD_MORE
    }

    /**
     * Holds the two child views of an item_category row so a recycled row skips findViewById.
     */
    static class ViewHolder2 {
        TextView nameText;
        View selectFlag;

    }

    /** 分类适配器 */
    class CategoryAdapter extends BaseAdapter {

        /**
         * Either "01" or "02" as passed from onClick; it decides which selection getView compares
         * against and which array an item click writes to.
         */
        public String categoryType;
        /** 类目列表数据 */
        private String[] categories;
        /** 选中的分类索引 */
        private int selectedIndex;

        /**
         * Loaded once per adapter and applied to the selected row's text.
         */
        private final ColorStateList selectedColor = getResources()
                .getColorStateList(R.color.text_color_blue);

        /** 设置当前选中的分类 */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        /**
         * Copies the given array into one that is a slot longer and puts the divider string in the
         * last slot, so getCount is the real entry count plus one.
         */
        public void setCategories(String[] categories, String categoryType) {
            this.categories = new String[categories.length + 1];
            System.arraycopy(categories, 0, this.categories, 0,
                    categories.length);
            this.categories[categories.length] = "\u2550";
            this.categoryType = categoryType;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero until setCategories runs, so an adapter without data shows no rows.
            return categories == null ? 0 : categories.length;
        }

        @Override
        public Object getItem(int position) {
            return categories[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // A new row is inflated and tagged with its holder only when the list offers no view
            // to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_category, null);
                holder = new ViewHolder2();
                holder.selectFlag = convertView.findViewById(R.id.v_select_flg);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.tv_category_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            Object category = getItem(position);
            String name = category.toString();
            TextView textView = holder.nameText;

            // Every row is restyled on each bind because a recycled row keeps the colour and
            // marker of the row it last showed.
            if ("01".equals(categoryType)) {
                if (position == select_category_one) {
                    holder.selectFlag.setVisibility(View.VISIBLE);
                    textView.setTextColor(selectedColor);
                } else {
                    holder.selectFlag.setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.BLACK);
                }
            } else {
                if (position == selectedIndex) {
                    holder.selectFlag.setVisibility(View.VISIBLE);
                    textView.setTextColor(selectedColor);
                } else {
                    holder.selectFlag.setVisibility(View.INVISIBLE);
                    textView.setTextColor(Color.BLACK);
                }
            }
            textView.setText(name);

            // The divider row drops the layout's minimum height and any height cap so its size
            // follows its content.
            if ("═".equals(name)) {// 分割线
                textView.setMinHeight(0);
                textView.setMaxHeight(Integer.MAX_VALUE);
            }
            return convertView;
        }
    }
}
