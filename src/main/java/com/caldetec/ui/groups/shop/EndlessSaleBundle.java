/*
 * A shop tile for the endless sale: it builds an editor layout with a looping spine animation, an
 * animated clock and a row of six item previews, and counts down the sale's remaining time in its
 * label. Values come from EndlessSaleManager. update re-reads the remaining time but rebuilds the
 * previews only when the sale progress has changed. Clicking the tile asks PlatformManager to open
 * EndlessSalePanel.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;
import com.caldetec.EndlessSaleManager;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.panels.EndlessSalePanel;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.ui.someactor.RoundFillProgress;
import com.caldetec.utils.StringUtils;
import com.qs.ui.ManagerUIEditor;

import net.mwplay.cocostudio.ui.BaseCocoStudioUIEditor;

public class EndlessSaleBundle extends Group {

    private long leftTime;
    private RoundFillProgress progress;
    /**
     * Sale progress the previews were last built for; -1 forces a build on the first initSales
     * unless the manager also reports -1.
     */
    private int endlessProgress = -1;
    private Label timeLbl;
    private Group itemGroup;

    public EndlessSaleBundle(ShopPanelNew spn) {
        ManagerUIEditor bcsuiEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/endlessBundle.json");
        Group group = bcsuiEditor.createGroup();
        SpineGroup tiao = new SpineGroup("spineData/endless_sale/tiao.json");
        group.addActor(tiao);
        tiao.setZIndex(1);
        tiao.setAnimation("animation");
        // Drawn above the layout's first child, centred horizontally and 18 pixels below the
        // vertical centre.
        tiao.setPosition(group.getWidth() / 2, group.getHeight() / 2 - 18);
        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        this.addActor(group);
        setOrigin(Align.center);
        initProgress();
        timeLbl = findActor("timeLbl");
        itemGroup = new Group();
        initSales();
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.openDialog(EndlessSalePanel.class);
            }
        });
        // Added last, so the item previews draw over the layout, the animation and the clock.
        this.addActor(itemGroup);
    }

    /**
     * Replaces the layout's time_circle image with a RoundFillProgress using the same texture
     * region, inside a 10 × 10 group at half scale centred where the image was.
     */
    private void initProgress() {
        Image img = (Image) findActor("time_circle");
        float clockX = img.getX(Align.center);
        float clockY = img.getY(Align.center);
        TextureRegion region = ((TextureRegionDrawable)img.getDrawable()).getRegion();
        Group group = new Group();
        group.setSize(10, 10);
        group.setPosition(clockX, clockY, Align.center);
        group.setOrigin(Align.center);
        group.setTouchable(Touchable.disabled);
        img.getParent().addActor(group);
        group.setScale(0.5f);
        img.remove();
        progress = new RoundFillProgress(region);
        progress.setPosition(group.getWidth() / 2, group.getHeight() / 2);
        this.addActor(progress);
        // addActor moves an actor out of its previous parent, so progress ends up inside the
        // scaled group.
        group.addActor(progress);

        // 控制速度
        Actor actor = new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                progress.setProgress(getHeight());
            }
        };
        actor.setTouchable(Touchable.disabled);
        this.addActor(actor);
        actor.addAction(Actions.forever(Actions.sequence(
            Actions.sizeTo(0, 90, 0.4f, Interpolation.fastSlow),
            Actions.delay(0.2f),
            Actions.sizeTo(0, 180, 0.4f,  Interpolation.fastSlow),
            Actions.delay(0.2f),
            Actions.sizeTo(0, 270, 0.4f,  Interpolation.fastSlow),
            Actions.delay(0.2f),
            Actions.sizeTo(0, 359, 0.4f,  Interpolation.fastSlow),
            Actions.delay(0.2f),
            Actions.sizeTo(0, 0)
            )));
    }

    private void initSales() {
        leftTime = EndlessSaleManager.getInstance().getLeftTime();
        if (endlessProgress != EndlessSaleManager.getInstance().getEndlessProgress()) {
            endlessProgress = EndlessSaleManager.getInstance().getEndlessProgress();
            itemGroup.clear();
            int endlessId = endlessProgress + 1;
            BaseCocoStudioUIEditor item = (ManagerUIEditor) Assets.getInstance().getAssetManager().get("ui/Json/gongyong/sale_item.json");
            IntMap<EndlessSaleManager.Item> allItem = EndlessSaleManager.getInstance().getItems();
            for (int i = 0; i < 6; i++) {
                Group group = item.createGroup();
                Image img = (Image) group.findActor("item_img");
                int curId = endlessId + i;
                // Previews show six consecutive ids from one past the progress; ids past 35 cycle
                // through 35 to 40, so 36 stays 36, 41 becomes 35 and 42 becomes 36.
                if (curId > 35) {
                    curId -= 35;
                    curId = 35 + curId % 6;
                }
                EndlessSaleManager.Item eItem = allItem.get(curId);
                float x = img.getX(Align.center);
                float y = img.getY(Align.center);
                Sprite sprite = EndlessSaleManager.getInstance().getImageSprite(eItem.type);
                ((SpriteDrawable) img.getDrawable()).setSprite(sprite);
                img.setSize(sprite.getWidth(), sprite.getHeight());
                img.setPosition(x, y - 5, Align.center);
                this.itemGroup.addActor(group);
                Label valueLbl = group.findActor("item_value");
                valueLbl.setText(EndlessSaleManager.getInstance().getItemLabel(eItem));
                String label2 = EndlessSaleManager.getInstance().getItemLabel2(eItem);
                // The second value label is shown only when the manager gives a non-empty second
                // text.
                if (!"".equals(label2)) {
                    Label value2Lbl = group.findActor("item_value_0");
                    value2Lbl.setText(label2);
                    value2Lbl.setVisible(true);
                }
                Actor shadow = group.findActor("item_shadow");
                shadow.setVisible(EndlessSaleManager.getInstance().shadowShow(eItem.type));
                // Tiles sit 106 apart from x = 38, so the sixth starts at 568.
                group.setPosition(i * 106 + 38, 98);

            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // leftTime is in milliseconds; once it is zero or less the label is no longer touched.
        if (leftTime <= 0) {
            return;
        }
        // The float result is narrowed back to long, dropping the fraction: 10000 − 16.7 leaves
        // 9983.
        leftTime -= delta * 1000;
        if (leftTime <= 0) {
            timeLbl.setText("00:00:00");
            return;
        }
        // Truncation keeps only whole seconds, so 1999 ms shows as 1 second.
        String text = StringUtils.timeToStringDay((int) (leftTime / 1000));
        timeLbl.setText(text);
    }

    /**
     * Restarts the countdown from the manager's current remaining time as well as refreshing the
     * previews.
     */
    public void update() {
        initSales();
    }
}
