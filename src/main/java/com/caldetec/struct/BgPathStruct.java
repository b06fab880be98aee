package com.caldetec.struct;

/**
 * Orders only by path equality, so it is not a consistent ordering for sorting.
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
        BgPathStruct otherClass = (BgPathStruct) other;
        // Returns 0 for equal paths and 1 otherwise, never a negative value, even when the
        // arguments are swapped.
        return bgPath.equals(otherClass.bgPath) ? 0 : 1;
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
