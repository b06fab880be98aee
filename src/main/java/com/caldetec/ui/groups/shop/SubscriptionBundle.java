/*
 * Builds the subscription card in the shop from a prebuilt layout and adds two spines: a light
 * sweep that lightDelay schedules, and a looping VIP animation. Clicking the card opens the
 * subscription dialog. When that dialog closes with VIP active, the card marks the shop as charged
 * and asks its listener to close it.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.SubscriptionManager;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.panels.ShopPanelNew;
import com.caldetec.ui.panels.SubscriptionPanel;
import com.qs.ui.ManagerUIEditor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class SubscriptionBundle extends Group {
    SubscriptionBundleListener listener;
    SpineActor saoguangSpineActor,coinSpineActor;

    public SubscriptionBundle(SubscriptionBundleListener listener) {
        this.listener = listener;

        Assets asset = Assets.getInstance();
        ManagerUIEditor managerUIEditor = asset.getAssetManager().get("ui/Json/gongyong/subscriptionBundle.json");
        Group group = managerUIEditor.createGroup();

        setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        addActor(group);
        setOrigin(Align.center);

        //扫光
        group.addActor(saoguangSpineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(),
                asset.assetManager.get("spineData/shop_sg/shop_sg.json", SkeletonData.class)));
        saoguangSpineActor.setPosition(350,159);
        saoguangSpineActor.setTouchable(Touchable.disabled);
        // Z-order 2 inside the layout group sets how the sweep stacks against the layout's own
        // images; the VIP spine is added later, so it sits above both.
        saoguangSpineActor.setZIndex(2);

        group.addActor(coinSpineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(),
                asset.assetManager.get("spineData/vip/vip.json", SkeletonData.class)));
        coinSpineActor.setAnimation("animation");
        coinSpineActor.setTouchable(Touchable.disabled);
        coinSpineActor.setPosition(127,161);

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickEvent();
            }
        });
    }

    public void clickEvent() {
        // The result is checked when the dialog closes, not through a billing callback. The
        // listener is called without a null check, so one must be supplied whenever VIP can become
        // active.
        PlatformManager.instance.openDialog(SubscriptionPanel.class, null, new Dialog.DialogAdapter() {
            @Override
            public void closing(Dialog dialog) {
                super.closing(dialog);
                if (SubscriptionManager.getInstance().vip) {
                    ShopPanelNew.isCharged = true;
                    listener.close();
                }
            }
        });
        // A z-index larger than the child count puts this card last among its parent's children,
        // so it draws on top.
        setZIndex(Integer.MAX_VALUE);
    }

    /**
     * Clears any earlier schedule, waits delay seconds, then plays the sweep once every 5 seconds.
     */
    public void lightDelay(float delay){
        saoguangSpineActor.clearActions();

        saoguangSpineActor.addAction(delay(delay, forever(sequence(Actions.run(() -> {
            saoguangSpineActor.setAnimation("animation", false);
        }),delay(5)))));
    }

    public interface SubscriptionBundleListener {
        void close();
    }
}
