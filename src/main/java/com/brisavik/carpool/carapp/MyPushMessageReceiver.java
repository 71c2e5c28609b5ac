/*
 * Receives push SDK callbacks and maps them onto app state. A successful bind saves the bind flag
 * as "ok" and uploads the push identifiers to the server; a successful unbind saves "not".
 * Pass-through messages raise the passenger or owner badge on MainActivity's car fragment. A
 * notification click clears that badge and, when CarApplication.isActive is false, opens the
 * matching screen. The tag callbacks only log. Every badge update goes through MainActivity's
 * static instance, which must be set when these callbacks run.
 */
package com.brisavik.carpool.carapp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.brisavik.carpool.activity.carpool.CarOwnerInforActivity;
import com.brisavik.carpool.activity.carpool.POrderDetailActivity;
import com.brisavik.carpool.activity.carpool.PassengerInforActivity;
import com.brisavik.carpool.activity.main.MainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /** 日志标签 */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求结果的回调，绑定后把channel id和user id上传到应用server。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用userid
     * @param channelId
     *            应用channelid
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // errorCode 0 is the only success value; any other code leaves the stored bind flag
        // unchanged and uploads nothing.
        if (errorCode == 0) {
            // 绑定成功
            PushHelper.saveBindFlag(context, true);
            pushHttp(userId,channelId);

        }

    }

    /**
     * Sends the SDK's userId as push_id and its channelId as push_channel. The user_id parameter
     * is the app's own account id from CarApplication.getUserId_2, so one request pairs the
     * device's push channel with that account.
     */
    private void pushHttp(String userId, String channelId )
    {
        String usrId = CarApplication.getInstance().getUserId_2();
        RequestParams params = new RequestParams();
        params.put("user_id", usrId);
        params.put("push_id", userId);
        params.put("push_channel", channelId);
        params.put("device_type", 3);

        AsyncHttpClient client = new AsyncHttpClient();
        // The reply goes to PushParamsResponseHandler, which only prints it, so a failed upload is
        // not retried here.
        client.post("http://api.carpool.example/Carpool/appUtil/updatePushParams.do", params, new PushParamsResponseHandler(this));

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // "车主" is tested first, so a message containing both words raises only the passenger
        // badge; a message with neither word changes nothing.
        if(message.contains("车主"))
        {

            // The badge text, minus any "+", must parse as an integer. Example: "5" becomes 6 and
            // is shown as "6". "99+" becomes 99, then 100, so the text stays "99+" while
            // updateBadge receives "100".
            int count = Integer.parseInt(MainActivity.instance.carFragment.passengerBadge.getText().toString().replace("+", ""));
            count++;
            if (count < 100) {
                MainActivity.instance.carFragment.passengerBadge.setText(count + "");
            } else {
                MainActivity.instance.carFragment.passengerBadge.setText("99+");
            }
            MainActivity.instance.carFragment.passengerBadge.show();
            MainActivity.instance.updateBadge(2,"pass",count+"");

        }
        else if(message.contains("乘客"))
        {
            // Same counting as the passenger badge, applied to the owner badge for messages naming
            // "乘客".
            int count = Integer.parseInt(MainActivity.instance.carFragment.ownerBadge.getText().toString().replace("+", ""));
            count++;
            if (count < 100) {
                MainActivity.instance.carFragment.ownerBadge.setText(count + "");
            } else {
                MainActivity.instance.carFragment.ownerBadge.setText("99+");
            }
            MainActivity.instance.carFragment.ownerBadge.show();
            MainActivity.instance.updateBadge(2,"owner",count+"");

        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的通知
     * @param description
     *            通知描述
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String message,
                                      String description, String customContentString) {
        String messageString = "通知点击 title=\"" + message + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, messageString);
        // In the isActive path a click only resets the matching badge to "0" and hides it; no
        // screen is opened.
        if(CarApplication.getInstance().isActive)
        {
            System.out.println("onNotificationClicked====onForeground");
            // Tests the description, not the title passed as message, and checks "车主" before "乘客"
            // as onMessage does.
            if(description.contains("车主"))
            {
                MainActivity.instance.carFragment.passengerBadge.setText("0");
                MainActivity.instance.carFragment.passengerBadge.hide();
                MainActivity.instance.updateBadge(2,"pass","0");

            }
            else if(description.contains("乘客"))
            {
                MainActivity.instance.carFragment.ownerBadge.setText("0");
                MainActivity.instance.carFragment.ownerBadge.hide();
                MainActivity.instance.updateBadge(2,"owner","0");

            }

        }else
        {
            // The intent starts with no component; only the three recognised descriptions give it
            // one, and the check before startActivity relies on that.
            Intent intent=new Intent();


            if(description.contains("车主"))
            {
                intent.setClass(context.getApplicationContext(), PassengerInforActivity.class) ;
                // Only these two exact descriptions select type "all"; any other text containing
                // "车主" selects "wei".
                if(description.equals("订单已由车主取消")||description.equals("车主已拒绝您的申请"))
                {
                    intent.putExtra("type", "all");
                }else
                {
                    intent.putExtra("type", "wei");
                }

                intent.putExtra("push_type", "push");

                // The activity is started from the application context, which Android allows only
                // with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                MainActivity.instance.carFragment.passengerBadge.setText("0");
                MainActivity.instance.carFragment.passengerBadge.hide();
                MainActivity.instance.updateBadge(2,"pass","0");

                // Finishes whichever of the passenger, owner and order-detail screens is open,
                // found through their static instances, before the new screen starts.
                if(PassengerInforActivity.instance!=null)
                    PassengerInforActivity.instance.finish();
                if(CarOwnerInforActivity.instance!=null)
                    CarOwnerInforActivity.instance.finish();
                if(POrderDetailActivity.instance!=null)
                    POrderDetailActivity.instance.finish();

            }
            else if(description.contains("乘客"))
            {
                intent.setClass(context.getApplicationContext(), CarOwnerInforActivity.class) ;
                // Mirrors the "车主" branch for the owner screen: these two exact descriptions
                // select "all", and other texts containing "乘客" select "wei".
                if(description.equals("订单已由乘客取消")||description.equals("乘客已拒绝您的申请"))
                {
                    intent.putExtra("type", "all");
                }else {
                    intent.putExtra("type", "wei");
                }
                intent.putExtra("push_type", "push");

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                MainActivity.instance.carFragment.ownerBadge.setText("0");
                MainActivity.instance.carFragment.ownerBadge.hide();
                MainActivity.instance.updateBadge(2,"owner","0");

                if(PassengerInforActivity.instance!=null)
                    PassengerInforActivity.instance.finish();
                if(CarOwnerInforActivity.instance!=null)
                    CarOwnerInforActivity.instance.finish();
                if(POrderDetailActivity.instance!=null)
                    POrderDetailActivity.instance.finish();
            }else if(description.equals("您有新的消息，请注意查收！"))
            {
                // The general new-message notice opens MainActivity instead. It leaves both badges
                // as they are and adds FLAG_ACTIVITY_RESET_TASK_IF_NEEDED alongside
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setClass(context.getApplicationContext(), MainActivity.class) ;
                intent.putExtra("type", "wei");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }



            // A description that matches none of the three branches leaves the intent without a
            // component, so nothing is started.
            if (intent.getComponent() != null)
                context.getApplicationContext().startActivity(intent);
        }

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        // The three tag callbacks only log their arguments and change no state.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

    }

    /**
     * 解绑定的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码，0 - 成功
     * @param requestId
     *            请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // Only a successful unbind writes "not"; a failed one keeps the stored flag.
        if (errorCode == 0) {
            // 解绑定成功
            PushHelper.saveBindFlag(context, false);
        }
    }

}
