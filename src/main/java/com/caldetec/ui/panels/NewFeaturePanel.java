/*
 * Shows a coin reward whose size is picked by tier from GameData.allFengNum, with a gift Spine
 * animation and the amount in a label. initLayout must run before any click: it sets rewardCoins,
 * builds the claim button and looping animation, and stores the stage position of the "coin" actor
 * in coinVec. On claim, coins fly from coinVec. Once the delay returned by the particle call ends,
 * the counter is cleared in memory and in Prefs, and the panel is hidden.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.wordcross.MyGame;

public class NewFeaturePanel extends Panel {
    public SpineGroup giftSpineGroup;
    public Label coinValueLabel;
    public int rewardCoins;
    public Vector2 coinVec;

    public NewFeaturePanel(MyGame game) {
        super(game, "NewFeaturePanel");
        isCoinGroupFront = true;
    }

    @Override
    public void ButtonLoad() {
        Actor claimBtn = baseGroup.findActor("claimBtn");
        Actor btn = new ZoomButton((Group) claimBtn, 2, "claimBtn");
        addActor(btn);
        btn.addListener(new ButtonClickListener(true, 1) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Turns off input on the whole panel so a second tap can't start another coin
                // flight or queue a second reset while the first runs.
                setTouchable(Touchable.disabled);
                // The sequence waits for the duration returned by addCoinsWithParticle before it
                // runs the reset, so the panel stays up while the coins fly; coinVec must already
                // have been set by initLayout.
                addAction(Actions.sequence(Actions.delay(PlatformManager.getBaseScreen().addCoinsWithParticle(10, 40, 40, coinVec.x, coinVec.y, rewardCoins)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and saving the counter means the next initLayout skips the tier
                        // choice, so rewardCoins keeps whatever value it already holds.
                        GameData.instance.allFengNum = 0;
                        Prefs.putInteger("allFengNum", GameData.instance.allFengNum);
                        PlatformManager.instance.hidePanel(NewFeaturePanel.this);
                    }
                })));
            }
        });
    }

    @Override
    public void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/gongyong/newFeaturePanel.json");
        loadAsset();
    }

    @Override
    public void initLayout() {
        int allFengNum = GameData.instance.allFengNum;
        // A zero count leaves rewardCoins untouched, which is 0 on a new panel. The tiers don't
        // rise with the count: for example 600 falls past 500 into the 1190 tier and gives 500
        // coins, while 2000 gives 300 and 10000 gives 200.
        if (allFengNum != 0) {
            if (allFengNum <= 120) {
                rewardCoins = 120;
            } else if (allFengNum <= 500) {
                rewardCoins = 300;
            } else if (allFengNum <= 1190) {
                rewardCoins = 500;
            } else if (allFengNum <= 9600) {
                rewardCoins = 300;
            } else {
                rewardCoins = 200;
            }
        }

        // Buttons are built before coinVec exists; this works because the listener reads coinVec
        // only when a click happens.
        ButtonLoad();
        giftSpineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager
                .get("spineData/boxgift/boxgift.json"), new AnimationState.AnimationStateAdapter() {

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // When the one-shot "coin_7" clip completes, the group switches to "coin_8" on
                // loop, so the box settles into an idle animation.
                if (giftSpineGroup.getAnimationName().equals("coin_7")) {
                    giftSpineGroup.setAnimation("coin_8", true);
                }
            }

        });
        giftSpineGroup.setPosition(390, 365);
        baseGroup.addActor(giftSpineGroup);
        giftSpineGroup.setAnimation("coin_7", false);

        coinValueLabel = (Label) baseGroup.findActor("coinValueLbl");
        coinValueLabel.setText("" + rewardCoins);

        coinVec = new Vector2(0, 0);
        // The origin of the "coin" actor, converted to stage coordinates, is where the reward
        // particles start.
        coinVec = findActor("coin").localToStageCoordinates(coinVec);
    }

}
