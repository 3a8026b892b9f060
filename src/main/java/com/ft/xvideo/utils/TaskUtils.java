/*
 * Reports a share activation to the server and, once it succeeds, refetches the user profile and
 * hands it to UserManager.saveUser. Both requests run on the io scheduler and deliver their
 * results on the Android main thread, and failures are only logged. clearTaskCache resets the
 * in-memory cache time, three Once tags and the stored daily-task value together.
 */
package com.ft.xvideo.utils;

import com.ft.net.bean.response.UserInfo;

import app.core.common.util.SpUtils;
import app.net.ApiObserver;
import app.net.ApiClient;
import app.network.api.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;

import jonathanfinerty.once.Once;

public class TaskUtils {
    private static long cacheTime = 0;
    private static final String DAILY_TASK_KEY = "DAILY_TASK";
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The profile is refetched only after the share call succeeds, so a failed activation leaves
     * the stored user as it was.
     */
    public static void finishTask() {

        LogUtils.i("--TaskUtils--");
        ApiClient.getService(ApiService.class)
                .activateShare(ApiClient.getInstance().getParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object[]>() {
                    @Override
                    public void failed(String msg) {
                        LogUtils.e(msg);
                    }

                    @Override
                    public void success(Object[] data) {
                        updateUserInfo();
                    }
                });
    }

    /**
     * A success replaces UserManager's user and its cached user type, while a failure keeps the
     * previous user in place.
     */
    public static void updateUserInfo() {
        ApiClient.getService(ApiService.class)
                .getUserInfo(ApiClient.getInstance().getParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<UserInfo>() {
                    @Override
                    public void failed(String msg) {
                        LogUtils.e(msg);
                    }

                    @Override
                    public void success(UserInfo info) {
                        UserManager.saveUser(info);
                    }
                });
    }

    public static void clearTaskCache() {
        cacheTime = 0;
        // Clearing these Once tags marks each as not done again, so any check guarded by them can
        // run once more.
        Once.clearDone("CHECK_OLD");
        Once.clearDone("INVITED_GUIDE");
        Once.clearDone("CHECK_FIRST_GIFT");
        SpUtils.getInstance().putLong(DAILY_TASK_KEY, 0);

    }

}
