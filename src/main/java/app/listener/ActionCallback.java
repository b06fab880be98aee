/*
 * Declares a single completion hook called when an action finishes.
 */
package app.listener;

public interface ActionCallback {
    void onComplete();
}
