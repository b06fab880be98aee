/*
 * Wraps one SpineActor in a scene2d Group so a Spine skeleton can be placed and sized like any
 * other group. Every constructor builds the actor, adds it as the only child, and sizes the group
 * to the actor's size at that moment. Constructors without a renderer take it from
 * PlatformManager.instance.game. The other methods forward to spineActor, and animation calls
 * always use track 0.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer2;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;

public class SpineGroup extends Group {

    /**
     * Public and also returned by getSpineActor; assigning a new actor here does not remove the
     * old one from the group's children or resize the group.
     */
    public SpineActor spineActor;

    /**
     * Looks the skeleton data up by path in the shared asset manager, so that asset must already
     * be loaded before this group is created.
     */
    public SpineGroup(String skeletonDataPath) {
        spineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(),
                Assets.getInstance().assetManager.get(skeletonDataPath, SkeletonData.class));
        addActor(spineActor);
        // The group size is copied once here; later changes to the actor's size are not carried
        // over by this class.
        setSize(spineActor.getWidth(), spineActor.getHeight());
    }

    public SpineGroup(SkeletonRenderer2 skeletonRenderer, SkeletonData skeletonData) {
        spineActor = new SpineActor(skeletonRenderer, skeletonData);
        addActor(spineActor);
        setSize(spineActor.getWidth(), spineActor.getHeight());
    }

    /**
     * Like the path constructor, but takes skeleton data that is already loaded and passes the
     * listener to the actor for its animation events.
     */
    public SpineGroup(SkeletonData skeletonData, AnimationState.AnimationStateListener listener) {
        spineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), skeletonData, listener);
        addActor(spineActor);
        setSize(spineActor.getWidth(), spineActor.getHeight());
    }

    public SpineGroup(SkeletonRenderer2 skeletonRenderer, SkeletonData skeletonData, AnimationState.AnimationStateListener listener) {
        spineActor = new SpineActor(skeletonRenderer, skeletonData, listener);
        addActor(spineActor);
        setSize(spineActor.getWidth(), spineActor.getHeight());
    }

    public SpineActor getSpineActor() {
        return spineActor;
    }

    /** Sets given animation as the current animation on track 0.
     * @param name Name of the new animation
     * @param loop true if the animation has to be looped
     */
    public void setAnimation(String name, boolean loop) {
        spineActor.setAnimation(name, loop, 0);
    }

    /** Sets given animation as the current animation on track 0. By default, the animation is looped.
     * @param name Name of the new animation
     */
    public void setAnimation(String name) {
        spineActor.setAnimation(name, true, 0);
    }

    public String getAnimationName() {
        return spineActor.animationName;
    }

    public float getAnimationDuration(String name) {
        return spineActor.getAnimationDuration(name);
    }

    public Array<String> getAnimationNameArray() {
        return spineActor.getAnimationNameArray();
    }

    public boolean getLoop() {
        return spineActor.loop;
    }

    public String getSkin() {
        // Returns null when the skeleton has no skin set, instead of reading a name from a missing
        // skin.
        return spineActor.getSkeleton().getSkin() == null ? null : spineActor.getSkeleton().getSkin().getName();
    }

    public void setSkin(String name) {
        spineActor.setSkin(name);
    }

    /** Indicates whether an animation is currently playing.
     */
    public boolean isAnimationPlaying() {
        return spineActor.isAnimationPlaying();
    }

    public void clearAnimation() {
        spineActor.clearAnimation();
    }

    public float getSpeedRatio() {
        return spineActor.getSpeedRatio();
    }

    public void setSpeedRatio(float speedRatio) {
        spineActor.setSpeedRatio(speedRatio);
    }

    public void setToSetupPose() {
        spineActor.setToSetupPose();
    }
}
