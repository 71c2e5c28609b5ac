/*
 * Handles the profile response for an added friend. The body is parsed into a ContactItem, tagged
 * with the type from the add-friend event and saved through the service's ContactDao. For type
 * "04" it also posts IMEvent 6, which IMService turns into the contact badge or a stored flag.
 */
package com.brisavik.carpool.smack;

import com.brisavik.carpool.domain.ContactItem;
import com.brisavik.carpool.util.GsonUtil;
import com.brisavik.carpool.util.IMEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

class UserInfoCallback extends AsyncHttpResponseHandler {
	final IMService service;
	private final String type;
	UserInfoCallback(IMService service,final String type) {
		super();
		this.service = service;
		this.type = type;
	}
	@Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
    	System.out.println("loadUserInfo ===========onFailure");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
       

    	System.out.println("loadUserInfo ===========onSuccess");
    	ContactItem contactItem = (ContactItem) GsonUtil.GsonToObject(new String(responseBody).toString(), ContactItem.class);
    	contactItem.setType(type);
    	// The username is stored as the contact's phone number as well.
    	contactItem.setPhone(contactItem.getUsername());
    	service.contactDB.saveContact(contactItem);
    	if(type.equals("04"))
    		EventBus.getDefault().post(new IMEvent(6));
    	
    }
}
