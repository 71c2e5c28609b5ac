/*
 * Does no background work. Its only effect is calling notifyDataSetChanged on the owning voice
 * listener's adapter in onPostExecute, which runs on the UI thread after execute().
 */
package com.brisavik.carpool.engine;

import android.os.AsyncTask;

class NotifyRefreshTask extends AsyncTask<Void, Void, Void> {
    final VoicePlayClickListener3 owner;

    NotifyRefreshTask(VoicePlayClickListener3 owner) {
        super();
        this.owner = owner;
    }

    @Override protected Void doInBackground(Void... params) {
        return null;
    }

    @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        owner.adapter.notifyDataSetChanged();
    }
}
