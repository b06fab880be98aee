package com.caldetec.utils;

import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.struct.PictureData;

public class BgUtil {

    /**
     * The background shown at start: the current chapter's picture when its files are on the
     * device, otherwise the default one. Picture and chapter data must be loaded first.
     */
    public static PictureData getInitialBg() {
        String bgName = GameData.instance.getGameplayBgPath(GameData.instance.chapterSolved);
        PictureData data = GameData.instance.getPictureData(bgName);
        if (data != null && data.getAssetsExist()) {
            return data;
        }
        return GameData.instance.getPictureData(Constants.Default_Bg);
    }
}
