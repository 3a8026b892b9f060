/*
 * Transfer callbacks: start, progress as done of total, end with failures.
 */
package app.listener;

public interface TransferListener {
    void onBegin();
    void onProgress(int done, int totalNum);
    void onEnd(int failNum, String errorMsg);
}
