// Plain stand-in for the Baidu Frontia SDK's FrontiaApplication, written from this app's calls: the app's Application base; nothing to set up offline.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
