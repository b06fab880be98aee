/*
 * Runs the postcard sequence in three stages. The constructor stacks a backdrop, four corner spine
 * decorations, a hidden postcard, a framed copy of the current background and a hidden send
 * button. bgScaleAndFlip hides the game's own background layers, shrinks the copy to card size and
 * squashes it flat, and then the postcard widens out of it as if flipped. showSendBtnAnimation
 * pops the button in. Its click runs hidePostcardAndShowNewBg, which throws the card off screen,
 * centers and scales the jigsaw background group, and hands that group to the base screen.
 */
package com.caldetec.ui.someactor.PostCard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import particle.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.BgSpineGroup;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.Bg.BgImage;
import com.caldetec.ui.someactor.Bg.BgParticleEffectActor;
import com.caldetec.ui.someactor.Bg.JigSawBgCopyGroup;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.plist.PlistAtlas;

public class BgPostcardGroup extends Group {

    Image backgroundImage;//背景

    BgCopyGroup bgCopyGroup;//换肤后的背景
    PostcardGroup postcardGroup;//邮票
    ZoomButton sendButton;//发送按钮
    SpineGroup[] spineGroups;

    MyGame game;
    JigSawBgCopyGroup jigSawBgCopyGroup;

    float cardWidth, cardHeight;

    /**
     * Lets the send sequence start only once; nothing in this class sets it back to true.
     */
    public boolean canClickSend = true;

    /**
     * This is the scale the card rests at, and it is also folded into startScaleX/Y so that the
     * background shrinks to the card's displayed size.
     */
    float postcardScale = 1.1f;

    //换肤动画
    float bgSmallerTime = 0.3f;//背景缩小用时
    float postcardScaleY = 0.9f;//邮票压扁的Y缩放比例
    float bgHoldTime = 0.5f;//背景停留时间
    float stampDelayTime = 0.3f;//等待邮票延迟时间
    float hideTime = 0.3f;//发送按钮淡出用时
    float bgShrinkTime = 0.18f;//取消背景的缩放时间
    float postcardSettleTime = 0.28f;//邮票从竖向延展恢复正常的时间
    float sendTime = 0.3f;
    float showTime = 0.5f;//新背景移到中央的时间
    float flipTime = 0.3f;
    float waitTime = 0.3f;
    float pauseTime = 0.5f;
    float bgScaleTime = 0.3f;//接过来的新背景缩放时间
    float transitionDelay = 0.05f;//屏幕切换前最后一帧停留时间
    float startScaleX;
    float startScaleY;

    public BgPostcardGroup(MyGame game){
        this.game=game;

        //背景
        backgroundImage=new Image(Assets.getInstance().assetManager.get("gameplay/postCard/postcardBgDi.png", Texture.class));
        backgroundImage.setSize(ViewportUtils.getWidth(),ViewportUtils.getHeight());
        backgroundImage.setPosition(-ViewportUtils.getDeltaX(),-ViewportUtils.getDeltaY());
        addActor(backgroundImage);

        //四周的spine动画
        spineGroups=new SpineGroup[4];
        for(int i=0;i<4;i++){
            // Paths are taken from Constants by index, so spinePostcardZsPath needs at least four
            // entries.
            spineGroups[i]=new SpineGroup(Constants.spinePostcardZsPath[i]);
            addActor(spineGroups[i]);
            spineGroups[i].setSpeedRatio(0.5f);
        }

        // The index order is top-left, top-right, bottom-left, bottom-right.
        spineGroups[0].setPosition(ViewportUtils.getLeft(), ViewportUtils.getTop());
        spineGroups[1].setPosition(ViewportUtils.getRight(), ViewportUtils.getTop());
        spineGroups[2].setPosition(ViewportUtils.getLeft(), ViewportUtils.getBottom());
        spineGroups[3].setPosition(ViewportUtils.getRight(), ViewportUtils.getBottom());

        //邮票
        postcardGroup=new PostcardGroup(this, GameData.instance.getCurrentChapterPictureData().getPostcardDescription());
        addActor(postcardGroup);
        postcardGroup.setVisible(false);
        cardWidth=postcardGroup.getCardWidth();
        cardHeight=postcardGroup.getCaraHeight();

        postcardGroup.setScale(postcardScale,postcardScale);


        //新的背景
        bgCopyGroup = new BgCopyGroup(game);
        bgCopyGroup.setTouchable(Touchable.disabled);
        addActor(bgCopyGroup);

        // This is the scale at which the copy matches the displayed card: card size over copy
        // size, times postcardScale. For a 370-wide card and the 740-wide copy, 370/740*1.1 =
        // 0.55.
        startScaleX = cardWidth / bgCopyGroup.getWidth()*postcardScale;
        startScaleY = cardHeight / bgCopyGroup.getHeight()*postcardScale;

        bgCopyGroup.setScale(ViewportUtils.getRatio());

        // (360, 640) is the middle of the 720x1280 layout; the copy and the card share that
        // center, so the copy shrinks onto the card.
        bgCopyGroup.setPosition(360,640,Align.center);
        postcardGroup.setPosition(360,640,Align.center);

        //发送按钮初始化
        initSendButton();

        // The group takes the card's size with a centered origin. With childrenOnly, its children,
        // such as the send button, receive touches but the group itself does not.
        this.setSize(cardWidth,cardHeight);
        setOrigin(Align.center);
        setTouchable(Touchable.childrenOnly);
    }

    private void initSendButton() {
        ParticleEffect pe=new ParticleEffect();
        pe.load(Gdx.files.internal("particleData/passBtn/passBtn"),Gdx.files.internal("particleData/passBtn"));
        ParticleEffectActor particleEffectActor=new ParticleEffectActor(pe);

        Group tempGroup=new Group();
        Image btnImage=new Image(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/btnsprite3"));
        tempGroup.addActor(btnImage);
        BitmapFont tempFont = Assets.getInstance().assetManager.get("ui/gongyong/font/500museo_45.fnt", BitmapFont.class);
        Label.LabelStyle sendLabelStyle = new Label.LabelStyle(tempFont, tempFont.getColor());
        Label sendLabel = new Label("SEND", sendLabelStyle);
        sendLabel.setColor(Color.BLACK);
        sendLabel.setFontScale(1.14f);
        sendLabel.setAlignment(Align.center);
        // The label is centered at (270, 67) inside the button group, whose size comes from the
        // button image.
        sendLabel.setPosition(270, 67, Align.center);
        tempGroup.addActor(sendLabel);
        tempGroup.setSize(btnImage.getWidth(), btnImage.getHeight());
        tempGroup.setOrigin(Align.center);

        sendButton=new ZoomButton(tempGroup, 2,"sendBtn");
        addActor(sendButton);

        sendButton.setVisible(false);
        sendButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only the first click passes. The button fades and shrinks to zero over hideTime,
                // and then the postcard exit starts.
                if (canClickSend){
                    canClickSend = false;
                    sendButton.addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, hideTime), Actions.scaleTo(0, 0, hideTime, Interpolation.fastSlow)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hidePostcardAndShowNewBg();
                        }
                    })));
                }
            }
        });

        // The button starts at zero scale so that showSendBtnAnimation can grow it to 1. The
        // particle effect is a child of the button and scales with it.
        sendButton.setScale(0);
        sendButton.setVisible(false);
        sendButton.addActor(particleEffectActor);
        particleEffectActor.setPosition(sendButton.getWidth()/2,20);

        sendButton.setPosition(360, 104.5f, Align.center);
    }

    //显示发送按钮动画播放
    public void showSendBtnAnimation(float yanshi){
        // Brought to the front so it draws over the card and the copy. After yanshi seconds it
        // scales to 1 over 0.5 s with a swing-out overshoot.
        sendButton.toFront();
        sendButton.setVisible(true);
        sendButton.addAction(Actions.sequence(Actions.delay(yanshi),Actions.scaleTo(1,1,0.5f,Interpolation.swingOut)));
    }

    //背景缩小并翻转为邮票
    public void bgScaleAndFlip() {
        //原本的背景消失
        BgImage originBgImage=game.getBg(game.getNowBgUseIndex());
        // The game's live background layers for the current index are hidden so that only the
        // framed copy shows.
        if (originBgImage!=null) {
            originBgImage.setVisible(false);
        }

        BgSpineGroup[] originSpineGroups=game.getBgSpineGroup(game.getNowBgUseIndex());
        if (originSpineGroups!=null) {
            int length = originSpineGroups.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    originSpineGroups[i].setVisible(false);
                }
            }
        }

        BgParticleEffectActor[] originParticleEffectActor=game.getBgParticleEffectActor(game.getNowBgUseIndex());
        if(originParticleEffectActor!=null){
            int length=originParticleEffectActor.length;
            if (length>0){
                for(int i=0;i<length;i++){
                    originParticleEffectActor[i].setVisible(false);
                }
            }
        }

        // These are reset on each call, so the flip always uses these durations.
        bgShrinkTime = 0.18f;
        postcardSettleTime = 0.28f;

        //1.四周挂饰和底板始终存在，不用管他们

        //2.邮票和背景压扁出来
        postcardGroup.setScale(0,postcardScale);
        postcardGroup.setVisible(true);
        bgCopyGroup.setVisible(true);

        for(int i=0;i<4;i++){
            spineGroups[i].setAnimation("animation",false);
        }

        // 0.9 * 1.1 = 0.99, so the card starts slightly squashed vertically. The field is
        // multiplied in place, so a second call would compound it (0.99 * 1.1 = 1.089).
        postcardScaleY *= postcardScale;
        postcardGroup.setScaleY(postcardScaleY);

        //3.邮票和背景缩放动画
        addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                //背景缩小
                bgCopyGroup.addAction(Actions.sequence(
                        Actions.scaleTo(startScaleX, startScaleY, bgSmallerTime, Interpolation.fastSlow),
                        Actions.delay(bgHoldTime),//等待0.5s
                        Actions.scaleTo(0.05f, startScaleY, bgShrinkTime, Interpolation.sineIn),
                        Actions.visible(false)
                ));

                //邮票展开
                postcardGroup.addAction(Actions.sequence(Actions.delay(bgSmallerTime+bgHoldTime+bgShrinkTime),
                        Actions.scaleTo(0.05f, postcardScaleY),
                        Actions.scaleTo(postcardScale, postcardScale, postcardSettleTime, Interpolation.sineOut),
                        Actions.delay(stampDelayTime),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // This runs 0.3 s after the card has settled.
                                postcardGroup.showStampAnimation();
                            }
                        })
                ));
            }
        })));
    }

    //隐藏邮票并显示新背景
    public void hidePostcardAndShowNewBg(){
        // Any unfinished expand or stamp-delay actions are dropped so they cannot conflict with
        // the exit, and the centered origin makes the card spin about its middle.
        postcardGroup.clearActions();
        postcardGroup.setOrigin(Align.center);
        // Over 0.8 s, in parallel, the card turns 30 degrees, slides to 300 past the right edge
        // and 50 above center, and fades out.
        postcardGroup.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.rotateBy(30, 0.8f, Interpolation.fastSlow),
                        Actions.moveToAligned(ViewportUtils.getRight() + 300, 640 + 50, Align.center, 0.8f, Interpolation.fastSlow),
                        Actions.alpha(0, 0.8f)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        jigSawBgCopyGroup.clearActions();
                        // jigSawBgCopyGroup must already be set. The target scale values are read
                        // when this sequence is built, as the card finishes leaving, not when the
                        // scale step starts. After the scale and a 0.05 s pause, the group itself
                        // is passed to the base screen.
                        jigSawBgCopyGroup.addAction(Actions.sequence(//新背景移到中央
                                Actions.parallel(
                                        Actions.moveToAligned(360, 640, Align.center, showTime, Interpolation.fastSlow),
                                        Actions.rotateBy(-25, 0.5f, Interpolation.fastSlow)
                                ),
                                Actions.delay(0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The rotation above pivots on the group's existing
                                        // origin; the centered origin set here applies to the
                                        // scale that follows.
                                        jigSawBgCopyGroup.setOrigin(Align.center);
                                    }
                                }),
                                Actions.scaleTo(jigSawBgCopyGroup.getToBgScaleX(), jigSawBgCopyGroup.getToBgScaleY(), bgScaleTime),
                                Actions.delay(transitionDelay),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        //切换到游戏界面
                                        PlatformManager.baseScreen.postcardGoToGameplayScreen(jigSawBgCopyGroup);
                                    }
                                })
                        ));
                    }
                })
        ));
    }

    /**
     * Supplies the group that hidePostcardAndShowNewBg animates and passes on; it must be set
     * before the send button is clicked.
     */
    public void setJigSawBgCopyGroup(JigSawBgCopyGroup jigSawBgCopyGroup) {
        this.jigSawBgCopyGroup = jigSawBgCopyGroup;
    }

    /**
     * Returns the card-size scale computed in the constructor, for callers that need the copy's
     * shrunk size.
     */
    public float getStartBgCopyGroupScaleX(){
        return startScaleX;
    }

    public float getStartBgCopyGroupScaleY(){
        return startScaleY;
    }

    public float getBgSmallerTime(){
        return bgSmallerTime;
    }
}
