/*
 * Holds a background image path and a download flag. Ordering and the string form both come from
 * the path alone, so sorted collections order entries by path and ignore useDownload.
 */
package com.caldetec.struct;

/**
 * Orders lexicographically by path.
 */
public class BgPathStruct implements Comparable{
    private String bgPath;
    private boolean useDownload;

    public BgPathStruct(String bgPath, boolean useDownload){
        this.bgPath = bgPath;
        this.useDownload = useDownload;
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException when compared with anything that is not a BgPathStruct;
        // String.compareTo compares UTF-16 values, so uppercase sorts before lowercase.
        BgPathStruct otherClass = (BgPathStruct) other;
        // Returns 0 for equal paths and otherwise orders the paths lexicographically.
        return bgPath.compareTo(otherClass.bgPath);
    }

    public String getBgPath() {
        return bgPath;
    }

    public boolean isUseDownload() {
        return useDownload;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setUseDownload(boolean useDownload) {
        this.useDownload = useDownload;
    }

    @Override
    public String toString() {
        return bgPath;
    }
}
