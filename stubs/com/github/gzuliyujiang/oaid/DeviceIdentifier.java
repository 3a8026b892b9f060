// Stand-in for Android_CN_OAID's com.github.gzuliyujiang.oaid.DeviceIdentifier: register only records the application.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public class DeviceIdentifier {
    private static Application application;

    public static void register(Application app) {
        application = app;
    }
}
