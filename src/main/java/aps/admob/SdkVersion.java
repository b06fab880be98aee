/*
 * Exposes the adapter's fixed version string through the static version() method.
 */
package aps.admob;

/*
 * AdMob adapter version
 */
public final class SdkVersion {

    private static final String VERSION = "6.0.0";

    public static String version() {
        return VERSION;
    }
}
