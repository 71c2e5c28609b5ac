/*
 * Fills StartActivity's rl_start panel from a reply that CheckUtil parses as StartJsonItem. Both
 * callbacks dismiss the activity's dialog, and a failure shows the order_false toast. When
 * checkDataAnalysis returns false, the list is stored in startList, its first element becomes
 * startItem, the avatar, name, distance and time views are filled and the panel is shown.
 * Otherwise the panel is hidden if CheckUtil's list is empty, or a server-error toast appears.
 */
package com.brisavik.carpool.activity.carpool;

import android.view.View;
import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.StartItem;
import com.brisavik.carpool.domain.StartJsonItem;
import com.brisavik.carpool.util.BaseHelper;
import com.brisavik.carpool.util.CheckUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class StartResponseHandler extends AsyncHttpResponseHandler {
    final StartActivity activity ;

    StartResponseHandler(StartActivity startActivity) {
        super();
        activity = startActivity;
    }

    public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) 
    {
        activity.dialog.dismiss();
        BaseHelper.shortToast(((StartActivity) (activity)).mContext, activity.getString(R.string.order_false));
    }

    public void onSuccess(int i, Header[] headers, byte[] responseBody) 
    {
        String s = new String(responseBody);
        activity.dialog.dismiss();
        System.out.println((new StringBuilder("start-->")).append(s.toString()).toString());
        CheckUtil checkutil = new CheckUtil(((StartActivity) (activity)).mContext);
        checkutil.isPopupDateNull = true;
        // The check's boolean is kept in a variable so it can be printed and then branched on.
        boolean failed = checkutil.checkDataAnalysis(s.toString(), StartJsonItem.class);
        System.out.println(Boolean.valueOf(failed));
        if (!failed) {
            activity.rl_start.setVisibility(View.VISIBLE);
            activity.startList = checkutil.getList();
            // Only the first element is displayed; any later elements stay in startList untouched.
            activity.startItem = (StartItem) activity.startList.get(0);
            // The avatar is loaded via fBitmap unless path is null or exactly a single space; any
            // other value, including an empty string, is passed to display, and the two excluded
            // cases fall back to ic_chat_head.
            if (activity.startItem.path != null && !activity.startItem.path.equals(" "))
                activity.fBitmap.display(activity.iv_head, activity.startItem.path);
            else
                activity.iv_head.setImageResource(R.drawable.ic_chat_head);
            activity.tv_name.setText(activity.startItem.nickname);
            activity.tv_distance.setText((new StringBuilder(String.valueOf(activity.startItem.distance)
                    )).append("").toString());
            activity.tv_time.setText((new StringBuilder(String.valueOf(activity.startItem.time))).append("").toString());
        } else if (checkutil.getList().isEmpty())
            activity.rl_start.setVisibility(View.GONE);
        else
            BaseHelper.shortToast(((StartActivity) (activity)).mContext, activity.getString(R.string.error_server));
    }
}
