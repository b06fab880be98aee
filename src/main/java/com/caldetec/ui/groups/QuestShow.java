/*
 * A pop-in banner built on the quest row layout: it hides the divider line, shows the background
 * and drops the particle effect. show refreshes the row, slides it down 180 units, holds for 0.5
 * seconds, then moves it up to the top edge and hides it. After that it clears showing and
 * notifies the listener. While showing, act keeps it at the screen's top z index.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.caldetec.managers.PlatformManager;
import com.caldetec.utils.ViewportUtils;

public class QuestShow extends QuestGroupB{
    private boolean showing;
    private QuestShowListener listener;

    public QuestShow(Group group,QuestShowListener listener) {
        super(group);
        this.listener = listener;
        findActor("line").setVisible(false);
        findActor("bg").setVisible(true);
        // The banner never uses the particle effect, so it is hidden and released right away.
        particleEffectActor.setVisible(false);
        particleEffectActor.dispose();
    }

    private void resetLV() {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(isShowing()){
            // The z index is raised again every frame while showing, so that actors added later do
            // not cover the banner.
            setZIndex(PlatformManager.getBaseScreen().getTopIndex());
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show() {
        super.show();
        // The claim button is hidden whatever update decided, and the coin group is forced
        // visible.
        findActor("claimBtn").setVisible(false);
        coinGroup.setVisible(true);

        quest.shown();
        showing = true;
        // Clearing earlier actions lets a repeated show restart the animation from its current
        // position.
        clearActions();
        addAction(Actions.sequence(
                Actions.visible(true),
                Actions.moveBy(0,-180,0.4f, Interpolation.swingOut),
                Actions.delay(0.3f),
                Actions.delay(0.2f),
                Actions.moveToAligned(360,ViewportUtils.getTop(),Align.bottom,0.4f,Interpolation.swingIn),
                Actions.visible(false),
                Actions.run(()->{
                    showing = false;
                    listener.complete();
                })
        ));

        Actor actor = findActor("iconGroup");
        actor.clearActions();
        // The icon pulses to 1.1 and back 0.25 seconds in, while the banner is sliding down.
        actor.addAction(Actions.sequence(
                Actions.delay(0.25f),
                Actions.scaleTo(1.1f,1.1f,0.15f),
                Actions.scaleTo(1f,1f,0.15f)
        ));
    }

    public interface QuestShowListener{
        void complete();
    }
}
