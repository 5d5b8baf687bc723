// Stand-in for the Facebook SDK's global state; like the SDK, it needs no explicit initialization.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public static File getCacheDir() {
        File dir = getApplicationContext().getCacheDir();
        dir.mkdirs();
        return dir;
    }
}
