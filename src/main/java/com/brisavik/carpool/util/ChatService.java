/*
 * Bound service whose binder returns the service instance itself, so a bound client can call the
 * service's public methods directly.
 */
package com.brisavik.carpool.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class ChatService extends Service {
    MyBinder mBinder = new MyBinder();

    public class MyBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void MyMethod() {
    }
}
