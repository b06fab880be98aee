/*
 * Mutable record for one decoration theme, filled from the theme table and saved progress and read
 * by DecorateManager; copy() builds a new instance carrying field values over one by one.
 */
package com.caldetec.data;

public class DecorateData {
    public int id;
    public String name;
    public String resource;
    public String room;
    /** true: 内置资源；false：需下载到download目录 */
    public boolean internal;
    public int count;
    public int progress;
    public boolean last;
    public int reward;
    /**
     * Starts false and is set by DecorateManager.resourceOK, which stores only a passing MD5
     * result here.
     */
    public boolean resOk = false;
    public String version;

    public DecorateData copy() {
        DecorateData data = new DecorateData();
        data.id = id;
        data.name = name;
        data.resource = resource;
        data.room = room;
        data.internal = internal;
        data.version = version;
        data.count = count;
        data.progress = progress;
        data.last = last;
        data.resOk = resOk;
        return data;
    }
}
