/*
 * Shows a subscription offer dialog built from a JSON layout, with buttons to subscribe, close,
 * open the policy and terms pages, and restore purchases, plus a scrollable block of legal text.
 * initLayout runs ButtonLoad first; ButtonLoad wires the buttons and ends by building the scroll
 * area in initInfo. initLayout then records base positions and sizes, and groupIn later offsets
 * from those saved values on every showing, so repeated showings do not pile up shifts. show()
 * loads the discount time left, act() counts it down only for "vipoffer02", and close() resets the
 * hint prices from the VIP flag before notifying the listener.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.SubscriptionManager;
import com.caldetec.data.Constants;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.json.PythonDict;

import java.util.List;

public class SubscriptionPanel extends Dialog {
    ZoomButton subscribeBtn;
    float subscribeBtnPosY;
    Group firstRewardGroup;
    Group trailInfoGroup;
    float firstRewardPosY;
    float trailInfoPosY;
    Group topGroup;
    Actor privacyBtn;
    Actor termServiceBtn;
    Actor restoreBtn;
    float topGroupPosY;
    float bgHeight;
    float closeY;
    float contentGroupY;
    String offerId;
    private Label timeLbl;
    /**
     * Held in milliseconds: act subtracts delta * 1000 and divides by 1000 to show whole seconds.
     */
    private long leftTime; // 触发折扣对应的时间段
    /**
     * Read from prefs in groupIn, defaulting to true; it picks the layout offset and whether a
     * gift dialog follows a subscription.
     */
    boolean firstReward;
    private ScrollPane scrollPane;
    private Label trailLabel;
    private Group scrollGroup;


    public SubscriptionPanel(CrossWordGame game, DialogListener listener) {
        super(game, "SubscriptionPanel", listener);
        isCoinGroupFront = true;
    }

    private void initInfo() {

        // The position is read before bottomGroup is reparented, because it is reset inside
        // scrollGroup below and the scroll pane takes its old place.
        Group bottomGroup = contentGroup.findActor("bottomGroup");
        float inputX = bottomGroup.getX();
        float inputY = bottomGroup.getY();

        Label inputLb = contentGroup.findActor("subscription_info_other");
        inputLb.setWrap(true);
        inputLb.setWidth(564f);
        inputLb.setAlignment(Align.left);
        inputLb.setText("- Payment will be charged to the applicable Account at confirmation of purchase." +
                "The prices may vary depending country. The actual money charged may also be converted into your local currency based on the Account policy.\n" +
                "- Subscription automatically renews unless auto-renew is turned off at least 24-hours before the end of the current period.\n" +
                "- Account will be charged for renewal within 24-hours prior to the end of the current period and you must verify the cost of the renewal.\n" +
                "- Subscriptions may be managed by the user and auto-renewal may be turned off by going to the user's Account Settings after purchase.\n" +
                "- Any unused portion of a free pass period, if offered, will forfeited when the user purchases a subscription to that publication, where applicable.\n" +
                "- Tap \"Restore\" to restore your weekly membership on your new device!");
        // The height is taken from the preferred height only after wrap and width are set, so it
        // covers every wrapped line.
        inputLb.setHeight(inputLb.getPrefHeight());
        inputLb.setVisible(true);

        scrollGroup = new Group();
        scrollGroup.addActor(inputLb);
        // Inside scrollGroup the legal text sits at the bottom (y 0), bottomGroup above it, and
        // the trial label above that.
        inputLb.setPosition(contentGroup.getWidth() / 2f, 0, Align.bottom);
        scrollGroup.addActor(bottomGroup);
        bottomGroup.setPosition(0, inputLb.getHeight());
        scrollGroup.setSize(bottomGroup.getWidth(), inputLb.getHeight() + bottomGroup.getHeight());
        // A new style has no drawables, so the pane draws no background or scroll bars.
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPane = new ScrollPane(scrollGroup, scrollPaneStyle);
        scrollPane.setPosition(inputX, inputY);
        // Starting viewport height only; groupIn sets it again to 198, 178 or 150.
        float scrollPaneLableHeight = 178f;
        scrollPane.setSize(bottomGroup.getWidth(), scrollPaneLableHeight);
        contentGroup.addActor(scrollPane);

        trailLabel = contentGroup.findActor("subscription_info_trail");
        trailLabel.setWrap(true);
        trailLabel.setWidth(564f);
        trailLabel.setAlignment(Align.left);
        trailLabel.setText("- VIP offers weekly subscription after a 3-day free trial," +
                "you can cancel the subscription before the free trial converts to the paid subscription," +
                " or you will be automatically renewed and charged every period.");
        trailLabel.setHeight(trailLabel.getPrefHeight());
        trailLabel.setX(contentGroup.getWidth() / 2f, Align.center);
        // bottomGroup's top equals the legal text height plus bottomGroup's height, so the trial
        // label starts at the top of the stack.
        trailLabel.setY(bottomGroup.getY(Align.top));
        trailLabel.setVisible(false);
        // The content height ends at the trial label's top; groupIn cuts it back to the label's
        // bottom when the label is hidden.
        scrollGroup.setHeight(trailLabel.getY(Align.top));
        scrollGroup.addActor(trailLabel);
    }

    @Override
    public void ButtonLoad() {
        Group subscribeBtnGroup = contentGroup.findActor("subscribeBtn");
        subscribeBtn = new ZoomButton(subscribeBtnGroup, 2, "subscribeBtn");
        contentGroup.addActor(subscribeBtn);
        subscribeBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The callback closes the panel and, on a first reward, opens GiftPanel with a
                // fixed reward set of 780 coins, 2 of each hint item, no ads and VIP.
                PlatformManager.instance.subscribe("subscription1", offerId, () -> {
                    SubscriptionPanel.this.close();
                    // This is the value read in the last groupIn; nothing here writes the pref.
                    if (firstReward) {
                        PythonDict data = new PythonDict();
                        data.put("coinValue", 780);
                        data.put("hintValue", 2);
                        data.put("fastHintValue", 2);
                        data.put("fingerValue", 2);
                        data.put("noAds", true);
                        data.put("vip", true);
                        PlatformManager.instance.openDialog(GiftPanel.class, data);
                    }
                });
            }
        });

        Group backGroup = contentGroup.findActor("backBtn");
        ZoomButton backBtn = new ZoomButton(backGroup, 2, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SubscriptionPanel.this.close();
            }
        });

        // 隐私协议
        privacyBtn = contentGroup.findActor("privacyPolicy_1");
        // Touch is switched on so these layout actors receive the click listener.
        privacyBtn.setTouchable(Touchable.enabled);
        privacyBtn.addListener(new ButtonClickListener(true, 3) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                try {
                    // Any exception from opening the page is ignored and the panel stays open.
                    Gdx.net.openURI("http://www.game-studio.example/policy.htm");
                } catch (Exception e) {

                }
            }
        });
        // 条款同意
        termServiceBtn = contentGroup.findActor("termsOfService_2");
        termServiceBtn.setTouchable(Touchable.enabled);
        termServiceBtn.addListener(new ButtonClickListener(true, 3) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                try {
                    Gdx.net.openURI("http://www.game-studio.example/terms-of-service.htm");
                } catch (Exception e) {

                }
            }
        });

        restoreBtn = contentGroup.findActor("Restore_85");
        restoreBtn.setTouchable(Touchable.enabled);
        restoreBtn.addListener(new ButtonClickListener(true, 3) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                try {
                    // A loading overlay covers the screen while the refresh runs, and the delayed
                    // action below hides it.
                    PlatformManager.getBaseScreen().showLoadingGroup(false);
                    PlatformManager.instance.getDoodleHelper().refreshSubscriptionAsync();
                    // give the refresh time to finish before reporting the result
                    SubscriptionPanel.this.addAction(Actions.delay(2f, Actions.run(() -> {
                        SubscriptionPanel.this.close();
                        PlatformManager.getBaseScreen().hideLoadingGroup();
                        PythonDict data = new PythonDict();
                        // The message depends on the vip flag as it stands when the 2-second delay
                        // ends.
                        if (SubscriptionManager.getInstance().vip) {
                            data.put("content", "The items you purchased have been restored successfully!");
                        } else {
                            data.put("content",
                                    "Your Google account is not checking the subscription information, please check if the account is correct!");
                        }
                        PlatformManager.instance.openDialog(RestorePanel.class, data);
                    })));
                } catch (Exception e) {
                }
            }
        });
        initInfo();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The countdown runs only for the discount offer; other offers leave leftTime and the
        // label untouched.
        if (!"vipoffer02".equals(offerId)) {
            return;
        }
        // Example: leftTime 5000 with delta 0.016 gives 4984, and the label gets 4 seconds. Once
        // it reaches 0 or below, this branch stops running.
        if (leftTime > 0) {
            leftTime -= (delta * 1000);
            if (leftTime <= 0) {
                // On expiry the whole panel stops taking touch, so none of its buttons respond.
                setTouchable(Touchable.disabled);
                timeLbl.setText("00:00:00");
                return;
            }
            timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000)));
        }
    }

    @Override
    public void close() {
        super.close();
        // VIP hint, finger and fast-hint costs are 75% of the normal ones, e.g. 45 / 60 = 0.75,
        // 135 / 180 = 0.75.
        if (SubscriptionManager.getInstance().vip) {
            Constants.hintCost = 45;
            Constants.fingerCost = 90;
            Constants.fasthintCost = 135;
        } else {
            Constants.hintCost = 60;
            Constants.fingerCost = 120;
            Constants.fasthintCost = 180;
        }
        // The listener is called after the costs are set, so it sees the new values.
        if (onTimeDialogListener != null) {
            onTimeDialogListener.closing(this);
        }
        PlatformManager.getBaseScreen().update();
    }

    @Override
    public void groupIn(float delta) {
        // The offer id is read again on every showing, and the rest of the layout is chosen from
        // it.
        offerId = SubscriptionManager.getInstance().getOfferId();
        if ("vipoffer03".equals(offerId)) {
            // With the trial label shown, the scroll content ends at its top; with it hidden, it
            // ends at its bottom, which is bottomGroup's top, so no empty gap is left.
            trailLabel.setVisible(true);
            scrollGroup.setHeight(trailLabel.getY(Align.top));
        } else {
            trailLabel.setVisible(false);
            scrollGroup.setHeight(trailLabel.getY());
        }
        // This sets the label from the value loaded in show() before act starts updating it.
        timeLbl.setText(StringUtils.timeToStringLlx((int) (leftTime / 1000)));
        // The discount group is hidden by default and shown again below only for "vipoffer02".
        contentGroup.findActor("vipoffer02").setVisible(false);
        Label priceLabel = findActor("price");
        // Normal offers show the list's last entry. "vipoffer02" shows entry 0 as its price and
        // entry 1, if present, in price_discount. With a null list, fixed fallback strings are
        // used.
        List<String> price = PlatformManager.instance.getFormattedPrice("subscription1", offerId);
        if (price != null) {
            //正式商品
            priceLabel.setText(price.get(price.size() - 1) + " Per Week");
        } else {
            priceLabel.setText("$6.99 Per Week");
        }
        priceLabel.setY(51f, Align.center);
        // The default true means that before this key is written, each showing counts as a first
        // reward.
        firstReward = Prefs.getBoolean("first_subscription_reward", true);
        subscribeBtn.setY(subscribeBtnPosY); // 需要恢复初始位置
        trailInfoGroup.setVisible(false);
        // Viewport height is 198 by default, 178 for "vipoffer02" and 150 for the trial offer.
        scrollPane.setHeight(198f);

        // Offset 80 shrinks the layout when the first reward group is hidden; it is set to 0 only
        // when that group is shown.
        float offset = 80f;
        if ("vipoffer02".equals(offerId)) {
            firstRewardGroup.setVisible(false);
            Group vipoffer02 = findActor("vipoffer02");
            vipoffer02.setVisible(true);
            priceLabel.setY(40f, Align.center);
            if (price != null) {
                priceLabel.setText(price.get(0) + " Per Week");

                //现价
                if (price.size() > 1) {
                    Label lb = vipoffer02.findActor("price_discount");
                    lb.setText(price.get(1) + " Per Week");
                }
            } else {
                priceLabel.setText("$3.99 Per Week");
            }
            scrollPane.setHeight(178f);
        } else {
            // 是否启用VIP 0元试用
            boolean trailLayout = "vipoffer03".equals(offerId);
            trailInfoGroup.setVisible(trailLayout);
            if (firstReward) {
                // 任务bg
                firstRewardGroup.setVisible(true);
                offset = 0f;
            } else {
                // 任务bg
                firstRewardGroup.setVisible(false);
            }
            if (trailLayout) {
                scrollPane.setHeight(150f);
            }
        }
        // 内容顶上去
        topGroup.setY(topGroupPosY - offset);
        // 背景长度
        Actor bg = contentGroup.findActor("bg");
        bg.setHeight(bgHeight - offset);
        // 主内容向上偏移
        contentGroup.setY(contentGroupY + offset / 2f);
        //close的位置
        Actor close = contentGroup.findActor("backBtn");
        close.setY(closeY - offset);
        //vip情况不一样
        Label detailsLbl = contentGroup.findActor("subscription_info_0");
        // The price used in the details line follows the same entry choice as the price label
        // above.
        if ("vipoffer02".equals(offerId)){
            if (price != null) {
                detailsLbl.setText("- The VIP CLUB Weekly subscription costs "+price.get(0)+" per week to unlock the above.");
            } else {
                detailsLbl.setText("- The VIP CLUB Weekly subscription costs $3.99 per week to unlock the above.");
            }
        }else{
            if (price != null) {
                detailsLbl.setText("- The VIP CLUB Weekly subscription costs "+price.get(price.size() - 1)+" per week to unlock the above.");
            } else {
                detailsLbl.setText("- The VIP CLUB Weekly subscription costs $6.99 per week to unlock the above.");
            }
        }
        // Layout runs first so the scroll limits match the new content and viewport heights.
        // Scroll y 0 is the top, and updateVisualScroll jumps there without the smooth scroll.
        scrollPane.layout();
        scrollPane.setScrollY(0f);
        scrollPane.updateVisualScroll();
        super.groupIn(delta);
    }

    @Override
    public void initAsset() {
        assetPath = new Array<>();
        // The panel's layout comes from this one JSON file, loaded by loadAsset.
        assetPath.add("ui/Json/vip/vip_subscription.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        // 👆ButtonLoad()必须放在第一个
        topGroup = (Group) contentGroup.findActor("topGroup");
        firstRewardGroup = (Group) contentGroup.findActor("firstReward");
        trailInfoGroup = (Group) contentGroup.findActor("trailInfo");

        // subscribeBtn exists only after ButtonLoad. These base values are what groupIn offsets
        // from on each showing.
        subscribeBtnPosY = subscribeBtn.getY();
        firstRewardPosY = firstRewardGroup.getY();
        trailInfoPosY = trailInfoGroup.getY();
        topGroupPosY = topGroup.getY();
        bgHeight = contentGroup.findActor("bg").getHeight();
        closeY = contentGroup.findActor("backBtn").getY();
        contentGroupY = contentGroup.getY();
        // Searched on the panel rather than contentGroup, so any descendant named "timeLbl" is
        // found.
        timeLbl = findActor("timeLbl");
    }

    @Override
    public void outClicked() {
        // A tap outside the content goes through close(), so costs are reset and the listener is
        // called.
        super.outClicked();
        close();
    }

    @Override
    public boolean show() {
        // leftTime is reloaded from the manager only when the dialog is actually shown, so each
        // showing restarts the countdown from the manager's value.
        boolean isShow = super.show();
        if (isShow) {
            leftTime = SubscriptionManager.getInstance().getSubscriptionDiscountLeftTime();
        }
        return isShow;
    }


}
