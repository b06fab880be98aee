/*
 * Keeps three process-wide boolean flags; the getters and the attached setter synchronize on the
 * FlagState class, while enabled and ready have no setter here.
 */
package app.gesture;

public class FlagState {
    public static boolean enabled;
    public static boolean ready;
    public static boolean attached;
    public static synchronized boolean isEnabled() {
        return enabled;
    }
    public static synchronized boolean isReady() {
        return ready;
    }
    public static synchronized boolean isAttached() {
        return attached;
    }
    public static synchronized void setAttached(boolean attached) {
        FlagState.attached = attached;
    }
}
