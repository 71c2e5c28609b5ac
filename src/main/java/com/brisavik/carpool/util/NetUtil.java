/*
 * Reports whether Wi-Fi or mobile data is connected or connecting, checking Wi-Fi first. A second
 * method reduces that result to yes or no.
 */
package com.brisavik.carpool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	
	 public final static int NETWORN_NONE = 0;
	 public final static int NETWORN_WIFI = 1;
	 public final static int NETWORN_MOBILE = 2;
	/**
	 * 获取网络状态
	 * */
	public static int getNetworkState(Context context) {
		int netstate = NETWORN_NONE;
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    //判断是不是连接的是不是wifi
	    NetworkInfo.State state = networkinfo.getState();
	    // A link that is still connecting already counts as available.
	    if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
	           netstate = NETWORN_WIFI;
	    } else {
	    //如果不是，判断是不是连接的是不是CMnet
	    networkinfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    // Without a mobile network this info is null, and a null state matches neither constant,
	    // which leaves the result at NETWORN_NONE.
	    state = networkinfo != null ? networkinfo.getState() : null;
	    if (NetworkInfo.State.CONNECTED == state || NetworkInfo.State.CONNECTING == state) {
	           netstate = NETWORN_MOBILE;
	    }
	    }
	    return netstate;
	}

	/**
	 * 判断网络
	 * */
	public static Boolean isNetworkConnect(Context context){
		int netstate = NetUtil.getNetworkState(context);
		if(netstate == NetUtil.NETWORN_NONE){
			return false;
		}else{
			return true;
		}
	}
}
