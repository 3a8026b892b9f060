package app.launcher;

import com.blankj.utilcode.util.ProcessUtils;

public class ServiceLauncher {

    /**
     * Switch for the background features (live-wallpaper launcher, receiver popups); off until set.
     */
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ServiceLauncher.enabled = enabled;
    }

    /**
     * Name of this process; the package name in the main process.
     */
    public static String getProcessName() {
        return ProcessUtils.getCurrentProcessName();
    }
}
