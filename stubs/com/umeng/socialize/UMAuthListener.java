// Stand-in for Umeng's com.umeng.socialize.UMAuthListener (outcome of a platform sign-in).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    /**
     * The library also defines authorize and delete actions.
     */
    int ACTION_GET_PROFILE_INFO = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA platform, int action);
}
