/*
 * Builds and runs an in-game shop panel with an optional timed double-coin card, an optional timed
 * recommend bundle and two scrollable tabs of super bundles and normal coin packs. initLayout
 * wires the double card and recommend card, then calls ButtonLoad and the two list builders. Each
 * card click plays a flash, logs the tap and hands a billing index to PlatformManager. show() lays
 * the lists out around the double card, starts the two countdowns that act() advances, and plays
 * the entrance animations. grantPurchase, doubleCardDeal and recommendDeal grant goods and
 * collapse cards once bought; hide() either animates out or swaps to an ad panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.StringUtils;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

public class ShopPanelInRecommend extends Panel {
    /**
     * Product ids in billing-index order: four super, seven normal, six double and one noads
     * entry; bindItemClick and the double card click read an id at the same index they pass to
     * billingHandler, so this order has to follow the Constants tables.
     */
    private final String[] productIds = {"super1", "super2", "super3", "super4", "normal1", "normal2", "normal3", "normal4", "normal5", "normal6", "normal7", "double2", "double3", "double4", "double5", "double6", "double7", "noads"};
    Group recommendShop;
    // ========== 根组件 ==========
    Group doubleCard;
    /**
     * Holds both ScrollPanes and the pull background; it is moved up by doubleCardHeight whenever
     * the double card is hidden.
     */
    Group purchaseList;
    Group[] superBundleGroups;
    Group[] normalGroups;
    // baseY：整个 Group 的 Y 坐标
    float recommendBaseY;   // 推荐商品（superBundle 内容组内部坐标）
    /**
     * Rest Y of each super bundle inside superBundleContent; tab-switch slide-ins end here, and
     * recommendDeal raises these values when the recommend card is removed.
     */
    float[] superBundleBaseY;   // 超级套装（superBundle 内容组内部坐标）
    float[] normalBaseY;        // Normal 商品（normal Group 内部坐标）
    // ========== Tab ==========
    Image tabIndicator;
    Image pullBg;
    Label superBundleLabel;
    Label normalLabel;
    // ========== 双倍金币卡片控件 ==========
    Label doubleCoinLabel;
    Label doubleTimeLabel;
    Label doublePriceLabel;
    // ========== 推荐商品控件 ==========
    Label recommendTimeLabel;
    // ========== 标题 ==========
    Label titleLabel;
    // ========== Back 按钮 ==========
    ZoomButton backButton;
    // ========== 内容高度（运行时根据商品数量计算） ==========
    float superBundleContentHeight;
    float normalContentHeight;
    // ========== 商品数量 ==========
    int superBundleCount;
    int normalCount;
    // ========== Scroll 内容 ==========
    Group superBundleContent;
    Group normalContent;
    ScrollPane superBundleScroll;
    ScrollPane normalScroll;
    // ========== 编辑器 ==========
    ManagerUIEditor normalShopEditor;
    ManagerUIEditor superBundleEditor;
    // ========== Spine 实例数组 ==========
    SpineGroup[] superBundleSpines;   // 每个超级套装的 jinbidui 动画实例
    SpineGroup[] normalSpines;        // 每个 normal 商品的 jinbidui 动画实例
    SpineGroup shopCoinSpine;         // 双倍金币卡片 shop_coin 动画
    /**
     * Set on every show(); hide() checks it before it offers the ad panel.
     */
    boolean wasShown;
    // ========== 倒计时 ==========
    private float doubleTimeLeft;
    /**
     * Milliseconds left on the recommend offer, unlike doubleTimeLeft, which counts seconds.
     */
    private float recommendTimeLeft;
    /**
     * Title position after the viewport shift, used as the rest point of the show and hide slides;
     * backOrigin does the same for the back button.
     */
    private Vector2 titleOrigin;
    private Vector2 backOrigin;
    /**
     * Read once in initLayout before anything is hidden, so it stays valid after the card is
     * scaled to zero or made invisible.
     */
    float doubleCardHeight;   // doubleCard 自身高度 = 双倍区域留白量
    // Tab：1=超级套装，2=Normal
    int currentTab;   // 当前显示的列表
    // purchaseList 的初始 Y
    float purchaseListOriginY;
    /**
     * Stage Y of the tab indicator's local origin, taken after purchaseList is shifted by the
     * viewport delta; both layout methods measure the scroll tops from it.
     */
    float tabIndicatorStageY;
    /**
     * About 0.1 s: how long the tab indicator takes to slide between the two tab positions.
     */
    static final float tabAnimDuration = 0.10000001f;    // Tab 切换动画时长
    static final float shortAnimTime = 0.3f;      // 通用短动画时长（0.3s）
    static final float itemSlideOffset = 50f;     // 超级套装滑入偏移量（50px）
    static final float normalSlideOffset = 30f;   // Normal 商品滑入偏移量（30px，更紧凑）
    static final float scrollBarPad = 9f;
    static final float superItemSpacing = 250.0f;  // 超级套装商品之间的间距
    static final float normalItemSpacing = 171.0f;  // normal组商品之间的间距
    /**
     * Base visible height for a scroll list before the viewport height delta and any freed
     * double-card space are added.
     */
    float panelBaseHeight = 803.0f;
    /**
     * Added to the computed content heights; at 0 the lists end exactly at the bottom edge of
     * their last item.
     */
    float superBundleExtraHeight = 0.0f;    // superBundle组额外留白
    float normalExtraHeight = 0.0f;    // normal组额外留白
    /**
     * Spine x,y pairs, one pair per super bundle, read at i*2 and i*2+1, so the array needs two
     * entries per bundle.
     */
    float[] superBundleSpineOffsets = {109.0f, 143.0f, 100.5f, 145.5f, 98.5f, 143.0f, 105.5f, 146.0f};
    /**
     * Same x,y pair layout for the normal items, indexed by the normal item position.
     */
    float[] normalSpineOffsets = {96.0f, 83.0f, 99.5f, 85.0f, 92.5f, 84.0f, 89.5f, 84.0f, 85.5f, 85.0f, 91.5f, 84.0f};


    /**
     * Marks the panel as having a background and the coin group in front, with 0.3 s show and hide
     * animations.
     */
    public ShopPanelInRecommend(MyGame game) {
        super(game, "ShopPanelInRecommend");
        isBg = true;
        isCoinGroupFront = true;
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
    }

    /**
     * Queues the panel layout, the two item templates and the four Spine skeletons before
     * loadAsset(); the item template editors and skeletons are read back from the asset manager in
     * initLayout and the builders.
     */
    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/shopPanelV2_11.json");
        assetPath.add("ui/Json/gongyong/superBundle.json");
        assetPath.add("ui/Json/gongyong/normalShop.json");
        assetPath.add("spineData/shop_coin/shop_coin.json");
        assetPath.add("spineData/shopfk/shopfk.json");
        assetPath.add("spineData/jinbidui/jinbidui.json");
        assetPath.add("spineData/buy_daoju/buy_daoju.json");
        assetPath.add("ui/Json/gongyong/recommendShop.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        // Starts on the super bundle tab; the item counts come from the Constants tables and size
        // every array the builders allocate.
        currentTab = 1;
        superBundleCount = Constants.superBundleValue.length;
        normalCount = Constants.normalShopValue.length;

        doubleCard = (Group) findActor("doubleCard");
        doubleCard.setOrigin(Align.center);
        // Looping coin animation inside the double card; grantPurchase also uses its stage
        // position as the source of the coin particles.
        shopCoinSpine = new SpineGroup(ah.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/shop_coin/shop_coin.json", SkeletonData.class));
        // Scales by 500/350, about 1.43.
        shopCoinSpine.setScale(500f / 350f);
        shopCoinSpine.setPosition(10f, 10f);
        shopCoinSpine.setAnimation("animation", true);
        doubleCard.addActor(shopCoinSpine);
        shopCoinSpine.setTouchable(Touchable.disabled);
        doubleCard.setTouchable(Touchable.enabled);
        // Flash overlay for the double card, hidden at first; the card's click listener finds it
        // by the name "shopfkSpineGroup" and plays "animation" once.
        SpineGroup shopfkSpineGroup = new SpineGroup(ah.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/shopfk/shopfk.json", SkeletonData.class));
        shopfkSpineGroup.setName("shopfkSpineGroup");
        doubleCard.addActor(shopfkSpineGroup);
        shopfkSpineGroup.setPosition(563.06f, 90.78f);
        shopfkSpineGroup.setVisible(false);
        doubleCoinLabel = (Label) doubleCard.findActor("doubleCoinLbl");
        doubleTimeLabel = (Label) doubleCard.findActor("timeLbl");
        doublePriceLabel = (Label) doubleCard.findActor("doublePriceLbl");

        // ========== 推荐商品 ==========
        recommendShop = (Group) findActor("recommendShop");
        recommendShop.setOrigin(Align.center);
        recommendShop.setTouchable(Touchable.enabled);
        // Coin-pile animation on the recommend card, named "jinbidui" so the recommend branch of
        // grantPurchase can find it and start the coin particles from its position.
        SpineGroup jinbiduiSpine = new SpineGroup(ah.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/jinbidui/jinbidui.json", SkeletonData.class));
        jinbiduiSpine.setName("jinbidui");
        jinbiduiSpine.setTouchable(Touchable.disabled);
        jinbiduiSpine.setAnimation("4");
        jinbiduiSpine.setTouchable(Touchable.disabled);
        recommendShop.addActor(jinbiduiSpine);
        jinbiduiSpine.setPosition(115f, 158f);
        // Per-card flash overlay with the same name as the others, so each click listener can find
        // its own copy inside its group.
        SpineGroup shopfkSpineGroup_recommendShop = new SpineGroup(ah.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get("spineData/shopfk/shopfk.json", SkeletonData.class));
        shopfkSpineGroup_recommendShop.setName("shopfkSpineGroup");
        recommendShop.addActor(shopfkSpineGroup_recommendShop);
        shopfkSpineGroup_recommendShop.setPosition(565f, 111f);
        recommendTimeLabel = (Label) recommendShop.findActor("timeLbl");
        shopfkSpineGroup_recommendShop.setTouchable(Touchable.disabled);
        // A recommend click plays the flash, logs the SKU, marks the session as charged so hide()
        // skips the ad offer, and starts billing with index 16. The reported tap point is the
        // stage position plus the viewport deltas.
        recommendShop.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                shopfkSpineGroup_recommendShop.setAnimation("animation", false);
                PlatformManager.instance.outPut("Shop", "PurchaseClick", Constants.SKU_ID[17]);
                GameData.instance.isCharged = true;
                PlatformManager.instance.billingHandler(16);
                PlatformManager.instance.uiInteraction("shop", ViewportUtils.getPhoneSize(), event.getStageX() + ViewportUtils.getDdeltaX() + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), productIds[17], GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
            }
        });
        // Stays hidden until show() finds a recommend offer running.
        recommendShop.setVisible(false);

        // Saved before later code scales the card to zero or moves purchaseList, and used as the
        // gap purchaseList closes when the card goes away.
        doubleCardHeight = doubleCard.getHeight();
        purchaseList = (Group) findActor("purchaseList");
        purchaseList.setOrigin(Align.center);
        tabIndicator = (Image) findActor("selectLan");
        pullBg = (Image) findActor("pullBg");
        superBundleLabel = (Label) findActor("superBundleLbl");
        normalLabel = (Label) findActor("normalLbl");

        // Registers the back and tab buttons. Their handlers use superBundleScroll and
        // normalScroll, which the two build calls below create, so a tab click only works after
        // initLayout has finished.
        ButtonLoad();

        // The two editors act as templates; the builders call createGroup() on them once per item.
        normalShopEditor = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/normalShop.json");
        superBundleEditor = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/superBundle.json");
        buildSuperBundles();
        buildNormalShop();
        doubleCard.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((SpineGroup) doubleCard.findActor("shopfkSpineGroup")).setAnimation("animation", false);
                // Logs a double-card click as "double" plus doubleShopIndex + 2, so index 0 logs
                // "double2", the first double id in productIds.
                PlatformManager.instance.outPut("Shop", "PurchaseClick", "double" + (GameData.instance.doubleShopIndex + 2));
                GameData.instance.isCharged = true;
                // The double-card billing index comes after all super and normal items. With four
                // super and seven normal items, doubleShopIndex 0 gives index 11, which is
                // "double2" in productIds.
                PlatformManager.instance.billingHandler(Constants.superBundleValue.length + Constants.normalShopValue.length + GameData.instance.doubleShopIndex);
                PlatformManager.instance.uiInteraction("shop", ViewportUtils.getPhoneSize(), event.getStageX() + ViewportUtils.getDdeltaX() + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), productIds[Constants.superBundleValue.length + Constants.normalShopValue.length + GameData.instance.doubleShopIndex], GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
            }
        });
        // Centres the panel vertically on y = 640 and puts its scale origin at (360, 640).
        setY(640 - getHeight() / 2);
        setOrigin(360, 640);

        titleLabel = (Label) findActor("title");
        // The title is shifted by the viewport height delta before its position is saved, so the
        // show and hide slides return it to the shifted spot.
        titleLabel.setY(titleLabel.getY() + (ViewportUtils.getDeltaY()));
        titleOrigin = new Vector2(titleLabel.getX(), titleLabel.getY());

        // 面板内 UI 整体上移：doubleCard + purchaseList 偏移 deltaY
        doubleCard.setY(doubleCard.getY() + ViewportUtils.getDeltaY());
        // purchaseListOriginY is the rest Y with the double card showing; layoutScrollWithDouble
        // adds doubleCardHeight to it when the card is hidden.
        purchaseList.setY(purchaseList.getY() + ViewportUtils.getDeltaY());
        purchaseListOriginY = purchaseList.getY();
        // selectLan 的 stage 坐标 Y
        Vector2 tmp = new Vector2();
        // Converts the indicator's local (0,0) to stage space once; later layout code works from
        // this value instead of asking for the indicator's position again.
        tabIndicatorStageY = tabIndicator.localToStageCoordinates(tmp).y;


    }

    @Override
    protected void ButtonLoad() {
        // Wraps the layout's "backBtn" group in a ZoomButton and shifts it left by the horizontal
        // viewport delta and up by the vertical one.
        Group backB = (Group) ag.findActor("backBtn");
        backButton = new ZoomButton(backB, 2, "backBtn");
        addActor(backButton);
        backButton.setX(backButton.getX() - ViewportUtils.getDeltaX());
        // Back only asks PlatformManager to hide this panel; the exit animation or ad-panel swap
        // happens in hide().
        backButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float px, float py) {
                super.clicked(event, px, py);
                PlatformManager.instance.hidePanel(ShopPanelInRecommend.this);
            }
        });
        backButton.setY(backButton.getY() + ViewportUtils.getDeltaY());
        // Saved after both viewport shifts, as the rest point for playShowAnimation and
        // playHideAnimation.
        backOrigin = new Vector2(backButton.getX(), backButton.getY());

        // The early return in each tab handler makes a second tap on the active tab do nothing, so
        // the slide-in does not replay.
        ag.findActor("superBundleBtn").setTouchable(Touchable.enabled);
        ag.findActor("superBundleBtn").addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float px, float py) {
                super.clicked(event, px, py);
                if (currentTab == 1) return;
                currentTab = 1;
                // Tab 指示器滑动到第一个 Tab 位置
                tabIndicator.clearActions();
                // Moves the indicator to x = 0, the first tab; the normal tab uses x = 343.5.
                tabIndicator.addAction(Actions.sequence(Actions.moveTo(0f, tabIndicator.getY(), tabAnimDuration, Interpolation.pow2Out)));
                // Only one scroll is visible at a time; both stay children of purchaseList.
                superBundleScroll.setVisible(true);
                normalScroll.setVisible(false);

                // 推荐商品：先隐藏，位于基准位置下方50px，再上滑（0.3s）+ 淡入（0.3s）
                recommendShop.clearActions();
                // The sequence hides the card, drops it 50 px, sets alpha 0.8, then shows it and
                // slides it back to recommendBaseY while fading to full alpha over 0.3 s.
                // clearActions first stops a half-finished run from fighting the new one.
                recommendShop.addAction(Actions.sequence(
                        Actions.visible(false),
                        Actions.moveTo(10f, recommendBaseY - itemSlideOffset),
                        Actions.alpha(0.8f),
                        Actions.visible(true),
                        Actions.parallel(Actions.moveTo(10f, recommendBaseY, shortAnimTime, Interpolation.pow2Out), Actions.alpha(1f, shortAnimTime))
                ));

                // 超级套装：先隐藏，位于基准位置下方50px，逐个上滑（每项间隔约 0.033s）+ 淡入（0.3s）
                for (int i = 0; i < superBundleGroups.length; i++) {
                    superBundleGroups[i].clearActions();
                    // Each bundle waits i × 1/30 s before sliding in, so with four bundles the
                    // last one starts 0.1 s after the first.
                    superBundleGroups[i].addAction(Actions.sequence(
                            Actions.visible(false),
                            Actions.moveTo(10f, superBundleBaseY[i] - itemSlideOffset),
                            Actions.alpha(0.8f),
                            Actions.delay(i * 0.033333335f),
                            Actions.visible(true),
                            Actions.parallel(Actions.moveTo(10f, superBundleBaseY[i], shortAnimTime, Interpolation.pow2Out), Actions.alpha(1f, shortAnimTime))
                    ));
                }
                // Stretches the pull background from 9 px above the active scroll's bottom up to
                // the tab indicator's Y.
                pullBg.setY(superBundleScroll.getY() + scrollBarPad);
                pullBg.setHeight(tabIndicator.getY() - superBundleScroll.getY() - scrollBarPad);
                // The active tab label turns black and the other turns grey (about 135/255 per
                // channel).
                superBundleLabel.setColor(0f, 0f, 0f, 1f);
                normalLabel.setColor(0.5294118f, 0.5294118f, 0.5294118f, 1f);
            }
        });

        ag.findActor("normalBtn").setTouchable(Touchable.enabled);
        ag.findActor("normalBtn").addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float px, float py) {
                super.clicked(event, px, py);
                // Same flow as the super tab, but with a 30 px drop and no recommend card.
                if (currentTab == 2) return;
                currentTab = 2;
                tabIndicator.clearActions();
                // Tab 指示器滑动到第二个 Tab 位置
                tabIndicator.addAction(Actions.sequence(Actions.moveTo(343.5f, tabIndicator.getY(), tabAnimDuration, Interpolation.pow2Out)));
                superBundleScroll.setVisible(false);
                normalScroll.setVisible(true);

                // Normal商品：先隐藏，位于基准位置下方30px，逐个上滑（每项间隔约 0.033s）+ 淡入（0.3s）
                for (int i = 0; i < normalGroups.length; i++) {
                    // Hides the item at once as well as through the action, because actions only
                    // run on the next act(); without this the item could draw one frame at its old
                    // spot.
                    normalGroups[i].clearActions();
                    normalGroups[i].setVisible(false);
                    normalGroups[i].addAction(Actions.sequence(
                            Actions.moveTo(10f, normalBaseY[i] - normalSlideOffset),
                            Actions.visible(false),
                            Actions.alpha(0.8f),
                            Actions.delay(i * 0.033333335f),
                            Actions.visible(true),
                            Actions.parallel(Actions.moveTo(10f, normalBaseY[i], shortAnimTime, Interpolation.pow2Out), Actions.alpha(1f, shortAnimTime))
                    ));
                }
                // Same pull background sizing as the super tab, measured from the normal scroll.
                pullBg.setY(normalScroll.getY() + scrollBarPad);
                pullBg.setHeight(tabIndicator.getY() - normalScroll.getY() - scrollBarPad);
                normalLabel.setColor(0f, 0f, 0f, 1f);
                superBundleLabel.setColor(0.5294118f, 0.5294118f, 0.5294118f, 1f);
            }
        });

    }

    // =========================================================
    // 构建超级套装列表（推荐商品也放在此列表顶部）
    // =========================================================
    private void buildSuperBundles() {
        // Items are positioned in reverse, so item 0 sits at the top: with four bundles spaced 250
        // apart, item 0 is at y 750 and item 3 at y 0.
        superBundleContent = new Group();
        superBundleGroups = new Group[superBundleCount];
        superBundleBaseY = new float[superBundleCount];
        superBundleSpines = new SpineGroup[superBundleCount];
        for (int i = 0; i < superBundleCount; i++) {
            superBundleGroups[i] = superBundleEditor.createGroup();
            superBundleGroups[i].setTouchable(Touchable.enabled);
            superBundleGroups[i].setPosition(10f, superItemSpacing * (superBundleCount - 1 - i));
            // The rest Y is stored per item, because the tab slide-ins and recommendDeal move the
            // groups away from it and back.
            superBundleBaseY[i] = superBundleGroups[i].getY();
            //创建金币堆动画
            superBundleSpines[i] = new SpineGroup("spineData/jinbidui/jinbidui.json");
            superBundleSpines[i].setName("jinbidui");
            superBundleGroups[i].addActor(superBundleSpines[i]);
            superBundleSpines[i].setAnimation("" + (i + 4), true);
            // The offsets come in x,y pairs: bundle 1 reads entries 2 and 3, giving (100.5,
            // 145.5).
            superBundleSpines[i].setPosition(superBundleSpineOffsets[i * 2], superBundleSpineOffsets[i * 2 + 1]);
            superBundleSpines[i].setTouchable(Touchable.disabled);

            // leftGroup / moreGroup 可见性
            // i=0: HOT / i=1: HOT / i=2: 20% / i=3: 30% + BEST VALUE
            if (i == 0) {
                Group left = (Group) superBundleGroups[i].findActor("leftGroup");
                left.setVisible(true);
                left.findActor("HOT").setVisible(true);
                left.toFront();
            } else if (i == 1) {
                Group left = (Group) superBundleGroups[i].findActor("leftGroup");
                left.setVisible(true);
                left.findActor("HOT").setVisible(true);
                left.toFront();
            } else if (i == 2) {
                Group more = (Group) superBundleGroups[i].findActor("moreGroup");
                more.setVisible(true);
                ((Label) more.findActor("moreLbl")).setText("20%");
            } else if (i == 3) {
                Group more = (Group) superBundleGroups[i].findActor("moreGroup");
                more.setVisible(true);
                ((Label) more.findActor("moreLbl")).setText("30%");
                Group left = (Group) superBundleGroups[i].findActor("leftGroup");
                left.setVisible(true);
                left.findActor("BEST").setVisible(true);
                left.findActor("VALUE").setVisible(true);
                left.toFront();
            }

            ((Label) superBundleGroups[i].findActor("priceLbl")).setText("$" + Constants.superBundleValue[i][0] / 100f);
            ((Label) superBundleGroups[i].findActor("coinLbl")).setText(Constants.superBundleValue[i][1] + " Coins");

            // Column [0] is the price in cents (199 becomes "$1.99"), [1] the coins, [2] the
            // hints, [3] the finger count and [4] the fast hints, going by the labels each value
            // fills.
            Group hintGroup = (Group) superBundleGroups[i].findActor("hintGroup");
            ((Label) hintGroup.findActor("numLbl")).setText(Constants.superBundleValue[i][2] + "");
            Group fasthintGroup = (Group) superBundleGroups[i].findActor("fasthintGroup");
            ((Label) fasthintGroup.findActor("numLbl")).setText(Constants.superBundleValue[i][4] + "");
            Group fingerGroup = (Group) superBundleGroups[i].findActor("fingerGroup");
            ((Label) fingerGroup.findActor("numLbl")).setText(Constants.superBundleValue[i][3] + "");
            // Three buy_daoju overlays sit on the hint, fast hint and finger icons and play "3",
            // "2" and "1". Their names let bindItemClick play the matching "b" animations on
            // purchase.
            SpineGroup hintSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/buy_daoju/buy_daoju.json"));
            hintSpineGroup.setName("hintSpineGroup");
            superBundleGroups[i].addActor(hintSpineGroup);
            hintSpineGroup.setTouchable(Touchable.disabled);
            hintSpineGroup.setPosition(hintGroup.getX(), hintGroup.getY());
            hintSpineGroup.setAnimation("3");
            SpineGroup fasthintSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/buy_daoju/buy_daoju.json"));
            fasthintSpineGroup.setName("fasthintSpineGroup");
            superBundleGroups[i].addActor(fasthintSpineGroup);
            fasthintSpineGroup.setTouchable(Touchable.disabled);
            fasthintSpineGroup.setPosition(fasthintGroup.getX(), fasthintGroup.getY());
            fasthintSpineGroup.setAnimation("2");
            SpineGroup fingerSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/buy_daoju/buy_daoju.json"));
            fingerSpineGroup.setName("fingerSpineGroup");
            superBundleGroups[i].addActor(fingerSpineGroup);
            fingerSpineGroup.setTouchable(Touchable.disabled);
            fingerSpineGroup.setPosition(fingerGroup.getX(), fingerGroup.getY());
            fingerSpineGroup.setAnimation("1");
            // Flash overlay for this bundle, found by name in bindItemClick.
            SpineGroup shopfkSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/shopfk/shopfk.json", SkeletonData.class));
            shopfkSpineGroup.setName("shopfkSpineGroup");
            superBundleGroups[i].addActor(shopfkSpineGroup);
            shopfkSpineGroup.setPosition(565f, 126f);
            superBundleContent.addActor(superBundleGroups[i]);
            // Super bundle i bills with index i, the same index as its entry in productIds.
            bindItemClick(i, superBundleGroups[i]);
        }
        // The recommend card is moved into the super list and placed 6 px above the top edge of
        // bundle 0, so it scrolls with the bundles.
        superBundleContent.addActor(recommendShop);
        recommendShop.setPosition(10f, superBundleGroups[0].getTop() + 6f);
        recommendBaseY = recommendShop.getY();
        // 内容总高度：推荐商品顶部到最后一个超级套装底部
        superBundleContentHeight = recommendShop.getTop() - superBundleGroups[superBundleCount - 1].getY() + superBundleExtraHeight;
        // The content height runs from the recommend card's top to the bottom of the last bundle,
        // which is at y 0, even while the recommend card is hidden; recommendDeal recomputes it
        // without the card.
        superBundleContent.setHeight(superBundleContentHeight);
        // Width 730 and x of -18.5 are fixed; the height and Y are set later by the layout methods
        // whenever the double card's state changes.
        superBundleScroll = new ScrollPane(superBundleContent);
        superBundleScroll.setWidth(730f);
        superBundleScroll.setX(-18.5f);
        purchaseList.addActor(superBundleScroll);
        // Puts the scroll in front of the other children of purchaseList, such as the pull
        // background.
        superBundleScroll.setZIndex(purchaseList.getZIndex() + 1);
    }

    // =========================================================
    // 构建 normal 商品列表
    // =========================================================
    private void buildNormalShop() {
        // Laid out like the super list, with 171 px spacing and item 0 on top.
        normalContent = new Group();
        normalGroups = new Group[normalCount];
        normalBaseY = new float[normalCount];
        normalSpines = new SpineGroup[normalCount];
        for (int i = 0; i < normalCount; i++) {
            normalGroups[i] = normalShopEditor.createGroup();
            normalGroups[i].setTouchable(Touchable.enabled);
            normalGroups[i].setPosition(10f, normalItemSpacing * (normalCount - 1 - i));
            // The centre origin lets the group scale about its middle.
            normalGroups[i].setOrigin(Align.center);
            normalBaseY[i] = normalGroups[i].getY();
            normalSpines[i] = new SpineGroup("spineData/jinbidui/jinbidui.json");
            normalSpines[i].setName("jinbidui");
            normalGroups[i].addActor(normalSpines[i]);
            // Normal item i plays coin-pile animation "i+1".
            normalSpines[i].setAnimation("" + (i + 1), true);
            normalSpines[i].setTouchable(Touchable.disabled);
            normalSpines[i].setPosition(normalSpineOffsets[i * 2], normalSpineOffsets[i * 2 + 1]);
            if (i == 2) {
                Group left = (Group) normalGroups[i].findActor("leftGroup");
                left.setVisible(true);
                left.findActor("HOT").setVisible(true);
                left.toFront();
            } else if (i == 3) {
                Group left = (Group) normalGroups[i].findActor("leftGroup");
                left.setVisible(true);
                left.findActor("HOT").setVisible(true);
                left.toFront();
                Group more = (Group) normalGroups[i].findActor("moreGroup");
                more.setVisible(true);
                Label moreLbl = (Label) more.findActor("moreLbl");
                moreLbl.setText("20%");
                moreLbl.setRotation(45f);
            } else if (i == 4) {
                Group more = (Group) normalGroups[i].findActor("moreGroup");
                more.setVisible(true);
                Label moreLbl = (Label) more.findActor("moreLbl");
                moreLbl.setText("30%");
                moreLbl.setRotation(45f);
            } else if (i == 5) {
                Group left = (Group) normalGroups[i].findActor("leftGroup");
                left.setVisible(true);
                left.findActor("BEST").setVisible(true);
                left.findActor("VALUE").setVisible(true);
                left.toFront();
                Group more = (Group) normalGroups[i].findActor("moreGroup");
                more.setVisible(true);
                Label moreLbl = (Label) more.findActor("moreLbl");
                moreLbl.setText("40%");
                moreLbl.setRotation(45f);
            }
            Image adsImg = (Image) normalGroups[i].findActor("ads");
            // Column [2] set to 1 marks a pack that also removes ads; the same flag makes
            // grantPurchase turn ads off.
            if (Constants.normalShopValue[i][2] == 1) {
                adsImg.setVisible(true);
            } else {
                adsImg.setVisible(false);
            }
            ((Label) normalGroups[i].findActor("coinLbl")).setText(Constants.normalShopValue[i][1] + " Coins");
            ((Label) normalGroups[i].findActor("priceLbl")).setText("$" + Constants.normalShopValue[i][0] / 100f);
            // Flash overlay for this pack, found by name in bindItemClick.
            SpineGroup shopfkSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/shopfk/shopfk.json", SkeletonData.class));
            shopfkSpineGroup.setName("shopfkSpineGroup");
            normalGroups[i].addActor(shopfkSpineGroup);
            shopfkSpineGroup.setPosition(565f, 87f);
            normalContent.addActor(normalGroups[i]);
            // Normal items bill after all super bundles: normal item 0 is index superBundleCount,
            // which is "normal1" in productIds when there are four bundles.
            bindItemClick(superBundleCount + i, normalGroups[i]);
        }
        // The content height runs from item 0's top down to the last item's bottom, which is at y
        // 0.
        normalContentHeight = normalGroups[0].getTop() - normalGroups[normalCount - 1].getY() + normalExtraHeight;
        normalContent.setHeight(normalContentHeight);
        // Same width and x as the super scroll, so switching tabs does not shift the list
        // sideways.
        normalScroll = new ScrollPane(normalContent);
        normalScroll.setWidth(730f);
        normalScroll.setX(-18.5f);
        purchaseList.addActor(normalScroll);
        normalScroll.setZIndex(purchaseList.getZIndex() + 1);
    }

    /**
     * Attaches the purchase click for one list item; index is the shared billing index that also
     * selects the productIds entry.
     */
    private void bindItemClick(int index, Group group) {
        group.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float px, float py) {
                // The flash plays on every item; only super bundles, whose index is below the
                // super count, have the three booster overlays, so only they play them.
                super.clicked(event, px, py);
                ((SpineGroup) group.findActor("shopfkSpineGroup")).setAnimation("animation", false);
                if (index < Constants.superBundleValue.length) {
                    ((SpineGroup) group.findActor("hintSpineGroup")).setAnimation("3b", false);
                    ((SpineGroup) group.findActor("fasthintSpineGroup")).setAnimation("2b", false);
                    ((SpineGroup) group.findActor("fingerSpineGroup")).setAnimation("1b", false);
                }
                // Super bundles log SKU_ID[index]; normal items log SKU_ID[index + 1], one slot
                // further on than their billing index.
                if (index < Constants.superBundleValue.length) {
                    PlatformManager.instance.outPut("Shop", "PurchaseClick", Constants.SKU_ID[index]);
                } else {
                    PlatformManager.instance.outPut("Shop", "PurchaseClick", Constants.SKU_ID[index + 1]);
                }
                // isCharged tells hide() that a purchase was started this visit, so it will not
                // offer the rewarded-ad panel.
                GameData.instance.isCharged = true;
                PlatformManager.instance.billingHandler(index);
                PlatformManager.instance.uiInteraction("shop", ViewportUtils.getPhoneSize(), event.getStageX() + ViewportUtils.getDdeltaX() + "," + (event.getStageY() + ViewportUtils.getDdeltaY()), productIds[index], GameData.instance.gameSolved, GameData.instance.coinNumber, GameData.instance.allFengNum);
            }
        });
    }

    /**
     * Grants goods by billing index: below the super count it is a super bundle, then normal
     * packs, then double offers; any higher index is treated as the recommend bundle. Each branch
     * raises the stored highest cost when the price beats it.
     */
    private void grantPurchase(int index) {
        GameData.instance.hasPurchase = true;
        Prefs.putBoolean("hasPurchase", true);
        if (index < Constants.superBundleValue.length) {
            int cost = Constants.superBundleValue[index][0];
            // Keeps the highest price paid per purchaseCostIndex slot, both in memory and in
            // Prefs.
            if (cost > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
                Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, cost);
                GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = cost;
            }
            if (Constants.superBundleValue[index][1] != 0) {
                Vector2 worldPos = new Vector2(0.0f, 0.0f);
                superBundleGroups[index].findActor("jinbidui").localToStageCoordinates(worldPos);
                // The particle count grows with the bundle index and is capped at 10 (index 0
                // gives 6, index 3 gives 9). The start point is shifted left and down by half the
                // addcoin region's size, so the coin sprite is centred on the coin pile.
                PlatformManager.baseScreen.addCoinsWithParticle(Math.min(10, index + 6), worldPos.x - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionWidth() / 2, worldPos.y - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionHeight() / 2, Constants.superBundleValue[index][1]);
            }
            if (Constants.superBundleValue[index][2] != 0) {
                GameData.instance.updateHintNum(Constants.superBundleValue[index][2], false);
                // A hint grant clears lastGetHintIs and stores the empty value.
                GameData.instance.lastGetHintIs = "";
                Prefs.putString("lastGetHintIs", GameData.instance.lastGetHintIs);
            }
            if (Constants.superBundleValue[index][3] != 0) {
                GameData.instance.updateFingerNum(Constants.superBundleValue[index][3], false);
            }
            if (Constants.superBundleValue[index][4] != 0) {
                GameData.instance.updateFastHintNum(Constants.superBundleValue[index][4], false);
            }
        } else if (index < Constants.superBundleValue.length + Constants.normalShopValue.length) {
            // Turns the billing index back into a normal-table row, for example index 5 with four
            // bundles gives row 1.
            int newIndex = index - Constants.superBundleValue.length;

            if (Constants.normalShopValue[newIndex][0] > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
                Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, Constants.normalShopValue[newIndex][0]);
                GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = Constants.normalShopValue[newIndex][0];
            }
            if (Constants.normalShopValue[newIndex][1] != 0) {
                Vector2 worldPos = new Vector2(0.0f, 0.0f);
                normalGroups[newIndex].findActor("jinbidui").localToStageCoordinates(worldPos);
                PlatformManager.baseScreen.addCoinsWithParticle(Math.min(10, newIndex + 3), worldPos.x - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionWidth() / 2, worldPos.y - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionHeight() / 2, Constants.normalShopValue[newIndex][1]);
            }
            // Packs flagged in column [2] switch ads off for good and hide the ads badges.
            if (Constants.normalShopValue[newIndex][2] == 1) {
                GameData.instance.isNoAds = true;
                Prefs.putBoolean("isNoAds", true);
                PlatformManager.instance.closeBannerAds();
                noAdsDeal();
            }
        } else if (index < Constants.superBundleValue.length + Constants.normalShopValue.length + Constants.doubleShopValue.length) {
            // Converts the billing index to a doubleShopValue row by subtracting both earlier
            // ranges.
            int newIndex = index - Constants.superBundleValue.length - Constants.normalShopValue.length;
            if (Constants.doubleShopValue[newIndex][0] > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
                Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, Constants.doubleShopValue[newIndex][0]);
                GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = Constants.doubleShopValue[newIndex][0];
            }
            // Starts the particles from the centre of the coin animation, found by adding half its
            // width and height to its stage origin.
            Vector2 worldPos = new Vector2(0.0f, 0.0f);
            shopCoinSpine.localToStageCoordinates(worldPos);
            worldPos.x += shopCoinSpine.getWidth() / 2;
            worldPos.y += shopCoinSpine.getHeight() / 2;
            // The count uses the full billing index, so every double offer at index 5 or above
            // gets 10 particles. The returned delay is used to wait for the particle effect before
            // the card is collapsed.
            float delay = PlatformManager.baseScreen.addCoinsWithParticle(Math.min(10, index * 2), worldPos.x - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionWidth() / 2, worldPos.y - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionHeight() / 2, Constants.doubleShopValue[newIndex][1]);
            // Blocks more taps on the card while the coins fly.
            doubleCard.setTouchable(Touchable.disabled);
            this.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    doubleCardDeal();
                }
            })));
        } else {
            // Disables the recommend card at once, so a second tap can't start a second purchase
            // before recommendDeal runs.
            recommendShop.setTouchable(Touchable.disabled);
            Vector2 worldPos = new Vector2(0.0f, 0.0f);
            recommendShop.findActor("jinbidui").localToStageCoordinates(worldPos);
            // Always 10 particles, with the coin amount from the first row of recommendShopValue.
            float delay = PlatformManager.baseScreen.addCoinsWithParticle(10, worldPos.x - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionWidth() / 2, worldPos.y - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionHeight() / 2, Constants.recommendShopValue[0][1]);

            GameData.instance.isNoAds = true;
            Prefs.putBoolean("isNoAds", true);
            PlatformManager.instance.closeBannerAds();
            noAdsDeal();

            // Clears the flag in memory only; recommendDeal writes it to Prefs later.
            GameData.instance.isInRecommendShop = false;
            this.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    recommendDeal();
                }
            })));
        }
        // A single flush stores every Prefs write made by the chosen branch.
        Prefs.flush();
        // On the gameplay screen its buttons are refreshed, so they reflect the new hint, finger
        // and fast hint counts.
        if (PlatformManager.baseScreen instanceof GameplayScreen) {
            ((GameplayScreen) PlatformManager.baseScreen).updateGameplayButton();
        }
    }

    /**
     * Re-runs initPanel, then hides the ads image on every normal pack.
     */
    public void noAdsDeal() {
        initPanel();
        for (int i = 0; i < normalGroups.length; i++) {
            normalGroups[i].findActor("ads").setVisible(false);
        }
    }

    /**
     * Ends the double offer after purchase. Panel input stays off while the card shrinks over 0.3
     * s, then both lists are laid out for the card-less size and purchaseList slides up by the
     * card's height over 0.5 s.
     */
    public void doubleCardDeal() {
        initPanel();
        // Stores the cleared double flag right away, so the offer does not come back on the next
        // show().
        GameData.instance.isInDoubleShop = false;
        Prefs.putBoolean("isInDoubleShop", false);
        Prefs.flush();
        PlatformManager.baseScreen.coinGroup.hideDouble();
        setTouchable(Touchable.disabled);
        doubleCard.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, shortAnimTime), Actions.visible(false), Actions.run(new Runnable() {
            @Override
            public void run() {
                setTouchable(Touchable.enabled);
                if (currentTab == 1) {
                    // Both scrolls are laid out even though only one is visible, so switching tabs
                    // later shows a correct size; layoutScroll measures against the Y purchaseList
                    // will have after this slide.
                    layoutScroll(true);
                    layoutScroll(false);
                    // The card's own scale stays at zero; show() sets it back to 1 if a new double
                    // offer starts.
                    purchaseList.addAction(Actions.sequence(Actions.moveBy(0, doubleCardHeight, 0.5f)));
                    doubleCard.setTouchable(Touchable.enabled);
                    pullBg.setY(superBundleScroll.getY() + scrollBarPad);
                    pullBg.setHeight(tabIndicator.getY() - superBundleScroll.getY() - scrollBarPad);
                } else {
                    layoutScroll(true);
                    layoutScroll(false);
                    purchaseList.addAction(Actions.sequence(Actions.moveBy(0, doubleCardHeight, 0.5f)));
                    doubleCard.setTouchable(Touchable.enabled);
                    pullBg.setY(normalScroll.getY() + scrollBarPad);
                    pullBg.setHeight(tabIndicator.getY() - normalScroll.getY() - scrollBarPad);
                }
            }
        })));
    }

    /**
     * Removes the recommend card after purchase: no-ads is applied through noAdsDeal, which runs
     * initPanel a second time, the card shrinks away, and the super bundles move up into its
     * space.
     */
    public void recommendDeal() {
        initPanel();
        noAdsDeal();
        recommendShop.setTouchable(Touchable.disabled);
        // Written and flushed here, so the card stays gone on the next show().
        GameData.instance.isInRecommendShop = false;
        Prefs.putBoolean("isInRecommendShop", false);
        Prefs.flush();
        recommendShop.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, shortAnimTime), Actions.visible(false), Actions.run(new Runnable() {
            @Override
            public void run() {
                setTouchable(Touchable.enabled);
            }
        })));
        // Recomputes the content height from bundle 0's top down to the last bundle, leaving out
        // the recommend card, which sits above bundle 0.
        superBundleContentHeight = superBundleBaseY[0] + superBundleGroups[0].getHeight() - superBundleBaseY[superBundleCount - 1] + superBundleExtraHeight;
        // 所有超级套装商品整体上移，填补推荐商品空出的位置
        if (currentTab == 1) {
            // The lift equals the card's height plus the 6 px gap, since the card sat 6 px above
            // bundle 0; superBundleBaseY is raised too, so later tab slide-ins end at the new
            // spots.
            float offsetY = recommendShop.getTop() - superBundleGroups[0].getTop();
            for (int i = 0; i < superBundleGroups.length; i++) {
                superBundleBaseY[i] += offsetY;
                // On the visible tab the bundles wait 0.3 s for the card to shrink, then glide up
                // over 0.5 s.
                superBundleGroups[i].addAction(Actions.sequence(Actions.delay(shortAnimTime), Actions.moveTo(superBundleGroups[i].getX(), superBundleBaseY[i], 0.5f)));
            }
        } else {
            // On the hidden tab the bundles move at once, with the same lift applied, since
            // nothing is shown.
            float offsetY = recommendShop.getTop() - superBundleGroups[0].getTop();
            for (int i = 0; i < superBundleGroups.length; i++) {
                superBundleBaseY[i] += offsetY;
                superBundleGroups[i].setY(superBundleBaseY[i]);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Countdowns run only while the panel is visible and showing, so time spent closed is made
        // up later by show(), which recomputes both timers from the stored start times.
        if (!isVisible()) return;
        if (isShowing) {
            if (GameData.instance.isInDoubleShop) {
                // delta is in seconds, and doubleTimeLeft is also in seconds.
                doubleTimeLeft -= delta;
                // When the timer ends, the same collapse as doubleCardDeal runs, minus initPanel:
                // the flag is stored false, the coin-group badge is hidden, and the lists are
                // re-laid out.
                if (doubleTimeLeft <= 0) {
                    GameData.instance.isInDoubleShop = false;
                    Prefs.putBoolean("isInDoubleShop", false);
                    Prefs.flush();
                    PlatformManager.baseScreen.coinGroup.hideDouble();
                    setTouchable(Touchable.disabled);
                    doubleCard.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, shortAnimTime), Actions.visible(false), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setTouchable(Touchable.enabled);
                            if (currentTab == 1) {
                                layoutScroll(true);
                                layoutScroll(false);
                                purchaseList.addAction(Actions.sequence(Actions.moveBy(0, doubleCardHeight, 0.5f)));
                                doubleCard.setTouchable(Touchable.enabled);
                                pullBg.setY(superBundleScroll.getY() + scrollBarPad);
                                pullBg.setHeight(tabIndicator.getY() - superBundleScroll.getY() - scrollBarPad);
                            } else {
                                layoutScroll(true);
                                layoutScroll(false);
                                purchaseList.addAction(Actions.sequence(Actions.moveBy(0, doubleCardHeight, 0.5f)));
                                doubleCard.setTouchable(Touchable.enabled);
                                pullBg.setY(normalScroll.getY() + scrollBarPad);
                                pullBg.setHeight(tabIndicator.getY() - normalScroll.getY() - scrollBarPad);
                            }
                        }
                    })));
                } else {
                    // The (int) cast drops the fraction, so the label changes once per whole
                    // second.
                    doubleTimeLabel.setText(StringUtils.timeToString((int) doubleTimeLeft));
                }
            }
            if (GameData.instance.isInRecommendShop) {
                // The recommend timer is in milliseconds, so delta is multiplied by 1000.
                recommendTimeLeft -= delta * 1000f;
                // When it ends, the flag is stored false and the label shows zeros; the card
                // itself is not hidden here, only on the next show(), which leaves it hidden.
                if (recommendTimeLeft <= 0) {
                    GameData.instance.isInRecommendShop = false;
                    Prefs.putBoolean("isInRecommendShop", false);
                    Prefs.flush();
                    recommendTimeLabel.setText("00:00:00");
                } else {
                    recommendTimeLabel.setText(StringUtils.millsTimeToString((int) recommendTimeLeft));
                }
            }
        }
    }

    @Override
    public void show() {
        // Counts shop openings. Opening number ten resets the counter to 0 and calls
        // setDoubleShop, so the check runs on every tenth show.
        GameData.instance.dailyShopOpenTime++;
        Prefs.putInteger("dailyShopOpenTime", GameData.instance.dailyShopOpenTime);
        if (GameData.instance.dailyShopOpenTime >= 10) {
            GameData.instance.dailyShopOpenTime = 0;
            Prefs.putInteger("dailyShopOpenTime", GameData.instance.dailyShopOpenTime);
            GameData.instance.setDoubleShop();
        }
        Prefs.flush();

        // A fresh visit starts uncharged; the click handlers set this to true before billing.
        GameData.instance.isCharged = false;
        GameData.instance.purchaseRecommendEntrance = false;
        // On the first show, a running double offer hides the coin group's double badge;
        // hasShowDouble then blocks this from happening again.
        if (!GameData.instance.hasShowDouble) {
            if (GameData.instance.isInDoubleShop) {
                PlatformManager.baseScreen.coinGroup.hideDouble();
            }
        }
        GameData.instance.hasShowDouble = true;
        PlatformManager.instance.closeBannerAds();
        // The mask's alpha is set before initPanel and shown after the panel is brought to the
        // front.
        PlatformManager.baseScreen.setMaskAlpha(0.2f);
        initPanel();
        isShowing = true;
        setVisible(true);
        toFront();
        PlatformManager.baseScreen.showMask();
        wasShown = true;
        if (GameData.instance.isInDoubleShop) {
            // Seconds left in the 12-hour double window: start time plus 43,200,000 ms, minus the
            // current time, divided by 1000.
            doubleTimeLeft = (GameData.instance.doubleShopStartTime + 12 * 60 * 60 * 1000 - CalendarUtils.getTimeInMillis()) / 1000;
            doubleCard.setVisible(true);
            doubleCard.setScale(1f);
            // doubleShopIndex picks the offer's row: column [1] gives the coins and column [0] the
            // price in cents.
            doubleCoinLabel.setText("" + Constants.doubleShopValue[GameData.instance.doubleShopIndex][1]);
            doublePriceLabel.setText("$" + Constants.doubleShopValue[GameData.instance.doubleShopIndex][0] / 100f);
            // Both tabs are laid out for the current card state, and purchaseList is repositioned
            // to match.
            layoutScrollWithDouble(true, true);
            layoutScrollWithDouble(false, true);
        } else {
            // Without a double offer purchaseList moves up by doubleCardHeight, and the lists gain
            // that much height.
            doubleCard.setVisible(false);
            layoutScrollWithDouble(true, false);
            layoutScrollWithDouble(false, false);
        }
        if (GameData.instance.isInRecommendShop) {
            // Milliseconds left in the 1-hour window: start time plus 3,600,000, minus now.
            recommendTimeLeft = (GameData.instance.recommendShopStartTime + 1 * 60 * 60 * 1000 - CalendarUtils.getTimeInMillis());
            recommendShop.setVisible(true);
        }
        // layout() sizes the pane before setScrollY(0) moves it to the top, and updateVisualScroll
        // then jumps there without the smooth scroll glide.
        superBundleScroll.layout();
        superBundleScroll.setScrollY(0);
        superBundleScroll.updateVisualScroll();
        normalScroll.layout();
        normalScroll.setScrollY(0);
        normalScroll.updateVisualScroll();
        // Restores whichever tab was last active, with its pull background.
        if (currentTab == 1) {
            superBundleScroll.setVisible(true);
            normalScroll.setVisible(false);
            pullBg.setY(superBundleScroll.getY() + scrollBarPad);
            pullBg.setHeight(tabIndicator.getY() - superBundleScroll.getY() - scrollBarPad);
        } else if (currentTab == 2) {
            superBundleScroll.setVisible(false);
            normalScroll.setVisible(true);
            pullBg.setY(normalScroll.getY() + scrollBarPad);
            pullBg.setHeight(tabIndicator.getY() - normalScroll.getY() - scrollBarPad);
        }
        // The leftGroup badge on normal pack 2 shows only while ads are still on.
        if (GameData.instance.isNoAds) {
            normalGroups[2].findActor("leftGroup").setVisible(false);
        } else {
            normalGroups[2].findActor("leftGroup").setVisible(true);
        }
        playShowAnimation();
    }

    private void playShowAnimation() {
        // Blocks input until the 0.3 s entrance ends, so a tap can't land on items that are still
        // scaling.
        setTouchable(Touchable.disabled);
        this.addAction(Actions.sequence(Actions.delay(panelShowTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                setTouchable(Touchable.enabled);
            }
        })));
        Interpolation showInterp = Interpolation.pow2Out;
        backButton.clearActions();
        // The back button starts one width past the left edge and slides to its saved spot; the
        // title drops from the top edge the same way.
        backButton.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backOrigin.y), Actions.visible(true), Actions.moveTo(backOrigin.x, backOrigin.y, panelShowTime, showInterp)));
        titleLabel.clearActions();
        titleLabel.addAction(Actions.sequence(Actions.moveTo(titleOrigin.x, ViewportUtils.getTop()), Actions.visible(true), Actions.moveTo(titleOrigin.x, titleOrigin.y, panelShowTime, showInterp)));
        // The coin group is checked for null here, but playHideAnimation and justHide use it
        // without a check.
        if (PlatformManager.baseScreen.coinGroup != null) {
            PlatformManager.baseScreen.coinGroup.addHomingActions(panelShowTime, showInterp);
        }
        // The double card only grows from zero scale when show() made it visible; the item list
        // always does.
        if (doubleCard.isVisible()) {
            doubleCard.clearActions();
            doubleCard.addAction(Actions.sequence(Actions.scaleTo(0f, 0f), Actions.scaleTo(1f, 1f, panelShowTime, showInterp)));
        }
        purchaseList.clearActions();
        purchaseList.addAction(Actions.sequence(Actions.scaleTo(0f, 0f), Actions.scaleTo(1f, 1f, panelShowTime, showInterp)));
    }

    @Override
    public void hide() {
        // Banner ads come back only when the game is on the gameplay screen.
        if (PlatformManager.instance.whichScreen.equals("GameplayScreen")) {
            PlatformManager.instance.showBannerAds();
        }
        // A visit with no purchase click, a rewarded video ready and a completed show() switches
        // straight to the ad panel.
        if (!GameData.instance.isCharged && PlatformManager.instance.isRewaedVideoReady() && wasShown) {
            // justHide also parks the coin group at the right edge, because the animated exit does
            // not run.
            justHide();
            PlatformManager.instance.outPut("ADS_new", "InspireWindow", "true");
            PlatformManager.instance.showPanel("AdPanel");
        } else {
            // Clearing isShowing stops act() from advancing the countdowns while the panel
            // animates out.
            isShowing = false;
            PlatformManager.baseScreen.showMask();
            this.addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.visible(false)));
            playHideAnimation();
            PlatformManager.baseScreen.clearAddCoinsGroupAction();
        }
    }

    private void playHideAnimation() {
        Interpolation hideInterp = Interpolation.pow2Out;
        backButton.clearActions();
        // Mirrors playShowAnimation: the back button slides out to the left, the title rises to
        // the top edge, and the item list scales to zero over panelHideTime.
        backButton.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backOrigin.x, backOrigin.y), Actions.moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backOrigin.y, panelHideTime, hideInterp), Actions.visible(false)));
        titleLabel.clearActions();
        titleLabel.addAction(Actions.sequence(Actions.moveTo(titleOrigin.x, titleOrigin.y), Actions.visible(true), Actions.moveTo(titleOrigin.x, ViewportUtils.getTop(), panelHideTime, hideInterp)));
        PlatformManager.baseScreen.coinGroup.clearActions();
        // The coin group slides to the right edge at its own posY and then hides.
        PlatformManager.baseScreen.coinGroup.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY, panelHideTime, hideInterp), Actions.visible(false)));
        if (doubleCard.isVisible()) {
            doubleCard.clearActions();
            doubleCard.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, panelHideTime, hideInterp)));
        }
        purchaseList.clearActions();
        purchaseList.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, panelHideTime, hideInterp)));
        // Hides the whole panel once the exit animations have had panelHideTime to run.
        this.addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                ShopPanelInRecommend.this.setVisible(false);
            }
        })));
    }

    @Override
    public void justHide() {
        super.justHide();
        // Drops any running coin-group animation and snaps it to the right edge, matching where
        // the animated hide would leave it.
        PlatformManager.baseScreen.coinGroup.clearActions();
        PlatformManager.baseScreen.coinGroup.setX(ViewportUtils.getRight());
    }

    private void layoutScrollWithDouble(boolean tabIndex, boolean addDoubleCard) {
        ScrollPane scroll;
        float contentHeight;
        // True selects the super tab and false the normal tab.
        if (tabIndex) {
            scroll = superBundleScroll;
            contentHeight = superBundleContentHeight;
        } else {
            scroll = normalScroll;
            contentHeight = normalContentHeight;
        }
        // A visible card leaves purchaseList at its origin; a hidden card moves it up by
        // doubleCardHeight and adds that much to the visible height.
        float offsetY = addDoubleCard ? 0f : doubleCardHeight;
        purchaseList.setY(purchaseListOriginY + offsetY);
        // For example, with the card shown and a height delta of 0 the visible height is 803; with
        // the card hidden it is 803 plus doubleCardHeight.
        float visibleHeight = panelBaseHeight + ViewportUtils.getDdeltaY() + offsetY;
        // A list shorter than the space is sized to its content and hung 20 px below the tab
        // indicator. Subtracting purchaseList's Y turns that stage height into a Y inside
        // purchaseList, so the card offset cancels out.
        if (visibleHeight > contentHeight) {
            scroll.setHeight(contentHeight);
            float topY = offsetY + tabIndicatorStageY;
            scroll.setY(topY - contentHeight - purchaseList.getY() - 20f);
        } else {
            // A list taller than the space fills it and reaches down to the viewport bottom, which
            // becomes a local Y the same way, and the ScrollPane scrolls the rest.
            scroll.setHeight(visibleHeight);
            scroll.setY(ViewportUtils.getBottom() - purchaseList.getY());
        }
    }

    private void layoutScroll(boolean tabIndex) {
        ScrollPane scroll;
        float contentHeight;
        if (tabIndex) {
            scroll = superBundleScroll;
            contentHeight = superBundleContentHeight;
        } else {
            scroll = normalScroll;
            contentHeight = normalContentHeight;
        }
        // Same result as layoutScrollWithDouble with the card hidden, but it leaves purchaseList
        // where it is and assumes its Y will be purchaseListOriginY + doubleCardHeight, where the
        // following moveBy takes it.
        float visibleHeight = panelBaseHeight + ViewportUtils.getDdeltaY() + doubleCardHeight;
        if (visibleHeight > contentHeight) {
            scroll.setHeight(contentHeight);
            // Both doubleCardHeight terms cancel, so a list that fits sits at tabIndicatorStageY -
            // contentHeight - purchaseListOriginY - 20 either way.
            scroll.setY(doubleCardHeight + tabIndicatorStageY - contentHeight - (purchaseListOriginY + doubleCardHeight) - 20f);
        } else {
            scroll.setHeight(visibleHeight);
            // A list taller than the space reaches the viewport bottom, measured from
            // purchaseList's Y after the slide.
            scroll.setY(ViewportUtils.getBottom() - (purchaseListOriginY + doubleCardHeight));
        }
    }


}
