/*
 * Posts a message as the calling service's foreground notification, reusing one
 * Notification.Builder held by a lazily created singleton. Both methods reconfigure that same
 * builder and post under one fixed ID, so each call replaces the notification shown before it.
 */
package com.brisavik.carpool.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

@SuppressWarnings("deprecation")
public class NotifyUtil {
	private static NotifyUtil instance = null;
	private Notification.Builder builder;
	/**
	 * startForeground with the same ID updates the existing foreground notification instead of
	 * adding a second one.
	 */
	private static final int MESSAGE_ID = 100;

	private NotifyUtil(Context context) {
		builder = new Notification.Builder(context);
	}

	/**
	 * The builder is bound to the context of the first call; contexts passed later are ignored.
	 */
	public static NotifyUtil getInstance(Context context) {
		if (instance == null) {
			instance = new NotifyUtil(context);
		}
		return instance;
	}

	/**
	 * @param 消息的提示
	 * */
	@SuppressLint("NewApi")
	public void messageNotification(Service context, Intent intent,
			int iconRes, String title, String content) {
		System.out.println("---->>>>弹出通知");
		// Request code 0 for every call; the extras of the latest intent replace the earlier ones.
		PendingIntent pt = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pt);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setSmallIcon(iconRes);
		builder.setDefaults(Notification.DEFAULT_ALL);
		Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		context.startForeground(MESSAGE_ID, notification);
	}
	
	
	/**
	 * 弹出通知
	 */

	@SuppressLint("NewApi")
	public void showNotification(Service context,
			Class<Activity> cls, int iconRes, String title,
			String content) {
		Intent intent = new Intent(context, cls);
		// With flags 0 and request code 0, an existing PendingIntent for an equal intent is reused
		// unchanged, keeping its old extras.
		PendingIntent pt = PendingIntent.getActivity(context, 0,
				intent, 0);
		builder.setContentIntent(pt);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setSmallIcon(iconRes);
		builder.setDefaults(Notification.DEFAULT_ALL);
		Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		context.startForeground(MESSAGE_ID, notification);
	}

	
}
