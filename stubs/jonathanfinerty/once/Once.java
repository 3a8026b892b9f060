// Stand-in for Once (jonathanfinerty.once): remembers when each tag was marked done, in SharedPreferences.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Once {
    /** Scope of everything marked since the app was installed. */
    public static final int THIS_APP_INSTALL = 0;

    private static SharedPreferences preferences;

    private Once() {
    }

    public static void initialise(Context context) {
        preferences = context.getSharedPreferences("Once", Context.MODE_PRIVATE);
    }

    public static boolean beenDone(String tag) {
        return beenDone(THIS_APP_INSTALL, tag);
    }

    public static boolean beenDone(int scope, String tag) {
        if (scope != THIS_APP_INSTALL) {
            throw new IllegalArgumentException("Unsupported scope " + scope);
        }
        return !doneTimes(tag).isEmpty();
    }

    /** True when the tag was marked done within the last amount of time units. */
    public static boolean beenDone(TimeUnit timeUnit, long amount, String tag) {
        long since = System.currentTimeMillis() - timeUnit.toMillis(amount);
        for (long time : doneTimes(tag)) {
            if (time >= since) {
                return true;
            }
        }
        return false;
    }

    /** Adds the current time to the tag's list; the list's size counts how often it was done. */
    public static void markDone(String tag) {
        String times = preferences.getString(tag, "");
        preferences.edit().putString(tag, (times.isEmpty() ? "" : times + ",") + System.currentTimeMillis()).apply();
    }

    public static void clearDone(String tag) {
        preferences.edit().remove(tag).apply();
    }

    private static List<Long> doneTimes(String tag) {
        List<Long> times = new ArrayList<>();
        for (String time : preferences.getString(tag, "").split(",")) {
            if (!time.isEmpty()) {
                times.add(Long.parseLong(time));
            }
        }
        return times;
    }
}
