/*
 * Holds the application context and a debug flag in one eagerly created instance. Call init first:
 * it stores the context that getContext and getAppContext return, and sets debug from the app's
 * debuggable flag.
 */
package app.core2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppEnvironment {
    public static AppEnvironment instance = new AppEnvironment();
    public boolean debug = false;

    public Context context;
    public static AppEnvironment getInstance() {
        return instance;
    }
    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    public boolean isDebug() {
        return debug;
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context){
        this.context=context;
        checkDebuggable();
    }

    public final void checkDebuggable(){
        ApplicationInfo info = context.getApplicationInfo();
        // When no ApplicationInfo is returned, debug keeps its prior value, which is false by
        // default.
        if(info!=null){
            // Bit test on the manifest flags; it is nonzero for debuggable builds.
            boolean debuggable= (info.flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0;
            setDebug(debuggable);
        }
    }
}
