/*
 * Shows progress from elapsed time alone: while running, act sets the fill to elapsed time over
 * maxDuration, capped at canReachValue, so by default it stops at 99 percent until the cap is
 * raised.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class FakeProgress1 extends Group {
    Image progress;

    Label jinduLbl;

    float duration;
    float maxDuration;

    float canReachValue;
    boolean isRun;

    public FakeProgress1(Group group, float maxT)
    {

        this.setSize(group.getWidth(), group.getHeight());
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        addActor(group);
        progress = (Image) group.findActor("progress");
        jinduLbl = (Label) group.findActor("jinduLbl");
        duration = 0;

        setMaxDuration(maxT);
        canReachValue = 0.99f;
        isRun = false;

    }

    float jindu;
    @Override
    public void act(float delta){
        super.act(delta);

        if(isRun){
            duration += delta;
            jindu = Math.min(duration/maxDuration, canReachValue);

            // Width runs from 34 at zero to 583 at full, e.g. 0.5 gives 308.5 pixels and the label
            // 50%, with the percentage truncated.
            progress.setWidth(34 +  549 * jindu);
            jinduLbl.setText(((int)(jindu*100) )+ "%");
        }
    }

    /**
     * Returns to the stopped zero state; maxDuration is kept.
     */
    public void reset()
    {
        duration = 0;
        canReachValue = 0.99f;
        isRun = false;

        progress.setWidth(34);
        jinduLbl.setText(  "0%");
    }

    public void setCanReachValue(float theCanReachValue)
    {
        canReachValue = theCanReachValue;
    }

    public void setMaxDuration(float maxT)
    {
        maxDuration = maxT;
    }

    public void setRun(boolean run)
    {
        isRun = run;
    }
}
