// Plain stand-in for the Baidu map SDK's SDKInitializer, written from this app's calls: the offline map needs no key check or engine start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
