/*
 * A scene2d shop panel that lists purchasable bundles in a vertical scroll pane, animates itself
 * in and out, and applies the rewards of completed purchases. initLayout builds the list once, in
 * a fixed order that later gap resets rely on by index: six normal bundles, then four super
 * bundles, then the no-ads bundle, then the double card. Each show() reads whether the no-ads
 * bundle and the double card can show. applyLayout then picks either the full scrolling list or a
 * short fixed list with a more-offers button, which expands it through one of two reveal
 * animations. setPurchase maps a flat product index onto the Constants value tables and updates
 * GameData and Prefs; for the double and recommend products it also schedules an animation that
 * removes the sold item and slides the rest up.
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
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.CanAddScrollPane;
import com.caldetec.ui.groups.shop.DoubleCard;
import com.caldetec.ui.groups.shop.NoAdsBundle;
import com.caldetec.ui.groups.shop.NormalBundle;
import com.caldetec.ui.groups.shop.SuperBundle;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;
import com.caldetec.wordcross.MyGame;

public class BShopPanel extends Panel {
    /**
     * Normal bundles in the order they were added, so normalBundles[i] was given scroll index i (0
     * to 5); the short layouts address entries 4 and 5 directly.
     */
    NormalBundle[] normalBundles;
    /**
     * Super bundles, given scroll indices 6 to 9; entries 0 and 1 are the ones the reveal
     * animations grow in.
     */
    SuperBundle[] superBundles;
    private NoAdsBundle noAdsBundle;
    private DoubleCard doubleCard;
    /**
     * Owns the scroll content: gaps, window height and z-order are changed through it by scroll
     * index, while scrollPane is its inner pane, added to this panel.
     */
    CanAddScrollPane canAddScrollPane;
    ScrollPane scrollPane;
    private ZoomButton backButton;
    ZoomButton moreOfferButton;
    Actor titleActor;

    /**
     * Resting spots captured after the viewport offsets are applied; the show and hide animations
     * slide to and from these.
     */
    private Vector2 backButtonPos;
    Vector2 titlePos;

    /**
     * Stage-unit spacing: topOffset is the room left above the short list, midGap spaces the
     * normal bundles, lowGap comes before the first super bundle, and bottomGap comes before each
     * later item.
     */
    final float topOffset = 91;
    final float midGap = 130;
    final float lowGap = 130;
    final float topGap = 255;
    final float bottomGap = 255;
    /**
     * Computed once, by the field initializer at construction; a 1280-high viewport gives 1280 -
     * 91 = 1189.
     */
    final float viewHeight = ViewportUtils.getHeight() - topOffset;

    /**
     * Snapshots of canShow() taken in show(); the layouts, resetAllGaps and the more-offers click
     * all read these instead of asking again.
     */
    private boolean doubleCardShown;
    private boolean noAdsBundleShown;

    public BShopPanel(MyGame game) {
        super(game, "BShopPanel");
        isBg = true;
        isCoinGroupFront = true;

        // Both durations also time the button, title, coin group and list animations below.
        panelHideTime = 0.3f;
        panelShowTime = 0.3f;
    }

    @Override
    protected void initAsset() {
        // Rebuilt on each call and loaded in one batch by loadAsset() once every path is in.
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/bShopPanel.json");
        assetPath.add("ui/Json/gongyong/superBundleNew.json");
        assetPath.add("ui/Json/gongyong/normalShopNew.json");
        assetPath.add("ui/Json/gongyong/noAdsBundle.json");
        assetPath.add("ui/Json/gongyong/doubleCard.json");
        assetPath.add("spineData/jinbidui/jinbidui.json");
        assetPath.add("spineData/shop_coin/shop_coin.json");
        assetPath.add("spineData/shopfk/shopfk.json");
        assetPath.add("spineData/shop_jinbi/shop2_jinbi.json");
        assetPath.add("spineData/shop_sg/shop_sg.json");
        assetPath.add("spineData/buy_daoju/buy_daoju.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        // Buttons are added before the scroll pane, so the pane draws above them where they
        // overlap.
        ButtonLoad();

        titleActor = ag.findActor("title");
        // Offset by getDeltaY before titlePos is recorded, so the animations return the title to
        // the adjusted spot rather than the json one.
        titleActor.setY(titleActor.getY() + ViewportUtils.getDeltaY());
        titlePos = new Vector2(titleActor.getX(), titleActor.getY());

        canAddScrollPane = new CanAddScrollPane();
        normalBundles = new NormalBundle[6];
        // cnt is the scroll index handed to each child and must follow the addChild order;
        // resetAllGaps walks the same sequence.
        int cnt = 0;
        // i runs 2 to 7, so name suffixes go 7 down to 2 while array slots go 0 to 5; the first
        // child gets gap 0 and the rest get midGap.
        for (int i = 2; i <= 7; i++) {
            normalBundles[i - 2] = new NormalBundle("normal" + (9 - i), cnt++);
            canAddScrollPane.addChild(normalBundles[i - 2], 0, i == 2 ? 0 : midGap);
        }
        superBundles = new SuperBundle[4];
        // Suffixes run 4 down to 1 at scroll indices 6 to 9; the first super bundle is spaced by
        // lowGap and the others by bottomGap.
        for (int i = 1; i <= 4; i++) {
            superBundles[i - 1] = new SuperBundle("super" + (5 - i), cnt++);
            canAddScrollPane.addChild(superBundles[i - 1], 0, i == 1 ? lowGap : bottomGap);
        }

        // The no-ads bundle takes scroll index 10 and the double card 11.
        noAdsBundle = new NoAdsBundle(cnt);
        canAddScrollPane.addChild(noAdsBundle, 0, bottomGap);
        cnt++;
        doubleCard = new DoubleCard(cnt++);
        canAddScrollPane.addChild(doubleCard, 0, bottomGap);

        // Fixes the content at 703 wide with a visible window of viewHeight; layouts later change
        // only the window height.
        canAddScrollPane.finishAdd(703, viewHeight);

        scrollPane = canAddScrollPane.scrollPane;
        addActor(scrollPane);
        // x = 9, with the pane's bottom on the viewport bottom, is the full-list position; the
        // short layouts move it up.
        scrollPane.setPosition(9, ViewportUtils.getBottom());
    }

    @Override
    protected void ButtonLoad() {
        Group group = (Group) ag.findActor("backBtn");
        backButton = new ZoomButton(group, 2, "backBtn");
        addActor(backButton);
        // Shifted by getDeltaX and getDeltaY before the position is saved in backButtonPos, which
        // the animations use as the target.
        backButton.setX(backButton.getX() - ViewportUtils.getDeltaX());
        backButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(BShopPanel.this);
            }
        });
        backButton.setY(backButton.getY() + ViewportUtils.getDeltaY());
        backButtonPos = new Vector2(backButton.getX(), backButton.getY());

        group = (Group) ag.findActor("moreOfferBtn");
        moreOfferButton = new ZoomButton(group, 2, "moreOfferBtn");
        addActor(moreOfferButton);
        moreOfferButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Stays disabled until the next show(), so a second tap cannot start another
                // reveal on a list that is already expanded.
                moreOfferButton.setTouchable(Touchable.disabled);
                // The two conditions cover every case: with neither extra offer, revealOffersDrop
                // runs; with at least one, revealOffersSlide runs.
                if (!doubleCardShown && !noAdsBundleShown) {
                    revealOffersDrop();
                } else if (doubleCardShown || noAdsBundleShown) {
                    revealOffersSlide();
                }
            }
        });
    }

    @Override
    public void show() {
    	// Per-visit flags are cleared on each show; hide() reads isCharged to decide whether to
    	// offer an ad panel.
    	GameData.instance.isCharged = false;
    	GameData.instance.purchaseRecommendEntrance = false;
    	
    	// hasShowDouble is set only after this check, so hideDouble() runs on a show only while
    	// hasShowDouble is still false.
    	if(!GameData.instance.hasShowDouble && GameData.instance.isInDoubleShop) {
            PlatformManager.baseScreen.coinGroup.hideDouble();
    	}
    	
    	GameData.instance.hasShowDouble = true;
    	
        //隐藏底部banner
        PlatformManager.instance.closeBannerAds();

        // The 0.2 alpha is set before showMask is called further down.
        PlatformManager.baseScreen.setMaskAlpha(0.2f);
        initPanel();
        isShowing = true;
        setVisible(true);
        toFront();
        PlatformManager.baseScreen.showMask();
        // Re-enabled here because the more-offers click disables it for the rest of the visit.
        moreOfferButton.setTouchable(Touchable.enabled);
        // These must be read before applyLayout, which picks the layout from them; reading them on
        // every show lets the layout change after a purchase.
        noAdsBundleShown = noAdsBundle.canShow();
        doubleCardShown = doubleCard.canShow();
        applyLayout();
        
        // A nonzero buyLessCoin is shown as a shortfall: 50 gives "You need 50 more coins!". hide
        // and justHide reset it to 0.
        if(GameData.instance.buyLessCoin != 0) {
        	PlatformManager.baseScreen.showWarningGroup("You need " + GameData.instance.buyLessCoin + " more coins!");
        }
        
        playShowAnimation();
        
    }
    
    void playShowAnimation() {
    	// Clearing first stops any hide animation still running when the panel is reopened
    	// quickly.
    	moreOfferButton.clearActions();
        moreOfferButton.setScale(0);
        moreOfferButton.addAction(Actions.scaleTo(1, 1, panelShowTime, Interpolation.sineOut));

        // The origin is the horizontal center, at the middle of the visible window when scrolled
        // to the top (content height minus half the pane height); scaling back to 1 undoes the 0
        // scale left by playHideAnimation.
        canAddScrollPane.scrollGroup.setOrigin(canAddScrollPane.scrollGroup.getWidth() / 2, canAddScrollPane.scrollGroup.getHeight() - scrollPane.getHeight() / 2);
        canAddScrollPane.scrollGroup.addAction(Actions.scaleTo(1, 1, panelShowTime));

        backButton.clearActions();
        // Each element is snapped off-screen, made visible, then eased to its saved spot over
        // panelShowTime: the back button from the left edge, the title from the top edge.
        backButton.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backButtonPos.y),Actions.visible(true), Actions.moveTo(backButtonPos.x, backButtonPos.y, panelShowTime, Interpolation.pow2Out)));
        titleActor.clearActions();
        titleActor.addAction(Actions.sequence(Actions.moveTo(titlePos.x, ViewportUtils.getTop()),Actions.visible(true), Actions.moveTo(titlePos.x, titlePos.y, panelShowTime, Interpolation.pow2Out)));
        // Skipped when the screen has no coin group; its posX and posY serve as the resting spot
        // it slides to from the right edge.
        if(PlatformManager.baseScreen.coinGroup != null) {
	        PlatformManager.baseScreen.coinGroup.clearActions();
	        PlatformManager.baseScreen.coinGroup.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY),Actions.visible(true), Actions.moveTo(PlatformManager.baseScreen.coinGroup.posX, PlatformManager.baseScreen.coinGroup.posY, panelShowTime, Interpolation.pow2Out)));
        }
    }

    @Override
	public void hide() {
        // Cleared on both exit paths; the ad path clears it again through justHide.
        GameData.instance.buyLessCoin = 0;
		//视频
		if(!GameData.instance.isCharged && PlatformManager.instance.isRewaedVideoReady()) {
			justHide();
			//打点
			PlatformManager.instance.outPut("ADS_new", "InspireWindow", "true");
	        //弹出广告弹框
			if(GameData.instance.dnaSetButtonLogic) {
				PlatformManager.instance.showPanel("VideoRewardPanel");
			} else {
				PlatformManager.instance.showPanel("AdPanel");
			}
			
        } else {
        	// Otherwise the panel animates out and turns invisible after panelHideTime.
        	isShowing = false;
        	PlatformManager.baseScreen.showMask();
            addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.visible(false)));
            playHideAnimation();
            PlatformManager.baseScreen.clearAddCoinsGroupAction();
        }
	}
    
    @Override
    public void justHide() {
		// Extends the base quick hide so a coin shortfall never carries into the next show.
		super.justHide();
		GameData.instance.buyLessCoin = 0;
	}

    private void playHideAnimation() {
        Interpolation.PowOut pow2Out = Interpolation.pow2Out;
        backButton.clearActions();
        // The reverse of playShowAnimation: each element is snapped to its resting spot and then
        // eased off-screen over panelHideTime.
        backButton.addAction(Actions.sequence(Actions.visible(true), Actions.moveTo(backButtonPos.x, backButtonPos.y), Actions.moveTo(ViewportUtils.getLeft() - backButton.getWidth(), backButtonPos.y, panelHideTime, pow2Out), Actions.visible(false)));
        titleActor.clearActions();
        titleActor.addAction(Actions.sequence(Actions.moveTo(titlePos.x, titlePos.y),Actions.visible(true), Actions.moveTo(titlePos.x, ViewportUtils.getTop(), panelHideTime, pow2Out)));
        PlatformManager.baseScreen.coinGroup.clearActions();
        PlatformManager.baseScreen.coinGroup.addAction(Actions.sequence(Actions.moveTo(ViewportUtils.getRight(), PlatformManager.baseScreen.coinGroup.posY, panelHideTime, pow2Out), Actions.visible(false)));
        // Same origin as on show, so the list shrinks to 0 toward the point it grew from.
        canAddScrollPane.scrollGroup.setOrigin(canAddScrollPane.scrollGroup.getWidth() / 2, canAddScrollPane.scrollGroup.getHeight() - scrollPane.getHeight() / 2);
        canAddScrollPane.scrollGroup.addAction(Actions.scaleTo(0, 0, panelHideTime));
        moreOfferButton.clearActions();
        moreOfferButton.addAction(Actions.sequence(Actions.scaleTo(0, panelHideTime)));
        addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        })));
    }

    private void applyLayout() {
        // Three cases: with both extra offers, the full scrolling list; with exactly one, or with
        // none, a short fixed list with the more-offers button.
        if (doubleCardShown && noAdsBundleShown) {
            layoutAllShown();
        } else if (!doubleCardShown && !noAdsBundleShown) {
            layoutNoneShown();
        } else {
            layoutOneShown();
        }
    }

    /**
     * Restores the spacing from initLayout by walking scroll indices in the same order: 0 to 5
     * normal, 6 to 9 super, 10 no-ads, 11 double. Every caller passes 0 as firstGap.
     */
    private void resetAllGaps(float firstGap) {
        int cnt = 0;
        for (int i = 0; i < normalBundles.length; i++) {
            // Also makes every normal and super bundle visible again after a short layout hid some
            // of them.
            normalBundles[i].setVisible(true);
            canAddScrollPane.resetGap(cnt++, i == 0 ? firstGap : midGap);
        }
        for (int i = 0; i < superBundles.length; i++) {
            superBundles[i].setVisible(true);
            canAddScrollPane.resetGap(cnt++, i == 0 ? lowGap : bottomGap);
        }
        // Extra offers get their gap back only when shown; cnt still steps past index 10, so the
        // double card keeps index 11.
        if (noAdsBundleShown) {
            canAddScrollPane.resetGap(cnt, bottomGap);
        }
        cnt++;
        if (doubleCardShown) {
            canAddScrollPane.resetGap(cnt, bottomGap);
        }
    }

    private void layoutAllShown() {
        // Every offer is in the list, so the more-offers button is not needed.
        moreOfferButton.setVisible(false);
        resetAllGaps(0);
        canAddScrollPane.resetViewHeight(viewHeight);
        // Horizontal scrolling stays off and vertical scrolling is on.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setY(ViewportUtils.getBottom());
        canAddScrollPane.resetZIndex();
    }

    /**
     * The short list keeps normal bundles 4 and 5 and super bundles 2 and 3 visible and hides the
     * rest; the first visible one gets gap 0 so it sits at the top.
     */
    private void layoutOneShown() {
        moreOfferButton.setVisible(true);
        for (int i = 0; i < 4; i++) {
            normalBundles[i].setVisible(false);
        }
        for (int i = 0; i < 3; i++) {
            superBundles[i].setVisible(false);
        }
        normalBundles[4].setVisible(true);
        normalBundles[5].setVisible(true);
        superBundles[2].setVisible(true);
        superBundles[3].setVisible(true);
        canAddScrollPane.resetGap(normalBundles[4].getScrollIndex(), 0);
        canAddScrollPane.resetGap(normalBundles[5].getScrollIndex(), midGap);
        canAddScrollPane.resetGap(superBundles[2].getScrollIndex(), lowGap);
        canAddScrollPane.resetGap(superBundles[3].getScrollIndex(), bottomGap);
        // applyLayout calls this only with exactly one flag true, so one window height applies:
        // 1023 with the no-ads bundle or 1055 with the double card. Each also scrolls back to the
        // top.
        if (noAdsBundleShown) {
        	canAddScrollPane.resetGap(noAdsBundle.getScrollIndex(), bottomGap);
            scrollPane.setScrollY(0);
            noAdsBundle.setHeight(noAdsBundle.getHeight());
            canAddScrollPane.resetViewHeight(1023);
        }
        if (doubleCardShown) {
        	canAddScrollPane.resetGap(doubleCard.getScrollIndex(), bottomGap);
            scrollPane.setScrollY(0);
            canAddScrollPane.resetViewHeight(1055);
        }
        // Both axes are locked; y = top - topOffset - pane height, so the pane's top edge sits 91
        // below the viewport top.
        scrollPane.setScrollingDisabled(true, true);
        scrollPane.setY(ViewportUtils.getTop() - topOffset - scrollPane.getHeight());
        // The button sits 100 below the pane's bottom edge.
        moreOfferButton.setY(scrollPane.getY() - 100);
    }

    /**
     * Expands the short list into the full scrolling one with an entrance animation; reached from
     * the more-offers click when at least one extra offer is available.
     */
    private void revealOffersSlide() {
        scrollPane.setScrollingDisabled(true, false);
        // Gaps and window height are restored before the bundle positions are read below.
        resetAllGaps(0);
        canAddScrollPane.resetViewHeight(viewHeight);
        scrollPane.setY(ViewportUtils.getBottom());
        // Jumps to the top and applies it at once, skipping the pane's smooth scroll, before the
        // animation starts.
        scrollPane.setScrollPercentY(0);
        scrollPane.updateVisualScroll();
        // Pops in from its top edge: 0 to 1.05 over 0.3s, then settles to 1 over 0.1s.
        superBundles[1].setScale(0);
        superBundles[1].setOrigin(Align.top);
        superBundles[1].addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.sineOut), Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth)));

        superBundles[0].setScale(0);
        superBundles[0].setOrigin(Align.top);
        // Align.top centers x, then y is replaced so superBundles[0] scales about
        // superBundles[1]'s origin in its own coordinates: y 500 and 800 with origin 250 give 500
        // - 800 + 250 = -50. It starts 0.02s later.
        superBundles[0].setOrigin(superBundles[0].getWidth() / 2, superBundles[1].getY() - superBundles[0].getY() + superBundles[1].getOriginY());
        superBundles[0].addAction(Actions.sequence(Actions.delay(0.02f), Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.sineOut), Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth)));

        // Normal bundles start dis higher and slide back down in 0.3s; a 300-high super bundle
        // gives dis = 300 + 385 = 685.
        float dis = superBundles[0].getHeight() + 385;
        for (int i = 0; i < normalBundles.length; i++) {
            normalBundles[i].setY(normalBundles[i].getY() + dis);
            normalBundles[i].addAction(Actions.moveBy(0, -dis, 0.3f));
        }
        // Drops the button to the viewport bottom at once and hides it; it stays hidden until the
        // next applyLayout.
        moreOfferButton.addAction(Actions.sequence(Actions.moveBy(0, ViewportUtils.getBottom() - moreOfferButton.getY()), Actions.visible(false)));
    }

    /**
     * Short list when neither extra offer is available: the same visible bundles and gaps as
     * layoutOneShown, with a 772-high window.
     */
    private void layoutNoneShown() {
        moreOfferButton.setVisible(true);
        for (int i = 0; i < 4; i++) {
            normalBundles[i].setVisible(false);
        }
        for (int i = 0; i < 3; i++) {
            superBundles[i].setVisible(false);
        }
        normalBundles[4].setVisible(true);
        normalBundles[5].setVisible(true);
        superBundles[2].setVisible(true);
        superBundles[3].setVisible(true);
        canAddScrollPane.resetGap(normalBundles[4].getScrollIndex(), 0);
        canAddScrollPane.resetGap(normalBundles[5].getScrollIndex(), midGap);
        canAddScrollPane.resetGap(superBundles[2].getScrollIndex(), lowGap);
        canAddScrollPane.resetGap(superBundles[3].getScrollIndex(), bottomGap);
        scrollPane.setScrollY(0);
        canAddScrollPane.resetViewHeight(772);
        scrollPane.setScrollingDisabled(true, true);
        scrollPane.setY(ViewportUtils.getTop() - topOffset - scrollPane.getHeight());
        moreOfferButton.setY(scrollPane.getY() - 100);
        canAddScrollPane.resetZIndex();
    }

    /**
     * Reached from the more-offers click when neither extra offer is available; the steps match
     * revealOffersSlide.
     */
    private void revealOffersDrop() {
        scrollPane.setScrollingDisabled(true, false);
        // Restoring all gaps also makes visible again the bundles that layoutNoneShown hid.
        resetAllGaps(0);
        canAddScrollPane.resetViewHeight(viewHeight);
        scrollPane.setY(ViewportUtils.getBottom());
        scrollPane.setScrollPercentY(0);
        scrollPane.updateVisualScroll();
        superBundles[1].setScale(0);
        superBundles[1].setOrigin(Align.top);
        superBundles[1].addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.sineOut), Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth)));

        superBundles[0].setScale(0);
        superBundles[0].setOrigin(Align.top);
        superBundles[0].setOrigin(superBundles[0].getWidth() / 2, superBundles[1].getY() - superBundles[0].getY() + superBundles[1].getOriginY());
        superBundles[0].addAction(Actions.sequence(Actions.delay(0.02f), Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.sineOut), Actions.scaleTo(1f, 1f, 0.1f, Interpolation.smooth)));

        float dis = superBundles[0].getHeight() + 385;
        for (int i = 0; i < normalBundles.length; i++) {
            normalBundles[i].setY(normalBundles[i].getY() + dis);
            normalBundles[i].addAction(Actions.moveBy(0, -dis, 0.3f));
        }
        moreOfferButton.addAction(Actions.sequence(Actions.moveBy(0, ViewportUtils.getBottom() - moreOfferButton.getY()), Actions.visible(false)));
    }

    /**
     * Re-runs initPanel, then switches every normal bundle to its no-ads state; called after any
     * purchase that turns ads off.
     */
    public void noAdsDeal() {
    	initPanel();
        for (int i = 0; i < normalBundles.length; i++) {
        	normalBundles[i].setNoAds();
        }
    }
    
    /**
     * type indexes the shop tables laid end to end: super rows first, then normal, then double,
     * and any larger value is the recommend product. For example, type = superBundleValue.length +
     * 2 selects normalShopValue[2].
     */
    public void setPurchase(int type) {
    	// Every purchase sets hasPurchase in memory and in Prefs; the single flush after the
    	// branches writes all their changes.
    	GameData.instance.hasPurchase = true;
    	Prefs.putBoolean("hasPurchase", true);
    	if(type < Constants.superBundleValue.length) {
        	//超值礼包
    		int cost = Constants.superBundleValue[type][0];
        	if(cost > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
            	Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, cost);
            	GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = cost;
            }
        	// Column 1 goes to coinBuffer; columns 2, 3 and 4 go to the hint, finger and fast hint
        	// updates, each only when nonzero.
        	GameData.instance.coinBuffer = Constants.superBundleValue[type][1];
	        if(Constants.superBundleValue[type][2] != 0) {
	        	GameData.instance.updateHintNum(Constants.superBundleValue[type][2], false);
	        	// A hint grant from a bundle also clears lastGetHintIs and saves it.
	        	GameData.instance.lastGetHintIs = "";
	            Prefs.putString("lastGetHintIs", GameData.instance.lastGetHintIs);
	        }
	        if(Constants.superBundleValue[type][3] != 0) {
	        	GameData.instance.updateFingerNum(Constants.superBundleValue[type][3], false);
	        }
            if(Constants.superBundleValue[type][4] != 0){
                GameData.instance.updateFastHintNum(Constants.superBundleValue[type][4],false);
            }
    	} else if (type < Constants.superBundleValue.length + Constants.normalShopValue.length) {
        	//普通礼包
    		type -= Constants.superBundleValue.length;
    		int cost = Constants.normalShopValue[type][0];
        	if(cost > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
            	Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, cost);
            	GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = cost;
            }
	        GameData.instance.coinBuffer = Constants.normalShopValue[type][1];
	        // A column 2 value of 1 marks a no-ads product: the flag is saved, the banner is
	        // closed and the normal bundles are switched by noAdsDeal.
	        if(Constants.normalShopValue[type][2] == 1) {
	        	GameData.instance.isNoAds = true;
            	Prefs.putBoolean("isNoAds", true);
            	PlatformManager.instance.closeBannerAds();
	        	noAdsDeal();
            }
    	} else if (type < Constants.superBundleValue.length + Constants.normalShopValue.length + Constants.doubleShopValue.length) {
        	//double
    		type -= Constants.superBundleValue.length + Constants.normalShopValue.length;
    		int cost = Constants.doubleShopValue[type][0];
        	if(cost > GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex]) {
            	Prefs.putInteger("purchaseCostMax" + GameData.instance.purchaseCostIndex, cost);
            	GameData.instance.purchaseCostMax[GameData.instance.purchaseCostIndex] = cost;
            }
	        GameData.instance.coinBuffer = Constants.doubleShopValue[type][1];
	        // Touch is blocked at once; the zero-delay action runs doubleCardDeal on the panel's
	        // next act, not inside this call.
	        doubleCard.setTouchable(Touchable.disabled);
			addAction(Actions.sequence(Actions.delay(0), Actions.run(new Runnable() {
				@Override
				public void run() {
					doubleCardDeal();
				}
			})));
    	} else {
        	//recommand
    		
    		GameData.instance.coinBuffer = Constants.recommendShopValue[0][1];
    		
    		GameData.instance.isNoAds = true;
        	Prefs.putBoolean("isNoAds", true);
        	PlatformManager.instance.closeBannerAds();
        	noAdsDeal();
        	
        	// Cleared in memory here; recommendDeal also saves it to Prefs.
        	GameData.instance.isInRecommendShop = false;
			
    		addAction(Actions.sequence(Actions.delay(0), Actions.run(new Runnable() {
				@Override
				public void run() {
					recommendDeal();
				}
			})));
    	}
        Prefs.flush();
        
        // Only the gameplay screen has buttons to refresh after these counts change.
        if(PlatformManager.baseScreen instanceof GameplayScreen) {
        	((GameplayScreen)PlatformManager.baseScreen).updateGameplayButton();
        }
    }
    
    /**
     * Removes the sold double card: clears and saves isInDoubleShop, shrinks the card out over
     * 0.3s, then after that same 0.3s slides every other offer up 255 (equal to bottomGap) over
     * 0.5s.
     */
    public void doubleCardDeal() {
    	initPanel();
    	GameData.instance.isInDoubleShop = false;
    	Prefs.putBoolean("isInDoubleShop", false);
    	Prefs.flush();
        PlatformManager.baseScreen.coinGroup.hideDouble();
    	
    	doubleCard.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.3f), Actions.visible(false), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Re-enables touch on the whole panel once the card has vanished.
				BShopPanel.this.setTouchable(Touchable.enabled);
			}
		})));
    	
    	noAdsBundle.addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveBy(0, 255, 0.5f)));
    	
    	for(int i=0;i<superBundles.length;i++) {
    		superBundles[i].addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveBy(0, 255, 0.5f)));
    	}
    	
    	for(int i=0;i<normalBundles.length;i++) {
    		normalBundles[i].addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveBy(0, 255, 0.5f)));
    	}
    }
    
    /**
     * Same removal for the no-ads bundle after the recommend purchase; only the super and normal
     * bundles slide up, and the double card is not moved.
     */
    public void recommendDeal() {
		initPanel();
    	
    	noAdsDeal();
    	
    	// Blocked before the shrink so it cannot be tapped while animating out.
    	noAdsBundle.setTouchable(Touchable.disabled);
    	
    	GameData.instance.isInRecommendShop = false;
    	Prefs.putBoolean("isInRecommendShop", false);
    	Prefs.flush();
    	
    	noAdsBundle.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.3f), Actions.visible(false), Actions.run(new Runnable() {
			@Override
			public void run() {
				BShopPanel.this.setTouchable(Touchable.enabled);
			}
		})));
    	
    	for(int i=0;i<superBundles.length;i++) {
    		superBundles[i].addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveBy(0, 255, 0.5f)));
    	}
    	
    	for(int i=0;i<normalBundles.length;i++) {
    		normalBundles[i].addAction(Actions.sequence(Actions.delay(0.3f), Actions.moveBy(0, 255, 0.5f)));
    	}
    	
    }
}
