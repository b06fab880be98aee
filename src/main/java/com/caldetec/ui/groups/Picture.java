/*
 * Shows one chapter background card and moves it through five states: locked, unlocking, download
 * needed, downloading and ready. updateState works out the state from GameData's chapterSolved,
 * whether the picture's assets exist and the download flag, then shows or hides the layout's child
 * groups to match. The constructor calls it once, and the interface lets outside code call it
 * again. A click in download_need builds the downloading widgets and asks PlatformManager to
 * download, while a click in ready asks the game to load the background. setDownloadPercent sends
 * progress to the label and mask that initDownloadingGroup builds, and it builds them at most once
 * per card.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.interfaces.PictureInterface;
import com.caldetec.ui.someactor.MaskProgress;
import com.caldetec.utils.SmallBgUtil;
import com.caldetec.utils.ViewportUtils;
import com.qs.label.FixLabel;

/**
 * Card for one chapter background. The state is derived from chapter progress, whether the assets
 * exist and whether a download is running. The click listener is always attached and acts only in
 * the download-needed and ready states.
 */
public class Picture extends Group implements PictureInterface {
    static public enum PictureState {
         locked, unlocking, download_need,downloading,ready
    }
    public MyEnum.PictureBtnState pictureBtnState;
    /**
     * Current card state. It is set by updateState, and clicked also sets it to downloading.
     * Clicks and progress updates act on it.
     */
    private PictureState state;
    /**
     * Guards initDownloadingGroup so the percent label, spine and mask are created only once,
     * although both clicked and updateState can call it.
     */
    private boolean downloadingInit=false;
    PictureData pictureData;
    private ChapterUtil.ChapterData chapterData;
    boolean isPictureAction;
    Image picture;
    Image selectKuang;
    Group levelState;
    Label levelLbl;
    Image progress;
    Group downloadState;
    Group progressState;
    private Group downloadingGroup;
    SpineGroup downloadSpineGroup;
    MaskProgress mask;
    Image progressDi;
    Image btnBg;
    FixLabel percentLbl;
    /**
     * Reset together with the two flags below when a ready card is clicked and the background view
     * starts loading.
     */
    boolean needShowZcFirstHalfAnimation=false;
    boolean hasShowZcFirstHalfAnimation=false;
    boolean hasShowZcLastAnimation = false;
    /**
     * Last whole percent shown, in the range 0 to 100. It lets setDownloadPercent skip updates
     * that do not change the displayed number.
     */
    int downloadPercent=0;
    /**
     * The layout group takes over the card's size and position and is then moved to 0,0 inside the
     * card, so the card stays where the group was. The named children are looked up after the
     * group is added, because findActor searches this card's descendants.
     */
    public Picture(Group group,PictureData pictureData,ChapterUtil.ChapterData data){
        this.pictureData=pictureData;
        this.chapterData=data;
        isPictureAction=false;
        setSize(group.getWidth(),group.getHeight());
        setPosition(group.getX(),group.getY());
        group.setPosition(0,0);
        addActor(group);
        picture= (Image) findActor("picture");
        selectKuang= (Image) findActor("selectKuang");
        levelState= (Group) findActor("levelState");
        // The level overlay ignores touches, so clicks reach the card's own listener.
        levelState.setTouchable(Touchable.disabled);
        levelLbl= (Label) levelState.findActor("levelLbl");
        progress= (Image) levelState.findActor("progress");
        downloadState= (Group) findActor("downloadState");
        progressState= (Group) findActor("progressState");
        downloadingGroup=new Group();
        addActor(downloadingGroup);
        // Must run before the drawable choice below, since it reads the state it sets.
        updateState();
        // Locked and unlocking cards show the blurred small background. Every other state shows
        // the sharp one.
        if(state!=PictureState.locked && state!= PictureState.unlocking) {
            picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBg(pictureData.getPanelPath())));
        }else {
            picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBgBlur(pictureData.getPanelPath())));
        }
        // The listener is attached in every state. Picture.clicked decides whether a click does
        // anything.
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Picture.this.clicked(event);
            }
        });
    }
    /**
     * In download_need the state switches to downloading before the download is requested, so a
     * second click does nothing. The download itself only starts when canDownload allows it. In
     * ready, the analytics report and flag reset run only when createBgViewLoading returns true,
     * but buyName is cleared whichever way that goes.
     */
    private void clicked(InputEvent event){
        if(state==PictureState.download_need){
            state=PictureState.downloading;
            downloadState.setVisible(false);
            initDownloadingGroup();
            if(PlatformManager.instance.canDownload(pictureData.getPath())) {
                PlatformManager.instance.download(pictureData.getPath(), GameData.getDownloadVersion(pictureData.getPath()));
            }
        }else if(state ==PictureState.ready){
            if(PlatformManager.instance.game.createBgViewLoading(pictureData.getPanelPath())) {
                GameData.instance.changeBgEntrance="FengShopPanel";
                needShowZcFirstHalfAnimation = true;
                hasShowZcFirstHalfAnimation = false;
                hasShowZcLastAnimation = false;
                // The stage coordinates of the click are shifted by the viewport deltas and sent
                // as an "x,y" string.
                PlatformManager.instance.uiInteraction("picture", ViewportUtils.getPhoneSize(), event.getStageX() + ViewportUtils.getDdeltaX() + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), "use" + pictureData.getPath(), GameData.instance.gameSolved, GameData.instance.coinNumber);
            }
            GameData.instance.buyName = "";
        }
    }
    /**
     * Builds the downloading overlay under downloadingGroup, which is centred on the card. Child
     * positions are therefore offsets from the card centre: the label sits 27 below it and the
     * spine 30 left and 5 down.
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
        percentLbl.setFontScale(0.8f);
        percentLbl.setPosition(0,-27);
        percentLbl.setText(pictureData.getDownloadPercent()+"%");

        downloadSpineGroup=new SpineGroup("spineData/download/download.json");
        downloadingGroup.addActor(downloadSpineGroup);
        downloadSpineGroup.setAnimation("1");
        downloadSpineGroup.setPosition(-30,-5);

        mask = new MaskProgress(Assets.getInstance().assetManager.get("ui/levelScreenV2/pictureCard/bigmask.png", Texture.class));
        downloadingGroup.addActor(mask);
        // The layout's own load mask is hidden here, because the MaskProgress created above covers
        // the card while the download runs.
        findActor("loadmask").setVisible(false);
        // Z-index 0 draws the mask behind the percent label and spine animation that were added
        // before it.
        mask.setZIndex(0);
        mask.setPosition(0,5, Align.center);
        mask.setProgress(1-pictureData.getDownloadPercent());
    }
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void setDownloadPercent(float percent) {
        if(state==PictureState.downloading){
            int value=(int)(100*percent);
            if(downloadPercent!=value){
                pictureData.setDownloadPercent(downloadPercent);
                downloadPercent=value;
                percentLbl.setText(downloadPercent+"%");
                // The mask gets the remaining part, 1 - percent, so at 0.25 it is set to 0.75.
                mask.setProgress(1-percent);
            }
        }
    }

    @Override
    public void updateState() {
        PictureState old=state;
        int id=chapterData.chapterID;
        int progress=GameData.instance.chapterSolved;
        if(id-1>=progress+1){
            if(id-1==progress+1) {
                state = PictureState.unlocking;
            }else {
                state = PictureState.locked;
            }
        }else{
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
        // On the first call from the constructor old is null, so this only swaps in the sharp
        // image when a later call moves a card out of locked or unlocking.
        if((old==PictureState.locked || old==PictureState.unlocking) && state!=PictureState.locked && state!=PictureState.unlocking){
            picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBg(pictureData.getPanelPath())));
        }
        // These views are reset on every call before the switch, so each state case only has to
        // turn on what it needs.
        selectKuang.setVisible(false);
        findActor("loadmask").setVisible(false);
        ((Label) levelState.findActor("levelLbl")).setText("Level " + chapterData.levelStart);
        progressState.setVisible(false);
        switch (state){
            case locked:
                downloadingGroup.setVisible(false);
                downloadState.setVisible(false);
                levelState.setVisible(true);
                break;
            case unlocking:
                downloadingGroup.setVisible(false);
                downloadState.setVisible(false);
                levelState.setVisible(true);
                progressState.setVisible(true);

                // This local variable shadows the chapterData field and holds the entry at
                // chapterID-1. Its levelNum and levelStart size the progress bar.
                ChapterUtil.ChapterData chapterData=ChapterUtil.chapters.get(this.chapterData.chapterID-1);
                int levelNum=chapterData.levelNum;
                // For example, if levelStart is 40, gameSolved is 45 and levelNum is 20, then
                // solved is 5 and the bar is 5/20*183 = 45.75 wide. When solved is 0 the bar is
                // hidden instead of drawn at zero width.
                int solved=GameData.instance.gameSolved-chapterData.levelStart;
                if(solved==0){
                    progressState.findActor("progress").setVisible(false);
                }else{
                    progressState.findActor("progress").setWidth((float)solved/levelNum*183f);
                }
                break;
            case downloading:
                levelState.setVisible(false);
                // Builds the overlay if the card starts in downloading without ever being clicked,
                // which happens when GameData already reports a download for this path.
                initDownloadingGroup();
                downloadingGroup.setVisible(true);
                findActor("loadmask").setVisible(true);
                downloadState.setVisible(false);
                break;
            case download_need:
                findActor("loadmask").setVisible(true);
                levelState.setVisible(false);
                downloadingGroup.setVisible(false);
                downloadState.setVisible(true);
                break;
            case ready:
                downloadingGroup.setVisible(false);
                levelState.setVisible(false);
                downloadState.setVisible(false);
                break;
        }
    }
}
