/*
 * Holds integer identifiers for two drawable resources as static, non-final int fields.
 */
package app.gesture;

public final class DrawableIds {
    public static int circular_shape = 2131230875;
    public static int mraid_close = 2131230965;
}
