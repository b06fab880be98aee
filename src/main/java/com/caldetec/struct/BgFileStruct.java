package com.caldetec.struct;

public class BgFileStruct extends BgPathStruct{
    private String fileType;

    /**
     * The fileType argument is never stored, so getFileType returns null.
     */
    public BgFileStruct(String bgPath, String fileType, boolean useDownload){
        super(bgPath,useDownload);
    }

    public String getFileType() {
        return fileType;
    }
}
