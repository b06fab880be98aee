/*
 * Shows a timed purchase-offer popup built from a PanelData looked up through the dict passed to
 * setPopupDict. That call has to come before initAsset, initLayout and ButtonLoad, because all
 * three read panelData. The layout loads a shared json and a per-type json, fills the item labels,
 * starts cloud, balloon and circular-progress animations, and swaps in festival art when purchase
 * resources exist. While the popup is shown, act counts leftTime down and disables buying at zero.
 * Clicks, show and close are reported to PlatformManager with the whole seconds elapsed since
 * popupTime.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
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
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager.PanelData;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.caldetec.data.Constants.SFX_APPEAR_PATH;
import static com.caldetec.utils.ConvertUtil.convertToInt;

public class PopupPanelNew extends Dialog {

    BgZoomButton buyBtn;
    ZoomButton backBtn;
    private SpineGroup spineGroup;

    /**
     * Countdown label that act rewrites each frame while time remains.
     */
    private Label timeLbl;
    /**
     * Condition data for this popup; cleared after a purchase so that hide skips its close report.
     */
    private PythonDict dict;
    private PanelData panelData;
    /**
     * Start time in epoch milliseconds, taken from the dict or else the current time.
     */
    private long popupTime;
    /**
     * Milliseconds remaining before the offer expires; it goes negative or zero once expired.
     */
    private long leftTime;
    /**
     * Offer duration in hours.
     */
    private int keepTime;
    private boolean bought = false;
    private String popupName;
    /**
     * True when setPopupDict got a null name; this suppresses the show and close reports.
     */
    private boolean rePopup;
    private RoundFillProgress progress;
    /**
     * Empty string when the dict has no "trigger" entry.
     */
    private String trigger;
    private int uniqueId;


    public PopupPanelNew(CrossWordGame game, DialogListener dialogListener) {
        super(game, "PopupPanelNew", dialogListener);

    }

    /**
     * Replaces the "time_circle" image with a RoundFillProgress that uses the same texture region,
     * centred where the image was inside an untouchable 10x10 group.
     */
    private void initProgress() {
        Image progressImg = (Image) findActor("time_circle");
        float x = progressImg.getX(Align.center);
        float y = progressImg.getY(Align.center);
        TextureRegion region = ((TextureRegionDrawable) progressImg.getDrawable()).getRegion();
        Group progressGroup = new Group();
        progressGroup.setSize(10f, 10f);
        progressGroup.setPosition(x, y, Align.center);
        progressGroup.setOrigin(Align.center);
        progressGroup.setTouchable(Touchable.disabled);
        progressImg.getParent().addActor(progressGroup);
        progressImg.remove();
        progress = new RoundFillProgress(region);
        // Places the progress at the group's centre, (5, 5).
        progress.setPosition(progressGroup.getWidth() / 2f, progressGroup.getHeight() / 2f);
        contentGroup.addActor(progress);
        // A scene2d actor has only one parent, so this moves progress out of contentGroup and into
        // progressGroup.
        progressGroup.addActor(progress);

        // The actor's height is animated and used as the progress angle
        Actor invisibleActor = new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                progress.setProgress(getHeight());
            }
        };
        invisibleActor.setTouchable(Touchable.disabled);
        contentGroup.addActor(invisibleActor);
        Interpolation interpolation = Interpolation.fastSlow;
        // Height steps 0, 90, 180, 270, 359 in 0.4 s fastSlow tweens with 0.2 s pauses, then snaps
        // back to 0 at once, so each loop lasts 4 × 0.6 = 2.4 s.
        invisibleActor.addAction(forever(sequence(
                sizeTo(0, 90f, .4f, interpolation),
                delay(0.2f),
                sizeTo(0, 180f, .4f, interpolation),
                delay(0.2f),
                sizeTo(0, 270f, .4f, interpolation),
                delay(0.2f),
                sizeTo(0, 359f, .4f, interpolation),
                delay(0.2f),
                sizeTo(0, 0))));
    }

    @Override
    public void ButtonLoad() {
        // Wraps the "backBtn" and "buyBtn" groups from the loaded layout as zoom buttons; back
        // reports action code 1 and buy reports 0.
        Group backGroup = (Group) contentGroup.findActor("backBtn");
        backBtn = new ZoomButton(backGroup, Align.top, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
                // The cast applies to the millisecond difference before the division, so 5500 ms
                // elapsed gives 5 seconds.
                int s = (int) (System.currentTimeMillis() - popupTime) / 1000;
                PlatformManager.instance.popupClick(panelData.productId, trigger, uniqueId, 1, s);
            }
        });

        Group buyGroup = (Group) contentGroup.findActor("buyBtn");
        buyBtn = new BgZoomButton(buyGroup, Align.top, "buyBtn");
        contentGroup.addActor(buyBtn);
        buyBtn.addListener(new ButtonClickListener(true, 0) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                buyBtnClicked();
            }
        });
        Label priceLabel = buyBtn.findActor("price");
        priceLabel.setText("$" + panelData.price);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only counts while time remains and the dialog is shown; after reaching zero the branch
        // stops running and the label stays at 00:00:00.
        if (leftTime > 0 && state == State.show) {
            // delta is in seconds; the compound assignment converts the difference back to long
            // milliseconds.
            leftTime -= delta * 1000;
            if (leftTime <= 0) {
                buyBtn.setTouchable(Touchable.disabled);
                timeLbl.setText("00:00:00");
            } else {
                // Passes whole seconds, so 3,725,400 ms becomes 3725.
                timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000)));
            }
        }
    }

    public void buyBtnClicked() {
        // Reports the buy click with action code 0, then records the popup id and the "popup"
        // channel in RuntimeData before billing starts.
        int s = (int) (System.currentTimeMillis() - popupTime) / 1000;
        PlatformManager.instance.popupClick(panelData.productId, trigger, uniqueId, 0, s);
        RuntimeData.instance.popupUniqueId = uniqueId;
        RuntimeData.instance.purchaseChanel = "popup";
        PlatformManager.instance.billingHandler(panelData.productId, new Runnable() {
            @Override
            public void run() {
                //买物品 触发
                PurchaseManager.getInstance().conditionPopupEnd(dict, true);
                // Clearing dict makes hide skip the coin-group popup and the close report.
                dict = null;
                bought = true;
                close();
            }
        });
    }

    @Override
    public void dispose() {
        // Does nothing while state is none.
        if (state == State.none) return;
        super.dispose();
    }

    @Override
    public void groupIn(float duration) {
        // Clears actions on the dialog itself; the scale animation runs on contentGroup.
        clearActions();
        setVisible(true);
        interpolation = Interpolation.swingOut;
        // Snaps the content to half scale, then swings it up to full size over duration.
        contentGroup.addAction(sequence(
                scaleTo(0.5f, 0.5f),
                visible(true),
                scaleTo(1f, 1f, duration, interpolation)
        ));
    }

    @Override
    public void groupOut(float duration) {
        clearActions();
        setVisible(true);
        interpolation = Interpolation.swingIn;
        // Shrinks the content to zero, hides it, then restores scale 1 so it is not left at zero.
        contentGroup.addAction(sequence(
                parallel(scaleTo(0, 0, duration, interpolation)),
                visible(false),
                scaleTo(1, 1)
        ));
    }


    @Override
    public void hide() {
        super.hide();
        // Runs only for a first popup that was not bought: it shows the coin group's popup and
        // reports the close with seconds open.
        if (dict != null && !rePopup) {
            if (PlatformManager.instance.getCoinGroup() != null) {
                PlatformManager.instance.getCoinGroup().showPopup();
            }
            int s = (int) (System.currentTimeMillis() - popupTime) / 1000;
            PlatformManager.instance.popupClose(panelData.productId,
                    popupName,
                    trigger,
                    uniqueId, s, bought ? "success" : "failure", 0);
        }
    }

    @Override
    public void initAsset() {
        // Loads the shared panel json plus one named by panelData.type; for example, type "BEST
        // OFFER" gives "ui/Json/gongyong/BEST OFFER_v2.json".
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/popupPanel_v2.json");
        assetPath.add("ui/Json/gongyong/" + panelData.type + "_v2.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        Group group = ((ManagerUIEditor) Assets.getInstance().assetManager
                .get("ui/Json/gongyong/" + panelData.type + "_v2.json"))
                .createGroup();
        contentGroup.addActor(group);
        // The decorative layout takes no touches.
        group.setTouchable(Touchable.disabled);

        // The "spine_actor" placeholder gives the position, scale and z-order for the coin spine
        // animation, which loops panelData.animation; the placeholder is then removed.
        Actor spineActor = findActor("spine_actor");
        spineGroup = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/popup_jinbi/shop_jinbi.json", SkeletonData.class));

        spineGroup.setPosition(spineActor.getX(Align.center), spineActor.getY(Align.bottom));
        spineGroup.setAnimation(panelData.animation, true);
        group.addActor(spineGroup);
        spineGroup.setScale(spineActor.getScaleX());
        spineGroup.setZIndex(spineActor.getZIndex());
        spineActor.remove();

        Label v = (Label) findActor("item1Value");
        if (v != null)
            v.setText(panelData.item1 + " Coins");
        // "BEST OFFER" shows items 2–4 as "× n"; other types show them as hint counts.
        if (panelData.type.equals("BEST OFFER")) {

            v = (Label) findActor("item2Value");
            if (v != null)
                v.setText("× " + panelData.item2);

            v = (Label) findActor("item3Value");
            if (v != null)
                v.setText("× " + panelData.item3);

            v = (Label) findActor("item4Value");
            if (v != null)
                v.setText("× " + panelData.item4);
        } else {
            v = (Label) findActor("item2Value");
            if (v != null)
                v.setText(panelData.item2 + " Hints");

            v = (Label) findActor("item3Value");
            if (v != null)
                v.setText(panelData.item3 + " Hints");

            v = (Label) findActor("item4Value");
            if (v != null)
                v.setText(panelData.item4 + " Hints");
        }
        // Each later positive item overwrites the text, so only the last positive item of
        // item1..item4 shows. For example, item1=100 and item3=2 give "2 Hints". If all are ≤ 0,
        // the layout text stays.
        v = (Label) findActor("itemValue");
        if (v != null) {
            if (panelData.item1 > 0) {
                v.setText(panelData.item1 + " Coins");
            }
            if (panelData.item2 > 0) {
                v.setText(panelData.item2 + " Hints");
            }
            if (panelData.item3 > 0) {
                v.setText(panelData.item3 + " Hints");
            }
            if (panelData.item4 > 0) {
                v.setText(panelData.item4 + " Hints");
            }
        }

        // Lays items out left to right at multiples of item2's width. With iw=100 and decorateNew
        // set, x is 0, 135, 270, 405 and the width is 505. Otherwise x is 0, 145, 290 and the
        // width is 390. The pack is then centred at x=320.
        if (panelData.type.equals("BEST OFFER")) {
            findActor("item2").setX(0);
            Group packGroup = (Group) findActor("packGroup");
            float iw = findActor("item2").getWidth();
            if (GameConfig.decorateNew != 0) {
                findActor("item5").setVisible(true);
                findActor("item3").setX(iw + 35);
                findActor("item4").setX(iw * 2 + 70);
                findActor("item5").setX(iw * 3 + 105);
                Label l = (Label) findActor("item5Value");
                l.setText("× " + panelData.item5);

                packGroup.setWidth(iw * 4 + 105);
            } else {
                findActor("item5").setVisible(false);
                findActor("item3").setX(iw + 45);
                findActor("item4").setX(iw * 2 + 90);
                packGroup.setWidth(iw * 3 + 90);
            }
            packGroup.setX(320, Align.center);

        }

        Label title = (Label) findActor("title");
        title.setText(panelData.name);
        timeLbl = (Label) findActor("timeLbl");

        // Runs after both layouts are in contentGroup, so the button lookups find their groups.
        ButtonLoad();

        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            Actor cloud = findActor("cloud_" + i);
            // Each cloud bobs 20–34 px up or down and back, taking 10–19 s per leg, forever.
            int h = (random.nextBoolean() ? 1 : -1) * (random.nextInt(15) + 20);
            float time = random.nextInt(10) + 10;
            cloud.addAction(forever(sequence(
                    Actions.moveBy(0, h, time),
                    Actions.moveBy(0, -h, time)
            )));
        }
        for (int i = 0; i < 2; i++) {
            Actor cloud = findActor("hot_air_bollon_" + i);
            // Balloons use a larger range of 40–79 px.
            int h = (random.nextBoolean() ? 1 : -1) * (random.nextInt(40) + 40);
            float time = random.nextInt(10) + 10;
            cloud.addAction(forever(sequence(
                    Actions.moveBy(0, h, time),
                    Actions.moveBy(0, -h, time)
            )));
        }
        initProgress();
        // When festival purchase resources exist, hides the default background and title and puts
        // a festival spine behind everything, 20 px below centre. It also reskins the buy button
        // background and, if present, the "X2_58" image, sized to its texture.
        if (Assets.getInstance().purchaseRes != null) {
            contentGroup.findActor("pop_up_bg_1").setVisible(false);
            contentGroup.findActor("bg_layer").setVisible(false);
            contentGroup.findActor("title_bg_2").setVisible(false);
            contentGroup.findActor("title").setVisible(false);
            SpineGroup g = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), Assets.getInstance().localAssetManager.get(Assets.getInstance().festivalPath + "spineData/spine.json", SkeletonData.class));
            contentGroup.addActor(g);
            g.toBack();
            g.setPosition(contentGroup.getWidth() / 2, contentGroup.getHeight() / 2 - 20f);
            g.setAnimation("animation");
            Image img = buyBtn.findActor("bg");
            img.setDrawable(new TextureRegionDrawable(Assets.getInstance().localAssetManager.get(Assets.getInstance().festivalPath + "dialog_btn_bg.png", Texture.class)));
            Image tx = findActor("X2_58");
            if (tx != null) {
                Texture t = Assets.getInstance().localAssetManager.get(Assets.getInstance().festivalPath + "double.png", Texture.class);
                tx.setDrawable(new TextureRegionDrawable(t));
                tx.setSize(t.getWidth(), t.getHeight());
            }
        }
    }

    @Override
    public void outClicked() {
        // An outside click closes the popup and reports it like the back button, with action code
        // 1.
        super.outClicked();
        close();
        int s = (int) (System.currentTimeMillis() - popupTime) / 1000;
        PlatformManager.instance.popupClick(panelData.productId, trigger, uniqueId, 1, s);
    }

    public void setPopupDict(PythonDict dict, String popupName) {
        this.dict = dict;
        // A non-null name marks a first popup; a festival title replaces the name with that title
        // followed by "Sale".
        if (popupName != null) {

            this.rePopup = false;
            if (Assets.getInstance().festivalTitle != null) {
                popupName = Assets.getInstance().festivalTitle + "Sale";
            }
            this.popupName = popupName;

        } else {
            this.rePopup = true;
        }
        // A missing panelId becomes -1 before the PanelData lookup.
        int panelId = convertToInt(dict.get("panelId"), -1);
        panelData = PurchaseManager.getInstance().getPanelData(panelId);
        popupTime = ConvertUtil.convertToLong(dict.get("popupTime"), System.currentTimeMillis());
        keepTime = convertToInt(dict.get("keepTime"), 1);
        // Expiry is popupTime plus keepTime hours; keepTime 2 with the popup opened 30 min ago
        // gives 7,200,000 − 1,800,000 = 5,400,000 ms left.
        leftTime = popupTime + keepTime * 3600 * 1000 - System.currentTimeMillis();

        if (dict.get("trigger") != null)
            trigger = dict.get("trigger").toString();
        else
            trigger = "";
        // Falls back to GameData's popupUniqueId when the dict has none.
        uniqueId = convertToInt(dict.get("popupUniqueId"), GameData.instance.popupUniqueId);
    }

    @Override
    public boolean show() {

        // The sound, coin group, flag and show report run only when the base show succeeds; the
        // show report is sent only for a first popup.
        boolean res = super.show();
        if (res == true) {
            AudioManager.playSound(SFX_APPEAR_PATH);

            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
            RuntimeData.instance.hasShowPopupPanel = true;
            if (!rePopup) {
                PlatformManager.instance.popupShow(panelData.productId, popupName, trigger, uniqueId, 0, panelData.productId);
            }

        }
        return res;
    }

}
