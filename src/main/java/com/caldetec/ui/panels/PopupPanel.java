/*
 * Base for timed offer popups. setPopupID must be called before initLayout, which reads
 * contentData for the price, item counts and title. show and justShow compute the time left from
 * the start time stored in PopupUtil.popupInfo and the content's limit in hours. act counts that
 * down and, at zero, disables buying and notifies the listener. A buy tap goes to the listener
 * when one is set, and otherwise straight to billing with a callback that hides the popup and
 * calls PopupUtil.panelEnd.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.data.PopupContentData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.PopupUtil;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.MyGame;

/**
 * 弹窗的基类
 */
public class PopupPanel extends Panel {
    BgZoomButton buyButton;
    ZoomButton backButton;

    /**
     * 剩余时间
     */
    private long remainingTime;
    /**
     * 基础数据信息
     */
    protected PopupContentData contentData;

    /**
     * Shows the countdown as text, refreshed each frame in act.
     */
    private Label timeLabel;
    /**
     * 弹窗的逻辑ID,用于读取弹窗的开始时间
     */
    private int popupId;

    /**
     * Optional; when null, buying goes straight to billing and timeouts are reported to no one.
     */
    private PopupPanel.PopupListener listener;

    public PopupPanel(MyGame g, String panelName) {
        super(g, panelName);
    }

    public void setListener(PopupPanel.PopupListener listener) {
        this.listener = listener;
    }

    /**
     * 设置弹窗ID和对应的内容数据
     */
    public void setPopupID(int popupId , int contentId) {
        // popupId is the key for the stored start time, and contentId selects the display and
        // pricing record.
        this.popupId = popupId;
        this.contentData = PopupUtil.popupContents.get(contentId);
    }

    @Override
    protected void initAsset() {

    }

    @Override
    protected void initLayout() {
        timeLabel = findActor("timeLbl");
        // Must run before the next line, which needs the buyButton created here.
        ButtonLoad();
        ((Label) buyButton.findActor("money")).setText("$" + contentData.getPrice());
        // The item labels are optional; any itemN label the layout lacks is skipped, and each
        // label found shows "× " plus its count.
        Actor item1 = findActor("item1Value");
        if (item1 != null){
            ((Label) item1).setText("× " + contentData.getItem1());
        }
        Actor item2 = findActor("item2Value");
        if (item2 != null){
            ((Label) item2).setText("× " + contentData.getItem2());
        }
        Actor item3 = findActor("item3Value");
        if (item3 != null){
            ((Label) item3).setText("× " + contentData.getItem3());
        }
        Actor item4 = findActor("item4Value");
        if (item4 != null){
            ((Label) item4).setText("× " + contentData.getItem4());
        }
        ((Label) findActor("title")).setText(contentData.getName());
        // An id label, if the layout has one, is blanked.
        Actor id = findActor("id");
        if (id != null){
            ((Label) id).setText("");
        }
    }

    @Override
    public void show() {
        super.show();
        updateTime();
    }

    public void updateTime(){
        long startTime = PopupUtil.popupInfo.get(popupId);
        // A stored start later than now is rewritten to now in popupInfo for later calls.
        if (startTime > System.currentTimeMillis()){
            PopupUtil.popupInfo.put(popupId,System.currentTimeMillis());
        }
        // The limit in hours is converted to milliseconds. A 24-hour limit is 86,400,000 ms, so a
        // start 3,600,000 ms ago leaves 82,800,000 ms.
        remainingTime = startTime + (long) (contentData.getLimitTime() * 60*60*1000) -  System.currentTimeMillis();
    }

    @Override
    public void justShow(){
        // justShow refreshes the countdown the same way show does.
        super.justShow();
        updateTime();
    }

    /**
     * 按钮初始化
     */
    @Override
    protected void ButtonLoad() {
        // The back button is kept in a field so removeBackBtn can take it off later.
        Group backBtn = ag.findActor("backBtn");
        backButton = new ZoomButton(backBtn, 2, "backBtn");
        addActor(backButton);
        backButton.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(PopupPanel.this);
            }
        });

        Group buyBtn = ag.findActor("buyBtn");
        buyButton = new BgZoomButton(buyBtn, 2, "buyBtn");
        addActor(buyButton);
        buyButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                buyBtnClicked();
            }
        });
    }

    /**
     * 购买按钮被点击
     */
    protected void buyBtnClicked() {
        // With a listener, the owner handles the purchase and receives the popup id and SKU.
        if (listener != null) {
            listener.buyTouched(popupId, contentData.getSKU_ID());
        }else{
            // The Runnable given to billingHandler hides this popup and reports the popup as ended
            // with false.
            PlatformManager.instance.billingHandler(contentData.getSKU_ID(),new Runnable() {
                @Override
                public void run() {
                    PlatformManager.instance.hidePanel(PopupPanel.this);
                    PopupUtil.panelEnd(popupId,false);
                }
            });
        }
    }

    /**
     * 移除返回按钮
     */
    public void removeBackBtn() {
        // Removes both the ZoomButton wrapper and any actor still found under the name backBtn.
        if (backButton != null) {
            backButton.remove();
        }
        Actor backBtn = this.findActor("backBtn");
        if (backBtn != null) {
            backBtn.remove();
        }
    }

    /**
     * 弹窗刷新
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (!this.isVisible()) {
            return;
        }

        // Once time is up, the countdown stops, so the timeout below is sent only on the frame it
        // reaches zero.
        if (remainingTime <= 0){
            return;
        }

        if (isShowing) {
            // Converts seconds of frame time to milliseconds.
            remainingTime -= delta * 1000;

            if (remainingTime <= 0) {
                buyButton.setTouchable(Touchable.disabled);
                timeLabel.setText("00:00:00");
                if (listener != null) {
                    listener.timeout(popupId);
                }
            } else {
                // Passes whole seconds to the formatter; for example, 82,800,500 ms becomes
                // 82,800.
                String time = StringUtils.timeToStringLlx((int) (remainingTime/1000));
                timeLabel.setText(time);
            }
        }
    }

    /**
     * 弹窗关闭
     */
    @Override
    public void hide() {
        super.hide();
        // Clears the popup-showing flag, and calls showPopup on the coin group only when the base
        // screen has one.
        GameData.instance.hasShowPopup = false;
        if(PlatformManager.baseScreen.coinGroup != null){
            PlatformManager.baseScreen.coinGroup.showPopup();
        }
    }

    /**
     * 返回当前弹窗的逻辑id
     */
    public int getLogicId() {
        return popupId;
    }

    /**
     * 返回动画名字
     */
    public String getAnimationName(){
        return contentData.getAnimation();
    }

    /**
     * Callback for owners: buyTouched gets the popup id and SKU on a buy tap, and timeout gets the
     * id when the countdown reaches zero.
     */
    public interface PopupListener {
        void buyTouched(int id , String SKUID);

        void timeout(int id);
    }
}
