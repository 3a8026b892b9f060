// Stand-in for Kuaishou's com.kwad.sdk.api.KsAdSDK: init only records its settings.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
