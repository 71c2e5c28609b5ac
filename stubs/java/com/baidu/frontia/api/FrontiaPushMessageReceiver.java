// Plain stand-in for the Baidu Frontia push SDK's FrontiaPushMessageReceiver, written from this app's calls.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * The callbacks a push service calls. No push service runs here: {@link #deliver} plays its part,
 * broadcasting a callback to the push receivers that the app's manifest declares.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
    /** The extra naming the callback: "bind", "message" or "click"; the other extras are its arguments. */
    public static final String CALLBACK = "callback";

    @Override
    public void onReceive(Context context, Intent intent) {
        String callback = intent.getStringExtra(CALLBACK);
        if ("bind".equals(callback)) {
            onBind(context, intent.getIntExtra("errorCode", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("userId"), intent.getStringExtra("channelId"), intent.getStringExtra("requestId"));
        } else if ("message".equals(callback)) {
            onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContentString"));
        } else if ("click".equals(callback)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("customContentString"));
        }
    }

    /** Delivers a callback (an intent with the extras above) as the push service would. */
    public static void deliver(Context context, Intent callback) throws PackageManager.NameNotFoundException, ClassNotFoundException {
        for (ActivityInfo receiver : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
            if (FrontiaPushMessageReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                context.sendBroadcast(new Intent(callback).setClassName(context, receiver.name));
            }
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);
}
