// Stand-in for Android_CN_OAID's com.github.gzuliyujiang.oaid.DeviceID: answers as a device without an OAID provider.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {

    /**
     * No vendor OAID service is present here, so the getter hears the error at once.
     */
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
    }
}
