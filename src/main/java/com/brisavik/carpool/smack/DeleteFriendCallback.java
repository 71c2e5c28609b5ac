/*
 * Response handler for the delete-friend request sent by IMService for event 7; both outcomes only
 * print a line and change no state.
 */
package com.brisavik.carpool.smack;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class DeleteFriendCallback extends AsyncHttpResponseHandler {
	final IMService service;

	DeleteFriendCallback(IMService service) {
		super();
		this.service =service;
	}
	@Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
    	System.out.println("loadDelFriend ===========onFailure");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
       

       	System.out.println("loadDelFriend ===========success");
       
    }
}
