package com.caldetec.utils;

import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.struct.PictureData;

public class BgUtil {

    /**
     * The background shown at start: the one GameData records as shown (nowBgName, the default
     * one before any other was shown), since the start does not record another. LoadScreen and
     * autoCheckBg then load the current chapter's picture against that record. A recorded one
     * outside the picture tables (a daily picture, when the game starts again in the same
     * process) gives way to the default one.
     */
    public static PictureData getInitialBg() {
        PictureData data = GameData.instance.getPictureData(GameData.instance.nowBgName);
        // Null when the recorded name is in no picture table.
        if (data == null) {
            // The record is reset too, so later checks against nowBgName see the default and not
            // the missing name.
            GameData.instance.nowBgName = Constants.Default_Bg;
            data = GameData.instance.getPictureData(Constants.Default_Bg);
        }
        return data;
    }
}
