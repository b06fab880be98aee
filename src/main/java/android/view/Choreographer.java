/*
 * Declares native frame-callback scheduling methods and a static accessor; all are unusable, since
 * initializing the class throws before any method body can run.
 */
package android.view;

public final class Choreographer
{
    // Stub class: loading it always fails.
    static {
        if (true) {
            throw new NoClassDefFoundError();
        }
    }

    public static native Choreographer getInstance();
    
    public native void removeFrameCallback(final Choreographer$FrameCallback callback);
    
    public native void postFrameCallbackDelayed(final Choreographer$FrameCallback callback, final long delayMillis);
    
    public native void postFrameCallback(final Choreographer$FrameCallback callback);
}
