/*
 * Shows a Baidu map in one of two modes, chosen by whether the launching intent carries non-empty
 * latitude and longitude extras. With them, the map centers on that point and the send button is
 * hidden. Without them, the map center is reverse-geocoded after every pan and the user can send a
 * snapshot of the chosen spot. Location fixes arrive through LocationUpdateListener, which is
 * registered with BaiduLocationHelper in onResume and on the location button, and removes itself
 * after each fix. Reverse-geocode results fill nowLatLng and address and show an info window;
 * SnapshotSaver later reads those two fields when it returns the result.
 */
package com.brisavik.carpool.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brisavik.carpool.R;
import com.brisavik.carpool.location.BaiduLocationHelper;
import com.brisavik.carpool.util.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class LookMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {
	@ViewInject(id = R.id.bmapView)
	private MapView mapView;

	@ViewInject(id = R.id.title_back, click = "onClick")
	private ImageView iv_back;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.location, click = "onClick")
	private ImageView bt_location;

	@ViewInject(id = R.id.iv_more)
	private ImageView iv_more;
	@ViewInject(id = R.id.tv_my_car_show, click = "onClick")
	private TextView tv_my_car_show;

	private BaiduMap mBaiduMap;
	private BDLocationListener mBdLocationListener;
	private LatLng myLatLng;
	public static LookMapActivity instance = null;

	private GeoCoder mGeoCoder = null;
	/**
	 * Gate for the location button, which asks for a new fix only when this is 2. Each
	 * reverse-geocode result raises it by one up to 2, a fix in coordinate mode sets it straight
	 * to 2, and a press resets it to 0. So in pick mode two geocode results must arrive before the
	 * next press works.
	 */
	private int num = 0;
	private String latitude, longitude;
	/**
	 * Set to true by the first reverse-geocode result and never reset. In coordinate mode this
	 * stops further center geocoding and makes later fixes use the device position instead of the
	 * intent coordinates.
	 */
	private Boolean show = false;
	/**
	 * Point and label of the latest successful reverse geocode, read by SnapshotSaver; address
	 * starts as the intent's address extra.
	 */
	LatLng nowLatLng;
	String address;

	public class LocationUpdateListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 移除监听器
			BaiduLocationHelper.clearExternalListener();

			// Coordinate mode. For example, extras "30.5" and "114.3" with show still false center
			// the first fix on (30.5, 114.3), parsed as float; once show is true the device
			// position is used instead.
			if (!"".equals(latitude) && !"".equals(longitude)) {
				if (show) {
					myLatLng = new LatLng(location.getLatitude(),
							location.getLongitude());
				} else {
					myLatLng = new LatLng(Float.parseFloat(latitude),
							Float.parseFloat(longitude));
				}
				num = 2;

			} else {
				// 接入方地图SDK，获得当前位置的经纬度
				myLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
			}

			// The location marker always shows the device fix, even when the camera moves to the
			// intent coordinates.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					// 定位数据
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();

			mBaiduMap.setMyLocationData(locData);
			// 将地图移动到我的经纬度
			moveToMyLocation();

			
		}
	}


	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// 地图操作的中心点
		if (!"".equals(latitude) && !"".equals(longitude)) {
			// In coordinate mode only pans before the first geocode result are looked up; in pick
			// mode every finished pan geocodes the new center.
			if (!show) {
				LatLng cenpt = arg0.target;
				mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
						.location(cenpt));
			} 
		} else {
			LatLng cenpt = arg0.target;
			mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
					.location(cenpt));
		}

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	

	/**
	 * 移动到我的经纬度
	 */

	private void moveToMyLocation() {
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLatLng);
		mBaiduMap.animateMapStatus(msu);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.location:
			// Presses are ignored until num is 2. Resetting it here makes the next press wait for
			// new geocode results, or for a new fix in coordinate mode.
			if (num == 2) {
				// 设置定位监听
				BaiduLocationHelper.setExternalListener(mBdLocationListener);
				// 开启定位
				mApplication.startBaiduLocation();
				num = 0;
			}

			break;
		case R.id.tv_my_car_show:
			// The snapshot is delivered asynchronously; SnapshotSaver writes it and finishes this
			// activity with the result.
			mBaiduMap.snapshot(new SnapshotSaver(this));
			Toast.makeText(mContext, "正在截取屏幕图片...", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_look_map);

		Intent intent = getIntent();
		latitude = intent.getStringExtra("latitude");
		// Missing extras become empty strings, so the mode checks only compare against "".
		if (latitude == null) {
			latitude = "";
		}
		longitude = intent.getStringExtra("longitude");
		if (longitude == null) {
			longitude = "";
		}
		address = intent.getStringExtra("address");
		System.out.println("LookMapActivity====="+latitude+"/"+longitude+"/");
		mBaiduMap = mapView.getMap();
		mBdLocationListener = new LocationUpdateListener();
		MapStatusUpdate mapUpdataFactory = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(mapUpdataFactory);
		//初始化当前地位的Marker
		mBaiduMap.setMyLocationConfigeration( new MyLocationConfigeration(MyLocationConfigeration.LocationMode.NORMAL, true, null));
		//地图初状态
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setOnMapStatusChangeListener(this);
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		tv_title.setText("位置");
		iv_more.setVisibility(View.GONE);
		tv_my_car_show.setVisibility(View.VISIBLE);
		tv_my_car_show.setText("发送");
		// In coordinate mode the send button stays hidden, so no snapshot can be sent.
		if (!"".equals(latitude) && !"".equals(longitude)) {
			tv_my_car_show.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if no newer instance has replaced the static reference.
		if (instance == this) {
			instance = null;
		}
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		if (num < 2) {
			num++;
		}
		// Set even when the lookup fails, so in coordinate mode a failed lookup still stops later
		// geocoding.
		show = true;
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		boolean hasPoi = arg0.getPoiList() != null && arg0.getPoiList().size() > 0;
		System.out.println("+++++++"+arg0.getLocation().latitude+"/"+arg0.getLocation().longitude+"/"+(hasPoi ? arg0.getPoiList().get(0).name : ""));
		nowLatLng = arg0.getLocation();
		// The label prefers the first POI name and falls back to street plus street number.
		if (hasPoi) {
			address = arg0.getPoiList().get(0).name;
		} else {
			address = arg0.getAddressDetail().street
					+ arg0.getAddressDetail().streetNumber;
		}
		AbsoluteLayout layout = (AbsoluteLayout) findViewById(R.id.showLocation);
		TextView tv_location_name = (TextView) layout
				.findViewById(R.id.tv_location_name);
		TextView tv_location_address = (TextView) layout
				.findViewById(R.id.tv_location_address);
		if (arg0.getPoiList() != null && arg0.getPoiList().size() > 0) {
			tv_location_name.setText(arg0.getPoiList().get(0).name);
		} else {
			tv_location_name.setText("");
		}
		tv_location_address.setText(arg0.getAddress());
		// The info window reuses the showLocation layout from the activity's own view tree, filled
		// with the POI name (or empty text) and the full address.
		InfoWindow mInfoWindow = new InfoWindow(layout, arg0.getLocation(), null);
		mBaiduMap.showInfoWindow(mInfoWindow);

	}
	
	@Override
	protected void onPause() {
		// onResume registers the listener again.
		BaiduLocationHelper.clearExternalListener();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		mapView.onResume();

		// Paired with the clear in onPause. Because the listener also clears itself after one fix,
		// each resume yields one fix.
		BaiduLocationHelper.setExternalListener(mBdLocationListener);
		mApplication.startBaiduLocation();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
