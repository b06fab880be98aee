/* Stand-in for the DoodleAds ad SDK (outside service): no ad network here, so no ad is ever ready and nothing is shown. */
package com.doodlemobile.helper;

/**
 * The static members the game's Android helper calls, under the SDK's own short names: the
 * ready checks answer false and the show/load calls do nothing.
 */
public class DoodleAds {
    /** Whether a rewarded video is ready. */
    public static boolean t() {
        return false;
    }

    /** Whether a banner is showing. */
    public static boolean s() {
        return false;
    }

    /** Whether an interstitial is ready. */
    public static boolean r() {
        return false;
    }

    /** Shows a rewarded video: none is ready. */
    public static void M() {
    }

    /** Loads the next rewarded video: there is no ad network to load from. */
    public static void G() {
    }

    /** Shows or hides the banner: there is no banner. */
    public static void J(boolean show) {
    }

    /** Shows an interstitial: none is ready. */
    public static void K() {
    }

    /** Shows an interstitial for a placement: none is ready. */
    public static void L(String placement) {
    }
}
