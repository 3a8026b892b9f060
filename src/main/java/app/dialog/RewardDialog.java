/*
 * Shows a full-screen reward image as a step of a DialogTaskChain and claims the reward whenever
 * the dialog closes. run shows it, and onCreate hooks the dismiss listener that calls claimReward.
 * The claim sends rewardId with a doubling flag, and a successful doubled claim goes on to
 * fetchUserInfo, which saves the refreshed user. Every outcome, success or failure, then advances
 * the chain unless cancelFlag is set or getChain() is null.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ft.net.bean.response.UserInfo;
import com.ft.xvideo.R;
import com.ft.xvideo.utils.ToastUtils;
import com.ft.xvideo.utils.UserManager;

import app.net.ApiClient;
import app.net.ApiObserver;
import app.network.api.ApiService;
import com.bumptech.glide.Glide;

public class RewardDialog extends BaseDialog {

    public ImageView posterImage;
    public String imageUrl;
    public ImageView closeButton;
    public View.OnClickListener imageClickListener;
    public int rewardId;
    /**
     * This counts toward doubling only together with canDouble, and it must be set before dismiss
     * to affect the claim.
     */
    public boolean shared = false;
    public boolean canDouble;

    public RewardDialog(Context context, String imageUrl, View.OnClickListener imageClickListener, int rewardId,boolean canDouble) {
        super(context, R.style.Widget_App_Dialog_Fullscreen);
        setContentView(R.layout.dialog_reward);
        this.imageUrl = imageUrl;
        this.imageClickListener = imageClickListener;
        this.rewardId = rewardId;
        this.canDouble = canDouble;
        bindViews();
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * This runs on every dismiss, whether from the close button or another path, so each close
     * leads to one claim attempt.
     */
    private void onDismissed(DialogInterface dialog) {
        claimReward();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override public void run(DialogTaskChain chain) {
        super.run(chain);
        // Unlike a conditional step, this one shows itself every time it is run.
        show();
    }

    public final void bindViews() {
        posterImage = findViewById(R.id.id_iv_reward);
        closeButton = findViewById(R.id.id_iv_close);
        Glide.with(getContext())
                .load(imageUrl)
                .into(posterImage);

        closeButton.setOnClickListener(this::onCloseClicked);
        // Poster taps go only to the caller's listener; the dialog does not dismiss itself on
        // them.
        posterImage.setOnClickListener(imageClickListener);
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public final void claimReward() {
        // Logged-out users send no claim request; the chain still goes on.
        if (!UserManager.isLogin()) {
            if (!cancelFlag && getChain() != null) getChain().runNext();
            return;
        }
        // 1 when the reward is claimed after sharing and doubling is allowed
        final int flag = shared && canDouble ? 1 : 0;
        // The request runs on the io scheduler and delivers on the main thread, where the chain
        // and the toast are used. For example, shared true with canDouble false sends flag 0.
        ApiClient.getService(ApiService.class)
                .claimReward(ApiClient.getInstance().getParams(),rewardId,flag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object[]>() {
                    @Override
                    public void failed(String failedMsg) {
                        if(!cancelFlag && getChain() != null){
                            getChain().runNext();
                        }
                        Log.i("adadadadada","failedMsg--"+failedMsg);
                    }
                    @Override
                    public void success(Object[] data) {
                        // Only a doubled claim refreshes the user, and then fetchUserInfo advances
                        // the chain instead of this branch.
                        if(flag == 1){
                            fetchUserInfo();
                        }else{
                            if(!cancelFlag && getChain() != null){
                                getChain().runNext();
                            }
                        }

                    }
                });
    }

    /**
     * This is reached only after a successful doubled claim, so a failure here still advances the
     * chain but leaves the cached user unchanged.
     */
    public final void fetchUserInfo() {
        ApiClient.getService(ApiService.class)
                .getUserInfo(ApiClient.getInstance().getParams())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    public void failed(String failedMsg) {
                        if(!cancelFlag && getChain() != null){
                            getChain().runNext();
                        }
                        Log.i("adadadadada1111","failedMsg--"+failedMsg);
                    }
                    @Override
                    public void success(UserInfo data) {
                        // The saved user replaces the cached one before the next step runs, so
                        // that step sees the updated data.
                        UserManager.saveUser(data);
                        if(!cancelFlag && getChain() != null){
                            getChain().runNext();
                        }
                        ToastUtils.showShort("领取奖励成功");

                    }
                });
    }

     @Override public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // A dialog holds one dismiss listener, so this replaces any listener set earlier with
         // setOnDismissListener.
         setOnDismissListener(this::onDismissed);
     }
}
