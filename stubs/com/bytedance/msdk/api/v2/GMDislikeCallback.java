// Stand-in for GroMore's GMDislikeCallback (the dislike dialog of a native ad).
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
