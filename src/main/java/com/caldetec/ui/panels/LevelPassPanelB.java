/*
 * Shows the fullscreen level-complete dialog. A chapter progress bar grows by one level and an
 * optional brush bonus flies to the brush counter. At a chapter's last level a box grants an item
 * or coins, which can be claimed or boosted with a rewarded video. Control runs as chained scene2d
 * actions: groupIn starts showProgress, then startProgress and progressEnd, which either closes
 * the dialog or moves the box; completion of the box's animation "3" calls showChapterReward and
 * then showBtn. Leaving goes through out and end, which advance GameData.instance.gameIs and
 * either play the background swap in changeBg or go straight to the start screen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.GameConfig;
import com.caldetec.LevelRushManager;
import com.caldetec.RuntimeData;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.assets.KuaiBMapAssets;
import com.caldetec.aws.ServerUtils;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.ui.someactor.Bg.Bg;
import com.caldetec.ui.someactor.Bg.BgView;
import com.caldetec.ui.someactor.ParticleEffectActor;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.LevelUtil;
import com.caldetec.utils.SmallBgUtil;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.plist.PlistAtlas;

import particle.ParticleEffect;

public class LevelPassPanelB extends Dialog{
    
    /**
     * Shows the chapter reward picture chosen in showChapterReward and stays hidden until then.
     */
    GiftGroup giftGroup;
    /**
     * Group from the layout holding the "coinValue" label and the "coin" icon; showBtn takes the
     * icon's stage position into vec.
     */
    private Group coinLabelGroup;
    /**
     * Set only by initRewardB to "hint", "hand", "flash" or "coin"; showChapterReward switches on
     * it to pick the gift picture.
     */
    private String itemType;
    /**
     * Coins granted by the chapter reward; it stays 0 unless initRewardB picks the coin reward,
     * and the claim and video handlers check it against 0.
     */
    int rewardCoin;
    /**
     * True when initLayout prepared both the next chapter's background and a copy of the current
     * one; end requires it before running changeBg.
     */
    private boolean changeBg;
    /**
     * Incoming background for the swap; bgView below is the outgoing copy, and both are nulled
     * once changeBg hands newBgView to the game.
     */
    private BgView newBgView;
    private BgView bgView;
    /**
     * Cleared partway through the incoming background's animation, after which taps no longer skip
     * the swap.
     */
    private boolean canSkipBg = true;
    /**
     * Guard so out advances gameIs at most once, even when both the claim tap and setGameJumpFlag
     * reach it.
     */
    private boolean out;
    private boolean dataInited;
    /**
     * Fade time in seconds shared by groupOut, end, the coin and brush group hides, and the skip
     * path's delay before changing screen.
     */
    private float hideTime = 0.3f;
    boolean shouldShowWatchBtn;
    private Image progress;
    float expendAnimationTime = 0.5f;
    private Actor skipBtn;
    private Image colorBg;
    /**
     * Path of the solid color texture queued in initLayout; dispose unloads it while non-null, and
     * the skip path nulls it after storing it on colorBg.
     */
    private String colorBgPath = null;
    private int[] brushNums = {5,4,3,3,3,2,2,2,2,2,2,};
    Group progressGroup;
    GameplayScreen gameplayScreen;
    private Label levelLbl;
    SpineGroup brushSpine;
    SpineGroup boxSpineGroup;
    SpineGroup btnSpriteSpineGroup;
    ZoomButton nextBtn;
    ZoomButton watchBtn;
    ParticleEffectActor brushParticle;
    /**
     * Stage position of the reward coin icon, filled in showBtn and passed as the start point of
     * the coin particle flight.
     */
    public Vector2 vec;

    /**
     * Fullscreen with a half-transparent mask, the coin group drawn in front, and back navigation
     * disabled.
     */
    public LevelPassPanelB(CrossWordGame game, DialogListener dialogListener) {
        super(game, "LevelPassPanelB", dialogListener);
        fullscreen=true;
        maskAlpha = 0.5f;
        isCoinGroupFront = true;
        backEnable = false;
    }

    @Override
    public void ButtonLoad() {
        // Wraps the layout's "nextBtn" group as a ZoomButton; vec is created here because both
        // this click handler and setGameJumpFlag read it.
        nextBtn = new ZoomButton((Group) contentGroup.findActor("nextBtn"),2, "nextBtn");
        contentGroup.addActor(nextBtn);
        vec = new Vector2();
        nextBtn.addListener(new ButtonClickListener(true,0) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                float delay = 0;
                // Input stays blocked from this tap until addSkipBgListener turns it back on
                // during a background swap, or the screen changes.
                PlatformManager.getBaseScreen().setInputProcessor(false);
                if(rewardCoin!=0){
                    // vec holds the coin icon's stage position, passed as the particle origin; the
                    // 1.6-second delay keeps the panel up while those coins fly.
                    PlatformManager.getBaseScreen().addCoinsWithParticle(vec.x, vec.y, rewardCoin);
                    delay = 1.6f;
                }
                // out() advances the level before leaving. isChapterEnd does not see this change
                // because it reads the earlier snapshot.
                addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                out();
                            }
                        })
                ));
            }
        });


        // Spark animation centered on the next button, hidden until the discounted-claim layout in
        // showBtn plays "animation2" on it.
        btnSpriteSpineGroup = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/btnsprite/btnsprite.json"), new AnimationState.AnimationStateAdapter() {});
        btnSpriteSpineGroup.setPosition(nextBtn.getWidth()/2f, nextBtn.getHeight()/2f);
        btnSpriteSpineGroup.setVisible(false);
        nextBtn.addActor(btnSpriteSpineGroup);

        watchBtn = new ZoomButton((Group) contentGroup.findActor("watchBtn"),2, "watchBtn");
        contentGroup.addActor(watchBtn);

        watchBtn.addListener(new ButtonClickListener(true,0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The video only applies to coin rewards; for item rewards the tap does nothing.
                if(rewardCoin!=0){
                    if(PlatformManager.instance.isRewardVideoReady()){
                        // canClickVideo and a clickWatchVideoTime of at least 0.4 debounce repeat
                        // taps; both are reset before the ad is shown with this panel's reward
                        // state.
                        if(GameData.instance.canClickVideo&&GameData.instance.clickWatchVideoTime>=0.4f){
                            GameData.instance.canClickVideo=false;
                            GameData.instance.clickWatchVideoTime=0f;
                            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.LevelPassPanelRewardVideoState;
                            PlatformManager.instance.showRewardedVideoAds();
                        }
                    }
                    else if(!PlatformManager.instance.isNetworkAvailable()){
                        PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                        updateVideoBtn(watchBtn);
                    }
                    else {
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                        updateVideoBtn(watchBtn);
                    }
                }
            }
        });

        shouldShowWatchBtn = false;

        updateVideoBtn(watchBtn);
    }

    /**
     * A value of 1 stands for a single item: the text "+ 1" is centered at x 80 and the coin icon
     * hidden. Any other value shows the icon and the number left-aligned at x 91.
     * showChapterReward passes 1 for item rewards. The group appears after 0.2 seconds above its
     * siblings.
     */
    private void setCoinValue(int rewardCoin){
        Label label = coinLabelGroup.findActor("coinValue");
        if(rewardCoin==1){
            label.setText("+ "+rewardCoin);
            label.setWidth(label.getPrefWidth());
            label.setX(80,Align.center);
            coinLabelGroup.findActor("coin").setVisible(false);
        }
        else {
            coinLabelGroup.findActor("coin").setVisible(true);
            label.setText(rewardCoin);
            label.setWidth(label.getPrefWidth());
            label.setX(91,Align.left);
        }
        coinLabelGroup.addAction(Actions.delay(0.2f,Actions.visible(true)));
        coinLabelGroup.toFront();
    }

    @Override
    public boolean show() {
        // The cast requires the base screen to be a GameplayScreen; groupIn reads the chapter
        // title through this reference.
        gameplayScreen = (GameplayScreen) PlatformManager.getBaseScreen();
        return super.show();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Toggles a video button between its "normal" face and its "btn_load" spinner; a button
     * without "btn_load" is left as is. clearActions first drops spinner and polling actions from
     * an earlier call so repeated calls do not stack them.
     */
    private void updateVideoBtn(Group btn) {
        final Actor load = btn.findActor("btn_load");
        if (load == null)
            return;
        load.clearActions();

        if (PlatformManager.instance.isRewardVideoReady()) {
            btn.findActor("normal").setVisible(true);
            load.setVisible(false);
        }
        else {
            load.setRotation(0);
            // Each cycle turns a full circle in one second, then snaps back to 0 so the rotation
            // value does not keep growing.
            load.addAction(
                    Actions.forever(
                            Actions.sequence(
                                    Actions.rotateBy(-360, 1),
                                    Actions.rotateTo(0)
                            )
                    )
            );
            // Reveals the normal button once the rewarded video finishes loading
            load.addAction(
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Polled every frame; returning true ends this action, returning false
                        // keeps it polling.
                        if(PlatformManager.instance.isRewardVideoReady()) {
                            btn.findActor("normal").setVisible(true);
                            load.setVisible(false);
                            return true;
                        }
                        else
                            return false;
                    }
                }
            );
            load.setVisible(true);
            btn.findActor("normal").setVisible(false);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unloads the queued color texture unless the skip path already nulled colorBgPath after
        // moving it onto colorBg's user object.
        if(colorBgPath!=null&& Assets.getInstance().assetManager.isLoaded(colorBgPath)){
            Assets.getInstance().assetManager.unload(colorBgPath);
        }
    }

    @Override
    public void groupIn(float delta) {
        setVisible(true);
        PlatformManager.instance.resourceCollect(2,3,1);
        Label chapter_name= findActor("chapter_name");
        chapter_name.setText(gameplayScreen.getTitle());
        // The coin counter shows on the panel's parent; the paopao group shows only while level
        // rush is off.
        PlatformManager.instance.getCoinGroup().show(0.3f,getParent(),false);
        if(!LevelRushManager.getInstance().levelRushOpen()){
            PlatformManager.instance.getPaopaoGroup().show(getParent());
        }
        contentGroup.setVisible(true);
        AudioManager.playSound(Constants.SFX_LEVEL_EXIT_PATH);
        // Both buttons start hidden at scale 0; only the chapter-end path pops them in, from
        // showBtn.
        nextBtn.setScale(0f);
        nextBtn.setVisible(false);

        watchBtn.setScale(0);
        watchBtn.setVisible(false);

        // With decorateNew on, the title moves up 160 and the progress bar down 120 to make room
        // for the brush bonus, which flies one brush to the brush counter.
        if (GameConfig.decorateNew != 0) {
            chapter_name.setY(chapter_name.getY()+160);
            progressGroup.setY(progressGroup.getY()-120);
            showProgress();
            ((Label) findActor("brush_num")).setText("×"+1);
            brushSpine = new SpineGroup("spineData/brush/szfk.json");
            // The brush counter is shown on the stage root with touches disabled, so it only
            // displays the flight's arrival.
            PlatformManager.instance.getBrushGroup().show(0.3f,getStage().getRoot(),-1);
            PlatformManager.instance.getBrushGroup().setTouchable(Touchable.disabled);

            findActor("step_0").setVisible(false);
            Group brushGroup = findActor("brushGroup");
            Actor brush1 = findActor("brush_1");
            brush1.setVisible(false);
            addActor(brushSpine);
            // The spine plays at brush_1's center in place of the hidden static brush image.
            brushSpine.setPosition(brush1.getX(Align.center),brush1.getY(Align.center));
            brushGroup.setScale(0);
            brushGroup.addAction(Actions.sequence(
                    Actions.delay(0.1f),
                    Actions.visible(true),
                    Actions.run(()->{
                        brushSpine.setAnimation("animation",false);
                    }),
                    Actions.scaleTo(1f,1f,0.3f,Interpolation.swingOut),
                    Actions.delay(0.1f),
                    Actions.run(()->{
                        // GameData's brush count is updated before the flight, so brushFly's
                        // arrival callback can display GameData.instance.brushNum.
                        GameData.instance.updateBrushNum(1,true);
                        // Any exception from brushFly is ignored so the sequence still reaches the
                        // brush group's final fade.
                        try{
                            brushFly();
                        } catch (Exception e) {
                        }
                    }),
                    Actions.alpha(0,0.1f)
            ));
        }
        else{
            findActor("brushGroup").setVisible(false);
            showProgress();
        }

        // At a chapter end the skip button stays transparent and skipArea untouchable, so the
        // panel cannot be skipped before the reward. Otherwise, once the button fades in, skipArea
        // starts catching taps that close the dialog.
        skipBtn.getColor().a = 0;
        if (!isChapterEnd()) {
            skipBtn.addAction(
                    Actions.sequence(
                            Actions.delay(0.1f),
                            Actions.visible(true),
                            Actions.alpha(1f, 0.2f),
                            Actions.run(() -> {
                                skipArea.setTouchable(Touchable.enabled);
                            })
                    )
            );
        }
    }

    /**
     * Flies a large brush image from brush_1 to the brush counter along a curve, with a particle
     * trail on the same path. The start point is converted from contentGroup to stage coordinates
     * because the image is added to the stage. The target is 36 units left of the counter's right
     * edge, at its posY.
     */
    private void brushFly() {
        Image brush = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/levelPassPanelNew/brush_big.png",Texture.class));
        brush.setOrigin(Align.center);
        Actor brush1 = findActor("brush_1");
        brushSpine.setVisible(false);
        Vector2 nowV = new Vector2(brush1.getX(Align.center),brush1.getY(Align.center));
        contentGroup.localToStageCoordinates(nowV);
        brush.setPosition(nowV.x, nowV.y,Align.center);
        getStage().addActor(brush);

        float nowX = brush.getX(Align.center);
        float nowY = brush.getY(Align.center);

        float toX = PlatformManager.instance.getBrushGroup().getX(Align.right)-36;
        float toY = PlatformManager.instance.getBrushGroup().posY;

        Vector2 vec = new Vector2();
        Vector2 move = new Vector2();
        // Offset: the unit direction from start to target, turned 90 degrees counter-clockwise and
        // scaled to 70, which bends the path to one side.
        vec.set(toX,toY).sub(nowX,nowY).nor().rotate(90).scl(70);

        // Control point a quarter of the way from start to target plus that offset. For start
        // (0,0) and target (400,0) the offset is (0,70) and the control point (100,70).
        move.set(toX,toY).sub(nowX,nowY).scl(0.25f).add(nowX,nowY).add(vec);


        float moveX = move.x;
        float moveY = move.y;

        move.set(nowX,nowY);
        BezierMoveAction bezierMoveAction = new BezierMoveAction(0.5f, Interpolation.fastSlow);
        bezierMoveAction.setBezier(nowX,nowY,moveX,moveY,toX,toY,Align.center);
        // The brush shrinks to 0.3 while moving. On arrival the counter shows the new count,
        // flashes and plays the hit sound, then the image removes itself.
        brush.addAction(Actions.sequence(
                Actions.parallel(
                        bezierMoveAction,
                        Actions.scaleTo(0.3f, 0.3f, 0.5f)
                ),
                Actions.run(()->{
                    PlatformManager.instance.getBrushGroup().setText(GameData.instance.brushNum);
                    PlatformManager.instance.getBrushGroup().flash();
                    AudioManager.playSound(Constants.SFX_HIT_PATH);
                }),
                Actions.removeActor()
        ));

        brushParticle = new ParticleEffectActor(Assets.getInstance().assetManager.get("particleData/brush/tw",ParticleEffect.class));
        // A second BezierMoveAction is needed because a scene2d action belongs to one actor at a
        // time; adding the first one to the particle would take it from the brush.
        bezierMoveAction = new BezierMoveAction(0.5f, Interpolation.fastSlow);
        bezierMoveAction.setBezier(nowX,nowY,moveX,moveY,toX,toY,Align.center);
        // The trail fades out over the last 0.2 seconds of the 0.5-second flight.
        brushParticle.addAction(Actions.parallel(
                bezierMoveAction,
                Actions.delay(0.3f,
                Actions.alpha(0f,0.2f))
        ));
        addActor(brushParticle);
    }

    /**
     * The bar is 542 units wide, split evenly across the chapter's levels. It starts at the width
     * of the levels before this one, at least 50, and grows by needWidth, the rest of this level's
     * segment, at least 0. Example with 20 levels: per is 27.1, so at index 5 the bar starts at
     * 135.5 and grows 27.1. At index 0 it starts at 50, and 27.1 - 50 is negative, so it does not
     * grow. Growth begins after step_0 pops in.
     */
    private void showProgress() {
        progress = progressGroup.findActor("progress");
        Group temp;
        int levelIs = ChapterUtil.getLevelIndex(GameData.instance.gameIs);
        float per = 542f / ChapterUtil.getChapterLevelCount(GameData.instance.chapterIs);
        float leftWidth = (per * (levelIs));
        if (leftWidth < 50) {
            leftWidth = 50;
        }
        progress.setWidth(leftWidth);
        float needWidth = per * (levelIs + 1) - (leftWidth   );
        if (needWidth < 0f) {
            needWidth = 0f;
        }
        temp=findActor("step_0");
        temp.setScale(0);
        float finalNeedWidth = needWidth;
        temp.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(1f,1f,0.3f,Interpolation.swingOut),
                Actions.delay(0.2f),
                Actions.run(()->{
                    startProgress(finalNeedWidth);
                })
        ));
    }

    /**
     * Grows the bar over 0.5 seconds, then pulses the level label group and shows the one-based
     * level number over the chapter count. progressEnd follows 0.2 seconds later.
     */
    private void startProgress(float needWidth) {
        progress.addAction(Actions.sequence(
                Actions.sizeBy(needWidth, 0f, 0.5f),
                Actions.run(()->{
                    findActor("level_label_group").addAction(Actions.sequence(
                            Actions.scaleTo(1.2f,1.2f,0.1f),
                            Actions.scaleTo(1f,1f,0.1f)
                    ));
                    levelLbl.setText(ChapterUtil.getLevelIndex(GameData.instance.gameIs)+1+"/"+
                            ChapterUtil.getChapterLevelCount(GameData.instance.chapterIs));
                }),
                Actions.delay(0.2f),
                Actions.run(() -> {
                    progressEnd();
                })
        ));
    }

    /**
     * At a chapter end, input is blocked, step_0 fades, and boxSpineGroup moves from progressGroup
     * into contentGroup at the bar's right end. It then slides to x 360, 45 up, while scaling to
     * 0.7. After 0.3 seconds the vibration plays and animation "3" starts; its completion listener
     * from initLayout calls showChapterReward. Otherwise the dialog closes.
     */
    private void progressEnd() {
        if (isChapterEnd()) {
            PlatformManager.getBaseScreen().setInputProcessor(false);
            addAction(
                    Actions.sequence(
                            Actions.delay(0.1f),
                            Actions.run(() -> {
                                findActor("step_0").addAction(Actions.alpha(0,0.2f));
                                contentGroup.addActor(boxSpineGroup);
                                if (GameConfig.decorateNew != 0) {
                                    boxSpineGroup.setPosition(progressGroup.getX(Align.right) + 10, progressGroup.getY(Align.center)+120);
                                }
                                else {
                                    boxSpineGroup.setPosition(progressGroup.getX(Align.right) + 10, progressGroup.getY(Align.center));
                                }
                                boxSpineGroup.addAction(
                                        Actions.parallel(
                                                Actions.moveTo(360, boxSpineGroup.getY() + 45, 0.2f),
                                                Actions.scaleTo(0.7f,0.7f,0.2f)
                                        )
                                );
                            }),
                            Actions.delay(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    long[] mills = new long[]{5, 25,5, 25,5, 25,5, 300,5, 25,5, 25,5, 25,5, 25,5, 25};
                                    int[] amplitudes = new int[] {255, 0,255, 0,255, 0,255, 0,255, 0,255, 0,255, 0,255, 0,255,0};
                                    PlatformManager.instance.vibrate(4, mills, amplitudes);
                                    boxSpineGroup.setAnimation("3", false);
                                }
                            })
                    )
            );
        } else {
            close();
        }
    }

    /**
     * True only for a newly solved level whose next level lies in the next chapter. Example: if
     * gameIs + 1 maps to chapter 3 and chapterIs is 2, this is chapter 2's last level. It reads
     * the gameIs field, so it needs initData to have run; before that the field holds its default
     * 0.
     */
    private boolean isChapterEnd() {
        if (!GameData.instance.isNewLevel)
            return false;

        int chapter1 = ChapterUtil.getLevelChapterId(gameIs + 1);
        int chapter2 = GameData.instance.chapterIs + 1;
        return  (chapter1 == chapter2);
    }

    @Override
    public void groupOut(float delta) {
        // clearActions cancels pending sequences on the panel itself before the content fades over
        // hideTime and the panel hides.
        clearActions();
        contentGroup.addAction(Actions.sequence(Actions.alpha(0,hideTime),Actions.run(() -> {
            setVisible(false);
        })));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gameplayScreenJson/levelPassPanelNew_13.json");
        loadAsset();
    }
    /**
     * Copies of GameData's gameIs and gameSolved, taken once in initData.
     */
    int gameIs;
    int gameSolved;
    @Override
    public void initLayout() {

        // The shared change-background group is reset to opaque and emptied, then attached to this
        // panel, so the background views added below render within it.
        game.getChangeBgGroup().getColor().a = 1f;
        game.getChangeBgGroup().clear();
        addActor(game.getChangeBgGroup());

        // A next level in the following chapter means this level closes the current one, which
        // triggers a background change. Below the chapter count, the picture at key chapterNewIs %
        // chapterBgSize is unlocked; past it, a random background is set. Example with
        // chapterBgSize 10: chapter 13 uses key 3.
        int chapterNewIs = ChapterUtil.getLevelChapterId(GameData.instance.gameIs + 1);
        if(chapterNewIs==GameData.instance.chapterIs+1){
            if (chapterNewIs < ChapterUtil.chapterCount) {
                int key = chapterNewIs % Constants.chapterBgSize;
                GameData.instance.pictureDataArray.get(key).setGet(true);
                KuaiBMapAssets.updateUnlock();
            }
            else {
                GameData.instance.setRandomBg();
            }
            String path = GameData.instance.getGameplayBgPath(chapterNewIs);
            SmallBgUtil.loadSmallNormal(path);
            // False when the picture's state is NOT_EXIST, and then the swap is not prepared.
            boolean result = createNewBg(path);
            GameData.instance.changeBgEntrance = "LevelPassPanel";
            if(result){
                changeBg = true;
                PictureData pictureData = GameData.instance.getPictureData(game.getBgView().getPath());
                if(pictureData!=null){
                    // The color comes from the current background's picture data. The texture is
                    // only queued here, and createColorBg finishes loading it.
                    colorBgPath = "gameplay/bg/color_"+pictureData.getBgColor()+".png";
                    Assets.getInstance().assetManager.load(colorBgPath, Texture.class,Assets.getInstance().textureParameter);
                }
                // Copying the current background can still turn changeBg off if that picture is
                // missing.
                createCurBgCopy();
                GameData.instance.newBgshowChapterInfo = true;
            }
        }

        // Only completion of animation "3", started in progressEnd, leads to the reward; the
        // looping "2" set below does not.
        boxSpineGroup = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/box/box.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (boxSpineGroup.getAnimationName().equals("3")) {
                    showChapterReward();
                }
            }
        });
        boxSpineGroup.setAnimation("2", true);

        giftGroup = new GiftGroup(null, false);
        // Coin label group and gift stay hidden until showChapterReward.
        coinLabelGroup = contentGroup.findActor("coinGroup");
        coinLabelGroup.setVisible(false);
        contentGroup.addActor(giftGroup);
        giftGroup.setVisible(false);

        progressGroup = findActor("progressGroup");
        progressGroup.addActor(boxSpineGroup);
        // The box waits at the right end of the bar at half scale, looping animation "2".
        boxSpineGroup.setPosition(progressGroup.getWidth(), progressGroup.getHeight()/2);
        boxSpineGroup.setScale(0.5f);

        ButtonLoad();

        skipBtn = findActor("skip");
        // Invisible actor covering the viewport, centered on the panel; a tap closes the dialog.
        // It stays untouchable until groupIn enables it after the skip button fades in.
        skipArea = new Actor();
        skipArea.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeight());
        skipArea.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        skipBtn.setVisible(false);

        addActor(skipArea);
        skipArea.setPosition(getWidth()/2,getHeight()/2, Align.center);
        skipArea.setTouchable(Touchable.disabled);
        // Once the dialog reports closed, this listener takes the game to the start screen.
        addDialogListener(new DialogAdapter(){
            @Override
            public void closed(Dialog dialog) {
                PlatformManager.instance.gotoScreen("StartScreen");
            }
        });

        levelLbl = findActor("level_label");
        int i1 = ChapterUtil.getLevelIndex(GameData.instance.gameIs);
        int i2 = ChapterUtil.getChapterLevelCount(GameData.instance.chapterIs);
        // Black text once the one-based level number passes half the chapter count (integer
        // division), white before. With 20 levels, index 9 gives 10, not above 10, so white; index
        // 10 gives black.
        if (i1 + 1 > i2 / 2) {
            levelLbl.setColor(Color.BLACK);
        } else {
            levelLbl.setColor(Color.WHITE);
        }
        // Shows the zero-based index before this level; startProgress later replaces it with the
        // one-based number.
        levelLbl.setText(i1 + "/" + i2);
    }

    /**
     * Grants 40 coins flying from vec and leaves through out after 1.5 seconds, with input
     * blocked. Gdx.app.postRunnable runs the work on the render thread in a later frame, even if
     * this is called from another thread. rewardCoin is not changed here.
     */
    public void setGameJumpFlag(){
        PlatformManager.getBaseScreen().setInputProcessor(false);
        Gdx.app.postRunnable(()->{
            PlatformManager.instance.resourceCollect(1,22,40);
            PlatformManager.getBaseScreen().addCoinsWithParticle(vec.x,vec.y,40);
            addAction(
                    Actions.sequence(
                            Actions.delay(1.5f),
                            Actions.run(()->{
                                out();
                            })
                    )
            );
        });
    }

    /**
     * Clears the box's actions, picks the reward with initRewardB, and pops in the gift picture
     * for itemType at the box's height. The coin value shows, or "+ 1" for an item reward. The
     * title spine plays, and the buttons follow after 0.3 seconds.
     */
    private void showChapterReward() {
        boxSpineGroup.clearActions();
        AudioManager.playSound("audio/sfx/reward.ogg", 0.5f);
        initRewardB();
        switch (itemType) {
            case "hand":
                giftGroup.setGift("gongyong/atlas/useFinger");
                break;
            case "hint":
                giftGroup.setGift("gongyong/atlas/useHint");
                break;
            case "flash":
                giftGroup.setGift("gongyong/atlas/useFasthint");
                break;
            case "coin":
                giftGroup.setGift("gongyong/atlas/coins_reward2");
                break;
        }

        giftGroup.setPosition(360, boxSpineGroup.getY());
        giftGroup.setScale(0f);
        giftGroup.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(1f,1f,0.3f,Interpolation.swingOut)
        ));
        if (rewardCoin != 0) {
            setCoinValue(rewardCoin);
        }
        else{
            setCoinValue(1);
        }
        SpineGroup title = new SpineGroup("spineData/title/title.json");
        title.setPosition(360, 1040);
        contentGroup.addActor(title);
        title.setAnimation("level reward",false);

        addAction(
                Actions.delay(0.3f,
                Actions.run(()->{
                    showBtn();
                })
        ));
    }

    /**
     * The claim label becomes "CLAIM", and vec gets the coin icon's stage position for the coin
     * flight. With more than 10 solved levels, a coin reward and no purchase, the claim button is
     * greyed and swapped into the watch button's slot. The watch button then pops in first and the
     * claim button fades in a second later. Otherwise only the claim button pops in at the watch
     * button's position. Both paths end in showBtnEnd.
     */
    private void showBtn(){
        initPanel();
        Actor coin = coinLabelGroup.findActor("coin");
        vec.set(0,0);
        coin.localToStageCoordinates(vec);
        final Label label = (Label) nextBtn.findActor("text");
        label.setText("CLAIM");
        Image temp = null;
        if(GameData.instance.gameSolved>10&&rewardCoin!=0&&!GameData.instance.hasPurchase){
            label.setColor(0.2f,0.2f,0.2f,1f);
            temp = (Image) nextBtn.findActor("di");
            NinePatchDrawable drawable = (NinePatchDrawable)temp.getDrawable();
            // The nine-patch keeps 56 units on the left and right and 1 on the top and bottom, so
            // the grey image stretches through its middle.
            drawable.setPatch(new NinePatch(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist",PlistAtlas.class).findRegion("gongyong/atlas/button_bg_gray"),56,56,1,1));
            float y = nextBtn.getY();
            nextBtn.setY(watchBtn.getY());
            watchBtn.setY(y);
            watchBtn.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.scaleTo(1f,1f,expendAnimationTime,Interpolation.swingOut),
                    Actions.run(()->{
                        btnSpriteSpineGroup.setVisible(true);
                        btnSpriteSpineGroup.setAnimation("animation2",false);
                        showBtnEnd();
                    })
            ));

            // Full scale but transparent, so the claim button only becomes visible after the
            // one-second delay.
            nextBtn.setScale(1f);
            nextBtn.getColor().a = 0;
            nextBtn.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.delay(1f),
                    Actions.alpha(1,expendAnimationTime)
            ));
        }
        else{
            nextBtn.setY(watchBtn.getY());
            nextBtn.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.scaleTo(1f,1f,expendAnimationTime,Interpolation.swingOut),
                    Actions.run(()->{
                        showBtnEnd();
                    })
            ));
        }

    }

    private void showBtnEnd() {
        PlatformManager.getBaseScreen().setInputProcessor(true);
    }

    /**
     * The first match wins. Exactly 4 solved levels gives a hint, fingerStart solved levels a
     * finger item, and the level before fasthintStart (checked against the gameIs snapshot) a fast
     * hint. Anything else gives coins: 10 with decorateNew on, 20 with it off. Only the coin
     * branch sets rewardCoin, which the video button and the coin flight depend on.
     */
    private void initRewardB(){
        int solved = GameData.instance.gameSolved;
        if (solved == 4) {
            itemType = "hint";
            GameData.instance.updateHintNum(1, false);
            PlatformManager.instance.resourceCollect(3,4,1);
        }
        else if (solved == Constants.fingerStart) {
            itemType = "hand";
            GameData.instance.updateFingerNum(1, false);
            PlatformManager.instance.resourceCollect(4,4,1);
        }
        else if(gameIs == Constants.fasthintStart-1){
            itemType = "flash";
            GameData.instance.updateFastHintNum(1, false);
        }
        else {
            itemType = "coin";
            if(GameConfig.decorateNew!=0){
                rewardCoin = 10;
            }
            else{
                rewardCoin = 20;
            }
            PlatformManager.instance.resourceCollect(1,4,rewardCoin);
        }
    }

    /**
     * finishLoading blocks until every queued asset is loaded, so the color texture queued in
     * initLayout is ready here. A nine-patch with 1-unit borders stretches it to the viewport plus
     * 2 units. It is centered at x 360 and the camera's center y, hidden until changeBg.
     */
    private void createColorBg(){
        if(colorBgPath!=null){
            Assets.getInstance().assetManager.finishLoading();
            if(Assets.getInstance().assetManager.isLoaded(colorBgPath)){
                Texture colorBgTexture = Assets.getInstance().assetManager.get(colorBgPath);
                colorBg = new Image(new NinePatch(colorBgTexture,1,1,1,1));
                colorBg.setSize(ViewportUtils.getWidth()+2,ViewportUtils.getHeightSafeTop()+2);
                game.getChangeBgGroup().addActor(colorBg);
                colorBg.setVisible(false);
                colorBg.setPosition(360,ViewportUtils.cameraCenterY,Align.center);
            }
        }
    }

    /**
     * Starts loading the next background and adds it, hidden, to the change group; returns false
     * without adding it when its state is NOT_EXIST.
     */
    private boolean createNewBg(String path) {
        newBgView = new BgView();
        newBgView.setVisible(false);
        newBgView.loadAsync(GameData.instance.getPictureData(path));
        if(newBgView.getState()!= Bg.State.NOT_EXIST){
            game.getChangeBgGroup().addActor(newBgView);
            return true;
        }
        else
            return false;
    }

    /**
     * Loads a second view of the current background (nowBgName) to animate away. On success it
     * also builds the color backdrop; otherwise it cancels the background change and the
     * chapter-info flag.
     */
    private void createCurBgCopy() {
        bgView = new BgView();
        bgView.setVisible(false);
        bgView.loadAsync(GameData.instance.getPictureData(GameData.instance.nowBgName));
        if(bgView.getState()!= Bg.State.NOT_EXIST) {
            game.getChangeBgGroup().addActor(bgView);
            createColorBg();
        }
        else {
            changeBg = false;
            GameData.instance.newBgshowChapterInfo = false;
        }
    }

    /**
     * Runs only when the new background is READY and both bgView and colorBg exist; otherwise it
     * clears newBgshowChapterInfo and goes straight to the start screen. The z-order from back to
     * front is color backdrop, old copy, then new background.
     */
    private void changeBg() {
        if(newBgView!=null&&newBgView.getState()== Bg.State.READY&&bgView!=null&&colorBg!=null){
            addSkipBgListener();
            newBgView.setmClip(true);
            bgView.setmClip(true);
            colorBg.toBack();
            bgView.setZIndex(colorBg.getZIndex()+1);
            colorBg.setVisible(true);
            bgView.setVisible(true);
            newBgView.setZIndex(bgView.getZIndex()+1);
            // The old copy shrinks to 0.7, then rises to the safe top edge while fading out over
            // 0.8 seconds.
            bgView.addAction(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.5f, Interpolation.fastSlow),
                    Actions.parallel(
                            Actions.sequence(Actions.moveToAligned(360f, ViewportUtils.getHeightSafeTop(), Align.bottom, 0.7f, Interpolation.slowFast)),
                            Actions.alpha(0,0.8f)
                    )));
            // The new background starts just below the screen bottom, shrinks while rising 300,
            // centers at x 360 and y safeTopWorld / 2 + 640, then returns to its own scale.
            newBgView.setY(ViewportUtils.getBottom(),Align.top);
            newBgView.setVisible(true);
            float nowIsScale = newBgView.getmScale();
            newBgView.addAction(Actions.sequence(
                    Actions.parallel(Actions.scaleTo(0.7f, 0.7f, 0.5f, Interpolation.fastSlow),Actions.moveBy(0,300,0.5f, Interpolation.fastSlow)),
                    Actions.moveToAligned(360f, ViewportUtils.safeTopWorld / 2f + 640f, Align.center, 0.7f, Interpolation.slowFast),
                    Actions.run(() -> {
                        canSkipBg = false;
                    }),
                    Actions.scaleTo(nowIsScale, nowIsScale, 0.5f, Interpolation.fastSlow),
                    Actions.run(()->{
                        // newBgView becomes the game's background with clipping off. The old copy
                        // is disposed only when its path differs from the game's new background,
                        // so a view of the same picture is not disposed.
                        game.setBgView(newBgView);
                        if(!bgView.getPath().equals(game.getBgView().getPath())){
                            bgView.dispose();
                        }
                        newBgView.setmClip(false);
                        game.setBgViewLoading(null);
                        bgView = null;
                        newBgView = null;
                        PlatformManager.getBaseScreen().gotoScreen("StartScreen");
                    })
            ));
        }
        else {
            GameData.instance.newBgshowChapterInfo = false;
            PlatformManager.getBaseScreen().gotoScreen("StartScreen");
        }
    }


    Actor skipArea;
    /**
     * Content touches are turned off and input re-enabled, so a tap anywhere on the panel skips
     * the swap while canSkipBg is true. Skipping stops both animations and replaces the game's
     * background with a fresh view of the new picture at the back of the base stage. It then hides
     * the panel and changes screen after hideTime.
     */
    private void addSkipBgListener() {
        contentGroup.setTouchable(Touchable.disabled);
        PlatformManager.getBaseScreen().setInputProcessor(true);
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(canSkipBg) {
                    PlatformManager.getBaseScreen().setInputProcessor(false);
                    newBgView.clearActions();
                    bgView.clearActions();
                    game.getBgView().remove();
                    BgView tempView = new BgView();
                    tempView.loadAsync(GameData.instance.getPictureData(newBgView.getPath()));
                    game.setBgView(tempView);
                    PlatformManager.getBaseScreen().getStage().addActor(tempView);
                    tempView.toBack();
                    hide();
                    // The path moves onto colorBg's user object and colorBgPath is nulled, so
                    // dispose does not unload the texture.
                    colorBg.setUserObject(colorBgPath);
                    colorBgPath = null;
                    GameData.instance.newBgshowChapterInfo = false;
                    addAction(
                            Actions.delay(hideTime,
                            Actions.run(() -> {
                                PlatformManager.getBaseScreen().gotoScreen("StartScreen");
                            }))
                    );
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer can start a click; extra fingers are ignored.
                if(pointer>0)
                    return false;
                return super.touchDown(event, x, y, pointer, button);
            }
        });

    }

    @Override
    public void layout() {
        // The panel is centered on (360, 640). With 12 or more solved levels and a banner taller
        // than 116, it shifts up by the excess; a 150 banner moves it up 34.
        float posY = 0;
        if(GameData.instance.gameSolved>=12&&RuntimeData.instance.bannerHeight>116){
            posY=RuntimeData.instance.bannerHeight-116;
        }
        setPosition(360 - getWidth() * (0.5f), 640 - getHeight() * (0.5f)+posY);
        // initData runs on the first layout pass only, so the persisted counters are added once.
        if(!dataInited){
            dataInited = true;
            initData();
        }
    }

    /**
     * Snapshots the counters and records the daily unlock day once 12 levels are solved. It
     * updates the persisted timing and item-use statistics, then flushes Prefs and syncs the level
     * to the server.
     */
    private void initData() {
        gameIs = GameData.instance.gameIs;
        gameSolved = GameData.instance.gameSolved;
        if (gameSolved >= 12) {
            if (Prefs.getInteger("dailyUnlockDay", 0) == 0) {
                Prefs.putInteger("dailyUnlockDay", GameData.instance.today);
            }
        }

        if (rewardCoin != 0) {
            shouldShowWatchBtn = true;
        }

        // For levels with a time target t (0 means none), timeCostRfm counts finishes within t and
        // timeCostRfmCount counts all. With t 60, a 45-second game adds 1 to both, and a 75-second
        // game adds only to the count.
        if (gameIs < LevelUtil.rfmTimeLength()) {
            float t = LevelUtil.getRfmTime(gameIs);
            if (t != 0) {
                GameData.instance.timeCostRfm += (RuntimeData.instance.gameTime > t) ? 0 : 1;
                Prefs.putInteger("timeCostRfm", GameData.instance.timeCostRfm);

                ++GameData.instance.timeCostRfmCount;
                Prefs.putInteger("timeCostRfmCount", GameData.instance.timeCostRfmCount);
            }
        }

        // At a chapter end with a cost target (-1 means none), itemUsedRfm counts chapters whose
        // chapterCost exceeded it and itemUsedRfmCount counts all. chapterCost then restarts at 0.
        if (isChapterEnd()) {
            if (GameData.instance.chapterIs < LevelUtil.rfmCostLength()) {
                int cost = LevelUtil.getRfmCost(GameData.instance.chapterIs);
                if (cost != -1) {
                    GameData.instance.itemUsedRfm += (GameData.instance.chapterCost > cost) ? 1 : 0;
                    Prefs.putInteger("itemUsedRfm", GameData.instance.itemUsedRfm);

                    ++GameData.instance.itemUsedRfmCount;
                    Prefs.putInteger("itemUsedRfmCount", GameData.instance.itemUsedRfmCount);
                    GameData.instance.chapterCost = 0;
                    Prefs.putInteger("chapterCost", 0);
                }
            }
        }
        Prefs.flush();
        ServerUtils.DBUpdateLevel();
    }

    private void out(){
        if(!out){
            out = true;
            GameData.instance.gameIs++;
            end();
        }
    }

    /**
     * Disables both buttons and cancels the panel's own pending actions before fading the content.
     * If a background swap is ready, the coin, brush and paopao groups hide and changeBg starts
     * after 0.3 seconds; otherwise the start screen follows after 0.2 seconds.
     */
    private void end() {
        watchBtn.setTouchable(Touchable.disabled);
        nextBtn.setTouchable(Touchable.disabled);
        clearActions();
        contentGroup.addAction(Actions.sequence(Actions.alpha(0,hideTime),Actions.visible(false)));
        if(changeBg&&newBgView!=null&&newBgView.getState()== Bg.State.READY) {
            PlatformManager.instance.getCoinGroup().hide(hideTime);
            PlatformManager.instance.getBrushGroup().hide(hideTime);
            PlatformManager.instance.getPaopaoGroup().hide();
            addAction(Actions.sequence(Actions.delay(0.3f),Actions.run(()->{
                changeBg();
            })));
        }else {
            addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(() -> {
                PlatformManager.getBaseScreen().gotoScreen("StartScreen");
            })));
        }
    }
}
