package app.ui.function;

import com.ft.xvideo.ui.FunctionActivity;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class FunctionListener implements OnPermissionCallback {

    public final FunctionActivity activity;
    public final int type;

    public FunctionListener(FunctionActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * The type chosen at construction is passed along with every result that reaches
     * onPermissionResult.
     */
    @Override
    public final void onGranted(List permissions, boolean all) {
        activity.onPermissionResult(type, permissions, all);
    }
}
