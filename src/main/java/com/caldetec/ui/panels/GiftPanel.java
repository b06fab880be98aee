/*
 * Shows a reward popup listing coins and item counts taken from the dialog's data, plays a coin
 * animation on claim and grants the rewards when the panel hides. Each show reads the data through
 * loadData, reports the popup with a new unique id, and rebuilds the item row, coin label and
 * texts. Collect, back and a tap outside all go through claim, which reports the click once,
 * starts a coin particle effect from the gift box and closes when its delay ends. hide then runs
 * updateValue, which adds the item counts, sets no-ads, sets the coin buffer only if claim never
 * ran, and reports the gift and the popup close.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class GiftPanel extends Dialog {
    private GiftGroup giftGroup;
    /**
     * Both are reused between showings; show clears them before building new rows.
     */
    private Array<Group> items = new Array<Group>();
    private Group itemsGroup = new Group();
    ZoomButton collectBtn;
    private String giftType;
    private String giftDesc;
    private String titleStr = "GIFT FOR YOU";
    private String contentStr = "Here are your rewards!";
    private int coinValue;
    private int hintValue;
    private int fastHintValue;
    private int fingerValue;
    private boolean noAds;
    private Label coinValueLabel;
    private boolean vip;
    /**
     * Guards claim so it runs once per showing; show resets it last.
     */
    private boolean claimed;
    private Vector2 coinVec;
    private String trigger = "";
    private String contentId = "";
    private String popupName = "";
    /**
     * Milliseconds at show time, used for the elapsed seconds sent in the click and close reports.
     */
    long popupTime;
    int uniqueId;

    public GiftPanel(CrossWordGame game, DialogListener dialogListener) {
        super(game, "GiftPanel", dialogListener);
        this.isCoinGroupFront = true;
    }

    @Override
    public void ButtonLoad() {
        Group btn = ((Group) contentGroup.findActor("collectBtn"));
        collectBtn = new ZoomButton(btn, Align.top, "collectBtn");
        contentGroup.addActor(collectBtn);
        collectBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                claim();
            }
        });

        btn = ((Group) contentGroup.findActor("backBtn"));
        Actor backBtn = new ZoomButton(btn, Align.top, "backBtn");
        contentGroup.addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                claim();
            }
        });
    }

    /**
     * Collect, back and an outside tap can all fire; only the first call reports, disables touches
     * and starts the coin effect.
     */
    private void claim() {
        if (claimed) {
            return;
        }
        // Elapsed time in whole seconds by integer division, e.g. 2500 ms since show gives 2.
        PlatformManager.instance.popupClick(contentId, trigger, uniqueId, 0, (int) (System.currentTimeMillis() - popupTime) / 1000);
        claimed = true;
        setTouchable(Touchable.disabled);
        coinVec = new Vector2();
        // Converts the gift group's local origin to stage coordinates so the coin particles start
        // from the gift box.
        coinVec = giftGroup.localToStageCoordinates(coinVec);
        PlatformManager.getBaseScreen().setInputProcessor(false);
        // The float returned by addCoinsWithParticle is used as the delay, and close runs when it
        // ends.
        addAction(sequence(delay(PlatformManager.getBaseScreen().addCoinsWithParticle(3, coinVec.x, coinVec.y, coinValue)),
                run(new Runnable() {
            @Override
            public void run() {
                close();
            }
        })));
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/startScreenJson/giftPanel.json");
        assetPath.add("ui/Json/startScreenJson/item.json");
        loadAsset();
    }

    @Override
    public void outClicked() {
        super.outClicked();
        claim();
    }

    @Override
    public void initLayout() {
        ButtonLoad();
        giftGroup = new GiftGroup("gongyong/atlas/coins_reward", true);
        contentGroup.addActor(giftGroup);
        giftGroup.setZIndex(2);
        giftGroup.getRewardImg().setScale(0.85f);
        // This y value is changed again by show depending on whether any item rows exist.
        giftGroup.setPosition(322, 405);

        // The coin label is moved into contentGroup so it is positioned with the rest of the
        // content.
        coinValueLabel = (Label) findActor("coinValue");
        coinValueLabel.toFront();
        contentGroup.addActor(coinValueLabel);
    }

    /**
     * Builds one reward row from the item.json template: it swaps the icon sprite for the named
     * atlas frame, sizes the icon to that sprite and sets the text to "× n". The row is added to
     * the dialog and then to itemsGroup, which becomes its final parent, since scene2d takes an
     * actor out of its old parent on addActor.
     */
    private Group createItem(ManagerUIEditor editor, String name, int value, String atlas) {
        Group group = editor.createGroup();
        group.setName(name);
        Image icon = (Image) group.findActor("icon");
        Sprite sprite = Assets.getInstance().getPlistSprite("ui/gongyong/atlas/gongyongAtlasPlist.plist", atlas);
        SpriteDrawable drawable = (SpriteDrawable) icon.getDrawable();
        drawable.setSprite(sprite);
        icon.setSize(sprite.getWidth(), sprite.getHeight());
        addActor(group);
        ((Label) group.findActor("value")).setText("× " + value);
        items.add(group);
        itemsGroup.addActor(group);
        return group;
    }

    private void loadData() {
        // With no data every field keeps its value from the earlier showing or its initializer;
        // with data, a missing number becomes 0 and a missing flag false.
        if (data != null) {
            coinValue = ConvertUtil.convertToInt(data.get("coinValue"), 0);
            hintValue = ConvertUtil.convertToInt(data.get("hintValue"), 0);
            fastHintValue = ConvertUtil.convertToInt(data.get("fastHintValue"), 0);
            fingerValue = ConvertUtil.convertToInt(data.get("fingerValue"), 0);
            noAds = ConvertUtil.convertToBoolean(data.get("noAds"), false);
            vip = ConvertUtil.convertToBoolean(data.get("vip"), false);
            contentId = ConvertUtil.convertToString(data.get("contentId"));
            popupName = ConvertUtil.convertToString(data.get("popupName"));
            trigger = ConvertUtil.convertToString(data.get("trigger"));
            giftType = ConvertUtil.convertToString(data.get("giftType"));
            giftDesc = ConvertUtil.convertToString(data.get("desc"));
            titleStr = ConvertUtil.convertToString(data.get("title"));
            contentStr = ConvertUtil.convertToString(data.get("content"));
        }
    }

    private void updateValue() {
        // Runs on every hide: the three item counts are added to the game data, and no-ads, once
        // granted, is saved.
        GameData.instance.updateFingerNum(fingerValue, false);
        GameData.instance.updateHintNum(hintValue, false);
        GameData.instance.updateFastHintNum(fastHintValue, false);
        if (noAds) {
            GameData.instance.isNoAds = true;
            Prefs.putBoolean("isNoAds", true);
        }
        // The coin buffer is set only when the panel hid without claim having run.
        if (!claimed) {
            GameData.instance.setCoinBuffer(coinValue);
        }
        Prefs.flush();
        PlatformManager.instance.playerGift(coinValue, hintValue, fingerValue, fastHintValue, noAds ? 1 : 0, giftType, giftDesc);
        PlatformManager.instance.popupClose(contentId, popupName, trigger, uniqueId, (int) (System.currentTimeMillis() - popupTime) / 1000, "success", 0);
    }

    @Override
    public void hide() {
        super.hide();
        updateValue();
    }

    @Override
    public boolean show() {
        if (super.show()) {
            PlatformManager.instance.getCoinGroup().show(panelShowTime, getParent(), false);
            setTouchable(Touchable.enabled);
            // Increments the shared popup counter and stores it in Prefs; the flush in updateValue
            // writes it out.
            uniqueId = ++GameData.instance.popupUniqueId;
            Prefs.putInteger("popupUniqueId", uniqueId);
            loadData();
            PlatformManager.instance.popupShow(contentId, popupName, trigger, uniqueId, 0);
            popupTime = System.currentTimeMillis();
            // Clears items from the previous showing before rebuilding; loadData, above, must run
            // before the values are checked below.
            items.clear();
            itemsGroup.clear();
            ManagerUIEditor editor = Assets.getInstance().assetManager.get("ui/Json/startScreenJson/item.json");
            boolean haveItem = false;
            // Only counts above zero get a row, in the order hint, finger, fast hint, then a
            // "FREE" no-ads row.
            if (hintValue > 0) {
                createItem(editor, "hint", hintValue, "gongyong/atlas/item_hint");
                haveItem = true;
            }
            if (fingerValue > 0) {
                createItem(editor, "finger", fingerValue, "gongyong/atlas/item_finger");
                haveItem = true;
            }
            if (fastHintValue > 0) {
                createItem(editor, "fasthint", fastHintValue, "gongyong/atlas/item_fasthint");
                haveItem = true;
            }
            if (noAds) {
                Label label = (Label) createItem(editor, "noads", 1, "gongyong/atlas/noads").findActor("value");
                label.setText("FREE");
                haveItem = true;
            }
            for (int i = 0; i < items.size; i++) {
                // Rows are 72 px wide with 18 px gaps, so x steps by 90; three rows sit at 0, 90
                // and 180, and the width set below is 3*72+2*18 = 252.
                items.get(i).setX(i * 90);
            }
            contentGroup.addActor(itemsGroup);
            // With no item rows the gift box and coin label drop 50 px into the freed space.
            if (!haveItem) {
                giftGroup.setY(355);
                coinValueLabel.setY(300, Align.center);
            } else {
                giftGroup.setY(405);
                coinValueLabel.setY(350, Align.center);
            }
            itemsGroup.setSize(items.size * 72 + (items.size - 1) * 18, 60);
            itemsGroup.setPosition(contentGroup.getWidth() / 2, 160, Align.bottom);

            coinValueLabel.setText(coinValue + " Coins");
            // The VIP title group replaces the normal one, and the custom title text is applied
            // only to the normal title.
            if (vip) {
                contentGroup.findActor("titleGroupVip").setVisible(true);
                contentGroup.findActor("titleGroup").setVisible(false);
            } else {
                contentGroup.findActor("titleGroupVip").setVisible(false);
                contentGroup.findActor("titleGroup").setVisible(true);
                Label title = (Label) findActor("title");
                if (titleStr != null && !titleStr.equals("")) {
                    title.setText(titleStr);
                }
            }
            Label content = (Label) findActor("content");
            // A null or empty content string keeps the label's current text, which may be the text
            // from an earlier showing.
            if (contentStr != null && !contentStr.equals("")) {
                content.setText(contentStr);
            }
            claimed = false;
            return true;
        }
        return false;
    }
}
