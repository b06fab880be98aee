/*
 * Holds per-user settings and maps a counter onto a chest index from 0 to 2, using the digit
 * strings given to the setters.
 */
package com.caldetec.data;

import com.badlogic.gdx.math.MathUtils;

public class UserProbability {
    public static UserProbability instance;
    private String LoadGift;
    private String VideoGift;
    public int id;
    public boolean VideoPush;
    public int DailyCrown;

    //开屏指定的宝箱概率
    public int getLoadGiftID(int cout) {
        // A null or empty string falls back to chest 1.
        if (LoadGift == null || LoadGift.equals("")) {
            return 1;
        }
        // The counter cycles through the string by remainder, and subtracting 49 maps '1' to 0,
        // '2' to 1 and '3' to 2, with anything else clamped. For example, "312" with cout 4 picks
        // index 1, which is '1', giving 0.
        int index = cout % (LoadGift.length());
        int currentValue = LoadGift.charAt(index) - 49;
        return MathUtils.clamp(currentValue, 0, 2);
    }

    //视频指定的宝箱概率
    public int getVideoGiftID(int cout) {
        if (VideoGift == null || VideoGift.equals("")) {
            return 1;
        }
        // This uses the same cycling and clamping as getLoadGiftID, but over VideoGift.
        int index = cout % (VideoGift.length());
        int currentValue = VideoGift.charAt(index) - 49;
        return MathUtils.clamp(currentValue, 0, 2);
    }

    public void setLoadGift(String loadGift) {
        this.LoadGift = loadGift;
    }

    public void setVideoGift(String videoGift) {
        this.VideoGift = videoGift;
    }

}
