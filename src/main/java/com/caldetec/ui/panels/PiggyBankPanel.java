/*
 * Shows the piggy bank dialog: coin count, a fill bar, one of three pig images, and one button
 * that either starts the next level or buys the bank's coins. setData takes a snapshot of coin
 * value, state and remaining time from PigManager. groupIn then calls updatePanel to pick the
 * visuals for that state, and showed animates the bar from the last displayed value up to the
 * current one. act counts down the remaining time in the Max state. After a purchase the snapshot
 * is re-read and the panel is redrawn.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.CoinEventManager;
import com.caldetec.PigManager;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

import java.util.Objects;

public class PiggyBankPanel extends Dialog{
    /**
     * Coins in the bank, read in setData and re-read after a purchase; it is both the label text
     * and the amount credited on purchase.
     */
    int coinValue;
    private Label coinLabel;
    private Label contentLabel1;
    private Label contentLabel2;
    private Actor piggyNull;
    private Actor piggySome;
    private Actor piggyMax;
    PigManager.State piggyState;
    private Label timeLabel;
    /**
     * Remaining time in milliseconds, decremented by act only while the state is Max.
     */
    private long leftTime;
    private Label btnLabel;
    private Group giftGroup;
    private Image progressBar;
    private Group tipGroup;
    private ZoomButton collectBtn;
    Group pigGroup;

    public PiggyBankPanel(CrossWordGame baseView, DialogListener listener) {
        super(baseView, "PiggyBankPanel", listener);
        isCoinGroupFront = true;
    }

    /**
     * Scales linearly so that 1280 coins map to 206 pixels, with a floor of 20 and no upper clamp.
     * For example, 640 gives 103, 50 gives 8.05 which is raised to 20, and 2560 gives 412.
     */
    private float getProgressHeight(int value) {
        PigManager instance = PigManager.getInstance();
        Objects.requireNonNull(instance);
        return Math.max((value * 1.0f / 1280) * 206, 20);
    }

    /**
     * Hides all three pig images and all three button backgrounds first, so each state shows only
     * its own; a state other than Max, Big or Small leaves them all hidden. The bar is sized from
     * the value last displayed, not from coinValue, so showed can animate it from there.
     */
    final void updatePanel() {
        piggyMax.setVisible(false);
        piggySome.setVisible(false);
        piggyNull.setVisible(false);
        coinLabel.setText(coinValue);
        progressBar.setHeight(getProgressHeight(PigManager.getInstance().getPigCoinValueDisplayPanel()));
        collectBtn.findActor("event").setVisible(false);
        collectBtn.findActor("bg_0").setVisible(false);
        collectBtn.findActor("bg").setVisible(false);
        if (piggyState == PigManager.State.Max) {
            collectBtn.findActor("bg").setVisible(true);
            giftGroup.setVisible(true);
            contentLabel2.setY(214, Align.center);
            contentLabel1.setVisible(true);
            contentLabel1.setText("Piggy Bank is full!");
            contentLabel2.setText("Get the best value before it's gone!");
            collectBtn.setY(90, Align.center);
            // The timer starts at zero text here; act replaces it with the real countdown on the
            // next frame while leftTime is positive.
            timeLabel.setText("Disappear in 00:00:00!");
            timeLabel.setVisible(true);
            piggyMax.setVisible(true);
            btnLabel.setText("$2.99");
        } else {
            giftGroup.setVisible(false);
            collectBtn.setY(76, Align.center);
            timeLabel.setVisible(false);
            if (piggyState == PigManager.State.Big) {
                contentLabel2.setY(214, Align.center);
                contentLabel1.setVisible(true);
                contentLabel1.setText("Piggy Bank is ready!");
                contentLabel2.setText("Open the bank now or pass more levels to get more coins at the same price!");
                piggySome.setVisible(true);
                btnLabel.setText("$2.99");
                collectBtn.findActor("bg").setVisible(true);
            } else if (piggyState == PigManager.State.Small) {
                // In the Small state the button background depends on whether the coin event is
                // open.
                if (CoinEventManager.getInstance().state == CoinEventManager.State.open) {
                    collectBtn.findActor("event").setVisible(true);
                } else {
                    collectBtn.findActor("bg_0").setVisible(true);
                }
                contentLabel2.setY(235, Align.center);
                contentLabel1.setVisible(false);
                contentLabel2.setText("Collect more bubbles through more levels to fill up the piggy bank, each bubble is worth 1 coin!");
                piggyNull.setVisible(true);
                // The label shows one more than the index passed to startLevel on click, e.g.
                // gameSolved 4 shows "LEVEL 5" and starts level 4.
                btnLabel.setText("LEVEL " + (GameData.instance.gameSolved + 1));
            }
        }
    }

    @Override
    public void ButtonLoad() {
        collectBtn = new ZoomButton((Group) contentGroup.findActor("claimBtn"), 2, "claimBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The Small state has nothing to buy, so the button closes the panel and starts
                // the level instead.
                if (piggyState == PigManager.State.Small) {
                    close();
                    PlatformManager.getBaseScreen().startLevel(GameData.instance.gameSolved);
                } else {
                    // The coin value is written and flushed before the billing request starts.
                    Prefs.putInteger("piggy_billing_coin", coinValue);
                    Prefs.flush();
                    PlatformManager.instance.billingHandler("piggybank299", new Runnable() {
                        @Override
                        public void run() {
                            // Align center (1) takes the pig group's center, which is converted to
                            // stage coordinates as the origin of the coin particles.
                            Vector2 pos = new Vector2(pigGroup.getX(1), pigGroup.getY(1));
                            contentGroup.localToStageCoordinates(pos);
                            Prefs.remove("billing_piggy_coin_buffer");
                            // PigManager is reset before the coins fly, but coinValue still holds
                            // the pre-reset amount, which is what gets credited. Input is blocked
                            // for the fly duration, then the new state and value are read and the
                            // panel is redrawn.
                            PigManager.getInstance().reset();
                            float flyDuration = PlatformManager.getBaseScreen().addCoinsWithParticle(5, 50, 50, pos.x, pos.y, coinValue);
                            PlatformManager.getBaseScreen().setInputProcessor(false);
                            addAction(Actions.delay(flyDuration, Actions.run(() -> {
                                PlatformManager.getBaseScreen().setInputProcessor(true);
                                piggyState = PigManager.getInstance().getState();
                                coinValue = PigManager.getInstance().getPigCoinValue();
                                updatePanel();
                            })));
                        }
                    });
                }
            }
        });
        // The back button only closes the panel.
        Actor actor = new ZoomButton((Group) contentGroup.findActor("backBtn"), 2, "backBtn");
        contentGroup.addActor(actor);
        actor.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Converts delta seconds to milliseconds, e.g. 5000 minus 0.016 * 1000 gives 4984. Once
        // leftTime reaches zero the condition fails, so the zero text and disabled touch stay as
        // set.
        if (piggyState == PigManager.State.Max && leftTime > 0) {
            leftTime = (long) (leftTime - delta * 1000);
            if (leftTime <= 0) {
                setTouchable(Touchable.disabled);
                timeLabel.setText("Disappear in 00:00:00!");
            } else {
                // Whole seconds are passed to the formatter; the integer division drops the
                // remaining milliseconds.
                timeLabel.setText("Disappear in " + StringUtils.timeToStringDay((int) (leftTime / 1000L)) + "!");
            }
        }
    }

    @Override
    public void groupIn(float delta) {
        // updatePanel runs before super.groupIn so the correct state is already shown when the
        // panel animates in.
        PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
        updatePanel();
       super.groupIn(delta);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        // The actor names looked up in initLayout must exist in this layout file, or the casts and
        // calls there fail.
        assetPath.add("ui/Json/startScreenJson/pigBankPanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        tipGroup = (Group) contentGroup.findActor("coinTipGroup");
        coinLabel = (Label) tipGroup.findActor("coin_label");
        timeLabel = (Label) contentGroup.findActor("timeLabel");
        progressBar = (Image) contentGroup.findActor("progress_bar");
        contentLabel1 = (Label) contentGroup.findActor("contentLabel1");
        contentLabel2 = (Label) contentGroup.findActor("contentLabel2");
        contentLabel2.setWrap(true);
        contentLabel2.setWidth(520);
        contentLabel2.setX(contentGroup.getWidth() / 2.0f, Align.center);
        pigGroup = (Group) contentGroup.findActor("pigGroup");
        piggyNull = pigGroup.findActor("piggy_null");
        piggySome = pigGroup.findActor("piggy_some");
        piggyMax = pigGroup.findActor("piggy_full");
        giftGroup = new GiftGroup(null, false);
        // The gift group sits 50 pixels above the pig's center, and addActorBefore places it
        // before the pig group in the draw order, so it is drawn behind the pig.
        giftGroup.setPosition(pigGroup.getX(1), pigGroup.getY(1) + 50);
        contentGroup.addActorBefore(pigGroup, giftGroup);
        giftGroup.setScale(0.84f);
        // ButtonLoad must run first because it creates collectBtn, which the label lookup on the
        // next line reads.
        ButtonLoad();
        btnLabel = (Label) collectBtn.findActor("lbl");
    }

    @Override
    public void outClicked() {
        super.outClicked();
        // Tapping outside the dialog closes it.
        close();
    }

    @Override
    public void setData(PythonDict dict) {
        super.setData(dict);
        // A one-time snapshot; the panel does not follow later PigManager changes except after a
        // purchase.
        coinValue = PigManager.getInstance().getPigCoinValue();
        piggyState = PigManager.getInstance().getState();
        leftTime = PigManager.getInstance().getLeftTime();
    }

    @Override
    public void showed() {
        super.showed();
        // Grows the bar from its displayed height to the current one over 0.2 seconds, e.g. from
        // 320 (103 px) to 640 (206 px). It then records coinValue as displayed so the next opening
        // starts from this height.
        float progressHeight = getProgressHeight(coinValue);
        PigManager.getInstance().setPigCoinValueDisplayPanel(coinValue);
        progressBar.addAction(Actions.sizeTo(progressBar.getWidth(), progressHeight, 0.2f));
    }
}
