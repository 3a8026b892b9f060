package app.video.frames;

import com.ft.xvideo.ae.AECompositeActivity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Permission callback: onGranted passes the permission list and the all flag on to the activity.
 */
public final class CompositePermissionCallback implements OnPermissionCallback {

    public final AECompositeActivity activity;

    public CompositePermissionCallback(AECompositeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted(List permissions, boolean all) {
        this.activity.openPickerIfGranted(permissions, all);
    }
}
