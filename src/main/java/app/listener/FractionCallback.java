/*
 * Single-method callback that receives a float fraction value each call.
 */
package app.listener;

/**
 * 分数回调
 */
public interface FractionCallback {
    void onFraction(float fraction);
}
