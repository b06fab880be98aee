/*
 * Shows a timed sale of six reward items laid out in three rows of two, with a countdown label and
 * a looping circular timer. Each time the panel opens, groupIn reads the remaining time and
 * rebuilds the items, starting from the manager's progress plus one; only the item in slot 0
 * starts unlocked. Claiming that item plays a light animation and disables screen input, then hide
 * removes it and calls rewardClaimed. rewardClaimed slides the others up one slot, appends a new
 * locked item in slot 5 and unlocks the new first item. Input comes back only when the shared
 * lockSpine animation completes.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.EndlessSaleManager;
import com.caldetec.assets.Assets;
import com.caldetec.assets.GongyongAssets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.StringUtils;
import com.caldetec.wordcross.CrossWordGame;
import com.qs.ui.ManagerUIEditor;

public class EndlessSalePanel extends Dialog {

    /**
     * One spine instance shared by every unlock; each unlock re-adds it to contentGroup, and it
     * removes itself when its animation completes.
     */
    private SpineGroup lockSpine;
    private Group itemGroup;
    /**
     * Kept in slot order: index i is the item drawn at getPosition(i), and index 0 is the only one
     * that can be claimed.
     */
    private Array<SaleItem> items = new Array<>();
    private RoundFillProgress progress;
    private Label timeLbl;
    private int saleItemWidth = 272, saleItemHeight = 256;
    /**
     * Remaining sale time in milliseconds, counted down in act.
     */
    private long leftTime;

    public EndlessSalePanel(CrossWordGame crossWordGame, DialogListener listener) {
        super(crossWordGame, "EndlessSalePanel", listener);
        isCoinGroupFront = true;
    }

    @Override
    public void initAsset() {
        // The two item layouts and both spine files are looked up from the asset manager later by
        // SaleItem and initLayout, so they must be loaded here first.
        assetPath = new Array<>();
        assetPath.add("ui/Json/gongyong/endlessSalePanel.json");
        assetPath.add("ui/Json/gongyong/sale_item.json");
        assetPath.add("ui/Json/gongyong/endless_item.json");
        assetPath.add("spineData/endless_sale/light.json");
        assetPath.add("spineData/endless_sale/lock.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        timeLbl = findActor("timeLbl");
        contentGroup.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        initProgress();
        // Input disabled in claimReward is turned back on only here, when the unlock animation
        // played by unlock finishes.
        lockSpine = new SpineGroup(Assets.getInstance().assetManager.get("spineData/endless_sale/lock.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                lockSpine.remove();
                PlatformManager.getBaseScreen().setInputProcessor(true);
            }
        });

        itemGroup = new Group();
        contentGroup.addActor(itemGroup);

        ButtonLoad();
    }

    /**
     * Replaces the static time_circle image with a RoundFillProgress that draws the same texture
     * region, inside a 10x10 group centred where the image was and scaled to half size.
     */
    private void initProgress() {
        Image timeImage = findActor("time_circle");
        float timeX = timeImage.getX(Align.center);
        float timeY = timeImage.getY(Align.center);

        TextureRegion circleRegion = ((TextureRegionDrawable) timeImage.getDrawable()).getRegion();
        Group progressGroup = new Group();
        progressGroup.setSize(10, 10);
        progressGroup.setPosition(timeX, timeY, Align.center);
        progressGroup.setOrigin(Align.center);
        progressGroup.setTouchable(Touchable.disabled);
        timeImage.getParent().addActor(progressGroup);
        progressGroup.setScale(0.5f);

        timeImage.remove();

        progress = new RoundFillProgress(circleRegion);
        progress.setPosition(progressGroup.getWidth() / 2, progressGroup.getHeight() / 2);
        // Group.addActor takes an actor off its previous parent, so the next line moves progress
        // from the panel into progressGroup.
        addActor(progress);
        progressGroup.addActor(progress);

        // The actor's height is animated and used as the progress angle
        Actor progressAct = new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                progress.setProgress(getHeight());
            }
        };
        progressAct.setTouchable(Touchable.disabled);
        // Added to the panel so it receives act calls; it is never drawn as anything visible.
        addActor(progressAct);

        Interpolation.PowOut interpolation = Interpolation.fastSlow;
        // Each step eases the fill to the next quarter: 0 to 90, 180, 270, then 359, with a 0.2 s
        // pause between steps. The last step snaps back to 0 and the loop repeats forever.
        progressAct.addAction(Actions.forever(Actions.sequence(Actions.sizeTo(0, 90, 0.4f, interpolation),
                Actions.delay(0.2f), Actions.sizeTo(0, 180, 0.4f, interpolation),
                Actions.delay(0.2f), Actions.sizeTo(0, 270, 0.4f, interpolation),
                Actions.delay(0.2f), Actions.sizeTo(0, 359, 0.4f, interpolation),
                Actions.delay(0.2f), Actions.sizeTo(0, 0)
        )));
    }

    /**
     * Clears any items left from a previous opening so the list and the group stay in step with
     * each other.
     */
    private void initSales() {
        itemGroup.clear();
        items.clear();

        // Slot i shows item id progress + 1 + i; createNewSaleItem adds the offset.
        int id = EndlessSaleManager.getInstance().getEndlessProgress() + 1;
        for (int i = 0; i < 6; i++) {
            createNewSaleItem(id, i);
        }
    }

    @Override
    public void outClicked() {
        super.outClicked();
        close();
    }

    @Override
    public void ButtonLoad() {
        Group backBtn = contentGroup.findActor("backBtn");
        ZoomButton zoomButton = new ZoomButton(backBtn, 2, "backBtn");
        contentGroup.addActor(zoomButton);
        zoomButton.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }

    @Override
    public void groupIn(float delta) {
        // The time is read and the items are rebuilt before the base class runs its opening, so
        // the panel appears with fresh content.
        leftTime = EndlessSaleManager.getInstance().getLeftTime();
        initSales();
        super.groupIn(delta);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Once the time reaches zero, the label keeps its last text and is no longer updated.
        if (leftTime <= 0) return;
        leftTime -= delta * 1000;

        if (leftTime <= 0) {
            timeLbl.setText("00:00:00");
        } else {
            // Converts milliseconds to whole seconds, for example 3,600,500 ms to 3600 s, before
            // formatting.
            timeLbl.setText(StringUtils.timeToStringDay((int) (leftTime / 1000)));
        }
    }

    /**
     * Always grants the slot-0 item, which is the only unlocked one. The item's visual claim and
     * the manager's claim both run here.
     */
    public void rewardVideoSuccess() {
        SaleItem selectItem = items.get(0);
        selectItem.claimReward();
        EndlessSaleManager.getInstance().claimReward(selectItem.data);
    }

    private void rewardClaimed() {
        // The item being hidden is dropped from the list, so each remaining item's index is now
        // its new slot.
        items.removeIndex(0);
        itemGroup.clearActions();
        itemGroup.addAction(Actions.sequence(
                Actions.delay(0.15f),
                Actions.run(() -> {
                    // Items move one after another, 0.17 s apart, each taking 0.24 s to reach the
                    // slot for its new index.
                    for (int i = 0; i < items.size; i++) {
                        SaleItem saleItem = items.get(i);
                        float position[] = getPosition(i);
                        saleItem.clearActions();
                        saleItem.addAction(Actions.sequence(
                                Actions.delay(i * 0.17f),
                                Actions.moveTo(position[0], position[1], 0.24f, Interpolation.sine)
                        ));
                    }
                }),
                Actions.delay(0.85f),
                Actions.run(() -> {
                    // The manager's progress is read again here; slot 5 gets id progress + 6.
                    int id = EndlessSaleManager.getInstance().getEndlessProgress() + 1;
                    SaleItem saleItem = createNewSaleItem(id, 5);
                    saleItem.setVisible(false);
                    saleItem.setScale(0.7f);
                    saleItem.getColor().a = 0;
                    saleItem.addAction(Actions.sequence(
                            Actions.visible(true),
                            Actions.parallel(
                                    Actions.scaleTo(1, 1, 0.3f, Interpolation.sine),
                                    Actions.alpha(1, 0.1f),
                                    Actions.run(() -> {
                                        // This run sits inside the parallel, so the new first item
                                        // is unlocked as soon as the fade-in starts, not after it
                                        // ends.
                                        items.get(0).unlock();
                                    })
                            )
                    ));
                })
        ));
    }

    /**
     * Example: progress 30 gives id 31, and slot 5 gives 36, which is unchanged. An id of 41
     * becomes 41 - 35 = 6, then 35 + 6 % 6 = 35, so ids past 35 always land in 35..40.
     */
    private SaleItem createNewSaleItem(int id, int i) {
        id = id + i;
        // Past the last item, keep cycling through the final six
        if (id > 35) {
            id -= 35;
            id = 35 + (id % 6);
        }
        EndlessSaleManager.Item selectItem = EndlessSaleManager.getInstance().getItems().get(id);
        SaleItem saleItem = new SaleItem(selectItem, i != 0);
        items.add(saleItem);
        itemGroup.addActor(saleItem);
        float[] position = getPosition(i);
        saleItem.setPosition(position[0], position[1]);
        return saleItem;
    }

    /**
     * Slots run in a snake: row = (5 - i) / 2 gives rows 2, 2, 1, 1, 0, 0 for i = 0..5. Row 2 has
     * y = 2 * 276 + 62 = 614 and row 0 has y = 62. Slots 0, 3 and 4 sit at x = 68 and the others
     * at 272 + 88 = 360, so the top row reads left to right, the middle row right to left, and the
     * bottom row left to right.
     */
    private float[] getPosition(int i) {
        float[] pos = new float[2];
        int row = (5 - i) / 2;
        if (i == 0 || i == 3 || i == 4) {
            pos[0] = 68;
        } else {
            pos[0] = saleItemWidth + 88;
        }
        pos[1] = row * (saleItemHeight + 20) + 62;
        return pos;
    }

    /**
     * A single sale card. Its layout depends on price: -1 means watch a video, 0 means free, and a
     * positive price means an in-app purchase.
     */
    public class SaleItem extends Group {
        private EndlessSaleManager.Item data;
        private boolean lock;
        private Group btnGroup;
        /**
         * Stops a second claim, for example a repeated billing callback, from replaying the
         * animation and calling hide again.
         */
        private boolean rewardClaimed;

        public SaleItem(EndlessSaleManager.Item data, boolean lock) {
            this.data = data;
            this.lock = lock;
            ManagerUIEditor itemEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/endless_item.json");
            Actor itemBg = itemEditor.createGroup();
            addActor(itemBg);
            // The card takes the size of the background layout, so getWidth and getHeight below
            // refer to that layout.
            setSize(itemBg.getWidth(), itemBg.getHeight());
            setOrigin(Align.center);

            ManagerUIEditor saleItemEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/sale_item.json");
            Group item = saleItemEditor.createGroup();
            item.setOrigin(Align.center);
            item.setScale(1.15f);
            addActor(item);
            // Scaled to 1.15 and raised 43 px above the card's centre.
            item.setPosition(getWidth() / 2, getHeight() / 2 + 43, Align.center);

            Image item_img = item.findActor("item_img");
            float imgX = item_img.getX(Align.center);
            float imgY = item_img.getY(Align.center);
            Sprite sprite = EndlessSaleManager.getInstance().getImageSprite(data.type);
            ((SpriteDrawable) item_img.getDrawable()).setSprite(sprite);
            item_img.setSize(sprite.getWidth(), sprite.getHeight());
            // The image is resized to the sprite and re-centred on its old centre, shifted 5 px
            // down.
            item_img.setPosition(imgX, imgY - 5, Align.center);

            addActor(item);

            Label item_value = item.findActor("item_value");
            item_value.setText(EndlessSaleManager.getInstance().getItemLabel(data));

            String item_value_0_str = EndlessSaleManager.getInstance().getItemLabel2(data);
            // The secondary label is shown only when the manager returns a non-empty string for
            // it.
            if (!"".equals(item_value_0_str)) {
                Label item_value_0 = item.findActor("item_value_0");
                item_value_0.setText(item_value_0_str);
                item_value_0.setVisible(true);
            }


            item.findActor("item_shadow").setVisible(EndlessSaleManager.getInstance().shadowShow(data.type));

            Image endless_item_bg0 = findActor("endless_item_bg0_1");
            // Video items use button_1 and the bg1 background. Other items use button_0, and only
            // paid ones switch to bg2, so free items keep the layout's default background.
            if (data.price == -1) {
                btnGroup = findActor("button_1");
                endless_item_bg0.setDrawable(new SpriteDrawable(Assets.getInstance().getPlistSprite("ui/gongyong/shopPanel/shopPanelPlist.plist",
                        "gongyong/shopPanel/endless_item_bg1")));


            } else {
                btnGroup = findActor("button_0");
                if (data.price > 0) {
                    endless_item_bg0.setDrawable(new SpriteDrawable(Assets.getInstance().getPlistSprite("ui/gongyong/shopPanel/shopPanelPlist.plist",
                            "gongyong/shopPanel/endless_item_bg2")));
                }
            }
            btnGroup.setVisible(true);
            // The button background is stretched to the price label's preferred width so it fits
            // the text.
            if (data.price > 0) {
                Label price_0 = btnGroup.findActor("price_0");
                price_0.setText("$" + data.price);
                price_0.setWidth(price_0.getPrefWidth());
                Group btn_bg = btnGroup.findActor("normal");
                btn_bg.setWidth(price_0.getWidth());
            }


            if (lock) {
                Image lockImg = btnGroup.findActor("lock");
                Group btn_bg = btnGroup.findActor("normal");
                // The lock and the button background are centred together with a 6 px gap. For
                // example, a 200-wide group with a 30-wide lock and a 100-wide background gives
                // lockX = (200 - 136) / 2 = 32, and the background starts at 68.
                float lockX = (btnGroup.getWidth() - (lockImg.getWidth() + 6 + btn_bg.getWidth())) / 2;
                lockImg.setX(lockX);
                btn_bg.setX(lockX + lockImg.getWidth() + 6);
                lockImg.setVisible(true);
            } else {
                // The unlocked card gets a gift effect placed behind the item art, at half scale,
                // centred on the item.
                GiftGroup giftGroup = new GiftGroup("", false);
                addActorBefore(item, giftGroup);
                giftGroup.setScale(0.5f);
                giftGroup.setPosition(item.getX(Align.center), item.getY(Align.center));
            }

            addListener(new ButtonClickListener(false, 3) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    itemClicked();
                }
            });

            // This runs in the constructor and again from unlock. For a locked card it returns at
            // once, so the spinner only starts after unlocking.
            updateVideoBtn(btnGroup);
        }

        /**
         * Shrinks to half size over 0.18 s, fading only in the last 0.06 s, and then removes
         * itself.
         */
        private void hide() {
            addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.scaleTo(0.5f, 0.5f, 0.18f, Interpolation.sine),
                            Actions.delay(0.12f, Actions.alpha(0, 0.06f))
                    ),
                    Actions.removeActor()
            ));
            // Called straight away, not after the shrink, so the panel starts its 0.15 s delay and
            // re-layout while the card is still fading.
            rewardClaimed();
        }

        private void itemClicked() {
            // Only the unlocked slot-0 card reacts to clicks.
            if (lock) return;
            if (data.price == 0) {
                claimReward();
                EndlessSaleManager.getInstance().claimReward(data);
                return;
            }

            if (data.price == -1) {
                // The two GameData checks make up a shared guard: a video can be requested only if
                // clicks are allowed and at least 0.4 s has passed. Requesting one clears both and
                // records EndlessSale as the reward-video state before the ad is shown.
                if (GameData.instance.canClickVideo && GameData.instance.clickWatchVideoTime >= 0.4f) {
                    GameData.instance.canClickVideo = false;
                    GameData.instance.clickWatchVideoTime = 0;
                    GameData.instance.rewardVideoState = MyEnum.RewardVideoState.EndlessSale;
                    PlatformManager.instance.showRewardedVideoAds();
                }
                return;
            }

            // With no SKU the click does nothing. Otherwise the item id is saved to Prefs before
            // billing starts, and claimReward is the success callback.
            String sku = EndlessSaleManager.getInstance().getSku(data);
            if (sku == null) return;
            Prefs.putInteger("endless_sale_id", data.id);
            Prefs.flush();
            PlatformManager.instance.billingHandler(
                    sku,
                    this::claimReward
            );
        }

        public void claimReward() {
            if (rewardClaimed) return;
            rewardClaimed = true;
            // Screen input stays off until lockSpine's completion listener turns it back on.
            PlatformManager.getBaseScreen().setInputProcessor(false);
            Group lightGroup = new Group();
            SpineGroup spine = new SpineGroup("spineData/endless_sale/light.json");
            lightGroup.addActor(spine);
            spine.setAnimation("in", false);

            Sprite sprite = EndlessSaleManager.getInstance().getImageSprite(data.type);
            Group group = new Group();
            lightGroup.addActor(group);
            Image img = new Image(sprite);
            img.setSize(sprite.getWidth(), sprite.getHeight());
            group.addActor(img);
            img.setOrigin(Align.center);
            img.setPosition(0, 0, Align.center);

            // The point 10 px above the card's top centre is converted into contentGroup
            // coordinates, so the light stays put even though the card itself is removed.
            Vector2 vec = new Vector2(getWidth() / 2, getHeight() + 10);
            localToAscendantCoordinates(contentGroup, vec);
            lightGroup.setPosition(vec.x, vec.y);
            contentGroup.addActor(lightGroup);

            // The item icon pops in from 0.4 to 1.15 scale, then settles at 1.
            group.setScale(0.4f);
            group.setVisible(false);
            group.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.scaleTo(1.15f, 1.15f, 0.2f, Interpolation.sineOut),
                    Actions.scaleTo(1, 1, 0.15f)
            ));

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = GongyongAssets.museo500_47;
            String item_value_0_str = EndlessSaleManager.getInstance().getItemLabel2(data);
            if (!"".equals(item_value_0_str)) {
                // The label is sized from the "10MIN" text before the real secondary text replaces
                // it, so the box keeps that size and the new text is centred inside it.
                Label text = new Label("10MIN", labelStyle);
                text.setColor(Color.BLACK);
                text.setFontScale(0.3f);
                text.setSize(text.getPrefWidth(), text.getPrefHeight());
                text.setAlignment(Align.center);
                text.setText(item_value_0_str);
                text.setPosition(0, -22, Align.center);
                group.addActor(text);
            }


            SaleItem that = this;
            // After 0.6 s the card is hidden. Then the light rises 100 px while fading out over
            // 0.4 s, and removes itself.
            lightGroup.addAction(Actions.sequence(
                    Actions.delay(0.6f),
                    Actions.run(that::hide),
                    Actions.parallel(Actions.moveBy(0, 100, 0.4f, Interpolation.sineIn), Actions.alpha(0, 0.4f)),
                    Actions.removeActor()
            ));

            // The button shrinks away, and only then is the tick mark revealed and scaled up.
            btnGroup.addAction(Actions.sequence(
                    Actions.scaleTo(0, 0, 0.2f),
                    Actions.visible(false),
                    Actions.run(() -> {
                        Actor tick = that.findActor("tick");
                        tick.setScale(0);
                        tick.setVisible(true);
                        tick.addAction(Actions.scaleTo(1, 1, 0.2f));
                    })
            ));
        }

        /**
         * Does nothing on an already unlocked card, so the shared lockSpine is never played twice
         * for one card.
         */
        public void unlock() {
            if (!lock) return;
            lock = false;

            Image lockImg = btnGroup.findActor("lock");
            // The lock icon's centre, 3 px lower, is turned into contentGroup coordinates so that
            // the spine animation covers the icon it replaces.
            Vector2 vec = new Vector2(lockImg.getWidth() / 2, lockImg.getHeight() / 2 - 3);
            lockImg.localToAscendantCoordinates(contentGroup, vec);
            contentGroup.addActor(lockSpine);
            lockSpine.setPosition(vec.x, vec.y);
            lockSpine.setAnimation("show", false);
            lockImg.setVisible(false);

            Group btn_bg = btnGroup.findActor("normal");
            // After the 0.6 s lock animation, the button background slides to the horizontal
            // centre of the button, at y = 25.
            btn_bg.addAction(Actions.sequence(
                    Actions.delay(0.6f),
                    Actions.moveToAligned(btnGroup.getWidth() / 2, 25, Align.center, 0.2f)
            ));

            updateVideoBtn(btnGroup);
        }

        /**
         * Only layouts that have a btn_load spinner are affected. The normal button is shown only
         * while a rewarded video is ready; until then the spinner turns once a second.
         */
        private void updateVideoBtn(Group btnGroup) {
            if (lock) return;
            Actor load = btnGroup.findActor("btn_load");
            if (load == null) return;
            // Clearing first stops repeated calls from piling up rotations and polling actions.
            load.clearActions();
            if (PlatformManager.instance.isRewardVideoReady()) {
                btnGroup.findActor("normal").setVisible(true);
                load.setVisible(false);
                return;
            }
            load.setRotation(0);
            load.addAction(Actions.forever(Actions.sequence(
                    Actions.rotateBy(-360, 1),
                    Actions.rotateTo(0)
            )));
            // Swap the spinner for the button once a video becomes ready
            load.addAction(new Action() {
                // Checks every frame and returns true to remove itself once a video is ready. The
                // endless rotation keeps running on the hidden spinner.
                @Override
                public boolean act(float delta) {
                    if (PlatformManager.instance.isRewardVideoReady()) {
                        btnGroup.findActor("normal").setVisible(true);
                        load.setVisible(false);
                        return true;
                    }
                    return false;
                }
            });
            load.setVisible(true);
            btnGroup.findActor("normal").setVisible(false);
        }

    }
}
