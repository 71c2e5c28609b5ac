/*
 * Lets the user pick a car brand from a list loaded from the server, grouped by the first pinyin
 * letter of each name, with a side letter index and a search box. initViews sets up the pinyin
 * parser, the comparator and the listeners, and loadCarTypes then posts the request.
 * buildSortModels turns CarItem rows into SortModel entries, each tagged with a section letter.
 * filterList narrows sourceDateList by the typed text, sorts the result with SortModelComparator
 * and passes it to the adapter.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.CarItem;
import com.brisavik.carpool.domain.SortModel;
import com.brisavik.carpool.engine.CharacterParser;
import com.brisavik.carpool.engine.SortContactAdapter;
import com.brisavik.carpool.engine.SortModelComparator;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.ClearEditText;
import com.brisavik.carpool.view.SideBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class CarNameActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = R.id.title_back)
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	SortContactAdapter adapter;

	@ViewInject(id = R.id.country_lvcountry)
	ListView sortListView;
	@ViewInject(id = R.id.filter_edit)
	private ClearEditText mClearEditText;
	ArrayList<CarItem> carList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	SortModelComparator pinyinComparator;
	@ViewInject(id = R.id.sidebar)
	private SideBar sideBar;
	@ViewInject(id = R.id.dialog)
	private TextView dialogText;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	List<SortModel> sourceDateList;

	@SuppressWarnings("unchecked")
	List<SortModel> buildSortModels(ArrayList<CarItem> list) {
		List<SortModel> sortList = new ArrayList<SortModel>();
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.id = list.get(i).menu_id;
			sortModel.name = list.get(i).menu_name;
			sortModel.path = list.get(i).path;
			sortModel.sex = "";
			// 汉字转换成拼音
			String pinyin = characterParser.getPinyin(sortModel.name);
			// The pinyin is trimmed first, so leading spaces do not decide the letter.
			String sortString = pinyin.trim().substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.sortLetters = sortString;
			} else {
				sortModel.sortLetters = "#";
			}
			sortList.add(sortModel);
		}
		return sortList;
	}

	/**
	 * Must run before buildSortModels or filterList, because both use characterParser.
	 */
	private void initViews() {
		tv_title.setText("品牌选择");
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortModelComparator();

		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new CarNameSideBarListener(
				this));
		// listview点击的item事件
		sortListView.setOnItemClickListener(new CarNameItemClickListener(this));
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new CarNameTextWatcher(this));
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	@SuppressWarnings("unchecked")
	void filterList(String filterStr) {
		// An empty filter uses sourceDateList itself, so the later sort reorders the full list in
		// place. Otherwise a name is kept if it contains the text or if its pinyin starts with it,
		// so typing "ao" matches by pinyin even when the Chinese name does not contain it.
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sourceDateList) {
				String name = sortModel.name;
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getPinyin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		adapter.setData(filterDateList, "00", false);
	}

	private void loadCarTypes() {
		dialog.showLoading();
		RequestParams params = new RequestParams();
		// Sends a fixed menu id of 106. ChooseCarsActivity posts to the same path with the id it
		// receives.
		params.put("menu_id", "106");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://api.rideshare.example/Carpool/appUtil/getCarType.do", params,
				new CarNameResponseHandler(this));
	}

	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_name);
		initViews();
		loadCarTypes();
		// The request above runs asynchronously, and the adapter is attached here in the same
		// onCreate call.
		adapter = new SortContactAdapter(this, "99");
		sortListView.setAdapter(adapter);

	}

}
