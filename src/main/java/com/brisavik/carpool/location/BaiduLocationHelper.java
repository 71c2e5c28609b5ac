/*
 * Wraps a Baidu LocationClient behind a lazily created singleton that asks for a fix every minute
 * and caches each result. startLocating stops any earlier client, then builds and starts a new one
 * with this object as its listener. stopLocating unregisters and stops that client. Each Baidu
 * result arrives in onReceiveLocation, which keeps it and writes province, city, longitude and
 * latitude to CarApplication's shared values. It then passes the result to the single static
 * external listener, if one is set.
 */
package com.brisavik.carpool.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brisavik.carpool.carapp.CarApplication;

public class BaiduLocationHelper implements LocationListener, BDLocationListener {

	private static BaiduLocationHelper instance = null;
	private LocationClient locationClient;
	private Context context;
	private CarApplication carApp = CarApplication.getInstance();

	/**
	 * 定位结果
	 */
	private Location lastLocation;
	/**
	 * 百度定位结果
	 */
	private BDLocation lastBdLocation;
	/**
	 * 外部注册的监听
	 */
	private static BDLocationListener externalListener;

	private BaiduLocationHelper(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; contexts passed on later calls are ignored.
	 */
	public static BaiduLocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduLocationHelper(context);
		}
		return instance;
	}

	public static void clearExternalListener() {
		externalListener = null;
	}

	/**
	 * Static, so one listener is held at a time and a new one replaces the old.
	 */
	public static void setExternalListener(BDLocationListener listener) {
		externalListener = listener;
	}

	public BDLocation getLastBdLocation() {
		return lastBdLocation;
	}

	public void startLocating() {
		System.out.println("<><><>开启百度定位");
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		// 1 * 60 * 1000 = 60000 ms, one scan per minute.
		option.setScanSpan(1 * 60 * 1000);
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setProdName("Carpool");

		// Unregisters this object from any earlier client before the new client registers it.
		stopLocating();
		locationClient = new LocationClient(context);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}

		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		}
	}

	public void stopLocating() {
		System.out.println("<><><>结束百度定位");
		// Does nothing if the client was never started; the reference stays set, so isLocating
		// then returns false.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
	}

	public Boolean isLocating() {
		if (locationClient != null && locationClient.isStarted()) {
			return true;
		}
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
		Log.i("GPS", "onLocationChanged : " + location);
		Toast.makeText(context, "Location =" + location.toString(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i("GPS", "onProviderDisabled : " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i("GPS", "onProviderEnabled : " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i("GPS", "onStatusChanged : " + provider);
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation != null) {
			lastBdLocation = bdLocation;
			// Province and city are written only when both are present; otherwise earlier cached
			// values remain.
			if (bdLocation.getCity() != null && bdLocation.getProvince() != null) {
				carApp.setShare("province", bdLocation.getProvince());
				carApp.setShare("city", bdLocation.getCity());
				System.out.println("<><><><>缓存省市：" + bdLocation.getProvince() + " "
						+ bdLocation.getCity());
			}

			System.out.println("<><><>保存经纬度 " + bdLocation.getLongitude() + " "
					+ bdLocation.getLatitude());
			carApp.setShare("longitude",
					String.valueOf(bdLocation.getLongitude()));
			carApp.setShare("latitude",
					String.valueOf(bdLocation.getLatitude()));

			// Forwarded after the shared values are written, so the listener can read the updated
			// values.
			if (externalListener != null) {
				externalListener.onReceiveLocation(bdLocation);
			}
		}
	}

}
