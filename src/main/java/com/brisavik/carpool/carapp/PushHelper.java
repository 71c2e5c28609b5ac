/*
 * Reads string values from the app's manifest meta-data and records the push bind state as "ok" or
 * "not" under "bind_flag" in the default shared preferences.
 */
package com.brisavik.carpool.carapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class PushHelper {

	public static String bindState = "";

	/**
	 * 获取meta信息
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getMetaDataValue(Context context, String key) {
		String metaValue = null;
		// Returns null in four cases: null arguments, an unknown package, an application without
		// meta-data or a missing key. Bundle.getString also yields null when the stored value is
		// not a string, such as a numeric meta-data entry.
		if (context == null || key == null) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData;
			if (applicationInfo != null) {
				metaData = applicationInfo.metaData;
			} else {
				metaData = null;
			}
			if (metaData != null) {
				metaValue = metaData.getString(key);
			}

		} catch (PackageManager.NameNotFoundException e) {
		}
		return metaValue;
	}

	public static void saveBindFlag(Context context, boolean bindFlag) {
		final String value = bindFlag ? "ok" : "not";
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", value);
		// commit writes synchronously, so the flag is on disk before the method returns.
		editor.commit();
	}

}
