package app.logging.core.helper.level;

import android.util.Log;

/**
 * Lowest android.util.Log priority that LogUtils writes; INFO until set.
 */
public class LogLevelSetter {

    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
