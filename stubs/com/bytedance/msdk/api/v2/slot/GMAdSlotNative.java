// Stand-in for GroMore's GMAdSlotNative (request settings of native ads).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    private int adStyleType;
    private int width;
    private int height;
    private int adCount;
    private boolean muted;
    private float volume;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setAdStyleType(int adStyleType) {
            slot.adStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public GMAdSlotNative build() {
            return slot;
        }
    }
}
