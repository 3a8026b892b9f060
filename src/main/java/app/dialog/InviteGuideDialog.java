/*
 * Offers a one-time invite prompt as a step of a DialogTaskChain. run shows it only to a logged-in
 * user whose isShared() is 1 and who has not seen it yet; otherwise it passes control straight to
 * the next step. Its button posts a ToHomeEvent on EventBus and closes, or opens login when the
 * user is logged out.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ft.xvideo.R;
import com.ft.xvideo.event.ToHomeEvent;
import com.ft.xvideo.ui.me.LoginActivity;
import com.ft.xvideo.utils.UserManager;

import app.screen.ScreenUtils;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.EventBus;

public class InviteGuideDialog extends BaseDialog {
    public InviteGuideDialog(Context context) {
        super(context, R.style.Widget_App_Dialog_Full);
        Log.i("updateDialogInfo","5555555555");
        initViews();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) getWindow().setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override public void run(DialogTaskChain chain) {
        super.run(chain);
        if (!Once.beenDone("INVITED_GUIDE") && UserManager.isLogin() && UserManager.getUser().isShared() == 1) {
            // The mark is set before show, so the prompt never appears again, even if it is
            // dismissed without a tap.
            Once.markDone("INVITED_GUIDE");
            show();
        } else {
            chain.runNext();
        }
    }

    private void onInviteClicked(View v) {
        if (UserManager.isLogin()) {
            EventBus.getDefault().post(new ToHomeEvent());
            dismiss();
        } else {
            // Logged-out users are sent to login, and the dialog stays open.
            LoginActivity.start(getContext());
        }
    }

    public final void initViews() {
        setContentView(R.layout.dialog_invite_guide);
        findViewById(R.id.btn_invite_confirm).setOnClickListener(this::onInviteClicked);
    }
}
