/*
 * Abstract scene2d group for a daily progress display: progress setting and init, item and anchor
 * access, star count and a light effect; DailyListener receives achieved indices.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract  class DailyProgress extends Group {



    public interface DailyListener
    {
        public void achieve(int i);

    }

    public abstract void setProgress(int theProgress);

    public abstract void initProgress(int theProgress);

    public abstract Actor getItem(int i);

    public abstract float getFengX();
    public abstract float getFengY();

    public abstract int getStar();

    public abstract void light();
}
