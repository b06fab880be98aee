/*
 * Tweens a float from a start value to a target over a fixed duration; the caller advances it by
 * calling act each frame and reads getNowNum. Each step recomputes the value from the stored start
 * and gap instead of adding to the previous value.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.math.Interpolation;

public class InterpolationNumber {
    float nowNum;
    float nowNumBackups;
    float targetNum;
    float time;
    float addTime;
    float gap;
    Interpolation interpolation;

    public InterpolationNumber(float nowNum, float targetNum, float time, Interpolation interpolation) {
        this.nowNum = nowNum;
        this.targetNum = targetNum;
        this.time = time;
        this.interpolation = interpolation;
        addTime = 0;
        gap = targetNum - nowNum;
        nowNumBackups = nowNum;
    }

    /**
     * Elapsed time is clamped, so the last step lands on the interpolation's value at 1. Example:
     * 10 to 30 over 2 seconds with linear gives 10 + 20 × 0.25 = 15 after 0.5 seconds. With time 0
     * nothing runs, and isComplete is true at once.
     */
    public void act (float delta) {
        if (addTime < time) {
            addTime += delta;

            addTime = Math.min(addTime, time);
            nowNum = nowNumBackups + (gap * interpolation.apply(addTime / time));
        }
    }

    public Interpolation getInterpolation() {
        return interpolation;
    }

    public float getNowNum() {
        return nowNum;
    }

    public float getNowNumBackups() {
        return nowNumBackups;
    }

    public float getTargetNum() {
        return targetNum;
    }

    public float getTime() {
        return time;
    }

    public boolean isComplete() {
        return addTime >= time;
    }

    public void resetNowNum() {
        nowNum = nowNumBackups;
        addTime = 0;
    }

    public void setValue(float nowNum, float targetNum, float time, Interpolation interpolation) {
        this.nowNum = nowNum;
        this.targetNum = targetNum;
        this.time = time;
        this.interpolation = interpolation;
        addTime = 0;
        gap = targetNum - nowNum;
        nowNumBackups = nowNum;
    }


}
