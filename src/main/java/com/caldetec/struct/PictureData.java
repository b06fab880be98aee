/*
 * Describes one picture: its type, paths, unlock flag, download and asset state, and an optional
 * bound UI element that receives download progress and state updates. When an animal or festival
 * picture is unlocked, its unlock day is read from Prefs, or recorded as today the first time, so
 * that day stays fixed across later runs.
 */
package com.caldetec.struct;

import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.ui.interfaces.PictureInterface;
import com.caldetec.utils.CalendarUtils;

//图片数据结构体
public class PictureData {
    private MyEnum.PictureType pictureType;
    private String path = null;//图片路径
    private String panelPath;//小图路径

    private int bgColor = 1;//背景色
    /**
     * Set from the useDownload constructor argument and by setGet; both paths then run
     * checkGetDate.
     */
    private boolean get = false;//是否可以得到（是否被解锁）
    private int getDate;//得到日期
    private boolean useKuaiB = false;//是否用快速查词
    private String skinName = null;//格子库路径

    private boolean isLocalFile;//是否为本地图片
    private boolean assetsExist;//本地资源是否存在
    private int downloadPercent = 0;//下载百分比
    private int index;//索引
    private String postcardDescription;
    private String jigsawShowOrder; //当这张图片是拼图的时候的顺序
    PictureInterface pictureGroup;

    public PictureData(){ }

    /**
     * Treats the path as a local picture whose assets are present; pictureType, panelPath and the
     * unlock date are left unset.
     */
    public PictureData(String bgPath) {
        this.path = bgPath;
        isLocalFile = true;
        assetsExist = true;
    }

    public PictureData(MyEnum.PictureType pictureType, String bgPath, boolean useDownload, boolean useKuaiB, String skinName, boolean isLocalFile, int level, String postcardDescription, String jigsawShowOrder) {
        this.pictureType = pictureType;
        this.path = bgPath;
        // The panel path starts equal to the main path and has no setter in this class.
        this.panelPath = bgPath;
        this.get = useDownload;
        this.useKuaiB = useKuaiB;
        this.skinName = skinName;
        this.isLocalFile = isLocalFile;
        this.downloadPercent = 0;
        this.index = level;
        this.postcardDescription = postcardDescription;
        this.jigsawShowOrder = jigsawShowOrder;
        // assetsExist becomes true only for local files; for other files it stays false until
        // setAssetsExist is called.
        if (isLocalFile){
            this.assetsExist = true;
        }

        checkGetDate();
    }

    /**
     * 检查得到日期
     * */
    private void checkGetDate() {
        if (get) {
            if (pictureType == MyEnum.PictureType.animal || pictureType == MyEnum.PictureType.festival) {
                // The Prefs key is the path plus "_date", and -1 means no date is stored; for
                // example, path "a.png" uses the key "a.png_date".
                getDate = Prefs.getInteger(getPath() + "_date", -1);
                if (getDate == -1) {
                    // Stores today's value so the first unlock day is kept; setting get to false
                    // later does not clear it.
                    getDate = CalendarUtils.getToday();
                    Prefs.putInteger(getPath() + "_date", getDate);
                }
            }
        }
    }

    public int getGetDate() {
        return getDate;
    }

    public void bindPictureGroup(PictureInterface pictureInterface){
        pictureGroup = pictureInterface;
    }

    public void unbindPictureGroup(){
        if(pictureGroup != null){
            pictureGroup = null;
        }
    }

    public void setAssetsExist(boolean exist){
        assetsExist = exist;
    }

    public boolean getAssetsExist(){
        return assetsExist;
    }

    public MyEnum.PictureType getPictureType() {
        return pictureType;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getPanelPath() {
        return panelPath;
    }

    public boolean getGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
        checkGetDate();
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setPictureGroupDownloadPercent(float percent){
        // Progress and state updates reach the UI only while an element is bound and are dropped
        // otherwise.
        if(pictureGroup != null){
            pictureGroup.setDownloadPercent(percent);
        }
    }

    public void setPictureGroupState(){
        if(pictureGroup != null){
            pictureGroup.updateState();
        }
    }

    public boolean getUseKuaiB() {
        return useKuaiB;
    }

    public String getSkinName() {
        return skinName;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getIsLocalFile() {
        return isLocalFile;
    }

    public void setIsLoaclFile(boolean isLocalFile){
        this.isLocalFile = isLocalFile;
    }

    public String getPostcardDescription() {
        return postcardDescription;
    }

    public void setPostcardDescription(String postcardDescription) {
        this.postcardDescription = postcardDescription;
    }

    public String getJigsawShowOrder() {
        return jigsawShowOrder;
    }

    public void setJigsawShowOrder(String jigsawShowOrder) {
        this.jigsawShowOrder = jigsawShowOrder;
    }
}
