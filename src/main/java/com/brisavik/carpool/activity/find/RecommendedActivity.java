/*
 * Shows a paged list of recommended carpool users of the type passed in the "Name" extra, with two
 * filter tabs that drop down a category panel. onCreate wires the pull-to-refresh list to
 * FriendAdapter, which renders the shared contentList, and starts the first loadRecommendList
 * request. The response handler, refresh listener and item-click listener classes each receive
 * this activity. setLoadState switches between the progress bar, the list and the network tip,
 * depending on whether contentList is still empty. The category panel is driven by
 * categoryViewFlag and SelectNow: onClick records which tab opened it, showCategoryList fills
 * CategoryAdapter, and toggleCategoryView animates it open or closed.
 */
package com.brisavik.carpool.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.dao.ContactDao;
import com.brisavik.carpool.domain.UserInfo;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.GetCarIdsEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/*
 * 周边推荐页
 */
public class RecommendedActivity extends BaseActivity {

    /**
     * 页面状态:
     * <ul>
     * <li>可加载</li>
     * <li>加载完成</li>
     * <li>加载出错</li>
     * <li>普通(非加载)状态</li>
     * </ul>
     */
    private static final int LOADING = 1, LOADING_COMPLETED = 2, LOADING_FAILED = 3, NORMAL = 4;

    /**
     * Fields marked with ViewInject are bound from the layout by id; those with click = "onClick"
     * send their taps to the public onClick method below.
     */
    @ViewInject(id = R.id.title_back, click = "onClick")
    private ImageView title_back;

    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.iv_more)
    private ImageView iv_more;
    @ViewInject(id = R.id.ll_seach_type)
    private LinearLayout ll_seach_type;
    /**
     * Arrow icons shown to the right of the active tab: down while the panel is closed, up while
     * it is open.
     */
    private Drawable ic_arrow_down, ic_arrow_up;
    @ViewInject(id = R.id.ll_category, click = "onClick")
    private LinearLayout ll_category;
    private ContactDao contactDB;
    @ViewInject(id = R.id.lv_category)
    private ListView lv_category;
    CategoryAdapter mCategoryAdapter;
    private String[] category_one_array, category_two_array;
    /**
     * True while the category panel is shown; toggleCategoryView is the only place that changes
     * it.
     */
    private boolean categoryViewFlag;
    /**
     * The tab whose colour and arrow toggleCategoryView restyles; onClick sets it only while the
     * panel is closed, so the tab that opened the panel is the one restored when it closes.
     */
    private TextView SelectNow;
    /**
     * Indices of the highlighted row for category types "01" and "02"; both start at 0, so the
     * first row is highlighted until they change.
     */
    int select_category_one, select_category_two;

    @ViewInject(id = R.id.tv_open_sex, click = "onClick")
    TextView tv_open_sex;

    @ViewInject(id = R.id.tv_limited_models, click = "onClick")
    TextView tv_limited_models;

    @ViewInject(id = R.id.pull_refresh_list)
    PullToRefreshListView mPullRefreshListView;
    @ViewInject(id = R.id.networkTips)
    private TextView networkTips;
    @ViewInject(id = R.id.progressBar)
    private ProgressBar progressbar;

    FriendAdapter mAdapter;
    String mCarId, car_id;
    String sex;
    int intent_position;
    /**
     * Request code for the screen whose OK result can ask for the row at intent_position to be
     * removed.
     */
    private final int IS_DELETE_CODE = 0;
    RefreshType mRefreshType = RefreshType.LOAD_MORE;

    boolean pullFromUser;
    private ListView actualListView;
    /**
     * Page number sent as pageCount; it starts at 1 and resetPage puts it back to 1.
     */
    int page_now = 1;
    private String name_type;
    private String lastItemTime;

    public enum RefreshType {
        REFRESH, LOAD_MORE
    }

    /**
     * Rows rendered by FriendAdapter; setLoadState uses its size to decide whether a load hides
     * the list behind the progress bar.
     */
    ArrayList<UserInfo> contentList;

    public RecommendedActivity() {
        contentList = new ArrayList<UserInfo>();
    }

    /*
     * 初始化话标签图片
     */
    private void initDrawables() {
        // The bounds are set here because setCompoundDrawables draws a drawable only within the
        // bounds it already has; the minimum size is used as the drawn size.
        ic_arrow_down = getResources().getDrawable(R.drawable.ic_arrow_down);
        ic_arrow_up = getResources().getDrawable(R.drawable.ic_arrow_up);
        ic_arrow_down.setBounds(0, 0, ic_arrow_down.getMinimumWidth(), ic_arrow_down.getMinimumHeight());
        ic_arrow_up.setBounds(0, 0, ic_arrow_up.getMinimumWidth(), ic_arrow_up.getMinimumHeight());
        contactDB = new ContactDao(this);
    }

    /**
     * 显示具体类型
     * 
     * @param categories
     */
    private void showCategoryList(String[] categories, String categoryType) {
        // toggleCategoryView(false) returns true when it has just closed an open panel. Only a
        // false result, meaning it has just opened the panel, builds a fresh adapter, so tapping a
        // tab while the panel is open simply closes it.
        if (!toggleCategoryView(false)) {
            /* 当层没有打开时，显示LIST */
            mCategoryAdapter = new CategoryAdapter();
            mCategoryAdapter.setCategories(categories, categoryType);
            lv_category.setAdapter(mCategoryAdapter);
        }
    }

    class CategoryAdapter extends BaseAdapter {

        /** 选中的颜色 */
        private ColorStateList selectedColor;
        private String[] categories;
        public String categoryType;

        public CategoryAdapter() {
            selectedColor = getResources().getColorStateList(R.color.text_color_blue);
        }

        /**
         * 设置类型显示内容
         * 
         * @param categories
         */
        public void setCategories(String[] categories, String categoryType) {
            // The copy is one slot longer so that a "═" separator row is always last; with 3
            // categories, getCount returns 4 and position 3 is the separator.
            this.categories = new String[categories.length + 1];
            System.arraycopy(categories, 0, this.categories, 0, categories.length);
            this.categories[categories.length] = "═";
            this.categoryType = categoryType;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero until setCategories has run, so an unfilled adapter shows no rows.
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
            CategoryViewHolder holder;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_category, null);
                holder = new CategoryViewHolder();
                holder.selectFlag = convertView.findViewById(R.id.v_select_flg);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_category_name);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }
            String category = getItem(position).toString();
            TextView nameText = holder.nameText;

            // 设置选中状态 
            if ("01".equals(categoryType)) {
                if (position == select_category_one) {
                    // 选中
                    holder.selectFlag.setVisibility(View.VISIBLE);
                    nameText.setTextColor(selectedColor);
                } else {
                    // 没选中
                    holder.selectFlag.setVisibility(View.INVISIBLE);
                    nameText.setTextColor(Color.BLACK);
                }
            } else {
                if (position == select_category_two) {
                    // 选中
                    holder.selectFlag.setVisibility(View.VISIBLE);
                    nameText.setTextColor(selectedColor);
                } else {
                    // 没选中
                    holder.selectFlag.setVisibility(View.INVISIBLE);
                    nameText.setTextColor(Color.BLACK);
                }
            }
            nameText.setText(category);
            // The separator row drops its minimum height and lifts its maximum, so its height
            // follows its text.
            if ("═".equals(category)) {
                //设置分隔符控制高度
                nameText.setMinHeight(0);
                nameText.setMaxHeight(Integer.MAX_VALUE);
            }
            return convertView;
        }

    }

    static class CategoryViewHolder {
        View selectFlag;
        TextView nameText;
    }

    /**
     * 重置加载页
     */
    final void resetPage() {
        // Only resets the counter; it neither clears contentList nor starts a request.
        page_now = 1;
    }

    /*
     * 	加载周边推荐列表
     */
    final void loadRecommendList() {
        // Called before the request is sent, so on an empty list the progress bar replaces the
        // list.
        setLoadState(LOADING);
        // 请求所需参数
        RequestParams params = new RequestParams();
        params.put("user_id", mApplication.getUserId_2());
        params.put("pageCount", String.valueOf(page_now));
        // Ten rows per page; page_now picks the page, counting from 1.
        params.put("pageSize", 10 + "");
        params.put("type", name_type);
        System.out.println(params.toString());
        //请求周边推荐列表
        AsyncHttpClient myClient = new AsyncHttpClient();
        // The reply is handled asynchronously by RecommendedResponseHandler, which is given this
        // activity.
        myClient.post("http://api.ridehub.example/Carpool/appMe/getRecommendDetail.do", params,
                new RecommendedResponseHandler(this));
    }

    public void setLoadState(int state) {
        // NORMAL has no case here, so passing it changes nothing.
        switch (state) {
            case LOADING:
                // 如果是首次加载
                if (contentList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.GONE);
                    progressbar.setVisibility(View.VISIBLE);
                }
                networkTips.setVisibility(View.GONE);
                break;
            case LOADING_COMPLETED:
                networkTips.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                mPullRefreshListView.setMode(Mode.BOTH);
                break;
            case LOADING_FAILED:
                // 列表为空时, 显示网络错误提示
                if (contentList.size() == 0) {
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setMode(Mode.PULL_FROM_START);
                    networkTips.setVisibility(View.VISIBLE);
                }
                progressbar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 当前选定车辆切换事件
     * @param carIds
     */
    public void getCarName(GetCarIdsEvent carIds) {
        // Invoked by EventBus for each GetCarIdsEvent, through the method name given at
        // registration in onCreate.
        car_id = carIds.getCarIds();
        // 如果ListView里已经有数据,则清空列表,重新从服务器获取数据
        if (contentList.size() > 0) {
            contentList.clear();
        }
        loadRecommendList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose "type" extra is true removes a row, and the removal uses
        // intent_position, so that must still index the row that was opened.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            case IS_DELETE_CODE:
                if (null != data) {
                    boolean type = data.getBooleanExtra("type", false);
                    if (type) {
                        contentList.remove(intent_position);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    /* 点击事件监听 */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            this.finish();
            break;
        case R.id.tv_open_sex:
            // SelectNow changes only while the panel is closed, so tapping the other tab while it
            // is open closes the panel and restores the tab that opened it.
            if (!categoryViewFlag) {
                SelectNow = tv_open_sex;
            }
            showCategoryList(category_one_array,"01");
            break;
        case R.id.tv_limited_models:
            if (!categoryViewFlag) {
                SelectNow = tv_limited_models;
            }
            showCategoryList(category_two_array,"02");
            break;
        case R.id.ll_category:
            // Tapping the panel container toggles it, which closes the panel when it is open.
            toggleCategoryView(false);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected view fields are used only after setContentView.
        setContentView(R.layout.activity_find_near_people);
        tv_title.setText(R.string.find_near_people_recommended);
        iv_more.setVisibility(View.GONE);
        ll_seach_type.setVisibility(View.GONE);
        initDrawables();
        // The "Name" extra becomes the type parameter of every recommend request.
        name_type = getIntent().getStringExtra("Name");
        mCarId = mApplication.getShareValue("car_id_info");
        // 注册监听
        EventBus.getDefault().register(this, "getCarName", GetCarIdsEvent.class);
        //获取分类排列信息
        category_one_array = this.getResources().getStringArray(R.array.category_one_array);
        category_two_array = this.getResources().getStringArray(R.array.category_two_array);
        
        lv_category.setOnItemClickListener(new RecommendedCategoryItemClickListener(this));
        actualListView = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setMode(Mode.BOTH);
        // 点击控件状态设定
        mAdapter = new FriendAdapter();
        actualListView.setAdapter(mAdapter);
        actualListView.setOnItemClickListener(new RecommendedItemClickListener(this));
        //网络获取所需数据
        loadRecommendList();
        // 列表滑动监听
        mPullRefreshListView.setOnRefreshListener(new RecommendedPullRefreshListener(this));
    }

    class FriendAdapter extends BaseAdapter {

        public FriendAdapter() {

        }

        @Override
        public int getCount() {
            return contentList == null ? 0 : contentList.size();
        }

        @Override
        public Object getItem(int position) {
            return contentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FriendViewHolder holder;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.lv_item_near_carpool_friend, null);
                holder = new FriendViewHolder();
                holder.iconHead = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.carIcon = (ImageView) convertView.findViewById(R.id.icon_car);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_friend_name);
                holder.sexIcon = (ImageView) convertView.findViewById(R.id.tv_sex);
                holder.distanceText = (TextView) convertView.findViewById(R.id.tv_friend_distance);
                convertView.setTag(holder);
            } else {
                holder = (FriendViewHolder) convertView.getTag();
            }
            UserInfo bean = (UserInfo) getItem(position);
            // The head image falls back to the default chat head resource.
            PhotoLoader.loadImage(bean.path, holder.iconHead, R.drawable.ic_chat_head);
            // The car logo is shown only when car_logo has non-whitespace text; otherwise the icon
            // is set to GONE so it takes no space.
            if (bean.car_logo != null && !"".equals(bean.car_logo.trim()) && !bean.car_logo.equals(" ")) {
                holder.carIcon.setVisibility(View.VISIBLE);
                mApplication.displayPicture(holder.carIcon, bean.car_logo);
            } else {
                holder.carIcon.setVisibility(View.GONE);
            }
            // Distance is hidden for every row on this screen.
            holder.distanceText.setVisibility(View.GONE);
            holder.nameText.setText(bean.nickname);
            // A sex value of "00" shows the male icon, and any other value shows the female one;
            // sex must not be null.
            if (bean.sex.equals("00")) {
        		holder.sexIcon.setImageResource(R.drawable.ic_male);
        	}else {
        		holder.sexIcon.setImageResource(R.drawable.ic_female);
        	}
            return convertView;
        }

    }

    static class FriendViewHolder {
        ImageView iconHead;
        ImageView sexIcon;
        TextView nameText;
        TextView distanceText;
        ImageView carIcon;
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate, so no car event reaches a
        // destroyed activity.
        super.onDestroy();
        //取消事件监听
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open category panel, and only when the panel was already closed
        // does the activity finish; both paths return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (toggleCategoryView(true)) {
                return false;
            }
            this.finish();
        }
        return false;
    }

    /**
     * 隐藏或显示类型条目
     * 
     * @param hidden 为true时只隐藏,不显示
     * @return 当layout由显示变为隐藏时返回true
     */
    boolean toggleCategoryView(boolean hidden) {
        // There are three outcomes. An open panel is closed and true is returned. A closed panel
        // with hidden false is opened and false is returned. A closed panel with hidden true is
        // left alone and false is returned.
        boolean isHidden = true;
        if (categoryViewFlag) {
            // Both the close and open branches restyle SelectNow, so a tab must have been recorded
            // before the panel changes; the panel is set GONE right after its upward animation
            // starts.
            SelectNow.setTextColor(getResources().getColor(R.color.text_color_black));
            SelectNow.setCompoundDrawables(null, null, ic_arrow_down, null);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.to_up_s);
            ll_category.startAnimation(animation);
            ll_category.setVisibility(View.GONE);
            categoryViewFlag = false;
        } else if (!hidden) {
            SelectNow.setTextColor(getResources().getColor(R.color.text_color_blue));
            SelectNow.setCompoundDrawables(null, null, ic_arrow_up, null);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.to_down_s);
            ll_category.startAnimation(animation);
            ll_category.setVisibility(View.VISIBLE);
            categoryViewFlag = true;
            isHidden = false;
        } else {
            // 当hidden为true且layout已隐藏时不做操作
            isHidden = false;
        }
        return isHidden;
    }

}
