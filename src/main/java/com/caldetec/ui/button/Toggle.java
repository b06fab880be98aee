/*
 * Turns a settings button into an on/off switch for a boolean stored in GameData under the given
 * name, showing its state with a Spine animation placed inside the button content. A click flips
 * the stored value, reports the click position to the platform and plays a one-shot transition
 * clip. When any clip completes, the animation listener switches to the idle clip that matches the
 * stored value. The press-scale tween is applied to the Spine group rather than the button itself.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.utils.ButtonClickListener;
import com.caldetec.utils.ViewportUtils;

public class Toggle extends ZoomButton {
    String name;
    SpineGroup spineGroup;
    private String animationName;

    public Toggle(Group buttonContent, String name, String animationName) {
        super(buttonContent, 2, "Toggle");

        spineGroup = new SpineGroup(
                Assets.getInstance().assetManager.get("spineData/setting/5_1_1 setting.json", SkeletonData.class),
                new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        // After any clip ends, the idle clip is chosen from the stored value, so a
                        // transition always settles in the matching idle.
                        setToggleState(GameData.instance.get(name));
                    }
                });
        this.name = name;
        this.animationName = animationName;
        buttonContent.addActor(spineGroup);
        // Centred in the content and not touchable, so clicks land on the button.
        spineGroup.setPosition(buttonContent.getWidth()/2,buttonContent.getHeight()/2);
        spineGroup.setTouchable(Touchable.disabled);

        setToggleState(GameData.instance.get(name));
        addListener(new ButtonClickListener(true, 0) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                //统计按钮点击
                String clickPos = event.getStageX()+ ViewportUtils.getDdeltaX() +","+ (event.getStageY()+ViewportUtils.getDdeltaY());
                // The position sent is in stage coordinates shifted by the viewport deltas,
                // formatted as "x,y".
                PlatformManager.instance.uiInteraction("setting",ViewportUtils.getPhoneSize(),clickPos,name, GameData.instance.gameSolved,GameData.instance.coinNumber);

                // isOn is the value before the flip. Turning on plays "<animationName>_off" and
                // turning off plays "_on"; e.g. with "sound" switched on, "sound_off" plays, then
                // completion shows "sound_on_idle".
                boolean isOn = GameData.instance.get(name);
                GameData.instance.set(name,!isOn);
                if(!isOn){
                    spineGroup.setAnimation(animationName+"_off",false);
                }else{
                    spineGroup.setAnimation(animationName+"_on",false);
                }

                // vibrate 打开时，立刻震动一次
                if (isOn == false && "vibrate".equals(name)) {
                    PlatformManager.instance.vibrate(0);
                }
            }
        });

    }

    private void setToggleState(boolean _isOn) {
        if (_isOn) {
            spineGroup.setAnimation(animationName+"_on_idle");
        } else {
            spineGroup.setAnimation(animationName+"_off_idle");
        }
    }

    @Override
    public void setScaleAction(float scale, float time) {
        state = 1;
        // Removes the previous tween from the Spine group so only one scale tween runs at a time.
        if (curAction != null) {
            spineGroup.removeAction(curAction);
        }
        curAction = Actions.sequence(
                Actions.scaleTo(scale, scale, time, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Modes 1 to 3 count as held only after growing past 1; every other case
                        // returns to idle.
                        if (property == 1 || property == 2 || property == 3) {
                            state = (scale > 1) ? 2 : 0;
                        } else {
                            state = 0;
                        }
                    }
                })
        );
        // Only the Spine group scales, not the button or its content.
        spineGroup.addAction((SequenceAction) curAction);
    }
}
