/*
 * Clipped slot reel whose named actors are stacked one slot height apart and scroll down, wrapping
 * back to the top. They decelerate until each has travelled the same computed distance. The actor
 * named finalType then triggers a SlotPanel call chosen by itemType. The actors and names lists
 * are parallel and indexed by insertion order.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.SlotPanel;

public class SlotGroup extends Group {

    public Array<Actor> actors;
    public Array<String> names;
    public float slotWidth, slotHeight;
    public boolean stopSlot = false;

    public SlotGroup(float width, float height) {
        super();
        actors = new Array<>();
        names = new Array<>();
        this.slotHeight = height;
        this.slotWidth = width;
    }

    public void addActor(Actor actor, String name) {
        super.addActor(actor);
        actor.setName(name);
        actors.add(actor);
        names.add(name);
        // Item n is centred at slotHeight * (n - 0.5), so index k spans k to k+1 slot heights and
        // index 0 fills the window.
        actor.setPosition(slotWidth / 2, slotHeight * (names.size - 0.5f), Align.center);
        actor.setOrigin(Align.center);
    }

    public void addActor(TextureRegion region, String name) {
        Actor actor = new Image(region);
        super.addActor(actor);
        actor.setName(name);
        actors.add(actor);
        names.add(name);
        actor.setPosition(slotWidth / 2, slotHeight * (names.size - 0.5f), Align.center);
        actor.setOrigin(Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The flushes keep earlier sprites out of the clip and commit the children before it ends.
        batch.flush();
        if (clipBegin(getX() - 0.5f, getY(), slotWidth + 1, slotHeight)) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }

    }

    public int spin(final String finalType, int time, final int itemType, int minSpins) {
        stopSlot = false;
        float cycleDistance = slotHeight * names.size;
        int targetIndex = 0;
        for (int i = 0; i < names.size; i++) {
            if (names.get(i).equals(finalType)) {
                targetIndex = i;
                break;
            }
        }
        Actor targetActor = actors.get(targetIndex);
        // The target's centre above the window's centre, which is k * slotHeight for index k; an
        // unmatched finalType falls back to index 0.
        float targetOffset = targetActor.getY() + targetActor.getHeight() / 2 - slotHeight / 2;
        // 减速过程的理论总位移
        int spinCount = (int) Math.ceil(((float) (Math.pow(130.0, 2.0) * -0.10000000149011612 + 3900.0) - targetOffset) / cycleDistance);
        // The constant is 30t - 0.1t² for t = 26 / 0.2 = 130 frames, which is 2210, the distance
        // run while speed falls from 30 to 4. Example: slotHeight 100 and four items give a cycle
        // of 400; target index 1 gives ceil((2210 - 100) / 400) = 6 spins and offset 100 + 2400 =
        // 2500.
        spinCount = Math.max(spinCount, minSpins);
        final float offset = targetOffset + cycleDistance * spinCount;

        for (final Actor actor : actors) {
            actor.addAction(new Action() {
                float speed = 30;
                float acceleration = -0.2f;
                float travelled = 0;
                @Override
                public boolean act(float delta) {

                    // Each step is per act call and is not scaled by delta.
                    actor.setY(actor.getY() - speed);
                    travelled += speed;
                    if (actor.getY() + actor.getHeight() / 2 <= -slotHeight / 2) {
                        actor.setY(actor.getY() + slotHeight * names.size);
                    }

                    // The actor stops where travel reaches offset, which it may pass by up to one
                    // step; no correction follows here.
                    if (travelled >= offset) {
                        stopSlot = true;
                        if (actor.getName().equals(finalType)) {
                            if (itemType == 0) {
                                ((SlotPanel) PlatformManager.getBaseScreen().getPanel("SlotPanel")).leftSoltAction();
                            } else if (itemType == 2) {
                                ((SlotPanel) PlatformManager.getBaseScreen().getPanel("SlotPanel")).showReward();
                            }
                        }

                        return true;
                    } else {
                        if (speed >= 4) {
                            speed = speed + acceleration;
                        }
                        return false;
                    }
                }
            });
        }
        return spinCount;
    }


}
