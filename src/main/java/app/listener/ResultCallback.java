/*
 * Generic callback that gives a typed value on success and nothing on failure.
 */
package app.listener;

/**
 * 统一结果回调
 */
public interface ResultCallback<T> {
    void onSuccess(T t);
    void onFailure();
}
