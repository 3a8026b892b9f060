package app.ui.statusbar;

import android.app.Activity;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Immersive status bar for an activity, through ImmersionBar.
 */
public class StatusBarHelper {
    private final ImmersionBar immersionBar;

    private StatusBarHelper(ImmersionBar immersionBar) {
        this.immersionBar = immersionBar;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(ImmersionBar.with(activity));
    }

    public void init() {
        immersionBar.init();
    }

    /**
     * Sizes the given view to the status bar height, so content below it starts under the bar.
     */
    public static void setStatusBarView(Activity activity, View view) {
        ImmersionBar.setStatusBarView(activity, view);
    }
}
