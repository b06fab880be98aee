/*
 * Shows one chapter card in a chapter list and lets the player pick an unlocked chapter. Chapters
 * with an ID above chapterSolved are treated as not yet unlocked: they get a shadow, a blurred
 * image and a level label, and they cannot be clicked or selected. If the needed small background
 * texture is not loaded yet, a fallback image is shown and act polls checkBgLoad at a random
 * interval until the real image arrives. select lifts the card and fades in its frame before
 * notifying the listener, and reset reverses both.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.SmallBgUtil;
import com.caldetec.utils.ViewportUtils;

public class PictureCard extends Group {
    public interface PictureCardListener {
        void selected(PictureCard pictureCard);
    }
    int chapterId;
    private ChapterUtil.ChapterData chapterData;
    PictureData pictureData;
    boolean isPictureAction;
    Image picture;
    Group levelLayer;
    private boolean pictureLoaded = false;
    /**
     * A random value between 0.3 and 1 second, chosen per card, so cards created together do not
     * all poll their textures on the same frame.
     */
    private float checkInterval;
    private float checkStateTime = 0;
    private PictureCardListener listener;
    /**
     * Blocks select from running twice in a row. reset is what makes the card selectable again.
     */
    private boolean selected;
    private Image select;
    public PictureCard(Group group,int chapterId, PictureCardListener listener){
        this.listener = listener;
        this.chapterId = chapterId;
        // The chapter data comes from the entry at chapterId+1, and the picture data is looked up
        // by that chapter's bgPath.
        chapterData=ChapterUtil.chapters.get(chapterId+1);
        pictureData=GameData.instance.levelBgMap.get(chapterData.bgPath);
        isPictureAction=false;
        checkInterval = MathUtils.random(0.3f,1f);
        setSize(group.getWidth(),group.getHeight());
        setPosition(group.getX(),group.getY());
        group.setPosition(0,0);
        addActor(group);
        picture= (Image) findActor("picture");
        levelLayer= (Group) findActor("levelState");
        select =  (Image) findActor("select");
        // Any chapterId of chapterSolved+1 or more is treated as unlocked-not-yet. The listener
        // and select use the matching condition.
        if(chapterId>=GameData.instance.chapterSolved+1) {//没有解锁关卡
            Actor shadow = new Image(Assets.getInstance().smallBgManager.get("gameplay/bg/small/0_shadow.png", Texture.class));
            group.addActor(shadow);
            // The shadow is narrowed by 2 and re-centred on its original centre, so 1 is trimmed
            // from each side. For example, width 300 at x 0 has centre 150, and after the change
            // it has width 298 at x 1.
            float startX = shadow.getX(Align.center);
            shadow.setWidth(shadow.getWidth() - 2);
            shadow.setX(startX, Align.center);

            if (SmallBgUtil.isBlurLoaded(pictureData.getPanelPath())) {
                picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBgBlur(pictureData.getPanelPath())));
                pictureLoaded = true;
            } else {
                //模糊图片还没加载，先加载最一般的
                picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBgBlur("207")));
                pictureLoaded = false;
            }
            levelLayer.setVisible(true);
            Label lbl = (Label) levelLayer.findActor("levelLbl");
            lbl.setText("Level " + chapterData.levelStart);
        }else{
            // Unlocked cards wait for the normal image. Until it is loaded, the level layer stays
            // visible with both of its labels hidden, and a blurred image stands in. Once the
            // image is loaded, checkBgLoad hides the layer.
            String url = chapterId==0? Constants.Default_Bg:pictureData.getPanelPath();//chapter为0时使用默认背景
            if(SmallBgUtil.isNormalLoaded(url)){
                picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBg(url)));
                pictureLoaded = true;
                levelLayer.setVisible(false);
            }else {
                SmallBgUtil.loadSmallNormal(pictureData.getPanelPath());
                if(SmallBgUtil.isBlurLoaded(pictureData.getPanelPath())){
                    picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBgBlur(pictureData.getPanelPath())));
                }else {
                    //模糊图片还没加载，先加载最一般的
                    picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBgBlur("207")));
                }
                pictureLoaded = false;
                levelLayer.setVisible(true);
            }
            levelLayer.findActor("levelLbl").setVisible(false);
            levelLayer.findActor("bottomLbl").setVisible(false);
        }
        initListener();
    }
    /**
     * Called from act while pictureLoaded is false. Locked cards only ever wait for the blurred
     * image, and unlocked cards wait for the normal one. Whether the card is locked is checked
     * again against chapterSolved on every poll.
     */
    private void checkBgLoad(){
        if(chapterId>=GameData.instance.chapterSolved+1) {//没有解锁关卡
            if(SmallBgUtil.isBlurLoaded(pictureData.getPanelPath())){
                picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBgBlur(pictureData.getPanelPath())));
                pictureLoaded = true;
            }
        }else{
            String url = chapterId==0? Constants.Default_Bg:pictureData.getPanelPath();
            if(SmallBgUtil.isNormalLoaded(url)){
                picture.setDrawable(new TextureRegionDrawable(SmallBgUtil.getSmallBg(url)));
                pictureLoaded = true;
                levelLayer.setVisible(false);
            }
        }
    }
    /**
     * A click handler is added only for chapters already unlocked when the card is built. A click
     * reports the interaction, plays the button sound, records the chapter in clickDlgId and
     * selects the card, which notifies the listener.
     */
    private void initListener() {
        if (chapterId <= GameData.instance.chapterSolved){
            addListener(new ButtonClickListener(false, 0) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    PlatformManager.instance.uiInteraction("chapter", ViewportUtils.getPhoneSize(), event.getStageX() + ViewportUtils.getDdeltaX() + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), (chapterId+1) + "", GameData.instance.gameSolved, GameData.instance.coinNumber);
                    playBtnSound();
                    GameData.instance.clickDlgId = chapterId;
                    select(false);
                }
            });
        }
    }
    /**
     * Polls only while pictureLoaded is false. The timer resets to 0 after each check, so checks
     * run roughly once per checkInterval.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if(!pictureLoaded){
            checkStateTime += delta;
            if(checkStateTime > checkInterval){
                checkStateTime = 0;
                checkBgLoad();
            }
        }
    }
    public int getChapterId() {
        return chapterId;
    }
    public String getPath(){
        return pictureData.getPath();
    }
    /**
     * Fades the select frame out over 0.2 seconds and then hides it, and slides the card back to y
     * 0. Running actions on both are cleared first so an unfinished select animation cannot
     * override this one.
     */
    public void reset(){
        selected = false;
        clearActions();
        select.clearActions();
        select.addAction(Actions.sequence(Actions.alpha(0,0.2f), Actions.visible(false)));
        addAction(Actions.moveTo(getX(), 0, 0.2f));
    }
    /**
     * Does nothing if the card is already selected or not yet unlocked. Alpha is set to 0 before
     * the fade so it always starts from transparent, and the card moves up to y 40 over 0.2
     * seconds. When silent is true the card changes its look without calling the listener.
     */
    public void select(boolean silent){
        if(selected ||chapterId >= GameData.instance.chapterSolved+1){
            return;
        }
        selected = true;
        select.getColor().a = 0;
        clearActions();
        select.clearActions();
        select.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.2f)));
        addAction(Actions.moveTo(getX(), 40, 0.2f));
        if(silent){
            return;
        }
        listener.selected(this);
    }

    public void setPicture(TextureRegionDrawable drawable) {
        picture.setDrawable(drawable);
    }
}
