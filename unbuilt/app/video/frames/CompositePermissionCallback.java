package app.video.frames;

import com.ft.xvideo.ae.AECompositeActivity;

import f.m.a.j_2;
import f.m.a.k_2;

import java.util.List;

/**
 * Permission callback: b passes the permission list and the all flag on to the activity.
 */
public final class CompositePermissionCallback implements k_2 {

    public final AECompositeActivity activity;

    public CompositePermissionCallback(AECompositeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List permissions, boolean all) {
        // Hands the call to j_2.a together with this callback.
        j_2.a(this, permissions, all);
    }

    @Override
    public final void b(List permissions, boolean all) {
        this.activity.onPermissionGranted(permissions, all);
    }
}
