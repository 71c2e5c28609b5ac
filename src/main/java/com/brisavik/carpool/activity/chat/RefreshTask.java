/*
 * The background step does nothing and returns null. The real work runs in onPostExecute on the
 * main thread after the pull callback has returned.
 */
package com.brisavik.carpool.activity.chat;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Void, Void> {
    final LoadMoreListener listener;

    RefreshTask(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return refreshInBackground(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onRefreshFinished(aVoid);
    }

    protected Void refreshInBackground(Void... params) {
        return null;
    }

    protected void onRefreshFinished(Void result) {
        // History is requested before the refresh spinner is dismissed.
        listener.activity.loadHistory();
        listener.activity.mPullRefreshListView.onRefreshComplete();
    }
}
