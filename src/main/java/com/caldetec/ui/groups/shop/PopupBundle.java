/*
 * Builds a timed bundle popup from a PythonDict and the PurchaseManager panel data it points to,
 * and keeps it counting down until it expires or is bought. The constructor stores the listener,
 * dict and panel data first because initLayout reads all three while it assembles the base layout,
 * a type-specific top frame, the coin spine, the item labels and festival art, then wires the buy
 * click and the spinning timer ring. act counts the remaining time down each frame; either a
 * successful purchase or the timeout reports the end to PurchaseManager and hands the popup to the
 * listener to close, and the listener is cleared so that happens once.
 */
package com.caldetec.ui.groups.shop;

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
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager.PanelData;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.utils.StringUtils;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo;

public class PopupBundle extends Group {
    private PopupBundleListener listener;
    private RoundFillProgress progress;
    private SpineGroup spineGroup;
    private PythonDict dict;
    private Label timeLbl;
    private PanelData panelData;
    private SpineActor saoguangSpineActor;
    /**
     * Milliseconds left before the popup expires; act lowers it each frame.
     */
    private long leftTime;
    int keepTime;
    /**
     * When false, expiry still reports the end and disables the popup but leaves it open.
     */
    private boolean timeoutClose = true;

    public PopupBundle(PythonDict dict, PopupBundleListener listener) {
        // A missing or unparseable panelId falls back to -1 before the panel data lookup.
        int panelId = ConvertUtil.convertToInt(dict.get("panelId"), -1);

        this.listener = listener;
        this.dict = dict;
        this.panelData = PurchaseManager.getInstance().getPanelData(panelId);

        initLayout();
        long time = ConvertUtil.convertToLong(dict.get("popupTime"), System.currentTimeMillis());
        this.keepTime = ConvertUtil.convertToInt(dict.get("keepTime"), 0);
        // popupTime defaults to now and keepTime to 0 hours, so with neither set leftTime is at
        // most zero and act never counts down or closes. With keepTime 2 the deadline is popupTime
        // plus 7,200,000 ms.
        leftTime = time + (keepTime * 1000 * 60 * 60) - System.currentTimeMillis();
    }

    /**
     * 进度条设置
     */
    private void initProgress() {
        // Swaps the static timer circle image for a RoundFillProgress drawn with the same texture
        // region, placed at the image's centre inside a 10x10 holder group scaled to half size.
        Image time_circle = (Image) findActor("time_circle");
        float x = time_circle.getX(Align.center);
        float y = time_circle.getY(Align.center);
        TextureRegion textureRegion = ((TextureRegionDrawable) time_circle.getDrawable()).getRegion();

        Group group = new Group();
        group.setSize(10, 10);
        group.setPosition(x, y, Align.center);
        group.setOrigin(Align.center);
        group.setTouchable(Touchable.disabled);
        time_circle.getParent().addActor(group);
        group.setScale(0.5f);

        // The original image is dropped so only the progress ring is drawn there.
        time_circle.remove();

        progress = new RoundFillProgress(textureRegion);
        progress.setPosition(group.getWidth() / 2, group.getHeight() / 2);
        addActor(progress);
        // In scene2d, adding an actor to a new parent removes it from its old one, so the progress
        // ring ends up inside the holder group, centred at (5, 5).
        group.addActor(progress);
    }


    /**
     * Makes the whole popup a buy button, writes the price label and starts a looping animation of
     * the timer ring.
     */
    public void ButtonLoad() {

        addListener(new ButtonClickListener(true,0) {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // popupUniqueId comes from the dict, defaulting to 0, and is set with the channel
                // before billing starts.
                RuntimeData.instance.popupUniqueId = ConvertUtil.convertToInt(dict.get("popupUniqueId"), 0);
                RuntimeData.instance.purchaseChanel = "shop";
                PlatformManager.instance.billingHandler(panelData.productId, new Runnable() {
                    @Override
                    public void run() {
                        // Clearing listener after closing means a later timeout in act, or a
                        // repeated success callback, does nothing more.
                        if (listener != null) {
                            PurchaseManager.getInstance().conditionPopupEnd(dict, true);
                            listener.close(PopupBundle.this);
                            listener = null;
                        }
                    }
                });
            }
        });

        Label priceLbl = (Label) findActor("price");
        priceLbl.setText("$" + panelData.price);

        // An invisible helper actor whose height is animated by actions; each frame its height is
        // passed to the ring as the fill value, so sizeTo drives the ring.
        Actor actor = new Actor(){
            @Override
            public void act(float delta) {
                super.act(delta);
                progress.setProgress(getHeight());
            }
        };
        actor.setTouchable(Touchable.disabled);
        addActor(actor);

        Interpolation fastSlow = Interpolation.fastSlow;
        // One 2.4 s cycle: the height eases to 90, 180, 270 and 359, each over 0.4 s with a 0.2 s
        // pause, then snaps back to 0.
        actor.addAction(forever(sequence(
            sizeTo(0,90,0.4f,fastSlow),
            delay(0.2f),
            sizeTo(0,180,0.4f,fastSlow),
            delay(0.2f),
            sizeTo(0,270,0.4f,fastSlow),
            delay(0.2f),
            sizeTo(0,359,0.4f,fastSlow),
            delay(0.2f),
            sizeTo(0,0)
        )));
    }

    public void act(float delta) {
        super.act(delta);

        if (leftTime > 0) {
            // Frame delta is in seconds, so a 0.016 s frame removes 16 ms; the label shows whole
            // seconds.
            leftTime -= delta * 1000;
            if (leftTime > 0) {
                timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000)));
                return;
            } else {
                // Reached only on the frame the time crosses zero; after that leftTime stays at or
                // below zero and this block is skipped, so the end is reported once.
                setTouchable(Touchable.disabled);
                timeLbl.setText("00:00:00");
            }

            if (listener != null) {
                PurchaseManager.getInstance().conditionPopupEnd(dict, false);

                if(timeoutClose){
                    listener.close(PopupBundle.this);
                    listener = null;
                }
            }
        }
    }

    public String getSkuId() {
        return panelData.productId;
    }

    /**
     * Must run after panelData is set: the top frame file, the spine animation, the labels and the
     * title all come from it.
     */
    public void initLayout() {
        ManagerUIEditor managerUIEditor =
                Assets.getInstance().getAssetManager().get("ui/Json/gongyong/popupBundle_v2.json");
        Group group = managerUIEditor.createGroup();
        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        addActor(group);
        setOrigin(Align.center);

        //扫光
        group.addActor(saoguangSpineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/shop_sg/shop_sg.json", SkeletonData.class)));
        // The light-sweep spine sits inside the base layout; lightDelay schedules its playback.
        saoguangSpineActor.setPosition(350,160);
        saoguangSpineActor.setZIndex(1);
        saoguangSpineActor.setTouchable(Touchable.disabled);

        //最上面那个背景框
        String type = panelData.type;
        // The top frame file is chosen by panel type, e.g. type "BEST OFFER" loads "shop_BEST
        // OFFER_v2.json". It is added to this popup above the base layout, with touch off so
        // clicks still reach the popup's buy listener.
        managerUIEditor = Assets.getInstance().assetManager.get("ui/Json/gongyong/shop_" + type + "_v2.json");
        Group topGrop = managerUIEditor.createGroup();
        addActor(topGrop);
        topGrop.setTouchable(Touchable.disabled);

        //spine
        Actor spine_actor = findActor("spine_actor");
        spineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/popup_jinbi/shop_jinbi.json", SkeletonData.class));
        int yOffset = 0;
        // Vertical nudge per animation name; names not listed keep an offset of 0.
        switch (panelData.animation) {
            case "800":
                yOffset = 7;
                break;
            case "33":
                yOffset = 8;
                break;
            case "9800":
                yOffset = -20;
                break;
            case "380":
            case "780":
            case "1960":
                yOffset = 20;
                break;
        }
        spineGroup.setPosition(spine_actor.getX(Align.center), spine_actor.getY(Align.bottom) + yOffset);
        spineGroup.setAnimation(panelData.animation, true);
        topGrop.addActor(spineGroup);
        spineGroup.setScale(spine_actor.getScaleX());
        spineGroup.setZIndex(spine_actor.getZIndex());
        spine_actor.remove();

        Actor actor;
        //Coins数量
        actor = findActor("item1Value");
        if (actor != null) {
            ((Label) actor).setText(panelData.item1 + " Coins");
        }

        //因为是Best
        if (panelData.type.equals("BEST OFFER")) {
            actor = findActor("item2Value");
            if (actor != null) {
                ((Label) actor).setText("× " + panelData.item2);
            }
            actor = findActor("item3Value");
            if (actor != null) {
                ((Label) actor).setText("× " + panelData.item3);
            }
            actor = findActor("item4Value");
            if (actor != null) {
                ((Label) actor).setText("× " + panelData.item4);
            }
        } else {
            //提示数量
            actor = findActor("item2Value");
            if (actor != null) {
                ((Label) actor).setText(panelData.item2 + " Hints");
            }
            actor = findActor("item3Value");
            if (actor != null) {
                ((Label) actor).setText(panelData.item3 + " Hints");
            }
            actor = findActor("item4Value");
            if (actor != null) {
                ((Label) actor).setText(panelData.item4 + " Hints");
            }
        }
        // A single summary label: each positive item overwrites it in order, so the last positive
        // one wins. With item1 = 500 and item3 = 2 it reads "2 Hints".
        actor = findActor("itemValue");
        if (actor != null) {
            if (panelData.item1 > 0) {
                ((Label) actor).setText(panelData.item1 + " Coins");
            }

            if (panelData.item2 > 0) {
                ((Label) actor).setText(panelData.item2 + " Hints");
            }

            if (panelData.item3 > 0) {
                ((Label) actor).setText(panelData.item3 + " Hints");
            }

            if (panelData.item4 > 0) {
                ((Label) actor).setText(panelData.item4 + " Hints");
            }
        }
        //因为是Best
        if (panelData.type.equals("BEST OFFER")) {
            // Lays items out left to right from x = 0, each step being item width plus a gap, then
            // centres the pack at x = 470.
            Actor item2 = findActor("item2");
            item2.setX(0);

            Group packGroup = (Group) findActor("packGroup"); //包含2、3、4的组
            float tempX = 0;
            float itemWidth = findActor("item2").getWidth();
            // With decorateNew at 0, item5 is hidden and the gap is 45: for 100 px items, item3
            // sits at 145, item4 at 290 and the pack is 390 wide. Otherwise item5 is shown with a
            // gap of 35.
            if (GameConfig.decorateNew == 0) {
                findActor("item5").setVisible(false);
                findActor("item3").setX((tempX = (itemWidth + 45)));
                findActor("item4").setX((tempX += (itemWidth + 45)));
                packGroup.setWidth((tempX + itemWidth));
            } else {
                findActor("item5").setVisible(true);
                findActor("item3").setX((tempX += (itemWidth + 35)));
                findActor("item4").setX((tempX += (itemWidth + 35)));
                findActor("item5").setX((tempX += (itemWidth + 35)));
                ((Label) findActor("item5Value")).setText("× " + panelData.item5);
                packGroup.setWidth((tempX + itemWidth));
            }
            packGroup.setX(470f, Align.center);
        }

        Label title = (Label) findActor("title");
        title.setText(panelData.name);

        // ButtonLoad's helper actor reads progress only in act, so creating progress afterwards in
        // initProgress works once frames run. timeLbl must be found before act first runs.
        ButtonLoad();
        timeLbl = (Label) findActor("timeLbl");
        initProgress();

        //节日替换图片
        if (Assets.getInstance().purchaseRes != null) {
            Image image = findActor("popupBundle_bg_1");
            image.setDrawable(new TextureRegionDrawable(
                Assets.getInstance().localAssetManager.get(Assets.getInstance().festivalPath
                    + "popupBundle_bg.png", Texture.class)));
            image = (Image) findActor("countdown_bg_31");
            image.setDrawable(new TextureRegionDrawable(
                Assets.getInstance().localAssetManager.get(Assets.getInstance().festivalPath
                    + "countdown_bg.png", Texture.class)));
            image = findActor("X2_58");
            if (image != null) {
                Texture texture = Assets.getInstance().localAssetManager.get(Assets.getInstance().festivalPath
                    + "double.png", Texture.class);
                image.setDrawable(new TextureRegionDrawable(texture));
                image.setSize(texture.getWidth(), texture.getHeight());
            }
            image = findActor("tag_double_1");
            if (image != null) {
                Texture texture = Assets.getInstance().localAssetManager.get(Assets.getInstance().festivalPath
                    + "double2.png", Texture.class);
                image.setDrawable(new TextureRegionDrawable(texture));
                image.setSize(texture.getWidth(), texture.getHeight());
            }
        }
    }

    /**
     * Restarts the light sweep: after delay seconds it plays once, then repeats every 5 seconds.
     * Earlier schedules are cleared first, so repeated calls do not stack.
     */
    public void lightDelay(float delay){
        saoguangSpineActor.clearActions();

        saoguangSpineActor.addAction(delay(delay, forever(sequence(Actions.run(() -> {
            saoguangSpineActor.setAnimation("animation", false);
        }),delay(5)))));
    }


    public void setTimeoutClose(boolean timeoutClose) {
        this.timeoutClose = timeoutClose;
    }

    /**
     * Told when the popup should be closed, after a purchase or on timeout while timeoutClose is
     * true.
     */
    public interface PopupBundleListener {
        void close(PopupBundle popupBundle);
    }
}
