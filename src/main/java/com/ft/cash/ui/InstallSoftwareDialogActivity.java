package com.ft.cash.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ft.xvideo.R;

import app.info.AppInfo;
import app.monitor.InstalledAppCache;

/**
 * Small dialog telling that an app was installed or removed (PackageReceiver).
 */
public class InstallSoftwareDialogActivity extends AppCompatActivity {

    private static final String EXTRA_PACKAGE = "package";
    private static final String EXTRA_INSTALLED = "installed";

    /**
     * Started from a receiver, so it opens in a new task.
     */
    public static void start(Context context, String packageName, boolean installed) {
        Intent intent = new Intent(context, InstallSoftwareDialogActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_INSTALLED, installed);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_dialog);
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        boolean installed = getIntent().getBooleanExtra(EXTRA_INSTALLED, false);
        // An installed app is named by its label; a removed one by the label cached while it was
        // installed (InstalledAppCache), else by its package name.
        String name = packageName;
        AppInfo removed = InstalledAppCache.getApp(packageName);
        if (!installed && removed != null) {
            name = removed.label;
            InstalledAppCache.delete(packageName);
        } else if (installed) {
            try {
                PackageManager pm = getPackageManager();
                name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
                // removed again meanwhile: the package name stays
            }
        }
        ((TextView) findViewById(R.id.tv_event_title)).setText(installed ? "安装完成" : "卸载完成");
        ((TextView) findViewById(R.id.tv_event_message)).setText(getString(installed ? R.string.install_desc : R.string.uninstall_desc, name));
        findViewById(R.id.tv_event_confirm).setOnClickListener(v -> finish());
    }
}
