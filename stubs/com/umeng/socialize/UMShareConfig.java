// Stand-in for Umeng's com.umeng.socialize.UMShareConfig (share and sign-in options).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        needAuthOnGetUserInfo = needAuth;
    }
}
