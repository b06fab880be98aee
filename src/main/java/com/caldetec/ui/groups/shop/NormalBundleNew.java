/*
 * Builds one coin-pack card in the shop from a prebuilt layout, fills it from a row of
 * Constants.normalShopValue picked by the sku id, and starts billing for that sku on click. The
 * constructor does all setup: it maps the sku to a row index, writes the coin, price and
 * percentage labels, and picks the spine animation and its offset from that same index. A click
 * runs clickEvent, which sets the shared purchase state in ShopPanelNew and RuntimeData before
 * handing the sku to the platform billing handler. update is meant to be called again later to
 * show or hide the ads badge.
 */
package com.caldetec.ui.groups.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.RuntimeData;
import com.caldetec.SubscriptionManager;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.panels.ShopPanelNew;
import com.qs.ui.ManagerUIEditor;

public class NormalBundleNew extends Group {
    private ShopPanelNew shopPanelNew;
    String skuId;
    Image ads;
    Label coinLbl,priceLbl;
    Group leftGroup,moreGroup;
    Label moreLbl;
    SpineActor jinbiduiSpineActor;
    /**
     * Row into Constants.normalShopValue, set from the sku id. An unmatched sku leaves the int
     * default of 0, so the card shows the first row and leftGroup keeps its layout visibility.
     */
    int index;

    public NormalBundleNew(ShopPanelNew shopPanelNew,String skuId) {
        this.shopPanelNew = shopPanelNew;

        ManagerUIEditor managerUIEditor = Assets.getInstance().getAssetManager().get("ui/Json/gongyong/normalShopNew.json");
        Group group = managerUIEditor.createGroup();

        setSize(group.getWidth(),group.getHeight());
        setPosition(group.getX(),group.getY());
        group.setPosition(0,0);
        addActor(group);
        setOrigin(Align.center);

        this.skuId = skuId;

        ads = group.findActor("ads");
        coinLbl = group.findActor("coinLbl");
        priceLbl = group.findActor("priceLbl");
        leftGroup = group.findActor("leftGroup");

        moreGroup = group.findActor("moreGroup");
        moreLbl = group.findActor("moreLbl");


        addActor(jinbiduiSpineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(),Assets.getInstance().assetManager.get("spineData/jinbidui/jinbidui.json", SkeletonData.class)));

        if(this.skuId.equals("normal2")){index = 0;leftGroup.setVisible(false);}
        else if(this.skuId.equals("normal3")){index = 1;leftGroup.setVisible(false);}
        else if(this.skuId.equals("normal4")){index = 2;leftGroup.setVisible(true);leftGroup.findActor("HOT").setVisible(true);}
        else if(this.skuId.equals("normal5")){index = 3;leftGroup.setVisible(true);leftGroup.findActor("HOT").setVisible(true);moreGroup.setVisible(false);}
        else if(this.skuId.equals("normal6")){index = 4;leftGroup.setVisible(false);}
        else if(this.skuId.equals("normal7")){index = 5;leftGroup.setVisible(true);leftGroup.findActor("BEST").setVisible(true);leftGroup.findActor("VALUE").setVisible(true);}

        // Column 1 is the coin count and column 0 is shown divided by 100 after "$", so a stored
        // 199 prints "$1.99".
        coinLbl.setText(Constants.normalShopValue[index][1] + " Coins");
        priceLbl.setText("$" + Constants.normalShopValue[index][0] / 100f);
        moreLbl.setText(Constants.normalShopValue[index][3] + "%");
        // This runs after the sku branches, so it is what finally sets moreGroup's visibility for
        // every sku, based only on whether column 3 is non-zero.
        if(Constants.normalShopValue[index][3] != 0){
            moreGroup.setVisible(true);
        } else {
            moreGroup.setVisible(false);
        }
        // A zero in column 2 detaches the ads image from the card; the field still holds it, so
        // update keeps setting its visibility.
        if(Constants.normalShopValue[index][2] == 0 ){
            ads.remove();
        }

        // Animations are named by 1-based row number, so index 2 plays "3", and each row gets its
        // own hand-tuned offset below.
        jinbiduiSpineActor.setAnimation(""+(index+1),true);
        if(index == 0 )      {jinbiduiSpineActor.setPosition(121,65.5f);}
        else if(index == 1 ) {jinbiduiSpineActor.setPosition(124.5f,66.2f);}
        else if(index == 2 ) {jinbiduiSpineActor.setPosition(117.5f,63.6f);}
        else if(index == 3 ) {jinbiduiSpineActor.setPosition(114.5f,64.4f);}
        else if(index == 4 ) {jinbiduiSpineActor.setPosition(110.5f,68);}
        else if(index == 5 ) {jinbiduiSpineActor.setPosition(116.5f,68);}

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clickEvent();
            }
        });
    }

    public void clickEvent() {
        // The shared purchase state is written before billing starts, so whatever reads it during
        // the billing flow sees a shop purchase with no popup id (-1).
        ShopPanelNew.isCharged = true;
        RuntimeData.instance.popupUniqueId = -1;
        RuntimeData.instance.purchaseChanel = "shop";

        // The success callback only logs the sku; any reward handling is left to the billing side.
        PlatformManager.instance.billingHandler(skuId, new Runnable() {
            @Override
            public void run() {
                System.out.println(skuId + "  购买成功");
            }
        });
    }

    /**
     * Hides the ads badge when ads are already removed or a VIP subscription is active, and shows
     * it otherwise.
     */
    public void update(){
        if(ads != null){
            if(GameData.instance.isNoAds || SubscriptionManager.getInstance().vip){
                ads.setVisible(false);
            } else {
                ads.setVisible(true);
            }
        }
    }
}
