/*
 * Runs a full-screen shop dialog that stacks purchase bundles in a vertical scroll pane, animates
 * them in and out, and opens a follow-up dialog when it closes. The items array mirrors the
 * children of bundleGroup through the overridden add and remove methods, so the order of items is
 * the stacking order: resetLayout and moreBtnClicked place entries upward from y = 0. initLayout
 * builds the fixed bundles, loadPopupBundle re-adds the popup, subscription and sale bundles at
 * the end of items, and groupIn calls resetState, which ends in resetLayout. The closed listener
 * reads videoReady and lessItem, which groupOut and setData store earlier.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.CoinEventManager;
import com.caldetec.EndlessSaleManager;
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager.PanelData;
import com.caldetec.PurchaseManager;
import com.caldetec.SubscriptionManager;
import com.caldetec.TimeUtils;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.DecorateScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.shop.BrushBundle;
import com.caldetec.ui.groups.shop.EndlessSaleBundle;
import com.caldetec.ui.groups.shop.LimitSaleBundle;
import com.caldetec.ui.groups.shop.NoAdsBundle;
import com.caldetec.ui.groups.shop.NormalBundleNew;
import com.caldetec.ui.groups.shop.PopupBundle;
import com.caldetec.ui.groups.shop.SubscriptionBundle;
import com.caldetec.ui.groups.shop.SuperBundleNew;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

public class ShopPanelNew extends Dialog {
    ZoomButton backBtn;
    Array<PopupBundle> popupBundles = new Array<>();
    NormalBundleNew[] normalBundles;
    SuperBundleNew[] superBundles;
    BrushBundle brushBundle;
    NoAdsBundle noAdsBundle;
    LimitSaleBundle limitSaleBundle;
    EndlessSaleBundle endlessSaleBundle;
    SubscriptionBundle subscriptionBundle;
    ZoomButton moreOfferBtn;
    ScrollPane scrollPane;
    Actor title;
    Vector2 titlePos;
    private Vector2 backBtnPos;
    private Group bundleGroup;
    private Array<Actor> items;
    /**
     * Space between the top of the game viewport and the top of the scroll pane. resetLayout and
     * viewHeight both subtract it.
     */
    final float scrollPaneTopGap = 91f;
    final float normalWithNormalGap = 130f;
    final float normalWithSuperGap = 130f;
    final float superWithSuperGap = 255f;
    final float otherGap = 255f;
    /**
     * Computed once, when the panel is constructed, from the viewport height at that moment. It is
     * the largest height the scroll pane gets.
     */
    final float viewHeight = ViewportUtils.getHeight() - scrollPaneTopGap;
    /**
     * gap is the vertical spacing added after each stacked bundle. scrollPosY is the resting Y of
     * the scroll pane that the show animation slides toward. contentGroupHeight is the running
     * stack height while laying out.
     */
    private float gap = 8f, scrollPosY = 0f, contentGroupHeight;
    /**
     * Static, so every ShopPanelNew shares it. open() clears it, and the close listener reads it
     * to decide whether to offer a reward video.
     */
    public static boolean isCharged;
    /**
     * Captured in groupOut, before the close listener runs, so the listener does not query the
     * platform a second time.
     */
    private boolean videoReady;
    /**
     * Item name taken from the "item" key in setData. When present it is forwarded to
     * VideoRewardPanel.
     */
    private String lessItem;

    public ShopPanelNew(CrossWordGame game, DialogListener listener) {
        super(game, "ShopPanelNew", listener);
        fullscreen = true;
        isCoinGroupFront = true;
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
        maskAlpha = 0.1f;
        items = new Array<>();
        // On close the branches are tried in order: with videoB set, only the coin animation is
        // cleared. Otherwise a new coin event wins, and only failing that is a reward video
        // offered, and only if nothing was charged during this visit and the video was ready when
        // the panel began hiding.
        listeners.add(new DialogAdapter() {
            @Override
            public void closed(Dialog dialog) {
                // Reset so the "You need N more coins" warning in layout does not repeat on the
                // next open.
                GameData.instance.buyLessCoin = 0;
                if (GameConfig.videoB) {
                    PlatformManager.getBaseScreen().clearAddCoinsGroupAction();
                } else {
                    CoinEventManager.getInstance().checkEvent();
                    if (CoinEventManager.getInstance().newEvent) {
                        PlatformManager.getBaseScreen().openDialog(CoinEventPanel.class);
                        CoinEventManager.getInstance().newEvent = false;
                    } else if (!isCharged && videoReady) {
                        // source 2 is the value this panel passes to VideoRewardPanel. item is
                        // added only when setData received one.
                        PythonDict objectMap = new PythonDict();
                        objectMap.put("source", 2);
                        if (lessItem != null) {
                            objectMap.put("item", lessItem);
                        }
                        PlatformManager.instance.openDialog(VideoRewardPanel.class, objectMap);
                    }
                }
                // Banner ads come back on every screen except DecorateScreen, and except
                // StartScreen while rankB is set.
                if (!(PlatformManager.getBaseScreen() instanceof DecorateScreen)
                        && (!(PlatformManager.getBaseScreen() instanceof StartScreen) || !GameConfig.rankB)) {
                    PlatformManager.instance.showBannerAds();
                }
            }
        });

    }

    /**
     * Staggers the light effect in steps of 0.1 s. The subscription bundle gets 0.1 s, then the
     * popup bundles from last to first, then the super bundles from index 3 down to 0. For
     * example, with the subscription visible and one popup, the subscription and the popup both
     * get 0.1 s, then super[3] gets 0.2 s through super[0] at 0.5 s.
     */
    private void addLight() {
        int delay = 0;
        if (subscriptionBundle.isVisible()) {
            subscriptionBundle.lightDelay(0.1f);
            delay++;
        }
        for (int i = popupBundles.size - 1; i >= 0; i--) {
            popupBundles.get(i).lightDelay(delay * 0.1f);
            delay++;
        }
        for (int i = superBundles.length - 1; i >= 0; i--) {
            superBundles[i].lightDelay(delay * 0.1f);
            delay++;
        }
    }

    /**
     * The panel id is read with -1 as the fallback. A "Noads" panel is not shown once the player
     * already has no-ads or VIP; instead it is reported back through conditionPopupEnd with false.
     */
    private void createPopupBundle(PythonDict popupInfo) {
        int panelID = ConvertUtil.convertToInt(popupInfo.get("panelId"), -1);
        PanelData panelData = PurchaseManager.getInstance().getPanelData(panelID);
        if ((GameData.instance.isNoAds || SubscriptionManager.getInstance().vip) && panelData != null && "Noads".equals(panelData.type)) {
            PurchaseManager.getInstance().conditionPopupEnd(popupInfo, false);
            return;
        }
        PopupBundle bundle = new PopupBundle(popupInfo, bundleListener);
        // Adding through bundleGroup also appends the bundle to items, so it lands above
        // everything added before it.
        bundleGroup.addActor(bundle);
        popupBundles.add(bundle);
    }

    /**
     * Rebuilds at most two popup bundles, for conditions 0 and 1, after asking PurchaseManager to
     * refresh its popup state.
     */
    private void loadPopupBundle() {
        PurchaseManager.getInstance().updatePopup();
        for (int i = 0, n = popupBundles.size; i < n; i++) {
            // removeActor is overridden, so this also drops each old popup from items.
            bundleGroup.removeActor(popupBundles.get(i));
        }
        popupBundles.clear();
        PythonDict popupInfo = PurchaseManager.getInstance().getPopupInfoCondition(0);
        if (popupInfo != null) {
            createPopupBundle(popupInfo);
        }
        popupInfo = PurchaseManager.getInstance().getPopupInfoCondition(1);
        if (popupInfo != null) {
            createPopupBundle(popupInfo);
        }
        // Actor.remove goes through removeActor(actor, true), so removing and re-adding moves
        // these bundles to the end of items. That keeps them stacked above the freshly added
        // popups.
        subscriptionBundle.remove();
        bundleGroup.addActor(subscriptionBundle);
        if (limitSaleBundle != null) {
            limitSaleBundle.remove();
            bundleGroup.addActor(limitSaleBundle);
        }
        if (endlessSaleBundle != null) {
            endlessSaleBundle.remove();
            bundleGroup.addActor(endlessSaleBundle);
        }
    }

    /**
     * Shows every item, even ones resetLayout skipped, and restacks them from y = 0. The
     * bundleGroup height is the stack minus the trailing gap, and the pane gets the full
     * viewHeight anchored at the viewport bottom.
     */
    private void moreBtnClicked() {
        contentGroupHeight = 0;
        scrollPane.setScrollingDisabled(true, false);
        Actor temp;
        for (int i = 0; i < items.size; i++) {
            temp = items.get(i);
            temp.setVisible(true);
            temp.setY(contentGroupHeight);
            contentGroupHeight += temp.getHeight() + gap;
        }
        bundleGroup.setHeight(contentGroupHeight - gap);
        scrollPane.setHeight(viewHeight);
        scrollPane.setScrollingDisabled(true, false);
        scrollPosY = ViewportUtils.getBottom();
        scrollPane.setY(scrollPosY);
        scrollPane.setScrollPercentY(0);
        scrollPane.updateVisualScroll();

        // Both first super bundles grow from scale 0 to 1.05 and settle at 1.0. The top origin
        // keeps the top edge in place while they grow.
        superBundles[1].setScale(0f);
        superBundles[1].setOrigin(Align.top);
        superBundles[1].addAction(Actions.sequence(
                Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.sineOut), Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth)
        ));

        superBundles[0].setScale(0f);
        superBundles[0].setOrigin(Align.top);
        // Places super[0]'s pivot at super[1]'s pivot height, measured in super[0]'s own
        // coordinates. The two bundles then expand from one shared point.
        superBundles[0].setOrigin(superBundles[0].getWidth() / 2f, superBundles[1].getY() - superBundles[0].getY() + superBundles[1].getOriginY());
        superBundles[0].addAction(Actions.sequence(
                Actions.delay(0.02f), Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.sineOut), Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth)
        ));

        // The bundles below are first lifted by the space the two super bundles take up, then
        // slide back down over 0.3 s. Each one adds its own height plus gap for those under it.
        // For example, with a super height of 200 and gap 8, the sale bundle rises by 416; if it
        // is 150 tall, the brush bundle rises by 574.
        float offset = superBundles[0].getHeight() * 2f + gap * 2f;
        if (limitSaleBundle != null) {
            limitSaleBundle.setY(limitSaleBundle.getY() + offset);
            limitSaleBundle.addAction(Actions.moveBy(0, -offset, 0.3f));
            offset += limitSaleBundle.getHeight() + gap;
        }
        if (brushBundle != null) {
            brushBundle.setY(brushBundle.getY() + offset);
            brushBundle.addAction(Actions.moveBy(0, -offset, 0.3f));
            offset += brushBundle.getHeight() + gap;
        }
        for (int i = 0; i < normalBundles.length; i++) {
            normalBundles[i].setY(normalBundles[i].getY() + offset);
            normalBundles[i].addAction(Actions.moveBy(0, -offset, 0.3f));
        }
        // The button drops to the viewport bottom and is then hidden. The click handler already
        // made it untouchable.
        moreOfferBtn.addAction(Actions.sequence(Actions.moveBy(0, ViewportUtils.getBottom() - moreOfferBtn.getY()), Actions.visible(false)));
    }

    /**
     * Hides the subscription bundle with a shrink instead of removing it, so it stays in items and
     * resetState can show it again at scale 1.
     */
    private SubscriptionBundle.SubscriptionBundleListener subscriptionBundleListener = new SubscriptionBundle.SubscriptionBundleListener() {

        @Override
        public void close() {
            // Guards against a second close while it is already hidden.
            if (!subscriptionBundle.isVisible()) {
                return;
            }
            int index = items.indexOf(subscriptionBundle, true);
            float offset = subscriptionBundle.getHeight() + gap;
            subscriptionBundle.setOrigin(Align.top);
            subscriptionBundle.addAction(Actions.sequence(Actions.delay(0.02f), Actions.scaleTo(0f, 0f, 0.3f, Interpolation.sineOut), Actions.visible(false)));
            // Items with a lower index sit below the closing bundle. Moving them up by its height
            // plus gap closes the hole it leaves.
            for (int i = 0; i < index; i++) {
                items.get(i).addAction(Actions.moveBy(0, offset, 0.3f));
            }
            moreOfferBtn.addAction(Actions.moveBy(0, offset, 0.3f));
        }
    };

    private PopupBundle.PopupBundleListener bundleListener = new PopupBundle.PopupBundleListener() {

        @Override
        public void close(PopupBundle bundle) {
            removePopupBundle(bundle);
        }
    };

    /**
     * Ignores null bundles, bundles already detached and bundles this panel no longer tracks. That
     * makes a repeated close harmless.
     */
    private void removePopupBundle(PopupBundle bundle) {
        if (bundle == null || bundle.getParent() == null || !popupBundles.contains(bundle, true)) {
            return;
        }
        popupBundles.removeValue(bundle, true);
        int index = items.indexOf(bundle, true);
        float offset = bundle.getHeight() + gap;
        bundle.setOrigin(Align.top);
        // The final removeActor action detaches the bundle through bundleGroup's override, so it
        // also leaves items once the shrink finishes.
        bundle.addAction(Actions.sequence(Actions.delay(0.02f), Actions.scaleTo(0f, 0f, 0.3f, Interpolation.sineOut), Actions.removeActor()));
        for (int i = 0; i < index; i++) {
            items.get(i).addAction(Actions.moveBy(0, offset, 0.3f));
        }
        moreOfferBtn.addAction(Actions.moveBy(0, offset, 0.3f));
    }

    /**
     * Stacks only visible items upward from y = 0. The pane height is the stack height capped at
     * viewHeight. The pane is then aligned so its top sits scrollPaneTopGap below the game top,
     * and the more-offers button sits 100 below the pane.
     */
    private void resetLayout() {
        contentGroupHeight = 0f;
        Actor temp;
        for (int i = 0; i < items.size; i++) {
            temp = items.get(i);
            if (!temp.isVisible()) {
                continue;
            }
            temp.setY(contentGroupHeight);
            contentGroupHeight += temp.getHeight() + gap;
        }
        // Without a limited-sale bundle the stack gets 10 extra units of height.
        if (limitSaleBundle == null) {
            contentGroupHeight += 10f;
        }
        bundleGroup.setHeight(contentGroupHeight);
        scrollPane.setHeight(Math.min(bundleGroup.getHeight(), viewHeight));
        scrollPosY = ViewportUtils.getGameTop() - scrollPaneTopGap - scrollPane.getHeight();
        scrollPane.setY(scrollPosY);
        moreOfferBtn.setY(scrollPane.getY() - 100f);
    }

    /**
     * Puts the panel back in its first-view state before each show. The no-ads bundle is dropped
     * for good once no-ads or VIP applies. The subscription bundle is shown only for non-VIP
     * players, and every other bundle is made visible again.
     */
    private void resetState() {
        if (GameData.instance.isNoAds || SubscriptionManager.getInstance().vip) {
            if (noAdsBundle != null) {
                noAdsBundle.remove();
                noAdsBundle = null;
            }
        }
        if (SubscriptionManager.getInstance().vip) {
            subscriptionBundle.setVisible(false);
        } else {
            subscriptionBundle.setScale(1f);
            subscriptionBundle.setVisible(true);
        }
        if (brushBundle != null) {
            brushBundle.setVisible(true);
        }
        if (noAdsBundle != null) {
            noAdsBundle.setVisible(true);
        }
        for (int i = 0; i < normalBundles.length; i++) {
            normalBundles[i].setVisible(true);
        }
        for (int i = 0; i < superBundles.length; i++) {
            superBundles[i].setVisible(true);
        }
        if (limitSaleBundle != null) {
            limitSaleBundle.setVisible(true);
        }
        if (endlessSaleBundle != null) {
            endlessSaleBundle.setVisible(true);
        }
        scrollPane.setScrollingDisabled(true, false);
        // The more-offers button starts hidden. The pane scroll is reset to the top before the
        // relayout.
        moreOfferBtn.setVisible(false);
        scrollPane.setScrollPercentY(0);
        scrollPane.updateVisualScroll();
        resetLayout();
    }

    @Override
    public void ButtonLoad() {
        Group group = (Group) contentGroup.findActor("backBtn");
        backBtn = new ZoomButton(group, 2, "backBtn");
        addActor(backBtn);
        backBtn.setX(backBtn.getX() - ViewportUtils.getDeltaX());
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        backBtn.setY(backBtn.getY() + ViewportUtils.getDeltaY());
        backBtnPos = new Vector2(backBtn.getX(), backBtn.getY());

        // This local name shadows the contentGroup field. The field is still reached through this.
        Group contentGroup = (Group) this.contentGroup.findActor("moreOfferBtn");
        moreOfferBtn = new ZoomButton(contentGroup, 2, "moreOfferBtn");
        addActor(moreOfferBtn);
        moreOfferBtn.addListener(new ButtonClickListener(true, 1) {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabled right away so a second tap cannot run moreBtnClicked again during its
                // animation.
                moreOfferBtn.setTouchable(Touchable.disabled);
                moreBtnClicked();
            }

        });
    }

    @Override
    public void groupIn(float delta) {
        EndlessSaleManager.getInstance();
        PlatformManager.instance.getCoinGroup().show(panelShowTime, this.getParent(), false);
        setVisible(true);
        resetState();
        contentGroup.setVisible(true);
        moreOfferBtn.clearActions();
        scrollPane.clearActions();
        clearActions();
        addAction(Actions.delay(panelShowTime, Actions.run(() -> {
            PlatformManager.getBaseScreen().setInputProcessor(true);
            addLight();
        })));
        float offset = 100f;
        float showTime = panelShowTime;
        // The button and the pane start 100 lower and transparent, then rise and fade in over
        // showTime.
        moreOfferBtn.setY(moreOfferBtn.getY() - offset);
        moreOfferBtn.setColor(1, 1, 1, 0);
        moreOfferBtn.addAction(Actions.alpha(1, showTime));
        moreOfferBtn.addAction(Actions.moveBy(0, offset, showTime));
        scrollPane.setColor(1, 1, 1, 0);
        scrollPane.setY(scrollPosY - offset);
        scrollPane.addAction(Actions.moveBy(0, offset, showTime));
        scrollPane.addAction(Actions.alpha(1, panelShowTime));
        backBtn.clearActions();
        // The back button snaps off the left edge and slides in. The title snaps above the top and
        // drops to its saved position.
        backBtn.addAction(Actions.sequence(
                Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y),
                Actions.visible(true),
                Actions.moveTo(backBtnPos.x, backBtnPos.y, panelShowTime, Interpolation.pow2Out)));
        title.clearActions();
        title.addAction(Actions.sequence(Actions.moveTo(titlePos.x, ViewportUtils.getTop()), Actions.visible(true),
                Actions.moveTo(titlePos.x, titlePos.y, panelShowTime, Interpolation.pow2Out)));
        if (limitSaleBundle != null) {
            limitSaleBundle.updateSales();
        }
    }

    @Override
    public void groupOut(float delta) {
        videoReady = PlatformManager.instance.isRewardVideoReady();
        if (PlatformManager.getBaseScreen() instanceof DecorateScreen
                && (isCharged || !videoReady || PlatformManager.getBaseScreen().getDialogs().size > 1)) {
            PlatformManager.instance.getCoinGroup().hide(panelHideTime);
        }
        backBtn.clearActions();
        backBtn.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backBtnPos.x, backBtnPos.y),
                Actions.moveTo(ViewportUtils.getLeft() - backBtn.getWidth(), backBtnPos.y, panelHideTime,
                        Interpolation.pow2Out),
                Actions.visible(false)));
        title.clearActions();
        title.addAction(Actions.sequence(Actions.moveTo(titlePos.x, titlePos.y), Actions.visible(true),
                Actions.moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime, Interpolation.pow2Out)));

        scrollPane.clearActions();
        // The exit mirrors groupIn: the pane and the button sink 100 and fade, while the back
        // button and the title slide off. The panel itself is hidden once panelHideTime has
        // passed.
        scrollPane.addAction(Actions.moveBy(0, -100f, panelHideTime));
        scrollPane.addAction(Actions.alpha(0, panelShowTime));
        moreOfferBtn.clearActions();
        moreOfferBtn.addAction(Actions.moveBy(0, -100f, panelHideTime));
        moreOfferBtn.addAction(Actions.alpha(0, panelHideTime));

        addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.run(new Runnable() {

            @Override
            public void run() {
                setVisible(false);
            }
        })));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/bShopPanel.json");
        assetPath.add("ui/Json/gongyong/superBundleNew.json");
        assetPath.add("ui/Json/gongyong/subscriptionBundle.json");
        assetPath.add("ui/Json/gongyong/normalShopNew.json");
        assetPath.add("ui/Json/gongyong/limitSaleBundle.json");
        assetPath.add("ui/Json/gongyong/sale_item.json");
        assetPath.add("ui/Json/gongyong/endlessBundle.json");
        assetPath.add("spineData/jinbidui/jinbidui.json");
        assetPath.add("spineData/shop_sg/shop_sg.json");
        assetPath.add("ui/Json/gongyong/brushShopNew.json");
        assetPath.add("ui/Json/gongyong/noAdsShopNew.json");
        assetPath.add("spineData/endless_sale/tiao.json");
        assetPath.add("spineData/vip/vip.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        // ButtonLoad must run first, because moreOfferBtn.toFront below needs the button already
        // added.
        ButtonLoad();
        // keeps items in sync with the group's children
        bundleGroup = new Group() {

            @Override
            public boolean removeActor(Actor actor) {
                // Actor.remove and Actions.removeActor both end in removeActor(actor, true), so
                // the override below also catches them.
                items.removeValue(actor, true);
                return super.removeActor(actor);
            }

            @Override
            public boolean removeActor(Actor actor, boolean unfocus) {
                items.removeValue(actor, true);
                return super.removeActor(actor, unfocus);
            }

            @Override
            public void addActor(Actor actor) {
                super.addActor(actor);
                items.add(actor);
            }
        };
        // 703 matches the scroll pane width set below. Height starts at 0 until resetLayout stacks
        // the items.
        bundleGroup.setSize(703, 0f);

        title = contentGroup.findActor("title");
        title.setY(title.getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(title.getX(), title.getY());
        // The normal bundles are added first, so they sit at the bottom of the stack. The names
        // run from normal7 for i = 0 down to normal2 for i = 5.
        int n = 6;
        normalBundles = new NormalBundleNew[n];
        for (int i = 0; i < n; i++) {
            normalBundles[i] = new NormalBundleNew(this, "normal" + (9 - (i + 2)));
            normalBundles[i].setVisible(false);
            bundleGroup.addActor(normalBundles[i]);
        }
        // The brush bundle exists only when decorateNew is non-zero. Later code null-checks it.
        if (GameConfig.decorateNew != 0) {
            brushBundle = new BrushBundle(this, "room1");
            bundleGroup.addActor(brushBundle);
            brushBundle.setVisible(false);
        }
        if (!GameData.instance.isNoAds && !SubscriptionManager.getInstance().vip) {
            noAdsBundle = new NoAdsBundle(this, "noadsshop999");
            bundleGroup.addActor(noAdsBundle);
        }

        // Added after the normal bundles, so they stack above them. The names run from super4 for
        // i = 0 down to super1, and each gets 6 extra units of height.
        superBundles = new SuperBundleNew[4];
        for (int i = 0; i < 4; i++) {
            superBundles[i] = new SuperBundleNew(this, "super" + (5 - (i + 1)));
            superBundles[i].setHeight(superBundles[i].getHeight() + 6f);
            superBundles[i].setVisible(false);
            bundleGroup.addActor(superBundles[i]);
        }
        subscriptionBundle = new SubscriptionBundle(subscriptionBundleListener);
        bundleGroup.addActor(subscriptionBundle);
        // The limited and endless sale bundles are created only once server time has been
        // received; otherwise they stay null. Every later use checks for that.
        if (TimeUtils.getInstance().isServerTimeReceived()) {
            limitSaleBundle = new LimitSaleBundle(this);
            bundleGroup.addActor(limitSaleBundle);
            limitSaleBundle.setVisible(false);
            endlessSaleBundle = new EndlessSaleBundle(this);
            bundleGroup.addActor(endlessSaleBundle);
            endlessSaleBundle.setVisible(false);
        }
        scrollPane = new ScrollPane(bundleGroup);
        scrollPane.setSize(703f, viewHeight);
        scrollPane.setX(8);
        addActor(scrollPane);
        // The scroll pane is added after the button, so the button is brought forward again to
        // stay on top.
        moreOfferBtn.toFront();
        update();
    }

    @Override
    public void layout() {
        super.layout();
        PlatformManager.instance.getCoinGroup().hidePopup();
        PlatformManager.instance.closeBannerAds();
        loadPopupBundle();
        if (GameData.instance.buyLessCoin != 0) {
            PlatformManager.getBaseScreen().showWarningGroup("You need " + GameData.instance.buyLessCoin + " more coins!", 0.6f);
        }
    }

    @Override
    public boolean open() {
        // Cleared on every open, so the close listener only sees charges from this visit.
        isCharged = false;
        return super.open();
    }

    public void rewardVideoSuccess() {
        // Forwarded only when the finished reward video was started for the limited sale.
        if (GameData.instance.rewardVideoState == MyEnum.RewardVideoState.LimitSale) {
            if (limitSaleBundle != null) {
                limitSaleBundle.rewardVideoSuccess();
            }
        }
    }

    @Override
    public void setData(PythonDict data) {
        super.setData(data);
        if (data == null || !data.containsKey("item")) {
            lessItem = null;
            return;
        }
        lessItem = data.get("item").toString();
    }

    /**
     * Maps one flat index across the tables in order: super bundles, then normal shop, then double
     * shop, with anything past those treated as the recommend offer. For example, with 4 super
     * rows and 6 normal rows, index 5 becomes normal row 1. Column 1 of each row is the coin
     * amount.
     */
    public void setPurchase(int index) {
        GameData.instance.hasPurchase = true;
        Prefs.putBoolean("hasPurchase", true);
        final int[][] superBundleValue = Constants.superBundleValue;
        final int[][] normalShopValue = Constants.normalShopValue;
        final int[][] doubleShopValue = Constants.doubleShopValue;
        if (index < superBundleValue.length) {
            GameData.instance.setCoinBuffer(superBundleValue[index][1]);
            // Columns 2 to 4 of a super row are hint, finger and fast-hint counts, applied only
            // when non-zero.
            if (superBundleValue[index][2] != 0)
                GameData.instance.updateHintNum(superBundleValue[index][2], false);
            if (superBundleValue[index][3] != 0)
                GameData.instance.updateFingerNum(superBundleValue[index][3], false);
            if (superBundleValue[index][4] != 0)
                GameData.instance.updateFastHintNum(superBundleValue[index][4], false);
        } else if (index < superBundleValue.length + normalShopValue.length) {
            index -= superBundleValue.length;
            GameData.instance.setCoinBuffer(normalShopValue[index][1]);
            // In a normal-shop row, a 1 in column 2 also grants no-ads and closes the banner at
            // once.
            if (normalShopValue[index][2] == 1) {
                GameData.instance.isNoAds = true;
                Prefs.putBoolean("isNoAds", true);
                PlatformManager.instance.closeBannerAds();
            }
        } else if (index < superBundleValue.length + normalShopValue.length + doubleShopValue.length) {
            index = index - superBundleValue.length - normalShopValue.length;
            GameData.instance.setCoinBuffer(doubleShopValue[index][1]);
        } else {
            // Every index past the three tables grants row 0 of recommendShopValue plus no-ads.
            GameData.instance.setCoinBuffer(Constants.recommendShopValue[0][1]);
            GameData.instance.isNoAds = true;
            Prefs.putBoolean("isNoAds", true);
            PlatformManager.instance.closeBannerAds();
        }
        // Flushed once, after all flags are written, and then the base screen refreshes its
        // displayed values.
        Prefs.flush();
        PlatformManager.getBaseScreen().update();
    }

    @Override
    public void update() {
        for (NormalBundleNew normalBundleNew : normalBundles)
            normalBundleNew.update();
        if (endlessSaleBundle != null)
            endlessSaleBundle.update();
    }


}
