/*
 * Shows a dialog listing the extra words found in the current puzzle, paged with dot indicators
 * and arrows, above a progress bar toward an extra-word target that pays coins. On show, setWord
 * rebuilds a WordGroup from RuntimeData's word list. groupIn hides the buttons and draws the bar
 * from the last displayed count, then after a delay animates it to the live count and pops the
 * claim and video buttons in. Claiming flies the reward group along a Bezier curve over a dimming
 * mask, plays a coin spine, buffers the coins, resets the bar and closes the dialog, while a video
 * reward pays double through rewardVideoSuccess.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.RuntimeData;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.data.WordCollect;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.WordGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.plist.PlistAtlas;

/**
 * Each WordGroup built in setWord receives this panel as its listener.
 */
public class ExtraWordFullPanel extends Dialog implements WordGroup.WordGroupListener {
    private Color wordColor=new Color(58/255f,0,73/255f,1f);
    /**
     * Center of rewardGroup inside progressGroup, captured in initLayout so groupOut can return
     * the group after collectReward has reparented it to the stage.
     */
    private Vector2 rewardGroupPos;
    private Label rewardLabel;

    private float posY;
    private Group rewardGroup;
    private Actor progress;
    private Label progressLabel;
    private Group progressGroup;
    /**
     * Vertical distance from the content group's center to 670, set in initLayout; it shifts the
     * flight target and coin spine so they track the panel's Y offset.
     */
    private float coinOffset;
    private SpineGroup coinRewardSpine;
    private Image rewardMask;

    ZoomButton collectBtn;
    ZoomButton watchBtn;
    Image point;
    Array<Image> pointDiArray;
    SpineGroup leftArrow;
    SpineGroup rightArrow;

    /**
     * Coin amount for a plain claim, read in setWord from the extra-word target; the video path
     * passes twice this value.
     */
    private int rewardValue;
    private WordGroup wordGroup;

    public ExtraWordFullPanel(CrossWordGame game, DialogListener dialogListener) {
        super(game, "ExtraWordFullPanel", dialogListener);
        isCoinGroupFront = true;
    }

    /**
     * Blocks input, claims the reward in GameData, fades a dim mask over the stage, then reparents
     * rewardGroup to the stage and runs one long action sequence: fly out and grow, shrink while
     * the coin spine starts, hide while the bar resets, fade back in, fly home and close.
     */
    private void collectReward(final int reward) {
        PlatformManager.getBaseScreen().setInputProcessor(false);
        GameData.instance.claimExtraWordReward();
        rewardMask.getColor().a = 0;
        getStage().addActor(rewardMask);
        rewardMask.setPosition(-ViewportUtils.getDeltaX(), -ViewportUtils.getDeltaY());
        rewardMask.addAction(Actions.alpha(0.85f, 0.2f));

        PlatformManager.instance.getCoinGroup().toFront();
        // The group's own center is converted to stage coordinates so that after reparenting it is
        // placed at the same on-screen spot.
        Vector2 pos = new Vector2(rewardGroup.getWidth() / 2, rewardGroup.getHeight() / 2);

        rewardGroup.localToStageCoordinates(pos);
        getStage().addActor(rewardGroup);
        rewardGroup.setPosition(pos.x, pos.y, Align.center);

        BezierMoveAction moveAction = new BezierMoveAction(0.46f, Interpolation.pow2);
        // Start and end are bottom-left corners: the end centers the group on (360, 700 -
        // coinOffset), so a group 100 wide gets x2 = 310; both curves bend through the fixed
        // control point (300, 500).
        float x1 = pos.x - rewardGroup.getWidth() / 2;
        float y1 = pos.y - rewardGroup.getHeight() / 2;

        float x2 = 360 - rewardGroup.getWidth() / 2;
        float y2 = 700 - rewardGroup.getHeight() / 2 - coinOffset;
        moveAction.setBezier(x1, y1, 300, 500, x2, y2);

        BezierMoveAction backAction = new BezierMoveAction(0.4f, Interpolation.pow2);
        // Same control point with start and end swapped, so the return retraces the outbound
        // curve.
        backAction.setBezier(x2, y2, 300, 500, x1, y1);

        rewardGroup.addAction(Actions.sequence(
                Actions.parallel(moveAction, Actions.scaleTo(2.2f, 2.2f, 0.46f)),
                Actions.parallel(Actions.scaleTo(1, 1, 0.2f, Interpolation.pow2), Actions.delay(0.1f, Actions.run(() -> {
                    // The spine is centered on the flight target, drifts by the viewport delta
                    // plus coinOffset after 0.75s, and at 0.95s hands the reward to GameData's
                    // coin buffer; it removes itself when its animation completes.
                    getStage().addActor(coinRewardSpine);
                    coinRewardSpine.setZIndex(rewardGroup.getZIndex());
                    coinRewardSpine.setPosition(x2 + rewardGroup.getWidth() / 2, y2 + rewardGroup.getHeight() / 2);
                    coinRewardSpine.setAnimation("in", false);
                    coinRewardSpine.addAction(Actions.delay(0.75f, Actions.moveBy(ViewportUtils.getDeltaX(), ViewportUtils.getDeltaY() + coinOffset, 0.15f)));
                    coinRewardSpine.addAction(Actions.delay(0.95f, Actions.run(() -> GameData.instance.setCoinBuffer(reward))));
                }))),
                Actions.visible(false), Actions.delay(0.83f, Actions.run(() -> {
                    // Runs after claimExtraWordReward, so initProgress redraws the bar from the
                    // post-claim counts while the group is hidden; zero alpha lets the next step
                    // fade it back in.
                    initProgress();
                    rewardGroup.getColor().a = 0;
                })),
                Actions.visible(true),
                Actions.parallel(Actions.scaleTo(2.2f, 2.2f, 0.3f, Interpolation.sineOut), Actions.alpha(1, 0.3f)),

                Actions.scaleTo(1.7f, 1.7f, 0.3f),
                Actions.run(() -> rewardMask.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()))),

                Actions.parallel(backAction, Actions.scaleTo(1, 1, 0.4f)),
                Actions.delay(0.2f), Actions.run(this::close)
        ));
    }

    /**
     * Draws the bar from extraWordDisplayCnt rather than the live count, so updateProgress can
     * later animate the difference. A display count above the live count is reset to zero. The bar
     * is 520 wide when full with a 40 minimum: target 10 and display 5 give 260, while display 0
     * hides the bar.
     */
    private void initProgress() {
        GameData data = GameData.instance;
        if (data.extraWordDisplayCnt > data.extraWordCnt) {
            data.extraWordDisplayCnt = 0;
        }
        rewardLabel.setText(GameData.instance.getExtraWordTarget());

        float per = Math.min(data.extraWordDisplayCnt * 1.0f / data.getExtraWordTarget(), 1);
        if (per == 0) {
            progress.setVisible(false);
        } else {
            progress.setVisible(true);
        }
        progress.setWidth(Math.max(40, 520 * per));
    }

    /**
     * Discards any previous WordGroup and builds a new one holding only words flagged extra == 1,
     * then lays out its pages; rewardValue is fixed here, at show time.
     */
    private void setWord() {
        if (wordGroup != null) {
            wordGroup.clear();
            wordGroup.remove();
        }
        wordGroup = new WordGroup(this);
        contentGroup.addActor(wordGroup);
        wordGroup.setPosition(35, 294);
        wordGroup.setStartX(25);
        for (int i = 0, n = RuntimeData.instance.wordCollect.words.size; i < n; i++) {
            WordCollect.Word word = RuntimeData.instance.wordCollect.words.get(i);
            if (word.extra == 1) {
                wordGroup.addWord(word.word, true);
            }
        }
        wordGroup.updatePage();
        rewardValue = GameData.instance.getExtraWordTarget();
    }

    /**
     * Buttons start at half scale and swing out to full size over 0.3s.
     */
    private void showButtons() {
        collectBtn.setScale(0.5f);
        watchBtn.setScale(0.5f);
        collectBtn.setVisible(true);
        watchBtn.setVisible(true);
        collectBtn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
        watchBtn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
    }

    /**
     * When the displayed count lags the live count, the bar grows to the new width over 0.4s and
     * the buttons appear only after that; otherwise they appear at once. The new display count is
     * written to Prefs first, so the next showing starts from it: display 3, live 5, target 10
     * animates 156 to 260.
     */
    private void updateProgress() {
        GameData instance = GameData.instance;
        if(instance.extraWordDisplayCnt!=instance.extraWordCnt){
            progress.setVisible(true);
            float per = Math.min(instance.extraWordCnt * 1.0f / instance.getExtraWordTarget(), 1);
            float w = Math.max(40, 520 * per);
            instance.extraWordDisplayCnt=instance.extraWordCnt;
            Prefs.putInteger("extraWordDisplayCnt", instance.extraWordDisplayCnt);
            Prefs.flush();

            progress.addAction(Actions.sequence(Actions.sizeTo(w, 40, 0.4f), Actions.run(() -> {
                showButtons();
            })));
        }else {
            showButtons();
        }


    }


    /**
     * Swaps the group's "normal" and "btn_load" children. While no ad is ready, the loader spins
     * forever and a second action polls readiness each frame, restoring "normal" and finishing by
     * returning true. clearActions first keeps repeated taps from stacking spinners and pollers.
     */
    private void updateVideoBtn(final Group group) {
        Actor load = group.findActor("btn_load");
        if (load == null) {
            return;
        }
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            group.findActor("normal").setVisible(true);
            load.setVisible(false);
        } else {
            load.setRotation(0);
            load.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1), Actions.rotateTo(0))));
            load.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    if (PlatformManager.instance.isRewardVideoReady()) {
                        group.findActor("normal").setVisible(true);
                        load.setVisible(false);
                        return true;
                    }
                    return false;
                }
            });
            load.setVisible(true);
            group.findActor("normal").setVisible(false);
        }
    }

    /**
     * Wraps the layout groups "backBtn", "claimBtn" and "videoBtn" in ZoomButtons; it needs the
     * layout loaded and is called from initLayout.
     */
    @Override
    public void ButtonLoad() {
        Group backBtnGroup = (Group) contentGroup.findActor("backBtn");
        Actor closeButton = new ZoomButton(backBtnGroup, 2, "backBtn");
        contentGroup.addActor(closeButton);

        closeButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        Group claimGroup = (Group) contentGroup.findActor("claimBtn");
        collectBtn = new ZoomButton(claimGroup, 2, "claimBtn");
        contentGroup.addActor(collectBtn);

        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                collectReward(rewardValue);

            }
        });

        Group videoGroup = (Group) contentGroup.findActor("videoBtn");
        watchBtn = new ZoomButton(videoGroup, 2, "videoBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                } else {

                    // With no ad ready, the loader is shown and the warning text depends on
                    // whether the network is reachable.
                    updateVideoBtn(watchBtn);
                    if (!PlatformManager.instance.isNetworkAvailable()) {
                        PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                    } else {
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }

                }
            }
        });


    }

    @Override
    public Color getWordColor() {
        return wordColor;
    }

    /**
     * Buttons stay hidden until updateProgress reveals them; the bar starts at the displayed count
     * and animates after getPanelHideTime.
     */
    @Override
    public void groupIn(float timeInterval) {
        super.groupIn(timeInterval);
        collectBtn.setVisible(false);
        watchBtn.setVisible(false);
        PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
        initProgress();


        addAction(Actions.delay(getPanelHideTime(), Actions.run(() -> {
            updateProgress();
        })));
    }

    /**
     * Puts rewardGroup back in progressGroup at its saved center, since collectReward moves it
     * onto the stage, before the base exit runs.
     */
    @Override
    public void groupOut(float timeInterval) {
        if (contentGroup.getParent() != progress) {
            progressGroup.addActor(rewardGroup);
            rewardGroup.setPosition(rewardGroupPos.x, rewardGroupPos.y, Align.center);
        }
        super.groupOut(timeInterval);
    }

    /**
     * Lists the panel layout and the two spine files that initLayout and collectReward read, then
     * loads them.
     */
    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/extraWordPanelFull.json");
        assetPath.add("spineData/jiantouz/jiantouz.json");
        assetPath.add("spineData/coin_extra/3_3_1 jiangli_a.json");
        loadAsset();
    }

    /**
     * Builds the page marker and arrows, binds named layout actors, creates the mask and coin
     * spine, and positions the content. The arrow listeners use the wordGroup created in setWord.
     */
    @Override
    public void initLayout() {
        pointDiArray = new Array<>();
        point = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/extraWordPanel/point.png", Texture.class));
        point.setOrigin(Align.center);
        contentGroup.addActor(point);
        point.setVisible(false);

        leftArrow = new SpineGroup("spineData/jiantouz/jiantouz.json");

        contentGroup.addActor(leftArrow);
        leftArrow.setOrigin(Align.center);
        // The same arrow spine serves both sides; the left copy is rotated 180 degrees.
        leftArrow.setRotation(180);
        leftArrow.setPosition(535 - 483.5f, 710 - 174, Align.center);
        leftArrow.setAnimation("animation");

        rightArrow = new SpineGroup("spineData/jiantouz/jiantouz.json");
        contentGroup.addActor(rightArrow);
        rightArrow.setOrigin(Align.center);
        rightArrow.setPosition(590.5f, 710 - 174, Align.center);
        rightArrow.setAnimation("animation");

        leftArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                wordGroup.switchToPrevPage();
            }
        });
        rightArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                wordGroup.switchToNextPage();
            }
        });
        progressGroup = (Group) contentGroup.findActor("progress_group");
        progress = progressGroup.findActor("progress_bar");
        progressLabel = (Label) progressGroup.findActor("progress_label");
        rewardLabel = (Label) progressGroup.findActor("reward_label");


        ButtonLoad();

        rewardGroup = (Group) progressGroup.findActor("rewardGroup");
        rewardGroupPos = new Vector2(rewardGroup.getX(Align.center), rewardGroup.getY(Align.center));
        PlistAtlas atlas = Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
        rewardMask = new Image(new NinePatch(atlas.findRegion("gongyong/atlas/mask"), 1, 1, 1, 1));
        rewardMask.setColor(1, 1, 1, 0.7f);

        // The mask is sized to the viewport width and safe-top height plus 100 so it covers the
        // screen once placed at the negative viewport delta.
        rewardMask.setSize(ViewportUtils.getWidth(), ViewportUtils.getHeightSafeTop() + 100);

        coinRewardSpine = new SpineGroup((SkeletonData) Assets.getInstance().assetManager.get("spineData/coin_extra/3_3_1 jiangli_a.json"), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                coinRewardSpine.remove();
            }
        });
        // Returns false, so it runs every frame and the label counts along with the bar's width
        // animation.
        progress.addAction(new Action() {
            @Override
            public boolean act(float delta) {

                // Derives a count from bar width: 260 of 520 with target 10 gives 5; the 40
                // minimum gives floor(0.77) = 0. It is capped at the live count.
                int lastProgress = MathUtils.floor(progress.getWidth() / 520 * GameData.instance.getExtraWordTarget());

                int maxProgress = GameData.instance.extraWordCnt;

                if (lastProgress > maxProgress) {
                    lastProgress = maxProgress;
                }
                progressLabel.setText(lastProgress + "/" + GameData.instance.getExtraWordTarget());
                return false;
            }
        });
        // From 12 solved games on, the panel is raised by the banner height.
        if(GameData.instance.gameSolved>=12) {
            posY = RuntimeData.instance.bannerHeight+170 - ViewportUtils.getDeltaY();
        }else {
            posY = 170 - ViewportUtils.getDeltaY();
        }
        contentGroup.setY(posY);
        // Measured after the content group is positioned, since it depends on its center Y.
        coinOffset = 670 - contentGroup.getY(Align.center);
    }

    @Override
    public boolean isExtraWord() {
        return true;
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    /**
     * A successful rewarded video pays double the plain claim.
     */
    public void rewardVideoSuccess() {
        collectReward(rewardValue * 2);
    }

    /**
     * n is the page count and index the current page; with no pages or a negative index, only the
     * arrows are hidden.
     */
    @Override
    public void setPoint(int index, int n) {
        if (n <= 0 || index < 0) {
            leftArrow.setVisible(false);
            rightArrow.setVisible(false);
            return;
        }
        // Dot images are only ever added, never removed, so after a larger page count all existing
        // dots are repositioned, including ones beyond n, which are hidden.
        int have = pointDiArray.size;
        if (have < n) {
            for (int i = have; i < n; i++) {
                Image image = new Image(Assets.getInstance().assetManager.get("ui/gameplayNew/extraWordPanel/pointDi.png", Texture.class));
                contentGroup.addActor(image);
                pointDiArray.add(image);
                image.setOrigin(Align.center);
                image.setY(318);
            }
        }
        // Dots are 20 wide with 16 gaps, a 36 step, centered on x = 321; for n = 3 the row is 92
        // wide, so dots sit at 275, 311 and 347.
        float offSet = 321 - ((n - 1) * 16 + n * 20) / 2f;


        for (int i = 0; i < pointDiArray.size; i++) {
            pointDiArray.get(i).setX(offSet + i * 36);
            pointDiArray.get(i).setVisible(i < n);
        }
        // The marker is centered on the current page's dot and raised above the dots.
        Image actor = pointDiArray.get(index);
        point.setPosition(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2, Align.center);
        point.setVisible(true);
        point.toFront();
        // One page shows no arrows, the first page only the right arrow, the last page only the
        // left, and middle pages both.
        if (n == 1) {
            leftArrow.setVisible(false);
            rightArrow.setVisible(false);
        } else if (index == 0) {
            leftArrow.setVisible(false);
            rightArrow.setVisible(true);
        } else if (index == n - 1) {
            leftArrow.setVisible(true);
            rightArrow.setVisible(false);
        } else {
            leftArrow.setVisible(true);
            rightArrow.setVisible(true);
        }

    }

    @Override
    public boolean show() {
        // Words are rebuilt only when the base dialog accepted the show.
        if (super.show()) {
            setWord();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests an ad only when clicks are allowed and at least 0.4 has passed on
     * clickWatchVideoTime; the flag and timer are reset and VideoExtraWord is recorded as the
     * reward state before the request.
     */
    public void videoBtnClicked() {

        GameData instance = GameData.instance;
        if (instance.canClickVideo && instance.clickWatchVideoTime >= 0.4f) {
            instance.canClickVideo = false;
            instance.clickWatchVideoTime = 0;
            instance.rewardVideoState = MyEnum.RewardVideoState.VideoExtraWord;

            PlatformManager.instance.showRewardedVideoAds();
        }

    }
}
