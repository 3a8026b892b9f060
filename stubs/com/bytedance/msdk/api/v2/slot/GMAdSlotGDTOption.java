// Stand-in for GroMore's GMAdSlotGDTOption (GDT-specific request options; none are set by the app).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
