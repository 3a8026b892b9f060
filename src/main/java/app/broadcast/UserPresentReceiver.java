package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On USER_PRESENT (the screen is unlocked) tells the screen listeners of CommonReceiver.
 */
public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            return;
        }
        for (CommonReceiver.ScreenListener listener : CommonReceiver.screenListeners) {
            if (listener != null) {
                listener.onScreenEvent();
            }
        }
    }
}
