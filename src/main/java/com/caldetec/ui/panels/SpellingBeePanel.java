/*
 * Runs the spelling bee event dialog, which shows a countdown, the coin prize, the bee count and a
 * looping circular loader. initLayout adds the bee animation and pulsing stars, then calls
 * ButtonLoad to wrap the layout's claim, watch and back groups in ZoomButtons and cache the
 * labels. show reads SpellingBeeManager's state and sets the panel up either to claim a finished
 * event (RESULT) or to start the next level. act counts leftTime down while the panel is shown.
 * claimReward is reached from the claim button, back, an outside click and rewardVideoSuccess; it
 * ends the event, flies coins from the icon and closes once that animation finishes.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.TimeUtils;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.SpellingBeeManager;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class SpellingBeePanel extends Dialog {
    private RoundFillProgress progress;
    private ZoomButton watchBtn;
    private ZoomButton collectBtn;
    private ZoomButton backBtn;
    private Label timeLbl;
    private Label valueLbl;
    /**
     * Milliseconds when show last succeeded; popupClick and popupClose report whole seconds
     * elapsed since then.
     */
    long popupTime;

    /**
     * Read from the "trigger" entry of data in show; if data is null it keeps its previous value.
     */
    private String trigger;
    /**
     * Remaining event time in milliseconds, counted down in act and shown on timeLbl.
     */
    private long leftTime;

    public SpellingBeePanel(CrossWordGame game, DialogListener listener) {
        super(game, "SpellingBeePanel", listener);
        isCoinGroupFront = true;
    }

    /**
     * The coin amount is read before beeEnd is called, so the animation and resourceCollect both
     * use the amount from before the event is ended.
     */
    private void claimReward() {
        int coin = SpellingBeeManager.getInstance().getCoin();
        SpellingBeeManager.getInstance().beeEnd();
        Actor icon = findActor("coin");
        // The icon's centre is taken in its parent's space and converted through coinGroup, which
        // gives stage coordinates when the icon sits directly in coinGroup.
        Vector2 v = new Vector2(icon.getX(Align.center), icon.getY(Align.center));
        findActor("coinGroup").localToStageCoordinates(v);
        PlatformManager.getBaseScreen().setInputProcessor(false);
        // The returned value is the length of the coin animation, and the close below waits for
        // it.
        float coinAniTime = PlatformManager.getBaseScreen().addCoinsWithParticle(4, 40, 40, v.x, v.y, coin);
        PlatformManager.instance.resourceCollect(1, 17, coin);
        // The millisecond difference is cast to int before the division, so 12,345 ms is reported
        // as 12; action code 3 marks a claim here, while the non-result collect path sends 2.
        PlatformManager.instance.popupClick("spellingBee", trigger, GameData.instance.spellingBeeUniqueId, 3, (int) (System.currentTimeMillis() - popupTime) / 1000);
        // Closing is delayed until the coins have landed, so the panel stays up during the flight.
        addAction(Actions.sequence(
                delay(coinAniTime),
                run(() -> SpellingBeePanel.this.close())
        ));
    }

    /**
     * Replaces the static time_circle image with a RoundFillProgress that uses the same texture
     * region, inside a 10x10 holder centred where the image was and scaled to 0.75.
     */
    private void initProgress() {
        Image image = (Image) findActor("time_circle");
        float x = image.getX(Align.center);
        float y = image.getY(Align.center);
        TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
        Group contentCenterGroup = new Group();
        contentCenterGroup.setSize(10, 10);
        contentCenterGroup.setPosition(x, y, Align.center);
        contentCenterGroup.setOrigin(Align.center);
        contentCenterGroup.setTouchable(Touchable.disabled);
        image.getParent().addActor(contentCenterGroup);
        contentCenterGroup.setScale(0.75f, 0.75f);
        // The image is removed only after its centre and region have been read above.
        image.remove();
        progress = new RoundFillProgress(region);
        progress.setPosition(contentCenterGroup.getWidth() / 2, contentCenterGroup.getHeight() / 2);
        contentCenterGroup.addActor(progress);
        // the helper actor's height is animated and used as the progress angle
        Actor actor = new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                progress.setProgress(getHeight());
            }
        };
        actor.setTouchable(Touchable.disabled);
        addActor(actor);
        Interpolation p = Interpolation.fastSlow;
        // Each cycle fills in quarter steps to 90, 180, 270 and 359, each step taking 0.4 s
        // followed by a 0.2 s pause (2.4 s in all), then snaps back to 0 and repeats.
        actor.addAction(forever(sequence(
                sizeTo(0, 90, 0.4f, p),
                delay(0.2f),
                sizeTo(0, 180, 0.4f, p),
                delay(0.2f),
                sizeTo(0, 270, 0.4f, p),
                delay(0.2f),
                sizeTo(0, 359, 0.4f, p),
                delay(0.2f),
                sizeTo(0, 0)
        )));
    }


    /**
     * Shows the "normal" face when a rewarded video is ready; otherwise it spins the btn_load
     * child until one becomes ready. A button without btn_load is left unchanged.
     */
    private void updateVideoBtn(Group videoBtn) {
        Actor load = videoBtn.findActor("btn_load");
        if (load == null) {
            return;
        }
        // Clearing first keeps repeated calls from stacking spinners and pollers on the same
        // actor.
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            load.setVisible(false);
            return;
        }
        load.setRotation(0);
        // Turns -360 degrees per second, and rotateTo(0) resets the angle so the value never
        // grows.
        load.addAction(forever(sequence(
                Actions.rotateBy(-360, 1),
                rotateTo(0)
        )));
        // Polls every frame and returns true once a video is ready, which removes it; the spinner
        // keeps running but is hidden.
        load.addAction(new Action() {
            @Override
            public boolean act(float delta) {
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtn.findActor("normal").setVisible(true);
                    load.setVisible(false);
                    return true;
                }
                return false;
            }
        });
        load.setVisible(true);
        videoBtn.findActor("normal").setVisible(false);
    }


    /**
     * Builds the three buttons from layout groups, caches the time and coin labels, and sets up
     * the loader. initLayout calls it, and show later relies on the fields it fills.
     */
    @Override
    public void ButtonLoad() {
        Group claimBtnGroup = (Group) contentGroup.findActor("claimBtn");
        collectBtn = new ZoomButton(claimBtnGroup, 2, "claimBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In RESULT state the button claims; otherwise it closes the panel and, on the
                // start screen only, starts the level numbered by gameSolved.
                if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.RESULT) {
                    claimReward();
                } else {
                    close();
                    if (PlatformManager.getBaseScreen() instanceof StartScreen) {
                        PlatformManager.getBaseScreen().startLevel(GameData.instance.gameSolved);
                    }
                    PlatformManager.instance.popupClick("spellingBee", trigger, GameData.instance.spellingBeeUniqueId, 2, (int) (System.currentTimeMillis() - popupTime) / 1000);

                }
            }
        });
        Group watchBtnGroup = (Group) contentGroup.findActor("watchBtn");
        watchBtn = new ZoomButton(watchBtnGroup, 2, "watchBtn");
        contentGroup.addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                videoBtnClicked();
            }
        });

        Group backBtnGroup = (Group) contentGroup.findActor("backBtn");
        backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();

            }
        });
        // These are looked up in the whole panel, not only in contentGroup.
        timeLbl = (Label) findActor("timeLbl");
        valueLbl = (Label) findActor("coinValueLbl");
        initProgress();
        // watchBtn is passed as the group holding btn_load and normal.
        updateVideoBtn(watchBtn);
    }

    /**
     * Counts down only while the dialog is shown and time remains. For example, leftTime 3,600,500
     * with delta 0.016 becomes 3,600,484 and displays 3600 seconds; once it reaches zero, the
     * label is fixed at 00:00:00 and updates stop.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (leftTime > 0 && getState() == State.show) {
            leftTime -= delta * 1000;
            if (leftTime <= 0) {
                timeLbl.setText("00:00:00");
            } else {
                timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000)));
            }
        }
    }

    @Override
    public boolean back() {
        if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.RESULT) {
            claimReward();
        } else {
            close();
        }
        return true;
    }

    @Override
    public void hide() {
        // Reports how long the popup stayed open and the current bee count.
        super.hide();
        int duration = (int) (System.currentTimeMillis() - popupTime) / 1000;
        PlatformManager.instance.popupClose("spellingBee", "spellingBee", trigger, GameData.instance.spellingBeeUniqueId, duration, "", GameData.instance.spellingBees);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/spellingBeePanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // The bee spine animation comes from the shared asset manager, so it must already be
        // loaded when the layout is built.
        SpineGroup bee = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/bee/mifeng.json", SkeletonData.class));
        contentGroup.addActor(bee);
        bee.setPosition(308, 400);
        bee.setAnimation("youdaiji");
        bee.setScale(0.3f);
        ButtonLoad();
        // Stars 0 to 3 start 0.2 s apart, and each pulse grows to 1.5x and back in 0.3 s, so the
        // pulses ripple across the stars.
        for (int i = 0; i < 4; i++) {
            Actor a = findActor("star_" + i);
            a.addAction(sequence(
                    delay(i * 0.2f),
                    forever(sequence(
                            scaleTo(1.5f, 1.5f, 0.15f),
                            scaleTo(1, 1, 0.15f)
                    ))
            ));

        }
    }

    /**
     * An outside click claims in RESULT state and otherwise just closes, the same as back.
     */
    @Override
    public void outClicked() {
        super.outClicked();
        if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.RESULT) {
            claimReward();
        } else {
            close();
        }
    }


    /**
     * Performs the same claim as the claim button does in RESULT state.
     */
    public void rewardVideoSuccess() {
        claimReward();
    }

    /**
     * All setup runs only when the base show accepts; otherwise false is returned and nothing is
     * changed.
     */
    @Override
    public boolean show() {
        boolean isShow = super.show();
        if (isShow) {
            if (data != null) {
                trigger = data.get("trigger").toString();
            }
            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
            // Set here so that every duration reported later is measured from this show.
            popupTime = System.currentTimeMillis();
            PlatformManager.instance.popupShow("spellingBee", "spellingBee", "AFTER_LOADING", GameData.instance.spellingBeeUniqueId, GameData.instance.spellingBees);
            if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.RESULT) {
                leftTime = 0;
            } else {
                leftTime = SpellingBeeManager.getInstance().getLeftTime();
            }
            // Reset to zero here; on the next frame act replaces it if leftTime is positive.
            timeLbl.setText("00:00:00");
            // With no bees yet there is no amount to show, so the text "REWARDS" is centred in
            // coinGroup and the coin icon is hidden.
            if (GameData.instance.spellingBees == 0) {
                valueLbl.setText("REWARDS");
                valueLbl.setWidth(valueLbl.getPrefWidth());
                valueLbl.setX(findActor("coinGroup").getWidth() / 2, Align.center);
                findActor("coin").setVisible(false);
            } else {
                valueLbl.setText(SpellingBeeManager.getInstance().getCoin() + "");
            }
            Group g = (Group) contentGroup.findActor("beeValueGroup");
            g.setVisible(true);
            ((Label) g.findActor("beeValue")).setText(GameData.instance.spellingBees);
            // In RESULT state the show flag is set, and the first server time is stored only if
            // none exists yet, so later opens keep the earliest time; both are flushed together.
            if (SpellingBeeManager.getInstance().getState() == SpellingBeeManager.State.RESULT) {
                if (!Prefs.getBoolean("spellingBee_result_show", false)) {
                    Prefs.putBoolean("spellingBee_result_show", true);
                }
                if (!Prefs.containsKey("spellingBee_result_time")) {
                    Prefs.putLong("spellingBee_result_time", TimeUtils.getInstance().getServerTime());
                }
                Prefs.flush();
                ((Label) collectBtn.findActor("lbl")).setText("CLAIM");
                Label labelUp = (Label) findActor("lblUp");
                Label labelDown = (Label) findActor("lblDown");
                labelDown.setText("Congratulations!");
                // leftTime is forced to zero, so act never updates the label in this state.
                leftTime = 0;
                labelUp.setText("Claim your prizes!");
                backBtn.setVisible(false);
                collectBtn.setVisible(true);
                watchBtn.setVisible(false);

            } else {
                watchBtn.setVisible(false);
                collectBtn.setVisible(true);
                leftTime = SpellingBeeManager.getInstance().getLeftTime();


                ((Label) collectBtn.findActor("lbl")).setText("LEVEL " + (GameData.instance.gameSolved + 1));

                collectBtn.findActor("event").setVisible(false);
                collectBtn.findActor("bg").setVisible(true);
            }

            return true;
        }
        return false;
    }


    /**
     * Runs only when a video click is allowed and at least 0.4 has built up in
     * clickWatchVideoTime. It clears both gates and tags the request as SpellingBee before asking
     * for a rewarded video.
     */
    public void videoBtnClicked() {
        if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
            String gameModeStr = GameData.instance.gameMode == MyEnum.GameMode.normalMode ? "normal" : "challenge";
            PlatformManager.instance.itemActioned("Item5", 0, GameData.instance.gameSolved, GameData.instance.coinNumber, gameModeStr, GameData.instance.DDNALevelText);
            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0; // 初始化
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.SpellingBee;
            PlatformManager.instance.showRewardedVideoAds();
        }
    }

}
