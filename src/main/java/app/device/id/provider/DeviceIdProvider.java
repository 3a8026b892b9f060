package app.device.id.provider;

import com.blankj.utilcode.util.DeviceUtils;

public class DeviceIdProvider {

    /**
     * A stable id of this device (made once and kept by the app), sent as app_uuid.
     */
    public static String getDeviceId() {
        return DeviceUtils.getUniqueDeviceId();
    }
}
