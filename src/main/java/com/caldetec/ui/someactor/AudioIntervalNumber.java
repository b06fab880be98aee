/*
 * Variant of the ticking number that recomputes its value and ticks at most once per interval
 * seconds instead of every frame. Frame times accumulate in addUnitTime; when the sum reaches
 * interval, all of it is added to the elapsed time at once.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.math.Interpolation;
import com.caldetec.managers.AudioManager;

public class AudioIntervalNumber extends AudioInterpolationNumber {
    float interval;
    float addUnitTime;
    public AudioIntervalNumber(String sound, float nowNum, float targetNum, float time, Interpolation interpolation, float volume, float pitch,float soundLen,float interval) {
        super(sound, nowNum, targetNum, time, interpolation,volume,pitch,soundLen);
        this.interval=interval;
        addUnitTime = 0;
    }

    /**
     * Uses the parent's default volume, pitch and sound length with the given interval.
     */
    public AudioIntervalNumber(String sound, float nowNum, float targetNum, float time, Interpolation interpolation, float interval) {
        // addUnitTime is not set here and starts at the field default of 0.
        super(sound, nowNum, targetNum, time, interpolation);
        this.interval=interval;
    }

    @Override
    public void act(float delta) {
        if (addTime<time) {
            addUnitTime+=delta;
            // The time accumulated over the whole interval is added to addTime at once.
            if(addUnitTime>=interval) {
                // Example: with interval 0.1 and 0.016-second frames, the update happens on the
                // seventh frame and advances by 0.112; an interval of 0 updates every frame.
                addTime += addUnitTime;
                addUnitTime = 0;
                addTime = Math.min(addTime, time);
                float addNum = nowNumBackups + interpolation.apply(addTime / time) * gap;
                int intNow = (int) addNum;
                int intBackups = (int) nowNum;
                // Unlike the parent, no soundLen check is made, so a tick can play close to the
                // end.
                if (intNow != intBackups && intNow != intTargetNum) {
                    AudioManager.playSound(sound, volume, false, pitch);
                }
                // At the target with more than one sound still queued, the queue is cleared and
                // addTime jumps to time, which stops all further updates; with one or no queued
                // sound the run continues.
                if (intNow == intTargetNum && AudioManager.queueSize() > 1) {
                    AudioManager.clear();
                    addTime=time;
                }
                nowNum = addNum;
            }
        }
    }
}
