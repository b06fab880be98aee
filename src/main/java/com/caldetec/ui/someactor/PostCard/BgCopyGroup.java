/*
 * Builds a framed copy of the game's background for one index: the background image, then copies
 * of each spine layer and particle layer, all shifted by the left and bottom frame margins, with a
 * nine-patch frame drawn last on top. The group is sized to the 720x1280 content plus margins,
 * scaled about its center by the viewport ratio, and clips its drawing to its scaled bounds.
 */
package com.caldetec.ui.someactor.PostCard;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.BgSpineGroup;
import com.caldetec.ui.someactor.Bg.BgImage;
import com.caldetec.ui.someactor.Bg.BgParticleEffectActor;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

//本类一定是一个background类的复制
public class BgCopyGroup extends Group {

    Image kuangImage;
    Image bgImage;
    /**
     * These stay null when the game returns null or an empty array for the index; getTrackTime
     * reads spineGroups without a check.
     */
    BgSpineGroup[] spineGroups;
    BgParticleEffectActor[] particleActors;

    public float bgKuangDeltaX=10;//四周背景框的宽度
    public float bgKuangBottomDeltaY=13;//底部背景框的高度（比顶部长3）
    public float bgKuangTopDeltaY=10;//顶部背景框的高度

    MyGame game;

    public BgCopyGroup(MyGame game){
        this.game=game;
        setBgCopyGroup(game.getNowBgUseIndex());
    }
    public BgCopyGroup(MyGame game,int nowBgUseIndex){
        this.game=game;
        setBgCopyGroup(nowBgUseIndex);
    }

    /**
     * Each null or empty source layer is skipped. Because children are added in the order image,
     * spine, particles, frame, the frame covers the content's edges. A second call adds another
     * set of children without removing the first.
     */
    public void setBgCopyGroup(int nowBgUseIndex){
        //1.背景
        BgImage originBgImage=game.getBg(nowBgUseIndex);
        if (originBgImage!=null){
            bgImage=new Image(originBgImage.getDrawable());
            bgImage.setSize(originBgImage.getWidth(),originBgImage.getHeight());
            bgImage.setScale(originBgImage.getScaleX(),originBgImage.getScaleY());
            bgImage.setPosition(bgKuangDeltaX,bgKuangBottomDeltaY);
            addActor(bgImage);
        }

        //2.spine层
        BgSpineGroup[] originSpineGroups=game.getBgSpineGroup(nowBgUseIndex);
        if (originSpineGroups!=null) {
            int length = originSpineGroups.length;
            if (length > 0) {
                spineGroups = new BgSpineGroup[length];
                for (int i = 0; i < length; i++) {
                    spineGroups[i] = originSpineGroups[i].copy();
                    addActor(spineGroups[i]);
                    // The copy keeps the source's position, so the margins are added to it;
                    // particle copies receive the offset through copy() instead.
                    spineGroups[i].setPosition(spineGroups[i].getX() + bgKuangDeltaX, spineGroups[i].getY() + bgKuangBottomDeltaY);
                }
            }
        }

        //3.特效层
        BgParticleEffectActor[] originParticleEffectActor=game.getBgParticleEffectActor(nowBgUseIndex);
        if(originParticleEffectActor!=null){
            int length=originParticleEffectActor.length;
            if (length>0){
                particleActors=new BgParticleEffectActor[length];
                for (int i=0;i<length;i++){
                    particleActors[i]=originParticleEffectActor[i].copy(bgKuangDeltaX,bgKuangBottomDeltaY);
                    addActor(particleActors[i]);
                }
            }
        }

        //4.背景框
        NinePatch patch=new NinePatch(Assets.getInstance().assetManager.get("gameplay/postCard/bgKuang.png", Texture.class),14,14,14,17);
        kuangImage=new Image(patch);
        // With the default margins this is 740 by 1303 (720+10*2, 1280+13+10).
        kuangImage.setSize(720+bgKuangDeltaX*2,1280+bgKuangBottomDeltaY+bgKuangTopDeltaY);
        addActor(kuangImage);

        this.setSize(720+bgKuangDeltaX*2,1280+bgKuangBottomDeltaY+bgKuangTopDeltaY);
        setOrigin(Align.center);
        setScale(ViewportUtils.getRatio());
    }

    public float getBgKuangDeltaX() {
        return bgKuangDeltaX;
    }

    public float getBgKuangBottomDeltaY() {
        return bgKuangBottomDeltaY;
    }

    /**
     * Needs a valid index into a non-null spineGroups and a current entry on track 0.
     */
    public float getTrackTime(int index){
        return spineGroups[index].getSpineActor().getAnimationState().getCurrent(0).getTrackTime();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The flush before clipBegin draws pending sprites unclipped, and the flush inside draws
        // the children before clipEnd removes the scissor.
        batch.flush();
        // With a centered origin, scaling shrinks the group evenly toward its middle. The
        // rectangle is inset by (1-scale)/2 of the size: width 740 at scale 0.5 gives an x inset
        // of 185 and a clip width of 370.
        if (clipBegin(getX()+(1-getScaleX())/2*getWidth(), getY()+(1-getScaleY())/2*getHeight(), getScaleX()*getWidth(), getScaleY()*getHeight())) {
            super.draw(batch, parentAlpha);

            batch.flush();
            clipEnd();
        }
    }
}
