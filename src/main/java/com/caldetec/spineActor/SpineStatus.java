/*
 * Bundles one skeleton data set with its own Skeleton, AnimationStateData and AnimationState, all
 * built in the constructor. Each instance can pose and animate on its own while sharing the same
 * skeleton data.
 */
package com.caldetec.spineActor;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

public class SpineStatus {

    public SkeletonData skeletondata;//骨骼所有数据，唯一的
    public  Skeleton skeleton;//骨骼， 可有多份
    public AnimationStateData animationStateData;//动作管理类对应所有动作数据集合
    public  AnimationState animationState;//动作管理类，控制每个动作流程


    public SpineStatus(SkeletonData skeletondata) {
        this.skeletondata = skeletondata;
        skeleton=new Skeleton(skeletondata);
        animationStateData=new AnimationStateData(skeletondata);
        animationState=new AnimationState(animationStateData);
    }
}
