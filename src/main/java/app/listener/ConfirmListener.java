/*
 * Callback pair for a confirm-or-cancel choice; neither method takes arguments.
 */
package app.listener;

public interface ConfirmListener {
    void onConfirm();
    void onCancel();
}
