/*
 * Adds a display name to PictureData and passes empty strings for the postcard description and
 * jigsaw order.
 */
package com.caldetec.struct;

import com.caldetec.data.MyEnum;

public class FestivalPictureData  extends PictureData{
    private String name;
    public FestivalPictureData(MyEnum.PictureType pictureType, String name, String bgPath, boolean useDownload, boolean useKuaiB, String skinName, boolean isLocalFile, int level){
        super(pictureType, bgPath, useDownload, useKuaiB, skinName, isLocalFile, level, "", "");
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
