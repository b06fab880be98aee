/*
 * Declares callbacks for dismissal, received codes, messages, errors, flag and status changes, and
 * for registering an ActionCallback.
 */
package app.listener;

public interface GestureEventListener {
    void onDismissed();
    void onCodeReceived(int code);
    void onMessage(String message);
    void setCallback(ActionCallback actionCallback);
    void onErrorCode(int code);
    void onFlagChanged(String flag, boolean status);
    void onStatusChanged(int newStatus);
}
