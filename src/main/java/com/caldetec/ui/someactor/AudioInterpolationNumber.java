/*
 * Animates a number toward a target like its parent and plays a sound each time the integer part
 * changes, giving a ticking count. act advances the elapsed time and computes the interpolated
 * value. It compares that value's truncated integer with the previous value's and calls
 * AudioManager to play a tick or clear queued sounds.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.math.Interpolation;
import com.caldetec.managers.AudioManager;

public class AudioInterpolationNumber extends InterpolationNumber {
    String sound;
    float volume;
    float pitch;
    float soundLen;
    int intTargetNum;

    public AudioInterpolationNumber(String sound, float nowNum, float targetNum, float time, Interpolation interpolation) {
        // Defaults: volume 1, pitch 1 and a sound length of 0, which lets ticks play right up to
        // the end.
        this(sound, nowNum, targetNum, time, interpolation,1,1,0);

    }

    public AudioInterpolationNumber(String sound, float nowNum, float targetNum, float time, Interpolation interpolation, float volume, float pitch,float soundLen) {
        super(nowNum, targetNum, time, interpolation);
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.soundLen = soundLen;
        // Truncated like the per-frame values, so a target of 9.7 counts as 9.
        intTargetNum = (int) targetNum;
    }


    @Override
    public void act(float delta) {
        if (addTime<time) {
            addTime+=delta;
            // Clamping keeps addTime / time at most 1, so the last frame lands exactly on the
            // target.
            addTime=Math.min(addTime,time);
            float addNum=nowNumBackups+interpolation.apply(addTime/ time)*gap;
            int intNow = (int) addNum;
            int intBackups = (int) nowNum;
            // A tick plays only on a change of integer other than to the target, and only while
            // soundLen seconds still remain. Example: going from 2.9 to 3.1 plays one tick unless
            // 3 is the target.
            if(intNow != intBackups&&intNow != intTargetNum && addTime+soundLen<=time){
                AudioManager.playSound(sound,volume,false,pitch);
            }
            // Once the value's integer equals the target, the sound queue is cleared on every
            // frame until time is used up.
            if(intNow == intTargetNum){
                AudioManager.clear();
            }
            nowNum=addNum;
        }
    }
}
