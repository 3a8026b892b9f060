/*
 * Sets up the application process once at start: shared utilities, storage, the object database,
 * networking and the once-only tracker are initialised first, in a fixed order. Analytics, sharing
 * and ad SDKs are then started only in the main process and only when AppSwitch.isGM() is true.
 * The static instance and sdkReady fields let other code reach the Application and check whether
 * that SDK block ran.
 */
package com.ft.xvideo;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jiguang.api.utils.JCollectionAuth;

import com.blankj.utilcode.util.Utils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import com.baidu.mobstat.StatService;
import app.core.util.CoreInitializer;
import app.net.ApiClient;
import app.net.config.AppSwitch;
import app.listener.StartupInitializer;
import app.db.ObjectBoxManager;
import app.launcher.ServiceLauncher;
import app.core2.AppEnvironment;
import app.storage.AppStorage;
import app.common.base.util.ChannelProvider;
import app.sdk.SdkInitializer;
import com.hjq.permissions.XXPermissions;

import jonathanfinerty.once.Once;

public class App extends Application {

    /**
     * Assigned in onCreate, so it is null until onCreate has run.
     */
    public static Application instance;

    /**
     * 统计与广告 SDK 初始化完成后为 true
     */
    public static boolean sdkReady = false;


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // CoreInitializer and StartupInitializer run before instance is assigned, so they must not
        // read App.instance.
        CoreInitializer.init(this);

        new StartupInitializer().init();
        instance = this;
        // Uses instance, so it must come after the assignment above; the auth flag is passed as
        // false.
        JCollectionAuth.setAuth(instance, false);
        MultiDex.install(this);
        ServiceLauncher.setEnabled(false);
        AppEnvironment.getInstance().init(this);
        ObjectBoxManager.INSTANCE.init(this);
        Utils.init(this);
        AppStorage.setContext(this);
        ApiClient.init();
        Once.initialise(this);
        // Installs a handler with an empty body, so RxJava errors routed to the global handler are
        // dropped without any log.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(it -> {
        });
        // Marks the Baidu stats authorisation state as false before the channel is set on the same
        // instance.
        StatService.setAuthorizedState(instance, false);
        StatService.setAppChannel(instance, ChannelProvider.getChannel(), true);


        //umeng
        if (ServiceLauncher.getProcessName().equals(getPackageName()) && AppSwitch.isGM()) {

            // This block runs only when the current process name equals the package name (the main
            // process), and AppSwitch.isGM() is true.
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(instance, "YOUR_UMENG_APP_KEY", ChannelProvider.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setWXFileProvider("com.ft.xvideo.fileProvider");

            // 初始化
            SdkInitializer.init(App.this, ChannelProvider.getChannel(), ChannelProvider.getSubChannel());
            //使用 AUTO 模式，页面跳转时会自动统计
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


            KsAdSDK.init(this, new SdkConfig.Builder()
                    .appId("YOUR_KS_APP_ID")
                    .appName(getString(R.string.app_name))
                    .showNotification(true) // 是否展示下载通知栏
                    .debug(false)
                    .build());
            // This is the only place sdkReady is set, so it stays false in other processes or when
            // the switch is off.
            sdkReady = true;
        }

        // Runs in every process, outside the SDK block.
        XXPermissions.setCheckMode(false);
    }
}
