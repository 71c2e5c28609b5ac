/*
 * Queries stored messages for the current session off the main thread, then puts them in front of
 * those already listed on the main thread. showNum counts the messages loaded so far and is passed
 * to queryMessages together with 20, then advanced by each batch.
 */
package com.brisavik.carpool.activity.chat;

import android.os.AsyncTask;

import com.brisavik.carpool.domain.MessageItem;
import com.brisavik.carpool.smack.XMPPManager;

import java.util.ArrayList;

class LoadHistoryTask extends AsyncTask<Void, Void, ArrayList<MessageItem>> {
    final ChatActivity activity;

    LoadHistoryTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<MessageItem> doInBackground(Void... voids) {
        return queryHistory(voids);
    }

    @Override
    protected void onPostExecute(ArrayList<MessageItem> messageItems) {
        showHistory(messageItems);
    }

    protected ArrayList<MessageItem> queryHistory(Void... params) {
        return XMPPManager.queryMessages(activity.session_id, activity.showNum, 20);
    }

    protected void showHistory(ArrayList<MessageItem> result) {
        // A null or empty result changes nothing, so showNum stays the same.
        if (result != null && result.size() > 0) {
            activity.loadNum = result.size();
            // older messages go in front of the ones already shown
            if (activity.msgData.size() > 0) {
                // The new batch list becomes the backing list, with the older-loaded messages
                // appended after it.
                result.addAll(activity.msgData);
            }
            activity.msgData = result;
            activity.msgAdapter.setMessages(activity.msgData);
            // On the first load the list jumps to its last row. Later loads select row loadNum,
            // the first row that was already shown; e.g. 20 new rows on top of 20 gives 40 rows
            // with row 20 selected.
            if (activity.showNum == 0) {
                activity.showNum += activity.loadNum;
                activity.lv_msg.setSelection(activity.msgData.size() - 1);
            } else {
                activity.showNum += activity.loadNum;
                activity.lv_msg.setSelection(activity.loadNum);
            }
        }
    }
}
