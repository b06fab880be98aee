/*
 * Plays a background Spine skeleton as an endless, partly random chain of one-shot animations
 * chosen by name. Setup sorts the skeleton's animations into animation1, animation2, animation3
 * and a random pool, which holds every other name except loading, and then starts the chain. The
 * complete listener repeats the current animation until animationTimes runs out, then picks the
 * next one. The chain runs animation1 first, then animation2 or a random one; animation3 ends a
 * cycle and restarts the chain from the top after three seconds.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;

public class BgSpineGroup2 extends Group {

    SpineActor spineActor;

    /**
     * Chance that animation2, when there is no animation3, is followed by itself rather than a
     * random animation.
     */
    public float animation2Chance = 0.2f;

    /**
     * The same choice after a random animation ends, again only when there is no animation3 and
     * animation2 exists.
     */
    public float randomAnimation2Chance = 0.2f;

    /**
     * Plays left of the current animation; after decrementing, the listener replays the same
     * animation while this stays above zero.
     */
    public int animationTimes = 0;

    boolean hasAnimation1 = false;
    boolean hasAnimation2 = false;
    boolean hasAnimation3 = false;
    Array<String> randomArray = new Array<>();

    public BgSpineGroup2(SkeletonData skeletonData) {

        finishLoading(skeletonData);

    }

    /**
     * A count of 3 makes animation2 run three times in a row: completions take it from 3 to 2 and
     * 2 to 1 with replays, and the third completion reaches 0 and moves on.
     */
    private void playAnimation2() {
        animationTimes = 3;
        spineActor.setAnimation("animation2", false);
    }

    private void playRandomAnimation() {
        // Flooring random times size gives an index from 0 to size minus 1; every caller uses this
        // only when the pool is non-empty.
        int rand = (int) (Math.random() * randomArray.size);
        animationTimes = 1;
        spineActor.setAnimation(randomArray.get(rand), false);
    }

    public void finishLoading(SkeletonData skeletonData) {
        spineActor = new SpineActor(PlatformManager.instance.game.getSkeletonRenderer(), skeletonData, new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {

                String name = entry.getAnimation().getName();

                // Completions of loading are ignored, so that animation never advances the chain.
                if (!name.equals("loading")) {
                    animationTimes--;
                    if (animationTimes != 0) {
                        spineActor.setAnimation(name, false);
                        return;
                    }
                    if (name.equals("animation1")) {
                        //结束调用这个
                        if (hasAnimation2) {
                            playAnimation2();
                        } else if (randomArray.size != 0) {
                            playRandomAnimation();
                        }
                    } else if (name.equals("animation2")) {
                        //播放完毕调用
                        double rand = Math.random();
                        //随机动画为空
                        if (randomArray.size == 0) {
                            //存在3号动画
                            if (hasAnimation3) {
                                // With no random pool but an animation3, animation2 repeats 40% of
                                // the time and animation3 plays otherwise.
                                if (rand < .4f) {
                                    animationTimes = 1;
                                    spineActor.setAnimation("animation2", false);
                                } else {
                                    animationTimes = 1;
                                    spineActor.setAnimation("animation3", false);
                                }

                            } else {
                                animationTimes = 1;
                                spineActor.setAnimation("animation2", false);
                            }

                        } else if (hasAnimation3) {
                            // With both a pool and animation3, rand below 0.2 repeats animation2,
                            // 0.2 to 0.7 plays a random one (50%), and the rest (30%) plays
                            // animation3.
                            if (rand < 0.2f) {
                                animationTimes = 1;
                                spineActor.setAnimation("animation2", false);
                            } else if (rand < 0.7f) {
                                playRandomAnimation();
                            } else {
                                animationTimes = 1;
                                spineActor.setAnimation("animation3", false);
                            }
                        } else {
                            if (rand < animation2Chance) {
                                animationTimes = 1;
                                spineActor.setAnimation("animation2", false);
                            } else {
                                playRandomAnimation();
                            }
                        }


                    } else if (name.equals("animation3")) {
                        //结束调用这个
                        animationTimes = 1;
                        // animation3 closes a cycle: after a 3 second delay the whole chain
                        // restarts, beginning with animation1 if present.
                        addAction(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                startPlayAnimation();
                            }
                        })));
                    } else {
                        //随机动画结束调用
                        double rand = Math.random();
                        //随机动画为空
                        if (randomArray.size == 0) {
                            //存在3号动画
                            if (hasAnimation3) {
                                // After a random animation, animation2 is chosen only when it
                                // exists; otherwise these branches fall through to animation3 or
                                // another random one.
                                if (rand < .4f && hasAnimation2) {
                                    animationTimes = 1;
                                    spineActor.setAnimation("animation2", false);
                                } else {
                                    animationTimes = 1;
                                    spineActor.setAnimation("animation3", false);
                                }

                            }
                        } else if (hasAnimation3) {
                            if (rand < 0.2f && hasAnimation2) {
                                animationTimes = 1;
                                spineActor.setAnimation("animation2", false);
                            } else if (rand < 0.7f) {
                                playRandomAnimation();
                            } else {
                                animationTimes = 1;
                                spineActor.setAnimation("animation3", false);
                            }
                        } else {
                            if (rand < randomAnimation2Chance && hasAnimation2) {
                                animationTimes = 1;
                                spineActor.setAnimation("animation2", false);
                            } else {
                                playRandomAnimation();
                            }
                        }


                    }
                }
            }
        });
        addActor(spineActor);

        // These names decide the whole chain; any name other than the three fixed ones and loading
        // joins the random pool.
        for (String animationName : spineActor.getAnimationNameArray()) {
            if (animationName.equals("animation1")) {
                hasAnimation1 = true;
            } else if (animationName.equals("animation2")) {
                hasAnimation2 = true;
            } else if (animationName.equals("animation3")) {
                hasAnimation3 = true;
            } else if (!animationName.equals("loading")) {
                randomArray.add(animationName);
            }
        }
        startPlayAnimation();

    }

    public float getSpeedRatio() {
        return spineActor.getSpeedRatio();
    }

    public void setSpeedRatio(float speedRatio) {
        this.spineActor.setSpeedRatio(speedRatio);
    }


    public void startPlayAnimation() {
        // Clearing track 0 first drops whatever is playing, so the new chain starts at once.
        stopAnimation();
        if (hasAnimation1) {
            animationTimes = 1;
            spineActor.setAnimation("animation1", false);
        } else if (hasAnimation2) {
            playAnimation2();
        } else if (randomArray.size != 0) {
            playRandomAnimation();
        }
    }

    public void stopAnimation() {
        spineActor.getAnimationState().clearTrack(0);
    }
}
