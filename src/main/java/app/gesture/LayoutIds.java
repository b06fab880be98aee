/*
 * Holds integer identifiers for two layout resources as static, non-final int fields.
 */
package app.gesture;

public final class LayoutIds {
    public static int aps_interstitial_activity = 2131492895;
    public static int mdtb_interstitial_ad = 2131492942;
}
