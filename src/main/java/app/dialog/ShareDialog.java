/*
 * Shares shareUrl either through the share SDK's WEIXIN platform or through the system share
 * chooser. Each option starts its share and dismisses the dialog at once, without waiting for a
 * result; the cancel view and taps outside just close it. Both paths take the title and
 * description from the app_name and app_desc strings of the activity stored by the constructor.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.ft.xvideo.R;
import com.ft.xvideo.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.screen.ScreenUtils;

import java.util.Locale;

/**
 * 分享消息推荐弹窗
 */
public class ShareDialog extends AppCompatDialog {

    public final String shareUrl;
    public Activity activity;

    public ShareDialog(@NonNull Activity context, String shareUrl) {
        super(context, R.style.Widget_App_Dialog_Full);
        this.activity = context;
        this.shareUrl = shareUrl;
        initViews();
        setCanceledOnTouchOutside(true);
        // The width is 80% of the screen, for example 864 px on a 1080 px wide screen.
        if (getWindow() != null) getWindow().setLayout((int) (ScreenUtils.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * Builds a new web card on each call, with the app name as title, a fixed remote thumbnail and
     * app_desc as description.
     */
    public final UMWeb buildWebMedia() {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(activity.getString(R.string.app_name));
        web.setThumb(new UMImage(activity, "https://resource.example/images%2Ficon%2Fwatermark_logo.png"));
        web.setDescription(activity.getString(R.string.app_desc));
        return web;
    }

    public final void initViews() {
        setContentView(R.layout.dialog_share);
        LinearLayout systemShare = findViewById(R.id.share_sys_parent);
        LinearLayout wxShare = findViewById(R.id.share_wx_parent);
        wxShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByPlatform(SHARE_MEDIA.WEIXIN);
                // The share is launched from the activity, so the dialog can close right away.
                ShareDialog.this.dismiss();
            }
        });
        systemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBySystemIntent();
                ShareDialog.this.dismiss();
            }
        });

        findViewById(R.id.share_cancel).setOnClickListener(this::onCancelClicked);
    }

    /**
     * 使用系统分享方式
     */
    public final void shareBySystemIntent() {
        // The body is app_desc, a newline, then the URL; a description "Watch" with URL u gives
        // "Watch\nu".
        String text = String.format(Locale.getDefault(), "%s%s", activity.getString(R.string.app_desc), "\n"+shareUrl);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The same text is also placed in sms_body, for SMS apps that read that extra.
        intent.putExtra("sms_body", text);
        intent.setType("text/plain");
        // The chooser lists every app that accepts text/plain.
        activity.startActivity(Intent.createChooser(intent, "分享好友"));
    }

    /**
     * Only start and error are logged; result and cancel do nothing, so nothing here learns the
     * outcome.
     */
    public final void shareByPlatform(SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform)
                .withMedia(buildWebMedia())
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.i("start shared");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.i("error shared = " + throwable.getLocalizedMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                }).share();
    }
}
