/*
 * Builds and runs the coin shop panel. It has two tabbed scrolling lists, one of super bundles and
 * one of normal coin packs, plus a time-limited double-coin card above them. Every item has one
 * global purchase index: super bundles come first, then normal packs, then the double offer at
 * superBundleValue.length + normalShopValue.length + doubleShopIndex. That index picks the billing
 * call, the analytics name in purchaseTypeNames and the reward branch in applyPurchaseReward.
 * show, the tab handlers and the layout helpers depend on the rows, panes and base positions that
 * initLayout builds. act counts the double offer down, and when it expires or is bought the card
 * collapses and the list slides up by the card's height.
 */
package com.caldetec.ui.panels;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.caldetec.data.Constants.doubleShopValue;
import static com.caldetec.data.Constants.normalShopValue;
import static com.caldetec.data.Constants.superBundleValue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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

public class ShopPanel extends Panel {

    private Group purchaseList;
    private Image pullBg;
    private ScrollPane normalScrollPane;
    private ScrollPane superBundleScrollPane;
    /**
     * Selected tab: 1 shows the super bundle pane and 2 the normal pane. The tab handlers return
     * early when the clicked tab is already current, and show and the card-collapse code branch on
     * this value.
     */
    private int currentTab;
    private Group doubleCard;
    /**
     * Height of the double card, read once in initLayout. It is how far the purchase list shifts
     * up when the card is absent, and how much extra pane height that case gains.
     */
    private float doubleCardHeight;
    Label superBundleLbl, normalLbl;
    /**
     * Seconds left in the double offer. show sets it from the stored start time, and act
     * decrements it only while the panel is showing.
     */
    private float doubleShopCountdown;

    int superBundleCount;
    int normalShopCount;

    Group superBundleList;
    Group normalShopList;
    Group[] superBundleGroups;
    Group[] normalShopGroups;
    /**
     * Rest Y of each row inside its list, recorded when the row is created. The tab-switch
     * animations start rows below these values and slide them back to exactly here.
     */
    float[] superBundleY;
    float[] normalShopY;
    /**
     * Distance from the top of the first row to the bottom of the last row, plus padding. The
     * layout helpers compare it with the available room to choose between a fitted pane and a
     * scrolling one.
     */
    float superBundleContentHeight;
    float normalShopContentHeight;
    final float tabSlideTime = 0.10000001f;

    ManagerUIEditor superBundleEditor;
    ManagerUIEditor normalShopEditor;
    SpineGroup doubleShopSpine;
    final float panelTime = 0.3f;
    /**
     * How far below its rest Y a super bundle row starts when its tab is reselected; normal rows
     * use the 30 below.
     */
    final float superBundleOffsetY = 50f;
    final float normalShopOffsetY = 30f;
    /**
     * Gap kept between a pane's bottom and the start of pullBg.
     */
    final float listMargin = 9f;

    /**
     * Resting positions of the title and back button after the viewport adjustment. The show and
     * hide animations slide away from and back to these points.
     */
    Vector2 titlePos, backPos;
    Label titleLbl, doubleCoinLbl, timeLbl, doublePriceLbl;

    Image tabIndicator;

    ZoomButton backButton;

    /**
     * Vertical spacing between row origins in each list. Row i sits at (count - 1 - i) times this,
     * so row 0 is at the top.
     */
    final float superBundleRowHeight = 250f;
    final float normalShopRowHeight = 171f;
    // Base height of the scroll area before the viewport and double card adjustments.
    float listBaseHeight = 803f;
    float superBundleBottomPad = 0f;
    float normalShopBottomPad = 0f;

    /**
     * Holds one x,y pair per row, placing the coin-pile Spine inside that row. Row i reads
     * elements 2*i and 2*i + 1, so each array must hold two values per row of its list.
     */
    float[] superBundlePositions = {109f, 143f, 100.5f, 145.5f, 98.5f, 143f, 105.5f, 146f};
    float[] normalShopPositions = {96f, 83f, 99.5f, 85f, 92.5f, 84f, 89.5f, 84f, 85.5f, 85f, 91.5f, 84f};

    /**
     * Y of purchaseList after the viewport shift, taken with the double card present. Both layout
     * helpers measure from this value rather than the live Y, which may be mid-animation.
     */
    private float purchaseListBaseY;
    /**
     * Stage-space Y of the tab indicator, fixed once in initLayout. Fitted pane tops are placed a
     * constant 20 units under it.
     */
    private float tabIndicatorBaseY;
    /**
     * Analytics names indexed by the same global purchase index given to billingHandler: super
     * bundle entries first, then normal packs, then double offers.
     */
    private final String[] purchaseTypeNames = {
            "super1",
            "super2",
            "super3",
            "super4",
            "normal1",
            "normal2",
            "normal3",
            "normal4",
            "normal5",
            "normal6",
            "normal7",
            "double2",
            "double3",
            "double4",
            "double5",
            "double6",
            "double7"
    };

    /**
     * Sets the base-panel flags isBg and isCoinGroupFront and makes both transition times 0.3 s.
     * These times drive playShowAnimation, playHideAnimation and the input lock during show.
     */
    public ShopPanel(MyGame game) {
        super(game, "ShopPanel");

        isBg = true;
        isCoinGroupFront = true;
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
    }

    /**
     * Lists the panel layout, two row templates and four Spine skeletons for loadAsset. initLayout
     * and the list builders fetch the templates and skeletons back by these same paths, so a path
     * changed here must change there too.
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
        loadAsset();
    }

    @Override
    protected void initLayout() {
        // Starts on the super bundle tab each time the layout is built.
        currentTab = 1;
        superBundleCount = Constants.superBundleValue.length;
        normalShopCount = Constants.normalShopValue.length;
        doubleCard = (Group) findActor("doubleCard");
        doubleCard.setOrigin(Align.center);
        // The double card carries a looping coin animation and a shopfk Spine that plays once per
        // click. Both ignore touch so clicks reach doubleCard's own listener.
        doubleShopSpine = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/shop_coin/shop_coin.json", SkeletonData.class));
        doubleShopSpine.setScale(1.4285715f);
        doubleShopSpine.setPosition(10f, 10f);
        doubleShopSpine.setAnimation("animation", true);
        doubleCard.addActor(doubleShopSpine);
        doubleShopSpine.setTouchable(Touchable.disabled);
        doubleCard.setTouchable(Touchable.enabled);
        SpineGroup shopfkSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/shopfk/shopfk.json", SkeletonData.class));
        shopfkSpineGroup.setName("shopfkSpineGroup");
        doubleCard.addActor(shopfkSpineGroup);
        shopfkSpineGroup.setPosition(563.06f, 90.78f);
        doubleCoinLbl = (Label) doubleCard.findActor("doubleCoinLbl");
        timeLbl = (Label) doubleCard.findActor("timeLbl");
        doublePriceLbl = (Label) doubleCard.findActor("doublePriceLbl");
        // Read once here and reused by every shift, so the list always moves by the same amount
        // whether the card is shown or collapsed to zero scale.
        doubleCardHeight = doubleCard.getHeight();

        purchaseList = (Group) findActor("purchaseList");
        purchaseList.setOrigin(Align.center);

        tabIndicator = (Image)findActor("selectLan");
        pullBg = (Image) findActor("pullBg");

        superBundleLbl = (Label) findActor("superBundleLbl");
        normalLbl = (Label) findActor("normalLbl");

        // ButtonLoad runs before the lists exist. Its tab handlers only touch the scroll panes and
        // row arrays when clicked, and by then initSuperBundleList and initNormalShopList have
        // filled them.
        ButtonLoad();

        // The list builders call createGroup on these editors once per row.
        normalShopEditor = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/normalShop.json");

        superBundleEditor = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/superBundle.json");

        initSuperBundleList();

        initNormalShopList();

        // Buying the double offer uses the global index superBundleValue.length +
        // normalShopValue.length + doubleShopIndex, the slot after every super and normal item.
        // The same index serves billing and the purchaseTypeNames lookup.
        doubleCard.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ((SpineGroup)(doubleCard.findActor("shopfkSpineGroup"))).setAnimation("animation", false);

                // The analytics label adds 2 to doubleShopIndex, so index 0 is reported as
                // double2.
                PlatformManager.instance.outPut("Shop", "PurchaseClick", "double" + (GameData.instance.doubleShopIndex + 2));
                // Run the purchase action
                // Set before billing so hide() knows a purchase was attempted and skips the
                // rewarded-ad prompt.
                GameData.instance.isCharged = true;
                PlatformManager.instance.billingHandler(superBundleValue.length + normalShopValue.length + GameData.instance.doubleShopIndex);
                // Reports the click position as stage coordinates plus the getDdeltaX/getDdeltaY
                // offsets, together with the solved count, coins and allFengNum.
                PlatformManager.instance.uiInteraction("shop", ViewportUtils.getPhoneSize()
                        , (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY())
                        , purchaseTypeNames[superBundleValue.length + normalShopValue.length + GameData.instance.doubleShopIndex]
                        , GameData.instance.gameSolved, GameData.instance.coinNumber
                        , GameData.instance.allFengNum);
            }
        });

        // Centres the panel vertically on y 640 and sets the scale origin to (360, 640).
        setY(640f - getHeight() / 2);
        setOrigin(360f, 640f);

        titleLbl = (Label) findActor("title");
        // Title, double card and purchase list all move up by the viewport's extra height so they
        // stay pinned to the top. The title's shifted position becomes the target for the show and
        // hide animations.
        titleLbl.setY(titleLbl.getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(titleLbl.getX(), titleLbl.getY());

        doubleCard.setY(doubleCard.getY() + ViewportUtils.getDeltaY());
        purchaseList.setY(purchaseList.getY() + ViewportUtils.getDeltaY());
        // Recorded after the shift, with the card present. layoutScrollPanes adds doubleCardHeight
        // to it when the card is hidden.
        purchaseListBaseY = purchaseList.getY();

        Vector2 tempVec = new Vector2();
        // localToStageCoordinates writes into tempVec, converting the indicator's local origin to
        // stage space; only Y is kept.
        tabIndicatorBaseY = tabIndicator.localToStageCoordinates(tempVec).y;
    }

    @Override
    protected void ButtonLoad() {
        // Wraps the layout's backBtn group in a ZoomButton and pushes it left by getDeltaX so it
        // hugs the left edge. It then moves it up by getDeltaY and stores the result as backPos
        // for the animations.
        Group buttonGroup = (Group) ag.findActor("backBtn");
        backButton = new ZoomButton(buttonGroup, 2, "backBtn");
        addActor(backButton);
        backButton.setX(backButton.getX() - ViewportUtils.getDeltaX());
        backButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(ShopPanel.this);
            }
        });
        backButton.setY(backButton.getY() + ViewportUtils.getDeltaY());
        backPos = new Vector2(backButton.getX(), backButton.getY());

        ag.findActor("superBundleBtn").setTouchable(Touchable.enabled);
        ag.findActor("superBundleBtn").addListener(new ButtonClickListener(true, 0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reselecting the current tab does nothing, so repeated taps cannot restart the
                // entry animation.
                if (currentTab == 1){
                    return;
                }

                currentTab = 1;

                // clearActions stops any slide still running from a fast tab switch. The indicator
                // then moves to x 0 over tabSlideTime.
                tabIndicator.clearActions();
                tabIndicator.addAction(sequence(
                        moveTo(0, tabIndicator.getY(), tabSlideTime, Interpolation.pow2Out)
                ));
                superBundleScrollPane.setVisible(true);
                normalScrollPane.setVisible(false);

                // Each row is hidden, dropped superBundleOffsetY below its rest Y and set to alpha
                // 0.8. After i × 0.0333 s it reappears, sliding up and fading to full alpha over
                // panelTime, so row 3 starts 0.1 s after row 0.
                for (int i = 0; i < superBundleGroups.length; i++) {
                    superBundleGroups[i].clearActions();
                    superBundleGroups[i].addAction(sequence(
                            visible(false),
                            moveTo(10, superBundleY[i] - superBundleOffsetY),
                            alpha(0.8f),
                            delay(i * 0.033333335f),
                            visible(true),
                            parallel(
                                    moveTo(10, superBundleY[i], panelTime, Interpolation.pow2Out),
                                    alpha(1, panelTime)
                            )
                    ));
                }
                // pullBg stretches from listMargin above the visible pane's bottom up to the tab
                // indicator. For example, pane Y 100 and indicator Y 900 give pullBg Y 109 and
                // height 791.
                pullBg.setY(superBundleScrollPane.getY() + listMargin);
                pullBg.setHeight(tabIndicator.getY() - superBundleScrollPane.getY() - listMargin);
                // The active tab label turns black and the other grey, at 135/255 per channel.
                superBundleLbl.setColor(Color.BLACK);
                normalLbl.setColor(135/255f, 135/255f, 135/255f, 1);
            }
        });

        ag.findActor("normalBtn").setTouchable(Touchable.enabled);
        ag.findActor("normalBtn").addListener(new ButtonClickListener(true, 0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentTab == 2){
                    return;
                }

                currentTab = 2;
                tabIndicator.clearActions();
                // The normal tab's indicator position is x 343.5.
                tabIndicator.addAction(sequence(
                        moveTo(343.5f, tabIndicator.getY(), tabSlideTime, Interpolation.pow2Out)
                ));
                superBundleScrollPane.setVisible(false);
                normalScrollPane.setVisible(true);

                for (int i = 0; i < normalShopGroups.length; i++) {
                    normalShopGroups[i].clearActions();
                    // The row is hidden at once. The sequence then drops it normalShopOffsetY
                    // below its rest Y, waits i × 0.0333 s, and slides and fades it in over
                    // panelTime, as in the super bundle tab.
                    normalShopGroups[i].setVisible(false);
                    normalShopGroups[i].addAction(sequence(
                            moveTo(10, normalShopY[i] - normalShopOffsetY),
                            visible(false),
                            alpha(0.8f),
                            delay(i * 0.033333335f),
                            visible(true),
                            parallel(
                                    moveTo(10, normalShopY[i], panelTime, Interpolation.pow2Out),
                                    alpha(1, panelTime)
                            )
                    ));
                }

                // Same pullBg span as the super tab, measured from the normal pane.
                pullBg.setY(normalScrollPane.getY() + listMargin);
                pullBg.setHeight(tabIndicator.getY() - normalScrollPane.getY() - listMargin);

                normalLbl.setColor(Color.BLACK);
                superBundleLbl.setColor(135/255f, 135/255f, 135/255f, 1);
            }
        });
    }

    /**
     * Builds one row per superBundleValue entry from the superBundle template and fills its labels
     * and Spines. Each row gets a buy listener with its own index, and the stacked rows are
     * wrapped in a scroll pane inside purchaseList.
     */
    private void initSuperBundleList() {
        superBundleList = new Group();
        superBundleGroups = new Group[superBundleCount];
        superBundleY = new float[superBundleCount];
        superBundleSpines = new SpineGroup[superBundleCount];
        for (int i = 0; i < superBundleCount; i++) {
            superBundleGroups[i] = superBundleEditor.createGroup();
            superBundleGroups[i].setTouchable(Touchable.enabled);
            // Rows stack upward from 0. With four rows and a spacing of 250, row 0 sits at 750 and
            // row 3 at 0, so the first bundle is drawn at the top.
            superBundleGroups[i].setPosition(10, (superBundleCount - 1 - i) * superBundleRowHeight);
            superBundleY[i] = superBundleGroups[i].getY();
            superBundleSpines[i] = new SpineGroup("spineData/jinbidui/jinbidui.json");
            superBundleSpines[i].setName("jinbidui");
            superBundleGroups[i].addActor(superBundleSpines[i]);
            // Coin-pile animation names count up from 4 for super bundles, so row 0 plays "4" and
            // row 1 plays "5".
            superBundleSpines[i].setAnimation(i + 4 + "", true);
            superBundleSpines[i].setPosition(superBundlePositions[2 * i], superBundlePositions[2 * i + 1]);
            superBundleSpines[i].setTouchable(Touchable.disabled);
            // Per-row badges: rows 0 and 1 show HOT, row 2 a 20% tag, and row 3 a 30% tag plus
            // BEST VALUE. toFront lifts leftGroup above the template's existing children.
            if (i == 0) {
                Group leftGroup = (Group)superBundleGroups[i].findActor("leftGroup");
                leftGroup.setVisible(true);
                leftGroup.findActor("HOT").setVisible(true);
                leftGroup.toFront();
            } else if (i == 1) {
                Group leftGroup = (Group)superBundleGroups[i].findActor("leftGroup");
                leftGroup.setVisible(true);
                leftGroup.findActor("HOT").setVisible(true);
                leftGroup.toFront();
            } else if (i == 2) {
                Group moreGroup = (Group)superBundleGroups[i].findActor("moreGroup");
                moreGroup.setVisible(true);
                Label moreLbl = (Label)moreGroup.findActor("moreLbl");
                moreLbl.setText("20%");
            } else if (i == 3) {
                Group moreGroup = (Group)superBundleGroups[i].findActor("moreGroup");
                moreGroup.setVisible(true);
                Label moreLbl = (Label)moreGroup.findActor("moreLbl");
                moreLbl.setText("30%");
                Group leftGroup = (Group)superBundleGroups[i].findActor("leftGroup");
                leftGroup.setVisible(true);
                leftGroup.findActor("BEST").setVisible(true);
                leftGroup.findActor("VALUE").setVisible(true);
                leftGroup.toFront();
            }
            // Column 0 is a price in cents, shown in dollars through float division, so 499
            // becomes $4.99. Java's float formatting prints a whole amount such as 100 as $1.0.
            Label priceLbl = (Label)superBundleGroups[i].findActor("priceLbl");
            priceLbl.setText("$" + superBundleValue[i][0] / 100f);

            Label coinLbl = (Label)superBundleGroups[i].findActor("coinLbl");
            // Columns 1 to 4 hold coins, hints, finger items and fast hints. The fast-hint label
            // reads column 4 and the finger label column 3, matching how applyPurchaseReward
            // grants them.
            coinLbl.setText(superBundleValue[i][1] + " Coins");

            Group hintGroup = (Group)superBundleGroups[i].findActor("hintGroup");
            Label hintNumLbl = (Label)hintGroup.findActor("numLbl");
            hintNumLbl.setText("" + superBundleValue[i][2]);

            Group fasthintGroup = (Group)superBundleGroups[i].findActor("fasthintGroup");
            Label fasthintNumLbl = (Label)fasthintGroup.findActor("numLbl");
            fasthintNumLbl.setText("" + superBundleValue[i][4]);

            Group fingerGroup = (Group)superBundleGroups[i].findActor("fingerGroup");
            Label fingerNumLbl = (Label)fingerGroup.findActor("numLbl");
            fingerNumLbl.setText("" + superBundleValue[i][3]);

            // Each reward icon gets its own buy_daoju Spine at the icon's position, posed on
            // animation 3, 2 or 1. The buy listener later plays the matching 3b, 2b or 1b once.
            SpineGroup hintSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/buy_daoju/buy_daoju.json"));
            hintSpineGroup.setName("hintSpineGroup");
            superBundleGroups[i].addActor(hintSpineGroup);
            hintSpineGroup.setTouchable(Touchable.disabled);
            hintSpineGroup.setPosition(hintGroup.getX(), hintGroup.getY());
            hintSpineGroup.setAnimation(3 + "");

            SpineGroup fasthintSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/buy_daoju/buy_daoju.json"));
            fasthintSpineGroup.setName("fasthintSpineGroup");
            superBundleGroups[i].addActor(fasthintSpineGroup);
            fasthintSpineGroup.setTouchable(Touchable.disabled);
            fasthintSpineGroup.setPosition(fasthintGroup.getX(), fasthintGroup.getY());
            fasthintSpineGroup.setAnimation(2 + "");

            SpineGroup fingerSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/buy_daoju/buy_daoju.json"));
            fingerSpineGroup.setName("fingerSpineGroup");
            superBundleGroups[i].addActor(fingerSpineGroup);
            fingerSpineGroup.setTouchable(Touchable.disabled);
            fingerSpineGroup.setPosition(fingerGroup.getX(), fingerGroup.getY());
            fingerSpineGroup.setAnimation(1 + "");

            // The buy listener finds this highlight by name, so the name must stay unique within
            // the row.
            SpineGroup shopfkSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/shopfk/shopfk.json", SkeletonData.class));
            shopfkSpineGroup.setName("shopfkSpineGroup");
            superBundleGroups[i].addActor(shopfkSpineGroup);
            shopfkSpineGroup.setPosition(565f, 126f);

            // Add bundle to superBundleList
            superBundleList.addActor(superBundleGroups[i]);

            // Attach buy flow click listener
            addBuyListener(i, superBundleGroups[i]);
        }
        // Content height runs from row 0's top down to the last row's bottom. For rows at 750 and
        // 0 with a template height h, it is 750 + h + superBundleBottomPad.
        superBundleContentHeight = superBundleGroups[0].getTop() - superBundleGroups[superBundleCount - 1].getY() + superBundleBottomPad;
        superBundleList.setHeight(superBundleContentHeight);

        // Only width and X are set here. layoutScrollPanes and updateScrollPaneLayout set height
        // and Y for the double-card state each time.
        superBundleScrollPane = new ScrollPane(superBundleList);
        superBundleScrollPane.setWidth(730f);
        superBundleScrollPane.setX(-18.5f);

        purchaseList.addActor(superBundleScrollPane);
        superBundleScrollPane.setZIndex(purchaseList.getZIndex() + 1);
    }

    private SpineGroup[] superBundleSpines;

    /**
     * Mirrors initSuperBundleList for normal packs, with spacing 171, a centred origin on each row
     * and animation names starting at "1". Rows use global purchase index superBundleValue.length
     * + i, so normal items follow the super bundles.
     */
    private void initNormalShopList() {
        normalShopList = new Group();
        normalShopGroups = new Group[normalShopCount];
        normalShopY = new float[normalShopCount];
        normalShopSpines = new SpineGroup[normalShopCount];
        for (int i = 0; i < normalShopCount; i++) {

            normalShopGroups[i] = normalShopEditor.createGroup();
            normalShopGroups[i].setTouchable(Touchable.enabled);
            normalShopGroups[i].setPosition(10, (normalShopCount - 1 - i) * normalShopRowHeight);
            normalShopGroups[i].setOrigin(Align.center);
            normalShopY[i] = normalShopGroups[i].getY();
            normalShopSpines[i] = new SpineGroup("spineData/jinbidui/jinbidui.json");
            normalShopSpines[i].setName("jinbidui");
            normalShopGroups[i].addActor(normalShopSpines[i]);
            normalShopSpines[i].setAnimation(i + 1 + "", true);
            normalShopSpines[i].setTouchable(Touchable.disabled);
            normalShopSpines[i].setPosition(normalShopPositions[2 * i], normalShopPositions[2 * i + 1]);

            // Badges: rows 2 and 3 show HOT, rows 3 to 5 show 20%, 30% and 40% tags rotated 45
            // degrees, and row 5 adds BEST VALUE. show later hides row 2's leftGroup again once
            // ads are removed.
            if (i == 2) {
                Group leftGroup = (Group)normalShopGroups[i].findActor("leftGroup");
                leftGroup.setVisible(true);
                leftGroup.findActor("HOT").setVisible(true);
                leftGroup.toFront();
            } else if (i == 3) {
                Group leftGroup = (Group)normalShopGroups[i].findActor("leftGroup");
                leftGroup.setVisible(true);
                leftGroup.findActor("HOT").setVisible(true);
                leftGroup.toFront();
                Group moreGroup = (Group)normalShopGroups[i].findActor("moreGroup");
                moreGroup.setVisible(true);
                Label moreLbl = (Label)moreGroup.findActor("moreLbl");
                moreLbl.setText("20%");
                moreLbl.setRotation(45);
            } else if (i == 4) {
                Group moreGroup = (Group)normalShopGroups[i].findActor("moreGroup");
                moreGroup.setVisible(true);
                Label moreLbl = (Label)moreGroup.findActor("moreLbl");
                moreLbl.setText("30%");
                moreLbl.setRotation(45);
            } else if (i == 5) {
                Group leftGroup = (Group)normalShopGroups[i].findActor("leftGroup");
                leftGroup.setVisible(true);
                leftGroup.findActor("BEST").setVisible(true);
                leftGroup.findActor("VALUE").setVisible(true);
                leftGroup.toFront();
                Group moreGroup = (Group)normalShopGroups[i].findActor("moreGroup");
                moreGroup.setVisible(true);
                Label moreLbl = (Label)moreGroup.findActor("moreLbl");
                moreLbl.setText("40%");
                moreLbl.setRotation(45);
            }

            Image ads = (Image)normalShopGroups[i].findActor("ads");
            // A column 2 value of 1 marks a pack that also removes ads. Only those rows show the
            // ads icon, and applyPurchaseReward uses the same test to grant no-ads.
            if (normalShopValue[i][2] == 1) {
                ads.setVisible(true);
            } else {
                ads.setVisible(false);
            }

            Label coinLbl = (Label)normalShopGroups[i].findActor("coinLbl");
            coinLbl.setText(normalShopValue[i][1] + " Coins");

            Label priceLbl = (Label)normalShopGroups[i].findActor("priceLbl");
            priceLbl.setText("$" + normalShopValue[i][0] / 100f);

            SpineGroup shopfkSpineGroup = new SpineGroup(ah.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/shopfk/shopfk.json", SkeletonData.class));
            shopfkSpineGroup.setName("shopfkSpineGroup");
            normalShopGroups[i].addActor(shopfkSpineGroup);
            shopfkSpineGroup.setPosition(565f, 87f);
            // Add bundle to normalShopList
            normalShopList.addActor(normalShopGroups[i]);

            // Attach buy flow click listener
            addBuyListener(superBundleValue.length + i, normalShopGroups[i]);
        }
        normalShopContentHeight = normalShopGroups[0].getTop() - normalShopGroups[normalShopCount - 1].getY() + normalShopBottomPad;
        normalShopList.setHeight(normalShopContentHeight);

        normalScrollPane = new ScrollPane(normalShopList);
        normalScrollPane.setWidth(730f);
        normalScrollPane.setX(-18.5f);

        purchaseList.addActor(normalScrollPane);
        normalScrollPane.setZIndex(purchaseList.getZIndex() + 1);
    }
    private SpineGroup[] normalShopSpines;

    /**
     * Attaches the buy flow to a row, where index is the global purchase index. index <
     * superBundleValue.length marks a super bundle row, which decides both which Spines animate
     * and which SKU is logged.
     */
    private void addBuyListener(int index, Group group) {
        group.addListener(new ButtonClickListener(true, 0){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ((SpineGroup)(group.findActor("shopfkSpineGroup"))).setAnimation("animation", false);

                // Only super bundle rows have the three reward Spines. findActor on a normal row
                // would return null.
                if (index < superBundleValue.length) {
                    ((SpineGroup)(group.findActor("hintSpineGroup"))).setAnimation("3b", false);
                    ((SpineGroup)(group.findActor("fasthintSpineGroup"))).setAnimation("2b", false);
                    ((SpineGroup)(group.findActor("fingerSpineGroup"))).setAnimation("1b", false);
                }

                if (index < superBundleValue.length) {
                    // Super bundles log SKU_ID at their own index and normal packs at index + 1,
                    // so the slot at superBundleValue.length is skipped here.
                    PlatformManager.instance.outPut("Shop", "PurchaseClick", Constants.SKU_ID[index]);
                } else {
                    PlatformManager.instance.outPut("Shop", "PurchaseClick", Constants.SKU_ID[index + 1]);
                }
                // Run the purchase action
                GameData.instance.isCharged = true;
                // billingHandler receives the same global index that picks the purchaseTypeNames
                // entry below.
                PlatformManager.instance.billingHandler(index);
                PlatformManager.instance.uiInteraction("shop", ViewportUtils.getPhoneSize()
                        , (event.getStageX() + ViewportUtils.getDdeltaX()) + "," + (event.getStageY() + ViewportUtils.getDdeltaY())
                        , purchaseTypeNames[index]
                        , GameData.instance.gameSolved, GameData.instance.coinNumber
                        , GameData.instance.allFengNum);
            }
        });
    }

    /**
     * Grants the reward for a global purchase index. It marks the player as a purchaser, records
     * the highest price paid for the current purchaseCostIndex bucket, then branches into super
     * bundle, normal pack or double offer. Every branch writes Prefs, which are flushed once at
     * the end.
     */
    private void applyPurchaseReward(int index) {
        GameData.instance.hasPurchase = true;
        Prefs.putBoolean("hasPurchase", true);

        if (index < Constants.superBundleValue.length) {
            int purchaseCost = superBundleValue[index][0];
            // Keeps a running maximum per bucket, in memory and in Prefs under purchaseCostMax
            // plus the bucket number. A cheaper purchase leaves it unchanged.
            if (purchaseCost > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
                Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, purchaseCost);
                GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = purchaseCost;
            }
            if (superBundleValue[index][1] != 0) {
                Vector2 vec2 = new Vector2(0, 0);
                superBundleGroups[index].findActor("jinbidui").localToStageCoordinates(vec2);
                // The particle count is 6 + index, capped at 10, so index 2 gives 8 and index 4 or
                // more gives 10. The burst is centred on the coin pile by subtracting half the
                // addcoin region's size, using integer halves.
                PlatformManager.baseScreen.addCoinsWithParticle(Math.min(10, 6 + index), vec2.x - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionWidth() / 2,
                        vec2.y - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionHeight() / 2, superBundleValue[index][1]);
            }

            // A zero column skips that grant. Granting hints also clears lastGetHintIs in memory
            // and in Prefs.
            if (superBundleValue[index][2] != 0) {
                GameData.instance.updateHintNum(superBundleValue[index][2], false);
                GameData.instance.lastGetHintIs = "";
                Prefs.putString("lastGetHintIs", GameData.instance.lastGetHintIs);
            }
            if (superBundleValue[index][3] != 0) {
                GameData.instance.updateFingerNum(superBundleValue[index][3], false);
            }
            if (superBundleValue[index][4] != 0) {
                GameData.instance.updateFastHintNum(superBundleValue[index][4], false);
            }
        } else if (index < Constants.superBundleValue.length + Constants.normalShopValue.length) {
            // Rebases index to the normal-pack row before it reads normalShopValue and
            // normalShopGroups.
            index -= Constants.superBundleValue.length;
            int purchaseCost = normalShopValue[index][0];
            if (purchaseCost > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
                Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, purchaseCost);
                GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = purchaseCost;
            }
            if (normalShopValue[index][1] != 0) {
                Vector2 vec2 = new Vector2(0, 0);
                normalShopGroups[index].findActor("jinbidui").localToStageCoordinates(vec2);
                // Normal packs use 3 + row, capped at 10, so row 4 gives 7 particles.
                PlatformManager.baseScreen.addCoinsWithParticle(Math.min(10, 3 + index), vec2.x - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionWidth() / 2,
                        vec2.y - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionHeight() / 2, normalShopValue[index][1]);
            }

            if (normalShopValue[index][2] == 1) {
                // A no-ads pack persists the flag, closes the banner and hides every row's ads
                // icon through noAdsDeal.
                GameData.instance.isNoAds = true;
                Prefs.putBoolean("isNoAds", true);
                PlatformManager.instance.closeBannerAds();
                noAdsDeal();
            }
        } else {
            // Any index past the normal range is the double offer; doubleIndex is its row in
            // doubleShopValue.
            int doubleIndex = index - Constants.superBundleValue.length - Constants.normalShopValue.length;
            int purchaseCost = doubleShopValue[doubleIndex][0];
            if (purchaseCost > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
                Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, purchaseCost);
                GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = purchaseCost;
            }

            Vector2 vec2 = new Vector2(0, 0);
            doubleShopSpine.localToStageCoordinates(vec2);
            // The burst starts from the coin Spine's centre: its stage origin plus half its size.
            vec2.x += doubleShopSpine.getWidth() / 2;
            vec2.y += doubleShopSpine.getHeight() / 2;
            // The count uses the full global index, 2 × index capped at 10, so any index of 5 or
            // more gives 10. The delay that addCoinsWithParticle returns is how long
            // doubleCardDeal waits.
            float delay = PlatformManager.baseScreen.addCoinsWithParticle(Math.min(10, 2 * index), vec2.x - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionWidth() / 2,
                    vec2.y - Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class).findRegion("gongyong/atlas/addcoin").getRegionHeight() / 2, doubleShopValue[doubleIndex][1]);

            // The card stays untouchable until the collapse in doubleCardDeal finishes, which
            // blocks a second purchase click in the meantime.
            doubleCard.setTouchable(Touchable.disabled);
            addAction(sequence(delay(delay), run(new Runnable() {
                @Override
                public void run() {
                    doubleCardDeal();
                }
            })));
        }

        Prefs.flush();

        // Only the gameplay screen is told to refresh its buttons after a reward.
        if (PlatformManager.baseScreen instanceof GameplayScreen) {
            ((GameplayScreen)(PlatformManager.baseScreen)).updateGameplayButton();
        }
    }

    /**
     * Calls initPanel, then hides the ads icon on every normal row.
     */
    public void noAdsDeal() {
        initPanel();
        //clean Ads
        for (int i = 0; i < normalShopGroups.length; i++) {
            normalShopGroups[i].findActor("ads").setVisible(false);
        }
    }

    /**
     * Ends the double offer after a purchase by clearing and persisting isInDoubleShop and hiding
     * the coin group's double display. It then locks the panel, shrinks the card to zero over 0.3
     * s, re-enables touch and slides the list up by the card's height.
     */
    public void doubleCardDeal() {
        initPanel();

        GameData.instance.isInDoubleShop = false;
        Prefs.putBoolean("isInDoubleShop", false);
        Prefs.flush();

        PlatformManager.baseScreen.coinGroup.hideDouble();

        setTouchable(Touchable.disabled);

        doubleCard.addAction(sequence(scaleTo(0, 0, 0.3f),
                visible(false),
                run(new Runnable() {
                    @Override
                    public void run() {
                        setTouchable(Touchable.enabled);
                        if (currentTab == 1) {
                            // Both panes are resized for the card-free space, so a later tab
                            // switch shows a pane that already fits. The list then moves up by
                            // doubleCardHeight over 0.5 s to the Y both panes were laid out
                            // against.
                            updateScrollPaneLayout(true);
                            updateScrollPaneLayout(false);
                            purchaseList.addAction(sequence(
                                    Actions.moveBy(0, doubleCardHeight, 0.5f)
                            ));
                            doubleCard.setTouchable(Touchable.enabled);
                            // pullBg is re-spanned for the current tab from the new pane Y right
                            // away, while the list is still sliding.
                            pullBg.setY(superBundleScrollPane.getY() + listMargin);
                            pullBg.setHeight(tabIndicator.getY() - superBundleScrollPane.getY() - listMargin);
                        } else {
                            updateScrollPaneLayout(true);
                            updateScrollPaneLayout(false);
                            purchaseList.addAction(sequence(
                                    Actions.moveBy(0, doubleCardHeight, 0.5f)
                            ));
                            doubleCard.setTouchable(Touchable.enabled);
                            pullBg.setY(normalScrollPane.getY() + listMargin);
                            pullBg.setHeight(tabIndicator.getY() - normalScrollPane.getY() - listMargin);
                        }
                    }
                })
        ));
    }

    /**
     * Ticks the double-offer countdown each frame while the panel is visible and showing. At zero
     * it ends the offer as doubleCardDeal does, but without calling initPanel; otherwise it shows
     * the remaining whole seconds.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // super.act has already run, so actions keep playing; only the countdown is skipped while
        // the panel is hidden.
        if (isVisible() == false) {
            return;
        }

        if (isShowing && GameData.instance.isInDoubleShop) {
            doubleShopCountdown -= delta;
            if (doubleShopCountdown <= 0) {
                GameData.instance.isInDoubleShop = false;
                Prefs.putBoolean("isInDoubleShop", false);
                Prefs.flush();

                PlatformManager.baseScreen.coinGroup.hideDouble();

                setTouchable(Touchable.disabled);

                doubleCard.addAction(sequence(scaleTo(0, 0, 0.3f),
                        visible(false),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                setTouchable(Touchable.enabled);
                                if (currentTab == 1) {
                                    updateScrollPaneLayout(true);
                                    updateScrollPaneLayout(false);
                                    purchaseList.addAction(sequence(
                                            Actions.moveBy(0, doubleCardHeight, 0.5f)
                                    ));
                                    doubleCard.setTouchable(Touchable.enabled);
                                    pullBg.setY(superBundleScrollPane.getY() + listMargin);
                                    pullBg.setHeight(tabIndicator.getY() - superBundleScrollPane.getY() - listMargin);
                                } else {
                                    updateScrollPaneLayout(true);
                                    updateScrollPaneLayout(false);
                                    purchaseList.addAction(sequence(
                                            Actions.moveBy(0, doubleCardHeight, 0.5f)
                                    ));
                                    doubleCard.setTouchable(Touchable.enabled);
                                    pullBg.setY(normalScrollPane.getY() + listMargin);
                                    pullBg.setHeight(tabIndicator.getY() - normalScrollPane.getY() - listMargin);
                                }
                            }
                        })
                ));
            } else {
                // The cast truncates, so 3599.7 s left shows as 3599.
                timeLbl.setText(StringUtils.timeToString((int)doubleShopCountdown));
            }
        }
    }

    @Override
    public void show() {
        // Counts shop openings. When the count reaches 10 it resets to 0 and setDoubleShop is
        // called, so a stored 9 becomes 10, resets and triggers it.
        GameData.instance.dailyShopOpenTime++;
        Prefs.putInteger("dailyShopOpenTime", GameData.instance.dailyShopOpenTime);
        if (GameData.instance.dailyShopOpenTime >= 10) {
            GameData.instance.dailyShopOpenTime = 0;
            Prefs.putInteger("dailyShopOpenTime", GameData.instance.dailyShopOpenTime);
            GameData.instance.setDoubleShop();
        }
        Prefs.flush();

        // isCharged starts false on each show. A buy click sets it, and hide checks it before
        // offering the ad panel.
        GameData.instance.isCharged = false;
        GameData.instance.purchaseRecommendEntrance = false;

        // On the first show while hasShowDouble is false, an active double offer hides the coin
        // group's double display.
        if (GameData.instance.hasShowDouble == false) {
            if (GameData.instance.isInDoubleShop) {
                PlatformManager.baseScreen.coinGroup.hideDouble();
            }
        }
        
        GameData.instance.hasShowDouble = true;

        PlatformManager.instance.closeBannerAds();
        PlatformManager.baseScreen.setMaskAlpha(0.2f);
        initPanel();
        isShowing = true;
        setVisible(true);
        toFront();
        PlatformManager.baseScreen.showMask();
        if (GameData.instance.isInDoubleShop) {
            // 12 × 3600 × 1000 ms is a twelve-hour window, so remaining seconds = (start + 12 h -
            // now) / 1000. An offer started 11 h ago leaves 3600 s.
            doubleShopCountdown = ((GameData.instance.doubleShopStartTime + 3600 * 12 * 1000) - CalendarUtils.getTimeInMillis()) / 1000;
            doubleCard.setVisible(true);
            doubleCard.setScale(1);
            doubleCoinLbl.setText("" + doubleShopValue[GameData.instance.doubleShopIndex][1]);
            doublePriceLbl.setText("$" + doubleShopValue[GameData.instance.doubleShopIndex][0] / 100f);
            // Both panes are laid out for the current card state, not only the visible tab.
            layoutScrollPanes(true, true);
            layoutScrollPanes(false, true);
        } else {
            doubleCard.setVisible(false);
            layoutScrollPanes(true, false);
            layoutScrollPanes(false, false);
        }
        // Reset scroll interaction for new pane height/scroll ranges.
        superBundleScrollPane.layout();
        superBundleScrollPane.setScrollY(0);
        superBundleScrollPane.updateVisualScroll();
        normalScrollPane.layout();
        normalScrollPane.setScrollY(0);
        normalScrollPane.updateVisualScroll();

        // Shows the pane of the remembered tab and spans pullBg to it.
        if (currentTab == 1) {
            superBundleScrollPane.setVisible(true);
            normalScrollPane.setVisible(false);
            pullBg.setY(superBundleScrollPane.getY() + listMargin);
            pullBg.setHeight(tabIndicator.getY() - superBundleScrollPane.getY() - listMargin);
        } else if (currentTab == 2) {
            superBundleScrollPane.setVisible(false);
            normalScrollPane.setVisible(true);
            pullBg.setY(normalScrollPane.getY() + listMargin);
            pullBg.setHeight(tabIndicator.getY() - normalScrollPane.getY() - listMargin);
        }

        //Remove Ads
        if (GameData.instance.isNoAds) {
            // Row 2's badge group is hidden once ads are removed and shown otherwise.
            normalShopGroups[2].findActor("leftGroup").setVisible(false);
        } else {
            normalShopGroups[2].findActor("leftGroup").setVisible(true);
        }

        //tween_in
        playShowAnimation();
    }

    /**
     * Locks input for panelShowTime while the entrance plays. The back button slides in from past
     * the left edge, the title drops from the top and the coin group slides from the right edge.
     * The list and any visible double card grow from zero scale about their centre origins.
     */
    private void playShowAnimation() {
        setTouchable(Touchable.disabled);
        addAction(sequence(delay(panelShowTime), run(new Runnable() {
            @Override
            public void run() {
                setTouchable(Touchable.enabled);
            }
        })));
        Interpolation interpolation = Interpolation.pow2Out;
        backButton.clearActions();
        backButton.addAction(sequence(
                moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backPos.y),
                visible(true),
                moveTo(backPos.x, backPos.y, panelShowTime, interpolation)
        ));
        titleLbl.clearActions();
        titleLbl.addAction(sequence(
                moveTo(titlePos.x, ViewportUtils.getTop()),
                visible(true),
                moveTo(titlePos.x, titlePos.y, panelShowTime, interpolation)
        ));
        if (PlatformManager.baseScreen.coinGroup != null) {
            PlatformManager.baseScreen.coinGroup.clearActions();
            PlatformManager.baseScreen.coinGroup.addAction(sequence(
                    moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY),
                    visible(true),
                    moveTo(PlatformManager.baseScreen.coinGroup.posX, PlatformManager.baseScreen.coinGroup.posY, panelShowTime, interpolation)
            ));
        }
        if (doubleCard.isVisible()) {
            doubleCard.clearActions();
            doubleCard.addAction(sequence(
                    scaleTo(0, 0),
                    scaleTo(1, 1, panelShowTime, interpolation)
            ));
        }
        purchaseList.clearActions();
        purchaseList.addAction(sequence(
                scaleTo(0, 0),
                scaleTo(1, 1, panelShowTime, interpolation)
        ));
    }

    /**
     * Shows the banner again when the current screen is the gameplay screen. If nothing was bought
     * and a rewarded video is ready, justHide replaces the animation and AdPanel is shown;
     * otherwise the animated hide runs.
     */
    @Override
    public void hide() {
        if (PlatformManager.instance.whichScreen.equals("GameplayScreen")) {
            PlatformManager.instance.showBannerAds();
        }

        if (GameData.instance.isCharged == false && PlatformManager.instance.isRewaedVideoReady()) {
            justHide();
            PlatformManager.instance.outPut("ADS_new", "InspireWindow", "true");
            PlatformManager.instance.showPanel("AdPanel");
        } else {
            isShowing = false;
            PlatformManager.baseScreen.showMask();
            // Visibility is dropped only after panelHideTime, so the exit animation can finish
            // first.
            addAction(sequence(delay(panelHideTime), visible(false)));

            playHideAnimation();
            PlatformManager.baseScreen.clearAddCoinsGroupAction();
        }
    }

    /**
     * Reverses the entrance over panelHideTime: back button out to the left, title up, coin group
     * to the right edge, and list and card down to zero scale. The panel is then made invisible.
     */
    private void playHideAnimation() {
        Interpolation interpolation = Interpolation.pow2Out;
        backButton.clearActions();
        backButton.addAction(sequence(
                visible(true),
                moveTo(backPos.x, backPos.y),
                moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backPos.y, panelHideTime, interpolation),
                visible(false)
        ));
        titleLbl.clearActions();
        titleLbl.addAction(sequence(
                moveTo(titlePos.x, titlePos.y),
                visible(true),
                moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime, interpolation)
        ));
        PlatformManager.baseScreen.coinGroup.clearActions();
        PlatformManager.baseScreen.coinGroup.addAction(sequence(
                moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY, panelHideTime, interpolation),
                visible(false)
        ));
        if (doubleCard.isVisible()) {
            doubleCard.clearActions();
            doubleCard.addAction(sequence(
                    scaleTo(0, 0, panelHideTime, interpolation)
            ));
        }
        purchaseList.clearActions();
        purchaseList.addAction(sequence(
                scaleTo(0, 0, panelHideTime, interpolation)
        ));
        addAction(sequence(delay(panelHideTime), run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        })));
    }

    /**
     * Also stops the coin group's actions and parks it at the right edge, where the next entrance
     * slide starts.
     */
    @Override
    public void justHide() {
        super.justHide();
        PlatformManager.baseScreen.coinGroup.clearActions();
        PlatformManager.baseScreen.coinGroup.setX(ViewportUtils.getRight());
    }

    /**
     * Sizes one pane for the double card being present or not, and moves purchaseList to match.
     * Without the card the list rises by doubleCardHeight and the pane gains that much room. If
     * the content fits, the pane matches the content and its top sits at tabIndicatorBaseY -
     * purchaseListBaseY - 20 in list space whatever the card state. Otherwise it fills down to the
     * viewport bottom and scrolls.
     */
    private void layoutScrollPanes(boolean isSuperBundle, boolean hasDoubleCard) {
        ScrollPane scrollPane = isSuperBundle ? superBundleScrollPane : normalScrollPane;
        float contentHeight = isSuperBundle ? superBundleContentHeight : normalShopContentHeight;

        float paneYOffset = hasDoubleCard ? 0 : doubleCardHeight;
        purchaseList.setY(purchaseListBaseY + paneYOffset);

        // For example, getDdeltaY 0 and a hidden 150-high card give 803 + 0 + 150 = 953. Content
        // of 1000 then scrolls, while content of 900 fits.
        float paneHeight = listBaseHeight + ViewportUtils.getDdeltaY() + paneYOffset;
        if (paneHeight > contentHeight) {
            scrollPane.setHeight(contentHeight);
            scrollPane.setY(paneYOffset + tabIndicatorBaseY - contentHeight - purchaseList.getY() - 20f);
        } else {
            scrollPane.setHeight(paneHeight);
            scrollPane.setY(ViewportUtils.getBottom() - purchaseList.getY());
        }
    }

    /**
     * Gives the same card-free layout as layoutScrollPanes(…, false) but leaves purchaseList where
     * it is. It computes against purchaseListBaseY + doubleCardHeight, the Y the list reaches
     * after the moveBy animation when it started at purchaseListBaseY, so the list slides instead
     * of jumping.
     */
    private void updateScrollPaneLayout(boolean isSuperBundle) {
        ScrollPane scrollPane = isSuperBundle ? superBundleScrollPane : normalScrollPane;
        float contentHeight = isSuperBundle ? superBundleContentHeight : normalShopContentHeight;
        float paneHeight = listBaseHeight + ViewportUtils.getDdeltaY() + doubleCardHeight;
        if (paneHeight > contentHeight) {
            scrollPane.setHeight(contentHeight);
            scrollPane.setY(doubleCardHeight + tabIndicatorBaseY - contentHeight - (purchaseListBaseY + doubleCardHeight) - 20f);
        } else {
            scrollPane.setHeight(paneHeight);
            scrollPane.setY(ViewportUtils.getBottom() - (purchaseListBaseY + doubleCardHeight));
        }
    }
}
