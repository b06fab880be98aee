/*
 * Holds integer ids for four guide screens as shared constants.
 */
package com.caldetec.data;

public class GuideConstants {
    //引导界面
    public static final int GUIDE_DECORATE_BTN = 22;
    public static final int GUIDE_LEVEL_RUSH = 23;
    public static final int GUIDE_RANK = 25;
    public static final int GUIDE_LIMIT_COIN = 26;
}
