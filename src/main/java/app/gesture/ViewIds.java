/*
 * Holds integer identifiers for two view resources as static, non-final int fields.
 */
package app.gesture;

public final class ViewIds {
    public static int inter_container = 2131296491;
    public static int mraid_close_indicator = 2131296508;
}
