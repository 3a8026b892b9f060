package app.oaid.helper.loader;

import android.app.Application;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

/**
 * Starts the OAID library, which then reads the device's ids in the background.
 */
public class OaidLoader {

    public static void init(Application application) {
        DeviceIdentifier.register(application);
    }
}
