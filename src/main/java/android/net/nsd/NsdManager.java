/*
 * Declares native entry points for registering and unregistering a network service with a
 * listener; none can run, because class initialization throws first.
 */
package android.net.nsd;

public final class NsdManager
{
    // Stub class: loading it always fails.
    static {
        if (true) {
            throw new NoClassDefFoundError();
        }
    }

    public native void unregisterService(final NsdManager$RegistrationListener listener);
    
    public native void registerService(final NsdServiceInfo serviceInfo, final int protocolType, final NsdManager$RegistrationListener listener);
}
