/*
 * Runs a background Spine skeleton as a self-driven animation cycle. finishLoading loads the
 * SkeletonData through the given AssetManager and wraps it in a child SpineGroup. It then sorts
 * the skeleton's animation names into the animation1/2/3 flags and a pool of other names,
 * excluding "loading", and starts playback. Every animation is set non-looping: the complete
 * listener counts animationTimes down, replays the current animation until it reaches zero, then
 * picks the next one from the flags and a random draw. copy and copyTo carry the track-0
 * animation, time, position, speed and scale over to another group.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.managers.PlatformManager;

public class BgSpineGroup extends Group implements Disposable {
    SpineGroup spineGroup;
    String path;
    AssetManager loadAssetManager;
    boolean hasAnimation1 = false;
    boolean hasAnimation2 = false;
    boolean hasAnimation3 = false;
    Array<String> randomArray = new Array<>();
    /**
     * Used only after animation2 completes when pool names exist but animation3 does not: with
     * 0.2, a draw of 0.15 replays animation2 once and a draw of 0.6 plays a random pool name.
     */
    public float animation2Probability = 0.2f;
    //默认2的动画无法连播时兜底2的比例
    public float fallbackAnimation2Probability = 0.2f;
    //动画播放次数
    public int animationTimes = 0;

    /**
     * When loadImmediately is false, spineGroup stays null, so finishLoading must be called before
     * any method that reaches the SpineGroup or SpineActor.
     */
    public BgSpineGroup(String path, AssetManager loadAssetManager, boolean loadImmediately) {
        this.path = path;
        this.loadAssetManager = loadAssetManager;
        if(loadImmediately){
            finishLoading();
        }
    }

    public BgSpineGroup(String path, AssetManager loadAssetManager){
        this.path = path;
        this.loadAssetManager = loadAssetManager;
        finishLoading();
    }

    /**
     * Setting 3 makes animation2 play three times in a row: completions take the count 3→2→1,
     * replaying each time, and at 0 the next animation is chosen.
     */
    private void playAnimation2(){
        animationTimes = 3;
        spineGroup.setAnimation("animation2",false);
    }

    /**
     * Math.random() is in [0,1), so the index is in 0..size-1; with 3 names a draw of 0.72 gives
     * 2.16, which becomes index 2. Every caller checks that randomArray is non-empty first.
     */
    private void playRandomAnimation(){
        double rand = Math.random();
        int index = (int) (rand * randomArray.size);
        animationTimes = 1;
        spineGroup.setAnimation(randomArray.get(index),false);
    }

    /**
     * The two-argument constructor loads the new group and starts its own cycle; track 0 is then
     * overwritten with this group's animation name, loop flag and track time. update(0) followed
     * by apply poses the skeleton at once without advancing time. This group's track 0 must hold
     * an entry, or get(0) yields nothing to read.
     */
    public BgSpineGroup copy(){
        BgSpineGroup bgSpineGroup = new BgSpineGroup(path, loadAssetManager);

        SpineActor thisSpineActor = getSpineActor();
        bgSpineGroup.getSpineActor().getAnimationState().setAnimation(0, thisSpineActor.animationName, thisSpineActor.loop);
        float trackTime = thisSpineActor.getAnimationState().getTracks().get(0).getTrackTime();
        bgSpineGroup.getSpineActor().getAnimationState().getTracks().get(0).setTrackTime(trackTime);

        bgSpineGroup.setPosition(getX(), getY());
        bgSpineGroup.setSpeedRatio(getSpeedRatio());
        bgSpineGroup.setScale(getScaleX(), getScaleY());
        bgSpineGroup.getSpineActor().getAnimationState().update(0f);
        bgSpineGroup.getSpineActor().getAnimationState().apply(bgSpineGroup.getSpineActor().skeleton);

        // Copying the countdown lets the clone finish the same number of remaining repeats before
        // choosing a new animation.
        bgSpineGroup.animationTimes = animationTimes;


        return bgSpineGroup;
    }

    /**
     * Same transfer as copy, but onto an existing group, which must already be loaded.
     */
    public void copyTo(BgSpineGroup bgSpineGroup){
        SpineActor thisSpineActor = getSpineActor();
        bgSpineGroup.getSpineActor().getAnimationState().setAnimation(0, thisSpineActor.animationName, thisSpineActor.loop);
        float trackTime = thisSpineActor.getAnimationState().getTracks().get(0).getTrackTime();
        bgSpineGroup.getSpineActor().getAnimationState().getTracks().get(0).setTrackTime(trackTime);

        bgSpineGroup.setPosition(getX(), getY());
        bgSpineGroup.setSpeedRatio(getSpeedRatio());
        bgSpineGroup.setScale(getScaleX(), getScaleY());
        bgSpineGroup.getSpineActor().getAnimationState().update(0f);
        bgSpineGroup.getSpineActor().getAnimationState().apply(bgSpineGroup.getSpineActor().skeleton);
        bgSpineGroup.animationTimes = animationTimes;
    }


    @Override
    public void dispose() {
        // Groups that never finished loading have no reference to release, so they skip the
        // unload.
        if(spineGroup != null && loadAssetManager.contains(path)){
            loadAssetManager.unload(path);
        }
    }

    public void finishLoading() {
        // AssetManager.finishLoading() blocks until every queued asset of that manager is loaded,
        // not only this one.
        // Each group queues the path once, adding its own reference that dispose() releases.
        if(spineGroup == null){
            loadAssetManager.load(path, SkeletonData.class);
            loadAssetManager.finishLoading();
        }
        // A second call finds the group already built and returns, so playback is not rebuilt or
        // restarted.
        if(spineGroup != null) return;
        spineGroup = new SpineGroup(PlatformManager.instance.game.getSkeletonRenderer(), loadAssetManager.get(path, SkeletonData.class), new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void interrupt(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void end(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void dispose(AnimationState.TrackEntry trackEntry) {

            }

            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                // Completions of "loading" are ignored entirely, so they never consume
                // animationTimes.
                String currentAnimation = spineGroup.getAnimationName();
                if(currentAnimation.equals("loading")){
                    return;
                }
                animationTimes -= 1;
                // A non-zero count means repeats remain, and the same animation is queued again.
                if(animationTimes != 0){
                    spineGroup.setAnimation(currentAnimation, false);
                    return;
                }

                // After animation1, animation2 runs three times if present, otherwise a pool name
                // plays; with neither, nothing new is queued and playback stops.
                if(currentAnimation.equals("animation1")){
                    if(hasAnimation2){
                        playAnimation2();
                    }else if(randomArray.size != 0){
                        playRandomAnimation();
                    }
                }else if(currentAnimation.equals("animation2")){
                    double rand = Math.random();
                    int randomSize = randomArray.size;
                    // With both pool names and animation3: below 0.2 animation2 repeats once, 0.2
                    // to 0.7 plays a pool name, and 0.7 or more plays animation3; for example,
                    // 0.55 picks a pool name.
                    if(randomSize != 0 && hasAnimation3) {
                        if (rand < 0.2f) {
                            animationTimes = 1;
                            spineGroup.setAnimation("animation2", false);
                        }else if(rand < 0.7f){
                            playRandomAnimation();
                        }else{
                            animationTimes = 1;
                            spineGroup.setAnimation("animation3", false);
                        }
                    }else if(randomSize != 0){
                        if(rand < animation2Probability){
                            animationTimes = 1;
                            spineGroup.setAnimation("animation2", false);
                        }else{
                            playRandomAnimation();
                        }
                    } else if(hasAnimation3) {
                        if(rand < 0.4f) {
                            animationTimes = 1;
                            spineGroup.setAnimation("animation2", false);
                        }else {
                            animationTimes = 1;
                            spineGroup.setAnimation("animation3", false);
                        }
                    }else{
                        animationTimes = 1;
                        spineGroup.setAnimation("animation2", false);
                    }

                }else if(currentAnimation.equals("animation3")){
                    //延迟3秒
                    animationTimes = 1;
                    // The 3-second wait runs as an action on this group, so it only elapses while
                    // the group keeps being acted. animation1, or the next one present, then restarts
                    // the cycle.
                    BgSpineGroup.this.addAction(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            startPlayAnimation();
                        }
                    })));
                }else{
                    // Reached when a pool name, or any other unlisted name, completes. The split
                    // matches the animation2 case, but animation2 is only chosen if it exists:
                    // without it, a draw below 0.2 falls through to the 0.7 test, giving 70% pool
                    // name and 30% animation3.
                    double rand = Math.random();
                    int randomSize = randomArray.size;
                    if(randomSize != 0 && hasAnimation3) {
                        if (rand < 0.2f && hasAnimation2) {
                            animationTimes = 1;
                            spineGroup.setAnimation("animation2", false);
                        }else if(rand < 0.7f){
                            playRandomAnimation();
                        }else{
                            animationTimes = 1;
                            spineGroup.setAnimation("animation3", false);
                        }
                    }else if(randomSize != 0){
                        // With no animation2, every draw here plays a pool name.
                        if(rand < fallbackAnimation2Probability && hasAnimation2){
                            animationTimes = 1;
                            spineGroup.setAnimation("animation2", false);
                        }else{
                            playRandomAnimation();
                        }
                    } else if(hasAnimation3) {
                        if(rand < 0.4f && hasAnimation2) {
                            animationTimes = 1;
                            spineGroup.setAnimation("animation2", false);
                        }else {
                            animationTimes = 1;
                            spineGroup.setAnimation("animation3", false);
                        }
                    }
                }
            }

            @Override
            public void event(AnimationState.TrackEntry trackEntry, Event event) {
            }
        });
        // The names are read from the SpineGroup just built, so the flags and pool are complete
        // before startPlayAnimation uses them.
        Array<String> animationNameArray = spineGroup.getAnimationNameArray();
        addActor(spineGroup);
        for(String name : animationNameArray){
            if(name.equals("animation1")){
                hasAnimation1 = true;
            }else if(name.equals("animation2")){
                hasAnimation2 = true;
            }else if(name.equals("animation3")){
                hasAnimation3 = true;
            }else if(!name.equals("loading")){
                randomArray.add(name);
            }
        }
        startPlayAnimation();
    }

    public String getPath() {
        return path;
    }

    public float getSpeedRatio() {
        return spineGroup.getSpeedRatio();
    }

    public SpineActor getSpineActor(){
        return spineGroup.getSpineActor();
    }

    public void setSpeedRatio(float speedRatio) {
        spineGroup.setSpeedRatio(speedRatio);
    }

    /**
     * Clearing track 0 first drops whatever was playing. The priority is animation1 once, then
     * animation2 three times, then a pool name; if none exist, the track stays empty.
     */
    public void startPlayAnimation(){
        stopAnimation();
        if(hasAnimation1){
            animationTimes = 1;
            spineGroup.setAnimation("animation1",false);
        }else if(hasAnimation2){
            playAnimation2();
        }else if(randomArray.size != 0){
            playRandomAnimation();
        }
    }

    public void stopAnimation(){
        getSpineActor().getAnimationState().clearTrack(0);
    }


}
