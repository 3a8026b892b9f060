/*
 * Shows a promotion screen for one recommended app taken from the shared list
 * ShopAppUtil.curRecommendApp, and either opens that app or downloads it when the banner is
 * tapped. onCreate picks the first entry whose package is not installed, falling back to the first
 * entry, loads its icon with Glide and wires the banner to onDownloadClick. A tap launches the app
 * if it is installed. Otherwise requestDownload checks a manager permission, asks for storage
 * permissions and runs DownloadAppTask only when every one of them is granted.
 */
package com.ft.xvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ft.extraslib.widget.TitleBar;
import com.ft.xvideo.R;
import com.ft.xvideo.model.RecommendAppResponse;
import com.ft.xvideo.utils.CommonUtil;
import com.ft.xvideo.utils.DownloadAppTask;
import com.ft.xvideo.utils.PackageUtil;
import com.ft.xvideo.utils.ShopAppUtil;
import com.ft.xvideo.utils.ToastUtils;

import app.video.activity.AdActivity;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.List;

public class ThirdAppDownloadActivity extends AdActivity {

    @BindView(R.id.title_bar)
    public TitleBar titleBar;
    @BindView(R.id.iv_banner)
    public ImageView ivBg;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;

    /**
     * Stays null until onCreate picks an entry; onDownloadClick reads it without a check, so the
     * banner listener is only attached after it has been assigned.
     */
    public RecommendAppResponse recommendApp = null;

    public static void start(Context context) {
        Intent intent = new Intent(context, ThirdAppDownloadActivity.class);
        context.startActivity(intent);
    }

    /**
     * launchIfInstalled is tried first, so an installed app is opened instead of being downloaded
     * again; the download link and display name both come from the chosen entry.
     */
    private void onDownloadClick(View view) {
        if (!launchIfInstalled(recommendApp.getPkg_name())) {
            requestDownload(recommendApp.getFile_link(), recommendApp.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_app_download);
        ButterKnife.bind(this);
        titleBar.bindBackPressed(this);
        titleBar.setTitle("限时福利");
        // A null or empty shared list closes the screen with a toast; the return keeps the rest of
        // onCreate from running after finish() and reading a missing entry.
        if (ShopAppUtil.curRecommendApp == null || ShopAppUtil.curRecommendApp.size() == 0) {
            ToastUtils.showShort("活动已结束");
            finish();
            return;
        }
        // Prefer the first recommended app that is not installed yet
        for (RecommendAppResponse item : ShopAppUtil.curRecommendApp) {
            if (!isInstalled(item.getPkg_name())) {
                recommendApp = item;
                break;
            }
        }
        // Fallback when every entry is already installed: with entries A and B both installed, the
        // loop assigns nothing and A is shown, so tapping the banner launches A.
        if (recommendApp == null) recommendApp = ShopAppUtil.curRecommendApp.get(0);
        Glide.with(ivLogo).load(recommendApp.getIcon()).into(ivLogo);
        ivBg.setOnClickListener(view -> onDownloadClick(view));
    }

    public void requestDownload(String fileLink, String name) {
        // If this check fails the method returns without asking for storage permission and without
        // downloading.
        if (!CommonUtil.checkManagerPermission(this)) {
            return;
        }
        XXPermissions.with(this).permission(CommonUtil.getStoragePermissionGroup()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                // all is true only when every requested permission was granted; a partial grant
                // shows the toast below instead of starting the download.
                if (all) {
                    AsyncTask<String, Integer, File> task =
                            new DownloadAppTask(ThirdAppDownloadActivity.this, false);
                    // The app name fills both the second and the third task argument, after the
                    // download link.
                    task.execute(fileLink, name, name);
                } else {
                    Toast.makeText(
                                    ThirdAppDownloadActivity.this,
                                    "没有存储权限，无法安装应用",
                                    Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * Returns true after starting the installed app, which tells onDownloadClick to skip the
     * download path.
     */
    public final boolean launchIfInstalled(String pkgName) {
        if (PackageUtil.isInstalled(this, pkgName)) {
            PackageUtil.startAppByPackageName(this, pkgName);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isInstalled(String pkgName) {
        return PackageUtil.isInstalled(this, pkgName);
    }
}
