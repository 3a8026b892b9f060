package app.ui.function;

import com.ft.xvideo.ui.FunctionActivity;

import f.m.a.j_2;
import f.m.a.k_2;

import java.util.List;

public final class FunctionListener implements k_2 {

    public final FunctionActivity activity;
    public final int type;

    public FunctionListener(FunctionActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void a(List list, boolean flag) {
        j_2.a(this, list, flag);
    }

    /**
     * The type chosen at construction is passed along with every result that reaches
     * onStorageResult.
     */
    @Override
    public final void b(List list, boolean isGranted) {
        activity.onStorageResult(type, list, isGranted);
    }
}
