/*
 * A SpineGroup that a libGDX Pool can recycle: the constructors pass straight through, and reset,
 * which Pool.free calls, detaches the group and drops its AnimationState listeners.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer2;

public class PoolableSpineGroup extends SpineGroup implements Pool.Poolable {
    public PoolableSpineGroup(String path) {
        super(path);
    }

    public PoolableSpineGroup(SkeletonRenderer2 renderer, SkeletonData carAnimation) {
        super(renderer, carAnimation);
    }

    public PoolableSpineGroup(SkeletonData carAnimation, AnimationState.AnimationStateListener listener){
        super(carAnimation, listener);
    }

    public PoolableSpineGroup(SkeletonRenderer2 renderer, SkeletonData carAnimation, AnimationState.AnimationStateListener listener) {
        super(renderer, carAnimation, listener);
    }

    @Override
    public void reset() {
        // Detaching it from its parent means a freed instance is no longer drawn or acted.
        this.remove();
        //从Pool取出来的SpineGroup，不应该有监听器。
        spineActor.getAnimationState().clearListeners();
    }
}
