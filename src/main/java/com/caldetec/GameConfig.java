package com.caldetec;

import com.caldetec.wordcross.BuildConfig;

/**
 * Static game settings. The A/B flags start at the current features and may be switched by the
 * A/B test assignment (ABTestUtil.setGameConfig); the platform start sets sdkInt and
 * vibrateEnable, and CrossWordGame sets bannerHeight on resize.
 */
public class GameConfig {
    /**
     * Both come from the generated BuildConfig, so they change only with a new build.
     */
    public static final String versionName = BuildConfig.VERSION_NAME;
    public static final int versionCode = BuildConfig.VERSION_CODE;

    public static boolean debug = false;

    /** Quest variant B (QuestPanelB) instead of the old quest dialog. */
    public static boolean questB = true;
    /** Rank tab on the start screen. */
    public static boolean rankB = true;
    /** Video box with a one-hour cooldown. */
    public static boolean videoB = true;
    /** Non-zero turns on the decorate mode (rooms, brushes) and its daily rewards. */
    public static int decorateNew = 1;
    /** Lightning hint, which also moves the finger hint unlock to level 8. */
    public static boolean lightningHint = true;

    /** Banner height in screen pixels, as a 50 dp banner on a 3x density screen. */
    public static float bannerScreenHeight = 150;
    /** Banner height in world units, computed from bannerScreenHeight on every resize. */
    public static float bannerHeight;

    public static float BGM_VOLUME = 0.5f;

    /** Whether the device can vibrate; the Android start sets it. */
    public static boolean vibrateEnable = false;
    /** Android API level; 0 off Android. */
    public static int sdkInt;
}
