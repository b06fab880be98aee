/*
 * Animates a burst of coin or brush icons flying along a curve to a HUD counter and books the
 * reward they carry. The static brush flag picks the mode for the next addCoinsWithParticle call,
 * is read by each FlyCoin when it is built, and is cleared at the end of that call. In coin mode
 * the whole amount is added to GameData and saved at once, and the coin counter runs its own
 * count-up. In brush mode the amount waits in brushBuffer and is credited one per landed icon,
 * with the rest flushed when the last icon lands or on reset.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.qs.ui.plist.PlistAtlas;

public class AddCoinsGroup extends Group {

    /**
     * Set by callers before addCoinsWithParticle to choose brush mode; it holds for one call only,
     * since that call sets it back to false.
     */
    public static boolean brush;

    /**
     * Brush amount promised by the current burst but not yet credited to GameData.
     */
    private int brushBuffer;
    private boolean showing;
    /**
     * Flight time of each icon, also passed to the coin counter and added into the delay returned
     * to callers.
     */
    private final float duration = 0.7f;

    private Vector2 tempVecA = new Vector2(), tempVecB = new Vector2();
    /**
     * Sideways distance of the curve's control points from the straight line; its sign flips on
     * every burst, so back-to-back bursts bow to opposite sides.
     */
    private float offset = 100;

    public AddCoinsGroup(){
        setName("AddCoinsGroup");
    }

    float w = 67f, h = 67f;

    @Override
    public void act(float delta) {
        super.act(delta);
        // Keeps the flying icons drawn above siblings added after this group while a burst is
        // running.
        if (isShowing()) {
            toFront();
        }
    }

    public float addCoinsWithParticle(int coinCount, float startX, float startY, int addNum) {
        // Uses the default 67x67 icon size and aims at the coin counter's icon position.
        return addCoinsWithParticle(coinCount, w, h, startX, startY,
                PlatformManager.instance.getCoinGroup().coinImageX, PlatformManager.instance.getCoinGroup().coinImageY, addNum);
    }

    public void dispose() {
        reset();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Credits any brush amount still held, so leaving mid-burst does not drop it.
     */
    public void reset() {
        showing = false;

        if (brushBuffer != 0) {
            GameData.instance.updateBrushNum(brushBuffer, true);
            brushBuffer = 0;
        }
    }

    public class FlyCoin {
        
        /**
         * Copied from the static flag when the icon is built, so later changes to the flag do not
         * affect an icon already in flight.
         */
        private final boolean brush;
        private Actor spine;

        public FlyCoin() {
            brush = AddCoinsGroup.brush;
            if (brush) {
                spine = new Image(Assets.getInstance().assetManager
                        .get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                        .findRegion("gongyong/atlas/brush"));
            } else {
                spine = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(),
                        Assets.getInstance().assetManager.get("spineData/jinbi/jinbi.json", SkeletonData.class));

                ((SpineGroup) spine).setAnimation("2", true);
            }

            // Hidden until its start delay has passed, so queued icons don't sit visible at the
            // start point.
            spine.setVisible(false);
        }

        public void fly(final Runnable onEnd, float delay, float width, float height, float startX, float startY, float endX, float endY) {

            spine.setPosition(startX, startY);
            spine.setScale(width / 34.6f, height / 33.46f);

            // 贝塞尔控制点：在连线上偏移 offset
            tempVecB.set(endX, endY).sub(startX, startY).nor().rotate(90).scl(offset);
            tempVecA.set(endX, endY).sub(startX, startY).scl(0.25f).add(startX, startY).add(tempVecB); // 第二点
            float a1, b1;
            a1 = tempVecA.x;
            b1 = tempVecA.y;

            tempVecB.set(endX, endY).sub(startX, startY).nor().rotate(-90).scl(offset);
            tempVecA.set(endX, endY).sub(startX, startY).scl(0.75f).add(startX, startY).add(tempVecB); // 第三点
            float a2, b2;
            a2 = tempVecA.x;
            b2 = tempVecA.y;

            BezierMoveAction moveAction = new BezierMoveAction(duration, Interpolation.slowFast);
            moveAction.setBezier(startX, startY, a1, b1, a2, b2, endX, endY);

            // Scale the icon reaches on arrival, tweened in parallel with the move.
            final float size = brush ? 1.0f : 1.2552302f;

            // Waits, appears, moves and grows, then plays the coin counter animation or the hit
            // sound, runs the caller's callback and removes itself.
            spine.addAction(Actions.sequence(
                    Actions.delay(delay),
                    Actions.visible(true),
                    Actions.parallel(
                            moveAction,
                            Actions.scaleTo(size, size, duration, Interpolation.pow2In)
                    ),
                    Actions.run(() -> {
                        if (brush == false) {
                            PlatformManager.instance.getCoinGroup().setAnimation();
                        } else {
                            AudioManager.playSound(Constants.SFX_HIT_PATH);
                        }
                    }),
                    Actions.run(onEnd),
                    Actions.removeActor()
            ));
        }

        public Actor getSpine() {
            return spine;
        }

    }


    /**
     * 飞金币或笔头
     * 返回值为下一个action的delay
     */
    public float addCoinsWithParticle(int type, float width, float height, float startX, float startY, float endX, float endY, int addNum){
        int coinCount;
        float coinInterval;
        // Brush mode flies one icon per type unit at 0.15 s spacing; coin mode flies twice as many
        // at half the spacing.
        if(brush) {
            coinCount = type;
            coinInterval = 0.15f;
        }else {
            coinCount = type * 2;
            coinInterval = 0.075f;
        }
        // Caps the icon count at the amount so each icon stands for at least one unit; an amount
        // of 0 leaves the count uncapped.
        if(coinCount > addNum && addNum != 0) {
            coinCount = addNum;
        }

        showing = true;

        if (brush) {
            brushBuffer += addNum;
        } else {
            GameData.instance.coinNumber += addNum;
            Prefs.putInteger("coinNumber", GameData.instance.coinNumber);
            // Per-icon value is integer division; for example addNum 10 over 6 icons gives 1 per
            // icon.
            PlatformManager.instance.getCoinGroup().addCoin(addNum, addNum / coinCount, duration, coinInterval);
        }

        offset = -offset;

        // 只在最后一个飞完时执行一次
        Runnable endRunnable = () -> {
            // Flushes whatever the per-icon callbacks did not credit and ends the showing state.
            if (brushBuffer > 0) {
                GameData.instance.updateBrushNum(brushBuffer, true);
                PlatformManager.instance.getBrushGroup().setText(GameData.instance.brushNum);
            }
            brushBuffer = 0;
            showing = false;
        };
        
        Runnable intervalRunnable = () -> {
            // Each non-final landing moves one unit from the buffer into GameData and refreshes
            // the brush label, so the count ticks up as icons arrive.
            if (brushBuffer > 0) {
                brushBuffer--;
                GameData.instance.updateBrushNum(1, false);
                PlatformManager.instance.getBrushGroup().setText(GameData.instance.brushNum);
            }
        };

        for (int i = 0; i < coinCount; i++) {
            FlyCoin flyCoin = new FlyCoin();
            if (i == 0) {
                // Delays run from (coinCount-1)*interval down to 0, so the first created icon
                // starts last; the one given endRunnable has the largest delay and lands last.
                flyCoin.fly(endRunnable, (coinCount - 1 - i) * coinInterval, width, height, startX, startY, endX, endY);
            } else {
                flyCoin.fly(intervalRunnable, (coinCount - 1 - i) * coinInterval, width, height, startX, startY, endX, endY);
            }
            addActor(flyCoin.getSpine());
        }

        // Returns to coin mode, so a caller must set brush again before every brush burst.
        brush = false;

        // Example: coin mode, type 3, addNum 4 gives 4 icons at 0.075 s, so 4 * 0.075 + 0.7 = 1.0
        // s before the next action should start.
        return (coinCount) * coinInterval + duration;
    }

}
