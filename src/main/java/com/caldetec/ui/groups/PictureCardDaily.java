/*
 * Shows one daily reward picture card. It is locked until the picture data reports it as obtained,
 * and after that it shows the date it was obtained. The card has four states that follow the same
 * rules as the chapter card: ready, downloading or download needed, depending on assets and the
 * download flag. updateState sets the state, shows or hides the overlays and swaps the image
 * region between the layout's default image and the cropped reward picture. Clicks start a
 * download or pass the picture path to the listener, depending on the state.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.interfaces.PictureInterface;
import com.caldetec.ui.someactor.MaskProgress;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.SmallBgUtil;
import com.qs.label.FixLabel;
import com.qs.ui.plist.PlistAtlas;

public class PictureCardDaily extends Group implements PictureInterface {
    static public enum PictureState {
         locked, download_need,downloading,ready
    }
    public interface PictureCardDailyListener{
        void showPicture(String bgs);
    }
    /**
     * Starts as locked and is recalculated by updateState in the constructor.
     */
    private PictureState state=PictureState.locked;
    private boolean downloadingInit=false;
    private PictureCardDailyListener listener;
    PictureData pictureData;
    boolean isPictureAction;
    Image picture;
    TextureRegion defaultRegion;
    TextureRegion pictureRegion;
    private Group downloadingGroup;
    private Group downloadState;
    Image topMask;
    Label info;
    private SpineGroup downloadSpineGroup;
    private MaskProgress mask;
    private FixLabel percentLbl;
    private int downloadPercent=0;
    public PictureCardDaily(Group group,PictureData pictureData, PictureCardDailyListener listener){
        this.listener = listener;
        this.pictureData=pictureData;
        isPictureAction=false;
        setSize(group.getWidth(),group.getHeight());
        setPosition(group.getX(),group.getY());
        group.setPosition(0,0);
        addActor(group);
        picture= (Image) findActor("picture_default");
        // The region from the layout's placeholder drawable is saved before anything changes it.
        // It is shown while locked and is also the texture for the download mask.
        TextureRegionDrawable drawable = (TextureRegionDrawable) picture.getDrawable();
        defaultRegion = drawable.getRegion();
        topMask = (Image) findActor("topMask");
        info = (Label)findActor("info");
        pictureRegion = SmallBgUtil.getSmallBgRewards(this.pictureData.getPanelPath());
        // Crops 15 from each edge of the reward picture region. For example, a 200 by 200 region
        // at 0,0 becomes 170 by 170 at 15,15.
        pictureRegion.setRegion(pictureRegion.getRegionX()+15,pictureRegion.getRegionY()+15,pictureRegion.getRegionWidth()-30,pictureRegion.getRegionHeight()-30);
        downloadingGroup=new Group();
        addActor(downloadingGroup);
        downloadState= (Group) findActor("downloadState");
        updateState();
        // The listener is added only if the card is not locked at construction. A later
        // updateState that leaves the locked state does not add one.
        if(state!=PictureState.locked){
            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    PictureCardDaily.this.clicked(event);
                }
            });
        }
    }
    /**
     * In download_need the state becomes downloading before the request, so repeat clicks do
     * nothing. The download starts only when canDownload allows it. In ready the picture's path
     * goes to the listener.
     */
    private void clicked(InputEvent event){
        if(state==PictureState.download_need){
            state=PictureState.downloading;
            downloadState.setVisible(false);
            initDownloadingGroup();
            if(PlatformManager.instance.canDownload(pictureData.getPath())) {
                PlatformManager.instance.download(pictureData.getPath(), GameData.getDownloadVersion(pictureData.getPath()));
            }
        }else if(state==PictureState.ready){
            listener.showPicture(pictureData.getPath());
        }
    }
    /**
     * Builds the percent label, the spine animation and the mask once. They are positioned
     * relative to the card centre and scaled smaller than on the chapter card.
     */
    private void initDownloadingGroup(){
        if(downloadingInit){
            return;
        }
        downloadingInit=true;
        downloadingGroup.setVisible(true);
        downloadingGroup.setPosition(getWidth()/2,getHeight()/2);

        BitmapFont font=(BitmapFont) Assets.getInstance().assetManager.get("ui/gongyong/font/MuseoSansRounded-500_47_1.fnt");
        Label.LabelStyle style=new Label.LabelStyle(font,font.getColor());
        percentLbl=new FixLabel("",style);
        downloadingGroup.addActor(percentLbl);

        percentLbl.setOrigin(Align.center);
        percentLbl.setAlignment(Align.center);
        percentLbl.setFontScale(0.56f);
        percentLbl.setPosition(0,-27);

        percentLbl.setText(pictureData.getDownloadPercent()+"%");

        downloadSpineGroup=new SpineGroup("spineData/download/download.json");
        downloadingGroup.addActor(downloadSpineGroup);
        downloadSpineGroup.setAnimation("2");
        downloadSpineGroup.setPosition(-15,-5);
        downloadSpineGroup.setScale(0.5f);
        PlistAtlas atlas=(PlistAtlas) Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist");
        // The mask reuses the placeholder region, tinted black at 30 percent alpha. Z-index 0 then
        // draws it behind the label and spine.
        mask=new MaskProgress(defaultRegion);
        mask.setColor(0,0,0,0.3f);
        downloadingGroup.addActor(mask);
        mask.setZIndex(0);
        mask.setPosition(0,15, Align.center);
        mask.setProgress(1-pictureData.getDownloadPercent());
    }
    @Override
    public void setDownloadPercent(float percent) {
        if(state==PictureState.downloading){
            int value=(int)(100*percent);
            if(downloadPercent!=value){
                pictureData.setDownloadPercent(downloadPercent);
                downloadPercent=value;
                percentLbl.setText(downloadPercent+"%");
                mask.setProgress(1-percent);
            }
        }
    }

    public void setPicture(TextureRegionDrawable drawable) {
        picture.setDrawable(drawable);
    }
    @Override
    public void updateState() {
        // Cards not yet obtained are locked and hide the date. Obtained cards show the date in
        // month/day/year form, with 1 added to the value CalendarUtils.getMonth returns.
        if(!pictureData.getGet()){
            state=PictureState.locked;
            info.setVisible(false);
        }else{
            info.setVisible(true);
            info.setText((CalendarUtils.getMonth(pictureData.getGetDate())+1)+"/"+CalendarUtils.getDay(pictureData.getGetDate())+"/"+CalendarUtils.getYear(pictureData.getGetDate()));
            if(pictureData.getAssetsExist()){
                state=PictureState.ready;
            }else{
                if(GameData.instance.getDownloadState(pictureData.getPath())){
                    state=PictureState.downloading;
                }else{
                    state=PictureState.download_need;
                }
            }
        }
        //此处显示个状态
        switch (state){
            case download_need:
                topMask.setVisible(true);
                downloadingGroup.setVisible(false);
                downloadState.setVisible(true);
                break;
            case downloading:
                topMask.setVisible(false);
                initDownloadingGroup();
                downloadingGroup.setVisible(true);
                downloadState.setVisible(false);
                break;
            case ready:
            // Ready and locked both hide every overlay. They differ only in which image region is
            // set below.
            case locked:
                topMask.setVisible(false);
                downloadingGroup.setVisible(false);
                downloadState.setVisible(false);
                break;
        }
        // The region is swapped on the existing drawable in place rather than by creating a new
        // drawable, so the image changes without replacing the drawable.
        if(state!=PictureState.locked) {
            ((TextureRegionDrawable) picture.getDrawable()).setRegion(pictureRegion);
        }else{
            ((TextureRegionDrawable) picture.getDrawable()).setRegion(defaultRegion);
        }
    }
}
