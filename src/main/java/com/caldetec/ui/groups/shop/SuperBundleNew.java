/*
 * Builds one shop card for a bundle sku from an editor-made layout group, fills its labels from
 * one row of Constants.superBundleValue, and starts a purchase when tapped. The constructor loads
 * the layout, then picks a row index, background, title colour and coin animation from the sku.
 * That index selects the row used for every count label and for the price. Two spine actors are
 * added to the layout: a looping coin animation, and a light sweep that lightDelay replays every
 * five seconds. A tap anywhere on the card runs clickEvent, which sets shared shop state before
 * handing the sku to the platform billing handler.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.GameConfig;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.panels.ShopPanelNew;
import com.qs.ui.ManagerUIEditor;

public class SuperBundleNew extends Group {
    private ShopPanelNew shopPanelNew;

    String skuId;
    Image colorBg;
    Label title;
    Label coinLbl;
    Image coinsImg;
    Label hintNumLbl;
    Label fingerNumLbl;
    Label fastHintNumLbl;
    Label priceLbl;
    SpineActor coinSpineActor;
    SpineActor saoguangSpineActor;

    /**
     * Row into Constants.superBundleValue. It stays 0 when skuId matches none of the four
     * branches, so an unknown sku shows the first row's counts and price.
     */
    int index;


    public SuperBundleNew(ShopPanelNew shopPanelNew,String skuId) {
        this.shopPanelNew = shopPanelNew;

        Assets assets = Assets.getInstance();
        ManagerUIEditor managerUIEditor = assets.getAssetManager().get("ui/Json/gongyong/superBundleNew.json");
        Group group = managerUIEditor.createGroup();
        // The card takes on the layout's size and position, and the inner group moves to 0,0 so
        // only the card carries the placement. Setting the origin after setSize makes it the true
        // centre.
        this.setSize(group.getWidth(), group.getHeight());
        this.setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        addActor(group);
        setOrigin(Align.center);

        this.skuId = skuId;
        colorBg = group.findActor("colorBg");
        title = group.findActor("title");
        coinLbl = group.findActor("coinLbl");
        coinsImg = group.findActor("coinsImg");
        hintNumLbl = group.findActor("hintNumLbl");
        fingerNumLbl = group.findActor("fingerNumLbl");
        fastHintNumLbl = group.findActor("fastHintNumLbl");
        priceLbl = group.findActor("priceLbl");


        {
            coinSpineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(),assets.assetManager.get("spineData/popup_jinbi/shop_jinbi.json", SkeletonData.class));
            group.addActor(coinSpineActor);
            coinSpineActor.setTouchable(Touchable.disabled);
        }

        {
            saoguangSpineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(),assets.assetManager.get("spineData/shop_sg/shop_sg.json", SkeletonData.class));
            group.addActor(saoguangSpineActor);
            saoguangSpineActor.setPosition(350,159);
            saoguangSpineActor.setTouchable(Touchable.disabled);
            // Child index 2 of the layout group, so layout children after it draw over the sweep.
            saoguangSpineActor.setZIndex(2);
        }


        // equals is called on skuId, so a null sku throws here. Each NinePatch keeps 19 px left
        // and right and 45 px top and bottom unstretched.
        if (skuId.equals("super1")){
            index = 0;
            colorBg.setDrawable(new NinePatchDrawable(new NinePatch(assets.getAssetManager().get("ui/gongyong/shopPanel/atlasNew/color0.png", Texture.class),19,19,45,45)));
            coinSpineActor.setPosition(147,131);
            coinsImg.setX(175.59f,Align.center);

            title.setText("SUPER BUNDLE");
            title.setColor(48/255f,168/255f,105/255f,1);

            coinSpineActor.setAnimation("800",true);
        }else if (skuId.equals("super2")){
            index = 1;
            colorBg.setDrawable(new NinePatchDrawable(new NinePatch(assets.getAssetManager().get("ui/gongyong/shopPanel/atlasNew/color1.png", Texture.class),19,19,45,45)));
            coinSpineActor.setPosition(139,107);
            coinsImg.setX(182.27f,Align.center);

            title.setText("MEGA BUNDLE");
            title.setColor(11/255f,167/255f,196/255f,1);

            coinSpineActor.setAnimation("1800",true);
        }else if (skuId.equals("super3")){
            index = 2;
            colorBg.setDrawable(new NinePatchDrawable(new NinePatch(assets.getAssetManager().get("ui/gongyong/shopPanel/atlasNew/color2.png", Texture.class),19,19,45,45)));
            coinSpineActor.setPosition(147.4f,125.6f);
            coinsImg.setX(183.12f,Align.center);

            title.setText("GIANT BUNDLE");
            title.setColor(241/255f,98/255f,171/255f,1);

            coinSpineActor.setAnimation("4400",true);
        }else if (skuId.equals("super4")){
            index = 3;
            colorBg.setDrawable(new NinePatchDrawable(new NinePatch(assets.assetManager.get("ui/gongyong/shopPanel/atlasNew/color3.png", Texture.class),19,19,45,45)));
            coinSpineActor.setPosition(127,105);
            coinsImg.setX(183.12f,Align.center);

            title.setText("LEGENDARY BUNDLE");
            title.setColor(182/255f,89/255f,254/255f,1);

            coinSpineActor.setAnimation("9800",true);
        }


        // Columns used: 1 coins, 2 hints, 3 fingers, 4 fast hints, 5 brushes (only when
        // decorateNew is set), 0 price.
        coinLbl.setText(""+ Constants.superBundleValue[index][1]);
        hintNumLbl.setText("×"+Constants.superBundleValue[index][2]);
        fingerNumLbl.setText("×"+Constants.superBundleValue[index][3]);
        fastHintNumLbl.setText("×"+Constants.superBundleValue[index][4]);

        // Column 0 is divided by 100 as a float, so 199 shows "$1.99" and 500 shows "$5.0".
        priceLbl.setText("$"+Constants.superBundleValue[index][0]/100f);

        // The hint group sits at x 0, and its width is the step for the groups after it, plus a
        // fixed spacing.
        findActor("hintGroup").setX(0);
        float gap = findActor("hintGroup").getWidth();

        Group packGroup = findActor("packGroup");

        // With brushes, spacing is 30 px. For a width of 100: finger 130, fast hint 260, brush
        // 390, pack width 490, which ends at the brush group's right edge. Without brushes,
        // spacing is 40 px: finger 140, fast hint 280, width 380.
        if (GameConfig.decorateNew != 0){
            ((Label)findActor("brushNumLbl")).setText("×"+Constants.superBundleValue[index][5]);
            findActor("brushGroup").setVisible(true);

            findActor("fingerGroup").setX( gap + 30);
            findActor("fastHintGroup").setX( gap * 2+ 60);
            findActor("brushGroup").setX( gap * 3 +90);

            packGroup.setWidth(gap * 4 +90);


        }else {
            findActor("brushGroup").setVisible(false);
            findActor("fingerGroup").setX( gap + 40);
            findActor("fastHintGroup").setX( gap * 2 +80);

            packGroup.setWidth(gap * 3 +80);

        }

        // Centring must come after the width is set, because Align.center uses the current width.
        packGroup.setX(470,Align.center);



        // Moves these to the end of their parent's draw order, after the spine actors were
        // appended.
        coinLbl.toFront();
        coinsImg.toFront();



        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickEvent();
            }
        });



    }

    /**
     * Starts a purchase of this card's sku through billing.
     */
    public void clickEvent(){
        // These fields are set before the billing call, so code reading them during the purchase
        // sees the shop as the source.
        ShopPanelNew.isCharged = true;
        RuntimeData.instance.popupUniqueId = -1;
        RuntimeData.instance.purchaseChanel = "shop";
        PlatformManager.instance.billingHandler(skuId, new Runnable() {
            @Override
            public void run() {

            }
        });
        // In scene2d, an index past the last child puts the card last, so it draws above its
        // sibling cards.
        setZIndex(Integer.MAX_VALUE);
    }



    /**
     * Clearing first stops repeated calls from stacking loops. With delay 0.5, the sweep starts at
     * 0.5 s, 5.5 s, 10.5 s and so on, and each one plays "animation" once.
     */
    public void lightDelay(float delay){

        saoguangSpineActor.clearActions();
        SuperBundleNew sbn = this;
        saoguangSpineActor.addAction(Actions.delay(delay,Actions.forever(Actions.sequence(
                Actions.run(()->sbn.saoguangSpineActor.setAnimation("animation",false)), Actions.delay(5)
        ))));
    }
}
