/*
 * Keeps a static application context and the path of the app's video folder on external storage.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppStorage {
    public static Context context;
    /**
     * Computed once, when the class is first loaded.
     */
    public final static String videoDir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"ppvideo";

    public static void setContext(Context context) {
        AppStorage.context = context;
    }
}
