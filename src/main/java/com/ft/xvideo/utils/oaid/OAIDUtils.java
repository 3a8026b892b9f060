/*
 * Wraps the OAID library's asynchronous lookup in a two-outcome callback. A non-empty ID goes to
 * loadSuccess, and anything else goes to loadFailed.
 */
package com.ft.xvideo.utils.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

public class OAIDUtils {

    /**
     * Each answer from the library calls exactly one of these methods. The thread it arrives on is
     * up to the library.
     */
    public interface OnOAIDLoadCallBack {
        void loadFailed();

        void loadSuccess(String oaid);
    }

    /**
     * Asks the OAID library for the device's OAID; an empty answer counts as failed.
     */
    public static void loadOAID(Context context, OnOAIDLoadCallBack callBack) {
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                // Both a null result and an empty one count as failed, so loadSuccess never
                // receives an empty ID.
                if (TextUtils.isEmpty(result)) {
                    callBack.loadFailed();
                } else {
                    callBack.loadSuccess(result);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {
                callBack.loadFailed();
            }
        });
    }
}
