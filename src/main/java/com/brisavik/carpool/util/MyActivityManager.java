/*
 * Keeps one process-wide list of activities in the order they were pushed. The list is created
 * lazily on the first getActivityManager call. pushActivity adds to the list, popActivity removes
 * from it, and clearAllActivity finishes every entry. Position lookups accept negative indexes.
 */
package com.brisavik.carpool.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class MyActivityManager {
	private static final String TAG = "MyActivityManager";
	private static MyActivityManager activityManager = null;

	public final ArrayList<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Context对象
	 */
	@SuppressWarnings("unused")
	private Context context;

	/**
	 * @param context
	 *            构造方法
	 */
	private MyActivityManager(Context context) {
		this.context = context;
	}

	public static MyActivityManager getActivityManager(Context context) {
		if (activityManager == null) {
			// Only the first caller's context is stored; later calls get the same instance
			// whatever context they pass.
			activityManager = new MyActivityManager(context);
		}
		return activityManager;
	}

	// 清理掉所有已经开启的Activity
	public final void clearAllActivity() {
		for (Activity activity : activityList)
			activity.finish();
		activityList.clear();
	}

	/**
	 * @param activity
	 * @return 判断这个Activity是否已经被创建
	 */
	public  boolean containActivity(Activity activity) {
		// Activity does not override equals, so only the same instance matches.
		return activityList.indexOf(activity) != -1;
	}
	
	/**
	 * @param index
	 * @return返回对应的Activity
	 */
	public  Activity getActivityAtIndex(int index) {
		//返回栈顶的Activity
		if (index < 0) {
			Log.v(TAG, "activity's index==" + String.valueOf(index));
			Log.v(TAG, "activity's task Size==" + String.valueOf(activityList.size()));
			// A negative index counts back from size - 1. With four entries, -1 gives element 2
			// and -3 gives element 0.
			return activityList.get((activityList.size() - 1) + (index));
		} else {
			return activityList.get(index);
		}
	}
	
	
	//获取activity对应的索引值
	public int getActivityIndex(Activity activity){
		int index = 0;
		for (int i = 0; i < activityList.size(); i++){
			// Compares class names, so any instance of the same class matches and the last match
			// wins. With three entries and a match at 1, the result is 1 - 3 + 1 = -1; with no
			// match it is 1.
			if(getActivityAtIndex(i).getClass().getName().equals(activity.getClass().getName())){
				index = i-activityList.size();
			}
		}
		return index+1;
	}
	
	
	/**
	 * 
	 * @param activity
	 *            将一个Activity实例隐藏起来
	 */
	public final void popActivity(Activity activity) {
		if (containActivity(activity) == true)
			activityList.remove(activity);
	}

	/**
	 * @param 将一个Activity实例压栈
	 */
	public final void pushActivity(Activity activity) {
		if(activityList.size() > 0){
			Log.i(TAG , "getclass"+getActivityAtIndex(0));
			Log.i(TAG , "getclass&getname"+ getActivityAtIndex(0).getClass().getName());
		}
			
		// Pushing an instance already in the list only logs it, so each instance appears at most
		// once.
		if (containActivity(activity) == true) {
			System.out.println("---->exist" + activity.getClass().getName());
		} else {
			activityList.add(activity);
			Log.v(TAG+"--pushActivity--", String.valueOf(activityList.size())+"--"+activityList.get(0).toString());
		}
	}
	
	
}
