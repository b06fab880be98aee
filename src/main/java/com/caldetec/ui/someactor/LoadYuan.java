/*
 * Makes an image pulse in a repeating loop while canShow is true: alpha rises over 0.3 seconds,
 * holds at 1 for 0.2, falls over 0.3, then the 0.8-second cycle restarts.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadYuan extends Image {
    float animationDelatTime;
    final float alphaTo1Time = 0.3f;
    final float stayTime = 0.2f;
    final float alphaTo0Time = 0.3f;

    float judgeStayTime = alphaTo1Time + stayTime;
    float judgeAlphaTo0Time = alphaTo1Time + stayTime + alphaTo0Time;

    boolean canShow;

    public LoadYuan(TextureRegion region) {
        super(region);

        canShow = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (canShow) {
            animationDelatTime +=  delta;

            // A negative time passed to reset delays the first fade-in, since nothing changes
            // until the counter passes 0.
            if (animationDelatTime > 0) {
                if (animationDelatTime <= alphaTo1Time) {
                    // This ratio rises from 0 to 1 throughout this phase, so alpha is a gradual
                    // ramp here.
                    getColor().a = animationDelatTime / alphaTo1Time;
                } else if (animationDelatTime <= judgeStayTime) {
                    getColor().a = 1;
                } else if (animationDelatTime <= judgeAlphaTo0Time) {
                    // Example: at 0.65 seconds, alpha is 1 − (0.65 − 0.5) / 0.3 = 0.5.
                    getColor().a = 1 - (animationDelatTime - judgeStayTime)/alphaTo0Time;
                } else {
                    // Subtracting the cycle length keeps the overshoot, e.g. 0.83 becomes 0.03;
                    // alpha is left unchanged on this frame.
                    animationDelatTime =  animationDelatTime - judgeAlphaTo0Time;
                }
            }
        }
    }

    public float getAlphaTo1Time() {
        return alphaTo1Time;
    }

    public void reset(float time) {
        animationDelatTime = time;
        getColor().a = 0;
        setScale(1f);
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }
}
