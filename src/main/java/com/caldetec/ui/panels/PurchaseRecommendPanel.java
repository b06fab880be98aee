/*
 * A purchase promotion that, on each show, randomly picks one super bundle or, while the double
 * shop is active, possibly the current double-sale offer. It fills the title, coin, prop and price
 * labels from the Constants tables. bundleIndex links show to the buy click: values below
 * superBundleValue.length mean that super bundle, and a value equal to that length means the
 * double sale at GameData.instance.doubleShopIndex. A looping Spine gift animation decorates the
 * panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameplayScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.BgZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.MyGame;

public class PurchaseRecommendPanel extends Panel {
    Label titleLabel;
    Label priceLabel;

    Group coinGroup;
    Label coinLabel;

    Group propGroup;
    Label hintLabel;
    Label fingerLabel;
    Label fastHintLabel;

    SpineGroup giftGroup;

    /**
     * Chosen in show and read by the buy click, so buying always charges for the offer last
     * displayed.
     */
    int bundleIndex = 0;

    public PurchaseRecommendPanel(MyGame g) {
        super(g, "PurchaseRecommendPanel");
        isCoinGroupFront = true;
    }

    /**
     * 集合该panel使用的资源
     */
    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("spineData/jiangli/jiangli.json");

        loadAsset();
    }

    /**
     * 将页面需要的组件进行初始化
     */
    @Override
    protected void initLayout() {
        ButtonLoad();
        titleLabel = (Label) findActor("title");
        priceLabel = (Label) findActor("priceLbl");
        coinGroup = (Group) findActor("coinGroup");
        // coinGroup and propGroup must exist in the layout, because the nested lookups call
        // findActor on them directly.
        coinLabel = (Label) coinGroup.findActor("coinLbl");
        propGroup = (Group) findActor("propGroup");
        hintLabel = (Label) propGroup.findActor("hintLbl");
        fingerLabel = (Label) propGroup.findActor("fingerLbl");
        fastHintLabel = (Label) propGroup.findActor("fasthintLbl");

        // Uses the jiangli skeleton listed in initAsset, looping clip "1" at a fixed position.
        giftGroup = new SpineGroup(ah.getSkeletonRenderer() ,Assets.getInstance().assetManager.get("spineData/jiangli/jiangli.json", SkeletonData.class));
        giftGroup.setAnimation("1",true);
        addActor(giftGroup);
        giftGroup.setPosition(318,343);
    }

    /**
     * 按钮初始化
     */
    @Override
    protected void ButtonLoad() {
        Group backBtn = ag.findActor("backBtn");
        ZoomButton backButton = new ZoomButton(backBtn, 2, "backBtn");
        addActor(backButton);
        backButton.addListener(new ButtonClickListener(true,1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                PlatformManager.instance.hidePanel(PurchaseRecommendPanel.this);
            }
        });

        Group buyBtn = ag.findActor("purchaseBtn");
        BgZoomButton buyButton = new BgZoomButton(buyBtn, 2, "purchaseBtn");
        addActor(buyButton);
        buyButton.addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Set to true on every buy tap, before billing starts.
                GameData.instance.purchaseRecommendEntrance = true;
                if (bundleIndex < Constants.superBundleValue.length) {
                    // The log label is 1-based, so bundleIndex 0 is logged as "super1".
                    PlatformManager.instance.outPut("Shop", "PWClick", "super" + (bundleIndex + 1));
                    PlatformManager.instance.billingHandler(bundleIndex);
                } else {
                    // The double-sale label adds 2 to doubleShopIndex, so index 0 logs "double2".
                    // The billing index skips the super and normal entries. For example, with 3
                    // super, 4 normal and doubleShopIndex 1, the index is 8.
                    PlatformManager.instance.outPut("Shop", "PWClick", "double" + (GameData.instance.doubleShopIndex + 2));
                    PlatformManager.instance.billingHandler(Constants.superBundleValue.length + Constants.normalShopValue.length + GameData.instance.doubleShopIndex);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Math.random is in [0, 1), so with n super bundles this yields 0 to n. For example, with
        // n = 3 and r = 0.8 the result is 3, the double sale, which has a 1-in-(n+1) chance.
        if(GameData.instance.isInDoubleShop){
            double random = Math.random();
            bundleIndex = (int) (random * (Constants.superBundleValue.length + 1));
        } else{
            double random = Math.random();
            // Without the double shop the result is 0 to n-1, always a super bundle.
            bundleIndex = (int) (random * Constants.superBundleValue.length);
        }

        // Column 0 is divided by 100f to give dollars, so 499 shows as 4.99. Column 1 fills the
        // coin label, and columns 2 to 4 fill the hint, finger and fast-hint labels.
        if(bundleIndex < Constants.superBundleValue.length){
            titleLabel.setText("Super Bundle");

            coinGroup.setVisible(true);
            // With props shown, the coin group sits at x 164.13 and props at 257.06.
            coinGroup.setX(164.13f);
            coinLabel.setText(Constants.superBundleValue[bundleIndex][1] + "Coins");

            propGroup.setVisible(true);
            propGroup.setX(257.06f);
            hintLabel.setText(Constants.superBundleValue[bundleIndex][2] + "");

            fingerLabel.setText(Constants.superBundleValue[bundleIndex][3] + "");

            fastHintLabel.setText(Constants.superBundleValue[bundleIndex][4] + "");

            priceLabel.setText("SALE:" + "$" + Constants.superBundleValue[bundleIndex][0] / 100f);
        } else{
            titleLabel.setText("Double Sale");

            coinGroup.setVisible(true);
            // With props hidden, the coin group alone is placed at x 271.5.
            coinGroup.setX(271.5f);
            coinLabel.setText(Constants.doubleShopValue[GameData.instance.doubleShopIndex][1] + "Coins");

            propGroup.setVisible(false);

            // The double-sale price uses the same division by 100, so 199 shows as "SALE:$1.99".
            priceLabel.setText("SALE:" + "$" + Constants.doubleShopValue[GameData.instance.doubleShopIndex][0] / 100f);
        }
    }
}
