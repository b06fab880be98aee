package com.caldetec.struct;

public class BgFileStruct extends BgPathStruct{
    private String fileType;

    /**
     * The fileType argument is stored and returned by getFileType.
     */
    public BgFileStruct(String bgPath, String fileType, boolean useDownload){
        super(bgPath,useDownload);
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }
}
