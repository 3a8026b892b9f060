package app.core.util;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * First step of App.onCreate: makes the application context available to the utilities
 * (through Utils.getApp()) before anything else starts.
 */
public class CoreInitializer {

    public static void init(Application application) {
        Utils.init(application);
    }
}
