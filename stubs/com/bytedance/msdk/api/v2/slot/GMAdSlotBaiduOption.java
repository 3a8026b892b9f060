// Stand-in for GroMore's GMAdSlotBaiduOption (Baidu-specific request options; none are set by the app).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBaiduOption {
    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
