/*
 * Lets the user drill down through three levels of areas (province, city, town) fetched from the
 * server, and hands the chosen name back to the screen that opened it. onCreate reads the "type"
 * extra and requests the top level through loadAreas. Each loadAreas call posts a parent id and
 * passes the reply to CityListResponseHandler along with a level tag. The three row-click
 * listeners each index into the list they were built with: city and town taps store the row name
 * in info, and province and city taps request the next level. The confirm button posts info as a
 * sticky FromEvent or ToEvent, depending on type, and then finishes.
 */
package com.brisavik.carpool.activity.find;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.fineday.widget.jazzylistview.JazzyListView;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.SelectCityBean;
import com.brisavik.carpool.engine.SelectCityAdapter;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.FromEvent;
import com.brisavik.carpool.util.ToEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class CitySelectActivity extends BaseActivity {


    @ViewInject(id = R.id.listCity)
    JazzyListView mListViewCity;

    @ViewInject(click = "onClick", id = R.id.title_back)
    private ImageView title_back;
    @ViewInject(click = "onClick", id = R.id.iv_more)
    private ImageView iv_more;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    /**
     * Animates the child views of mLayoutCityContent as they are shown or hidden, and tells
     * CitySelectTransitionListener when a transition runs.
     */
    private LayoutTransition mTransitioner;

    SelectCityAdapter adapterProvince;
    SelectCityAdapter adapterCity;
    SelectCityAdapter adapterTown;

    @ViewInject(id = R.id.cityContent)
    LinearLayout mLayoutCityContent;

    @ViewInject(id = R.id.listProvince)
    JazzyListView mListViewProvince;

    @ViewInject(id = R.id.listTown)
    JazzyListView mListViewTown;

    @ViewInject(id = R.id.c1)
    TextView  provinceLabel;
    @ViewInject(id = R.id.c2)
    TextView  cityLabel;
    @ViewInject(id = R.id.c3)
    TextView  townLabel;

    @ViewInject(id = R.id.cityTitle)
    private LinearLayout cityTitle;
    /**
     * Intent extra read in onCreate; on confirm, "from" posts a FromEvent and any other value
     * posts a ToEvent.
     */
    String type;


    /**
     * Length of every LayoutTransition animation, in milliseconds.
     */
    private final int duration = 500;

    boolean animIsStart = false;

    /**
     * Name of the last city or town tapped, and the value the confirm button posts; null until one
     * of those rows is tapped.
     */
    String info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        tv_title.setText("城市选择");
        iv_more.setImageResource(R.drawable.ic_complete);
        iv_more.setPadding(0, 0, 10, 0);
        // The confirm button stays hidden until a city or town is tapped, so info is never posted
        // before one is chosen.
        iv_more.setVisibility(View.GONE);
        type=getIntent().getStringExtra("type");

        mListViewProvince.setTransitionEffect(14);
        mListViewCity.setTransitionEffect(14);
        mListViewTown.setTransitionEffect(14);


        initLayoutTransition();

        // The first request uses the level tag "provice" with parent id "110"; deeper levels use
        // the menu_id of the tapped row as the parent.
        loadAreas("provice", "110");
    }

    /**
     * 初始化城市区域,小区选择布局的动画
     */
    private void initLayoutTransition() {
        mTransitioner = new LayoutTransition();
        // setDuration with no transition type applies the same length to the appear, disappear and
        // change animations.
        mTransitioner.setDuration(duration);
        mTransitioner.addTransitionListener(new CitySelectTransitionListener(this));
        mLayoutCityContent.setLayoutTransition(mTransitioner);
    }



    /**
     * The type parameter shadows the field: it is the level tag for the response handler, not the
     * from/to mode. The loading dialog is shown before the request is sent.
     */
    public   void loadAreas(String type, String menu_id){
        dialog.showLoading();
        RequestParams params=new RequestParams();
        params.put("parent_id", menu_id);
        // A new client is built on every call, so quick taps each send their own request; nothing
        // here cancels an earlier one.
        AsyncHttpClient client =new AsyncHttpClient();
        client.post("http://api.carpool.example/Carpool/appPersonalFind/selectArea.do", params, new CityListResponseHandler(this, type));
    }






    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                finish();
                break;
            case R.id.iv_more:
                if(type.equals("from")) {
                    EventBus.getDefault().postSticky(new FromEvent(info));
                    finish();
                }else{
                    EventBus.getDefault().postSticky(new ToEvent(info));
                    finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handles a tap on a city row. It picks that city, asks for its towns and reveals the confirm
     * button.
     */
    class CitySelectListener implements AdapterView.OnItemClickListener{

        private List<SelectCityBean> beans;

        public CitySelectListener(List<SelectCityBean> beans) {
            this.beans = beans;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The position i indexes into the list this listener was built with, so that list must
            // be in the same order as the rows on screen.
            SelectCityBean region = beans.get(i);
            CitySelectActivity.this.info=region.menu_name;
            // Towns are requested with the level tag "twon" and the city's menu_id as parent.
            CitySelectActivity.this.loadAreas("twon", region.menu_id);
            // Each tap writes the label, so it shows the city that confirm posts.
            if (cityLabel.getVisibility() == View.INVISIBLE) {
                cityLabel.setVisibility(View.VISIBLE);
            }
            cityLabel.setText(region.menu_name);
            // The town chosen under the previous city is no longer the choice.
            if(townLabel.getVisibility() == View.VISIBLE ){
                townLabel.setVisibility(View.INVISIBLE);
            }
            // Confirm becomes available as soon as a city is picked, so the user may confirm
            // without a town and post the city name.
            if(iv_more.getVisibility()==View.GONE){
                iv_more.setVisibility(View.VISIBLE);

            }


        }
    }


    /**
     * Handles a tap on a province row. It requests that province's cities and clears every choice
     * made below it.
     */
    class ProvinceSelectListener implements AdapterView.OnItemClickListener{

        private List<SelectCityBean> beans;

        public ProvinceSelectListener(List<SelectCityBean> beans) {
            this.beans = beans;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Unlike the city and town taps, this does not write info, because confirm is hidden
            // until a city under the new province is tapped.
            SelectCityBean region = beans.get(i);
            // The town list belonged to the previously chosen city.
            if (mListViewTown.getVisibility() == View.VISIBLE) {
                mListViewTown.setVisibility(View.GONE);
            }

            loadAreas("city", region.menu_id);
            if(cityTitle.getVisibility()==View.GONE) {
                cityTitle.setVisibility(View.VISIBLE);
            }
            provinceLabel.setText(region.menu_name);
            if (cityLabel.getVisibility() == View.VISIBLE ) {
                cityLabel.setVisibility(View.INVISIBLE);
            }
            if(townLabel.getVisibility() == View.VISIBLE ){
                townLabel.setVisibility(View.INVISIBLE);
            }
            if(iv_more.getVisibility() == View.VISIBLE){
                iv_more.setVisibility(View.GONE);
            }

        }
    }



    /**
     * Handles a tap on a town row. It replaces info with the town name, so confirm posts the town
     * rather than its city.
     */
    class TownSelectListener implements AdapterView.OnItemClickListener{

        private List<SelectCityBean> beans;

        public TownSelectListener(List<SelectCityBean> beans) {
            this.beans = beans;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
             SelectCityBean SelectCityBean = beans.get(i);
             CitySelectActivity.this.info=SelectCityBean.menu_name;
            if (townLabel.getVisibility() == View.INVISIBLE) {
                townLabel.setVisibility(View.VISIBLE);
            }
            townLabel.setText(SelectCityBean.menu_name);
            if(iv_more.getVisibility()==View.GONE) {
                iv_more.setVisibility(View.VISIBLE);
            }

        }
    }
}
