/*
 * Runs a rewarded-video dialog with a swipeable carousel of up to two purchase bundles above it.
 * Pressing watch starts an ad, and its request time is logged toward an hourly cooldown. When
 * rewardVideoSuccess is called, it rolls a gift, picks the next button from videoState and plays
 * the box opening animation. That animation's completion listener grants hint, finger or fast-hint
 * items and shows the gift. The carousel bundles come from PurchaseManager; swipes, taps,
 * auto-rotation in act and removal after purchase all share curPopupBundleId, popupEnable and
 * popupStateTime. On close without any reward, a follow-up item panel may open for the item named
 * in setData.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.GameConfig;
import com.caldetec.PurchaseManager;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.data.UserProbability;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.DecorateScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.ui.groups.shop.PopupBundle;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.utils.ProbabilityUtil;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

public class VideoRewardPanel extends Dialog {
    private Group bundleGroup;
    /**
     * Two indicator dots whose indexes match popupBundles; the dot of the visible bundle is white
     * and the other grey.
     */
    private Actor points[];
    /**
     * Index of the visible bundle; it is flipped with 1 - id, so it only means something while
     * there are zero, one or two bundles.
     */
    private int curPopupBundleId;
    /**
     * Gates both auto-rotation and swipe sliding; it is false while a finger is down on a bundle
     * and after the last bundle is removed.
     */
    private boolean popupEnable;
    private Array<PopupBundle> popupBundles = new Array<>();
    /**
     * Source code passed to resourceCollect. It is 7 until setData supplies one, and setData falls
     * back to 2 when the key is absent.
     */
    private int source = 7;
    /**
     * Handed to every PopupBundle and also called after a successful purchase, so either path ends
     * in removePopupBundle.
     */
    private PopupBundle.PopupBundleListener bundleListener = new PopupBundle.PopupBundleListener() {
        @Override
        public void close(PopupBundle bundle) {
            removePopupBundle(bundle);
        }
    };
    /**
     * Item name taken from setData "item"; null means no follow-up offer on close.
     */
    private String lessItem;
    /**
     * Cleared in show and set by a video reward or a bundle purchase; the closed listener checks
     * it.
     */
    private boolean rewarded;

    public VideoRewardPanel(CrossWordGame game, DialogListener listener) {
        super(game, "VideoRewardPanel", listener);
        isCoinGroupFront = true;
        this.panelHideTime = 0.2f;
        listeners.add(new DialogAdapter() {
            @Override
            public void closed(Dialog dialog) {
                // The offer only opens when nothing was earned this time and an item was named.
                // The per-item Prefs counter is checked against 3, so stored counts 0, 1 and 2
                // open VideoItemRewardPanel, and 3 or more do not.
                if (!rewarded && lessItem != null) {
                    int rewardCount = Prefs.getInteger(lessItem + "_limitRewardCount", 0);
                    if (rewardCount < 3) {
                        PythonDict data = new PythonDict();
                        data.put("item", lessItem);
                        PlatformManager.getBaseScreen().openDialog(VideoItemRewardPanel.class, data);
                    }
                }
            }
        });
    }

    /**
     * Slides the visible bundle 1000 units off one side and brings the other in from the opposite
     * side. For isLeft, distance is -1000: the current bundle moves to x-1000 and hides, while the
     * other is placed at x=1000 and, after 0.1s, moves by -1000 to 0. Nothing happens with fewer
     * than two bundles or while popupEnable is false.
     */
    private void changePopBanner(boolean isLeft) {
        if (popupBundles.size >= 2 && popupEnable) {
            float distance = isLeft ? -1000 : 1000;
            // Both bundles are untouchable during the slide; only the incoming one is re-enabled
            // once its movement ends.
            popupBundles.get(0).setTouchable(Touchable.disabled);
            popupBundles.get(1).setTouchable(Touchable.disabled);
            // Restarts the auto-rotation clock so act waits a full 5 seconds again.
            popupStateTime = 0;
            popupBundles.get(curPopupBundleId).addAction(Actions.sequence(Actions.moveBy(distance, 0, 0.2f), Actions.visible(false)));
            popupBundles.get(1 - curPopupBundleId).setX(-distance);
            popupBundles.get(1 - curPopupBundleId).addAction(Actions.sequence(Actions.delay(0.1f), Actions.visible(true), Actions.moveBy(distance, 0, 0.2f), Actions.run(() -> {
                // The index flip and the dot colours are deferred until the incoming bundle
                // finishes moving.
                curPopupBundleId = 1 - curPopupBundleId;
                popupBundles.get(curPopupBundleId).setTouchable(Touchable.enabled);
                points[1 - curPopupBundleId].setColor(0.7f, 0.7f, 0.7f, 1);
                points[curPopupBundleId].setColor(Color.WHITE);
            })));
        }
    }

    private void createPopupBundle(final PythonDict data) {
        PopupBundle bundle = new PopupBundle(data, bundleListener);
        bundleGroup.addActor(bundle);
        popupBundles.add(bundle);
        bundle.setTimeoutClose(false);
        // Removes the bundle's own input listeners, so only the swipe-or-tap listener below
        // handles its touches.
        bundle.clearListeners();
        final PopupBundle bundleT = bundle;
        bundle.addListener(new ClickListener() {
            private float touchDownX;//用于获取屏幕的触屏位置移动的右差值
            // Last dragged x. It equals touchDownX when there is no drag, so a plain tap gives a
            // delta of 0 and counts as a purchase tap.
            private float touchDragX;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchDownX = x;
                touchDragX = x;
                // Auto-rotation is paused while the finger is down, because act checks
                // popupEnable.
                popupEnable = false;
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                touchDragX = x;
                System.out.println(touchDownX + "     " + x);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                popupEnable = true;
                // A horizontal move of more than 200 local units counts as a swipe. Down at 100
                // and dragged to 350 gives 250, which slides right with changePopBanner(false).
                // Down at 350 and dragged to 100 gives -250, which slides left. Anything within
                // ±200 is treated as a tap.
                if (touchDragX - touchDownX > 200) {
                    changePopBanner(false);
                } else if (touchDragX - touchDownX < -200) {
                    changePopBanner(true);
                } else {
                    // Winds an overdue timer back by 5, so 5.3 becomes 0.3 and the bundle does not
                    // slide away on the frame after the tap.
                    if (popupStateTime > 5) {
                        popupStateTime -= 5f;
                    }

                    // The popup id, or 0 when it is missing or unconvertible, and the channel are
                    // stored on RuntimeData before billing starts.
                    RuntimeData.instance.popupUniqueId = ConvertUtil.convertToInt(data.get("popupUniqueId"), 0);
                    RuntimeData.instance.purchaseChanel = "shop";
                    // Runs after a successful purchase. It hides the loading overlay and sets
                    // rewarded, so closing will not open the item offer. It then reports the popup
                    // end and removes this bundle through bundleListener.
                    PlatformManager.instance.billingHandler(bundleT.getSkuId(), new Runnable() {
                        @Override
                        public void run() {
                            PlatformManager.getBaseScreen().hideLoadingGroup();
                            rewarded = true;
                            if (bundleListener != null) {
                                PurchaseManager.getInstance().conditionPopupEnd(data, true);
                                bundleListener.close(bundleT);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Rolls a video gift. The running VideoGiftCount picks a probability id, which ProbabilityUtil
     * turns into a giftID. The count is incremented and persisted only after use, so the next
     * video reads the next entry. Items are not granted here; the box animation's complete
     * listener does that.
     */
    private void getRewardB() {
        int videoGiftID = UserProbability.instance.getVideoGiftID(GameData.instance.VideoGiftCount);
        int giftID = ProbabilityUtil.getReward(videoGiftID);
        GameData.instance.VideoGiftCount++;
        Prefs.putInteger("VideoGiftCount", GameData.instance.VideoGiftCount);
        String rt = ProbabilityUtil.getRewardType(giftID);
        // Maps the type string to rewardType: hint is 2, hand is 3, flash is 4, and any other
        // string is 1, which is coins.
        if (rt.equals("hint")) {
            rewardType = 2;
        } else if (rt.equals("hand")) {
            rewardType = 3;
        } else if (rt.equals("flash")) {
            rewardType = 4;
        } else {
            rewardType = 1;
        }
        rewardValue = ProbabilityUtil.getRewardValue(giftID);
        // rewardType 1, 2, 3 and 4 map to resource ids 1, 3, 4 and 5; type 4 reaches the final
        // else.
        if (rewardType == 1) {
            PlatformManager.instance.resourceCollect(1, source, rewardValue);
        } else if (rewardType == 2) {
            PlatformManager.instance.resourceCollect(3, source, rewardValue);
        } else if (rewardType == 3) {
            PlatformManager.instance.resourceCollect(4, source, rewardValue);
        } else {
            PlatformManager.instance.resourceCollect(5, source, rewardValue);
        }
    }

    /**
     * Runs on every layout, rebuilding the carousel from scratch. It detaches old bundles, asks
     * PurchaseManager for condition 0 and condition 1, and creates a bundle for each non-null
     * result, so there are zero, one or two.
     */
    private void loadPopupBundle() {
        PurchaseManager.getInstance().updatePopup();
        for (int i = 0; i < popupBundles.size; i++) {
            bundleGroup.removeActor(popupBundles.get(i));
        }
        popupBundles.clear();
        final PythonDict data = PurchaseManager.getInstance().getPopupInfoCondition(0);
        if (data != null) {
            createPopupBundle(data);
        }
        PythonDict data2 = PurchaseManager.getInstance().getPopupInfoCondition(1);
        if (data2 != null) {
            createPopupBundle(data2);
        }

        // Content returns to its base y first and is raised by 80 below only when a bundle exists.
        contentGroup.setY(contentY);

        if (popupBundles.size == 0) {
            bundleGroup.setVisible(false);
        } else {
            popupEnable = true;
            bundleGroup.clearActions();
            bundleGroup.setVisible(true);
            bundleGroup.clearActions();
            // Alpha is restored because removePopupBundle may have faded bundleGroup to 0.
            bundleGroup.getColor().a = 1;

            curPopupBundleId = 0;
            // Dots stay hidden with a single bundle and are shown only when a second one exists.
            bundleGroup.findActor("pointGroup").setVisible(false);
            if (popupBundles.size > 1) {
                bundleGroup.findActor("pointGroup").setVisible(true);
                // Re-enables touch on the pointGroup found by name, which removePopupBundle
                // disables after a removal.
                findActor("pointGroup").setTouchable(Touchable.enabled);
                // The second bundle waits off to the left and hidden until changePopBanner brings
                // it in.
                popupBundles.get(1).setX(-720);
                popupBundles.get(1).setVisible(false);
            }
            points[1 - curPopupBundleId].setColor(0.7f, 0.7f, 0.7f, 1);
            points[curPopupBundleId].setColor(Color.WHITE);
            contentGroup.setY(contentY + 80);
            popupStateTime = 0;
        }
    }

    /**
     * Only bundles that are still attached and still listed are handled. With two bundles, the one
     * at curPopupBundleId slides out right and is dropped from the list and the stage, while the
     * other slides in from -1000 to 0 and becomes touchable. With one bundle, rotation is
     * disabled, the group fades out and the content moves back to contentY.
     */
    private void removePopupBundle(PopupBundle bundle) {
        if (bundle != null && bundle.getParent() != null && popupBundles.contains(bundle, true)) {
            if (popupBundles.size > 1) {
                popupBundles.get(0).setTouchable(Touchable.disabled);
                popupBundles.get(1).setTouchable(Touchable.disabled);
                popupStateTime = 0;
                final PopupBundle currentBundle = popupBundles.get(curPopupBundleId);
                final PopupBundle otherBundle = popupBundles.get(1 - curPopupBundleId);
                currentBundle.addAction(Actions.sequence(Actions.moveBy(1000, 0, 0.2f), Actions.run(() -> {
                    // The list entry is removed only after the slide finishes, so the list still
                    // holds two bundles during the animation.
                    popupBundles.removeValue(currentBundle, true);
                }), Actions.removeActor()));
                otherBundle.setX(-1000);
                otherBundle.addAction(Actions.sequence(Actions.delay(0.1f), Actions.visible(true), Actions.moveTo(0, 0, 0.2f), Actions.touchable(Touchable.enabled), Actions.run(() -> {
                    findActor("pointGroup").addAction(Actions.alpha(0, 0.1f));
                    findActor("pointGroup").setTouchable(Touchable.disabled);
                })));
                // Set at once, because after the deferred removal the surviving bundle sits at
                // index 0.
                curPopupBundleId = 0;
            } else {
                popupEnable = false;
                bundleGroup.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.visible(false)));
                contentGroup.addAction(Actions.moveTo(contentGroup.getX(), contentY, 0.2f));
            }
        }

    }

    SpineGroup jiangliSpineActorGroup;
    GiftGroup giftGroup;
    Label itemValueLabel;
    int rewardType;
    int rewardValue;
    SpineGroup boxSpineGroup;
    /**
     * Content y captured at the end of initLayout; loadPopupBundle and removePopupBundle position
     * the content relative to it.
     */
    private float contentY;

    /**
     * Called from show. It returns to FIRST_STATE with only the watch button visible, clears the
     * gift, loops the idle box animation "4" and refreshes the watch button's loading spinner.
     */
    private void resetState() {
        videoState = 0;
        collectBtn.setVisible(false);
        watchAgainBtn.setVisible(false);
        watchBtn.setVisible(true);
        setTouchable(Touchable.enabled);
        findActor("gift_label").setVisible(true);
        ((Label) findActor("content")).setText("Watch a video for a special gift!");
        jiangliSpineActorGroup.setAnimation("giift", true);
        itemValueLabel.setVisible(false);

        giftGroup.setGift(null);

        boxSpineGroup.setAnimation("4", true);
        updateVideoBtn(watchBtn);
    }

    private void showRewardInfoDialog() {
        PythonDict d = new PythonDict();
        // Maps videoState to the name of the button RewardInfoPanel is told about: 1 is
        // watchAgainBtn, 2 is collect, and anything else is watchBtn.
        if (videoState == 1) {
            d.put("button", "watchAgainBtn");
        } else if (videoState == 2) {
            d.put("button", "collect");
        } else {
            d.put("button", "watchBtn");
        }
        PlatformManager.instance.openDialog(RewardInfoPanel.class, d);
    }

    /**
     * Swaps a video button between its "normal" face and a spinning "btn_load" child. When no
     * video is ready, the spinner rotates forever. A per-frame polling Action flips back to
     * "normal" once a video is ready and finishes by returning true. Buttons without a btn_load
     * child are ignored.
     */
    private void updateVideoBtn(final Group videoBtn) {
        final Actor load = videoBtn.findActor("btn_load");
        if (load == null) return;
        // Clearing first stops repeated calls from stacking spinners and pollers on the same
        // actor.
        load.clearActions();
        if (PlatformManager.instance.isRewardVideoReady()) {
            videoBtn.findActor("normal").setVisible(true);
            load.setVisible(false);
        } else {
            load.setRotation(0);
            load.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1f), Actions.rotateTo(0))));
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
    }

    private static final int FIRST_STATE = 0;
    private static final int SECOND_STATE = 1;
    private static final int THIRD_STATE = 2;
    ZoomButton collectBtn;
    ZoomButton watchBtn;
    ZoomButton watchAgainBtn;
    /**
     * FIRST_STATE: watchBtn is shown
     * SECOND_STATE: watchAgainBtn is shown
     * THIRD_STATE: collectBtn is shown
     */
    private int videoState = FIRST_STATE;
    /**
     * Seconds since the carousel last changed; act adds delta and rotates once it passes 5.
     */
    private float popupStateTime;

    /**
     * Logs a video request when the watch button is pressed, not when the reward arrives.
     */
    private void updateVideoTime() {
        GameData.instance.boxVideoCount++;
        Prefs.putInteger("boxVideoCount", GameData.instance.boxVideoCount);
        // Records the time in a slot whose index is returned here; only the last slot index can
        // trigger the cooldown below.
        int index = GameData.instance.updateVideoTime(System.currentTimeMillis());
        Prefs.saveVideoTime();

        // all video slots used within one hour of the first one: start the cooldown
        if (index == GameData.instance.boxVideoTime.length - 1) {
            long showTime = GameData.instance.boxVideoTime[0];
            long now = System.currentTimeMillis();
            // If the first slot's time is 40 minutes ago when the last slot fills, 40 min is under
            // 60 min, so the cooldown starts at that first time. rewardVideoSuccess then stops
            // offering another watch until one hour after it.
            if (now > showTime && now - showTime < 1 * 60 * 60 * 1000L) {
                GameData.instance.boxVideoTimeCDStart = showTime;
                Prefs.putLong("boxVideoTimeCDStart", showTime);
                // With the videoB flag and 200 coins or fewer, the special-sale flag is set and
                // the stored sale id is dropped.
                if (GameConfig.videoB && GameData.instance.coinNumber <= 200) {
                    GameData.instance.showSpecialSale = true;
                    Prefs.putBoolean("showSpecialSale", true);
                    Prefs.remove("special_sale_id");
                }
            }
        }
        // Writes all the Prefs changes above in one flush.
        Prefs.flush();
    }


    /**
     * Wraps the named groups inside contentGroup as ZoomButtons and wires them. Collect and back
     * close the dialog, while info and the gift label open RewardInfoPanel. Watch and watch-again
     * share one logic: play if a video is ready; otherwise start the spinner and show a network or
     * loading warning.
     */
    @Override
    public void ButtonLoad() {
        Group source = (Group) contentGroup.findActor("collectBtn");
        collectBtn = new ZoomButton(source, 2, "collectBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        Group watchBLabel = (Group) contentGroup.findActor("watchBtn");
        watchBtn = new ZoomButton(watchBLabel, 2, "watchBtn");
        contentGroup.addActor(watchBtn);

        watchBLabel = (Group) contentGroup.findActor("watchAgainBtn");
        watchAgainBtn = new ZoomButton(watchBLabel, 2, "watchAgainBtn");
        contentGroup.addActor(watchAgainBtn);
        watchAgainBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                } else {
                    updateVideoBtn(watchAgainBtn);
                    if (!PlatformManager.instance.isNetworkAvailable()) {
                        PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                    } else {
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }
                }
            }
        });

        watchBtn.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.instance.isRewardVideoReady()) {
                    videoBtnClicked();
                } else {
                    updateVideoBtn(watchBtn);
                    if (!PlatformManager.instance.isNetworkAvailable()) {
                        PlatformManager.getBaseScreen().showWarningGroup("No internet connection!");
                    } else {
                        PlatformManager.getBaseScreen().showWarningGroup("The video is loading ...");
                    }
                }
            }
        });

        Group backLabel = (Group) contentGroup.findActor("backBtn");
        Actor backBtn = new ZoomButton(backLabel, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        backLabel = (Group) contentGroup.findActor("info_btn");
        backBtn = new ZoomButton(backLabel, 2, "info_btn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showRewardInfoDialog();
            }
        });

        Actor label = findActor("gift_label");
        label.setTouchable(Touchable.enabled);
        label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showRewardInfoDialog();
            }
        });
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // Auto-rotation runs only while no loading overlay shows, the dialog is fully shown, there
        // are two bundles and popupEnable is set. It always slides left, and changePopBanner
        // resets the timer.
        if (!PlatformManager.getBaseScreen().isLoadingGroupShow() &&state == State.show && popupBundles.size>1 && popupEnable) {
            popupStateTime+=delta;
            if (popupStateTime> 5) {
                changePopBanner(true);
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        // The coin group is hidden here only on DecorateScreen.
        if (PlatformManager.getBaseScreen() instanceof DecorateScreen) {
            PlatformManager.instance.getCoinGroup().hide(panelHideTime);
        }
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/gameplayScreenJson/videoPanel.json");
        assetPath.add("spineData/videoAd/ad_jiangli.json");
        assetPath.add("spineData/shop_sg/shop_sg.json");
        loadAsset();
    }

    /**
     * Builds a 704x250 carousel container, scaled by 0.9375 and pinned from its top just under
     * contentGroup's centre top. The pointGroup is moved from contentGroup into it, 30 units
     * below.
     */
    @Override
    public void initLayout() {
        ButtonLoad();

        bundleGroup = new Group();
        bundleGroup.setSize(704, 250);
        bundleGroup.setOrigin(Align.top);
        bundleGroup.setScale(0.9375f);
        Group pointGroup = (Group) contentGroup.findActor("pointGroup");
        points = new Actor[2];
        points[0] = pointGroup.findActor("point_0");
        points[1] = pointGroup.findActor("point_1");
        bundleGroup.addActor(pointGroup);
        pointGroup.setPosition(bundleGroup.getWidth() / 2, -30, Align.top);
        bundleGroup.setPosition(contentGroup.getWidth()/2, -10, Align.top);
        contentGroup.addActor(bundleGroup);
        bundleGroup.setVisible(false);

        jiangliSpineActorGroup = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/videoAd/ad_jiangli.json", SkeletonData.class));
        jiangliSpineActorGroup.setAnimation("giift", true);
        contentGroup.addActor(jiangliSpineActorGroup);
        jiangliSpineActorGroup.setPosition(325, 160);

        itemValueLabel = (Label) findActor("itemValue");
        itemValueLabel.toFront();
        contentGroup.addActor(itemValueLabel);

        // The complete callback fires at the end of any box animation but acts only on "5", the
        // non-looping open started in rewardVideoSuccess. It grants hint, finger or fast-hint
        // counts here; for type 1 it shows coins with particles instead. Input disabled in
        // rewardVideoSuccess is re-enabled only in this callback.
        boxSpineGroup = new SpineGroup(game.getSkeletonRenderer(), Assets.getInstance().assetManager.get("spineData/box/box.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        if (boxSpineGroup.getAnimationName().equals("5")) {

                            boxSpineGroup.clearActions();
                            AudioManager.playSound("audio/sfx/reward.ogg", 0.5f);
                            if (rewardType == 1) {
                                giftGroup.setGift("gongyong/atlas/coins_reward2", 10, 5);
                            } else if (rewardType == 2) {
                                giftGroup.setGift("gongyong/atlas/useHint", 0.71f);
                                GameData.instance.updateHintNum(rewardValue, true);
                            } else if (rewardType == 3) {
                                giftGroup.setGift("gongyong/atlas/useFinger", 0.71f);
                                GameData.instance.updateFingerNum(rewardValue, true);
                            } else if (rewardType == 4) {
                                giftGroup.setGift("gongyong/atlas/useFasthint", 0.71f);
                                GameData.instance.updateFastHintNum(rewardValue, true);
                            }
                            // The gift pops from scale 0 to 1 over 0.3s with a swing-out curve,
                            // and input returns when that ends.
                            giftGroup.setScale(0);
                            giftGroup.addAction(Actions.sequence(Actions.visible(true), Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut), Actions.run(() -> {
                                if (rewardType == 1) {
                                    Vector2 v = new Vector2();
                                    giftGroup.localToStageCoordinates(v);
                                    // The particle call returns a duration; input is restored 0.1s
                                    // after it, so the coins land before the next tap.
                                    float d=PlatformManager.getBaseScreen().addCoinsWithParticle(4, 50, 50, v.x, v.y, rewardValue);
                                    VideoRewardPanel.this.addAction(Actions.delay(d+0.1f, Actions.run(() -> {
                                        PlatformManager.getBaseScreen().setInputProcessor(true);
                                    })));
                                }else {
                                    PlatformManager.getBaseScreen().setInputProcessor(true);
                                }
                            })));
                            itemValueLabel.setText("× " + rewardValue);

                            // The label is made fully transparent first, then shown and faded in
                            // 0.2s later.
                            Color color = itemValueLabel.getColor();
                            color.a = 0;
                            itemValueLabel.setColor(color);
                            itemValueLabel.addAction(Actions.sequence(Actions.delay(0.2f), Actions.visible(true), Actions.alpha(1, 0.3f)));
                        }
                    }
                });
        giftGroup = new GiftGroup(null, true);
        contentGroup.addActor(giftGroup);
        boxSpineGroup.setPosition(325, 375);
        contentGroup.addActor(boxSpineGroup);
        giftGroup.setPosition(325, 390);

        // Must run after the actors are added, because contentY becomes the base for every later
        // move of the content.
        contentY = contentGroup.getY();
    }

    /**
     * Each layout pass also rebuilds the bundle carousel.
     */
    @Override
    public void layout() {
        super.layout();
        loadPopupBundle();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    /**
     * Handles a finished rewarded video. With the videoB flag, another watch is offered only when
     * a video is ready and the cooldown has passed: l = 60 min - elapsed, so a cooldown started 20
     * min ago gives 40 min and leads to THIRD_STATE. Without the flag, it always moves to
     * SECOND_STATE. A panel already in THIRD_STATE keeps its state.
     */
    public void rewardVideoSuccess() {
        rewarded = true;
        // Touch input stays off until the box animation's complete listener turns it back on.
        PlatformManager.getBaseScreen().setInputProcessor(false);
        if (videoState == FIRST_STATE || videoState == SECOND_STATE) {

            boolean canWatch = PlatformManager.instance.isRewardVideoReady();
            long cdTime = 1 * 60 * 60 * 1000L;
            long l = cdTime - (System.currentTimeMillis() - GameData.instance.boxVideoTimeCDStart);
            if (GameConfig.videoB) {
                if (canWatch && l <= 0) {
                    videoState = VideoRewardPanel.SECOND_STATE;
                    ((Label) findActor("content")).setText("Congratulations!");
                } else {
                    ((Label) findActor("content")).setText("Thanks for watching!");
                    videoState = VideoRewardPanel.THIRD_STATE;
                }
            } else {
                videoState = VideoRewardPanel.SECOND_STATE;
                ((Label) findActor("content")).setText("Congratulations!");
                updateVideoBtn(watchAgainBtn);
            }
        }

        watchBtn.setVisible(false);
        if (videoState == SECOND_STATE) {
            watchAgainBtn.setVisible(true);
            collectBtn.setVisible(false);
        } else if (videoState == THIRD_STATE) {
            collectBtn.setVisible(true);
            watchAgainBtn.setVisible(false);
        }

        // The reward is rolled before the box animation starts, because the animation's complete
        // listener reads rewardType and rewardValue.
        getRewardB();

        // Pattern and amplitude arrays run in parallel and must have the same length, 18 here.
        long[] pattern = new long[]{5, 25, 5, 25, 5, 25, 5, 300, 5, 25, 5, 25, 5, 25, 5, 25, 5, 25};
        int[] amplitudes = new int[]{255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0, 255, 0};
        PlatformManager.instance.vibrate(4, pattern, amplitudes);


        // Plays the non-looping "5" animation; the gift and its label stay hidden until it
        // completes.
        boxSpineGroup.setAnimation("5", false);
        giftGroup.clearActions();
        giftGroup.setVisible(false);
        itemValueLabel.setVisible(false);
        itemValueLabel.toFront();
        itemValueLabel.clearActions();
    }

    @Override
    public void setData(PythonDict data) {
        super.setData(data);
        // Cleared on each call so an item from an earlier opening does not carry over. Null data
        // leaves source at its previous value.
        lessItem = null;
        if (data != null) {
            source = ConvertUtil.convertToInt(data.get("source"), 2);
            if (data.containsKey("item")) {
                lessItem = data.get("item").toString();
            }
        }
    }

    @Override
    public boolean show() {
        // Only a successful show resets rewarded and the button state; a rejected show leaves
        // everything unchanged.
        if (super.show()) {
            rewarded = false;
            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
            resetState();
            return true;
        }
        return false;
    }

    /**
     * Debounced by the global canClickVideo flag and at least 0.4 in clickWatchVideoTime, both
     * reset here. The analytics tag is "normal" in normal mode and "challenge" otherwise. The
     * global rewardVideoState is set to this panel's value before the ad is shown.
     */
    public void videoBtnClicked() {
        if(GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f){
            String tag = "challenge";
            if(GameData.instance.gameMode == MyEnum.GameMode.normalMode){
                tag = "normal";
            }
            PlatformManager.instance.itemActioned("Item5", 0, GameData.instance.gameSolved, GameData.instance.coinNumber, tag, GameData.instance.DDNALevelText);
            GameData.instance.canClickVideo = false;
            GameData.instance.clickWatchVideoTime = 0;
            GameData.instance.rewardVideoState = MyEnum.RewardVideoState.VideoRewardPanelRewardVideoState;
            PlatformManager.instance.showRewardedVideoAds();
            updateVideoTime();
        }

    }

}
