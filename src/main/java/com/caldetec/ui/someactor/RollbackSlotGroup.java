/*
 * Clipped slot reel whose named actors are stacked one slot height apart and scroll downward,
 * wrapping back to the top. Each scroll decelerates until the chosen item reaches the window, then
 * the actors creep back up to their exact resting places. addActor keeps the actors and names
 * lists parallel and in insertion order. spin computes one shared travel distance and fills
 * offsets with each actor's resting y for the current spin. The matching actor's arrival triggers
 * a SlotPanel call chosen by itemType.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.panels.SlotPanel;

public class RollbackSlotGroup extends Group {


    public Array<Actor> actors;
    public Array<Float> offsets;
    public Array<String> names;
    public float slotWidth, slotHeight;
    public boolean stopSlot = false;

    public RollbackSlotGroup(float width, float height) {
        super();
        actors = new Array<>();
        names = new Array<>();
        offsets = new Array<>();
        this.slotHeight = height;
        this.slotWidth = width;
    }

    public void addActor(Actor actor, String name) {
        super.addActor(actor);
        actor.setName(name);
        actors.add(actor);
        names.add(name);
        // The nth actor added is centred at slotHeight * (n - 0.5). With slotHeight 100 the first
        // sits at 50 and the second at 150, so index k spans k*100 to (k+1)*100 and index 0 fills
        // the window.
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
    public void clearChildren() {
        super.clearChildren();
        actors.clear();
        names.clear();
        offsets.clear();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing first keeps earlier sprites out of the clip, and flushing again commits the
        // children before clipEnd; the window is one slot high and a pixel wider.
        batch.flush();
        if (clipBegin(getX()-0.5f, getY(), slotWidth+1, slotHeight)) {
            super.draw(batch, parentAlpha);
            batch.flush();
            clipEnd();
        }

    }

    public int spin(final String finalType, int time, final int itemType, int minSpins) {
        stopSlot = false;
        float cycleDistance = slotHeight * names.size;
        int targetIndex = 0;
        // The first name equal to finalType is the target; with no match index 0 is used, and an
        // empty reel fails at actors.get.
        for (int i = 0; i < names.size; i++) {
            if (names.get(i).equals(finalType)) {
                targetIndex = i;
                break;
            }
        }
        Actor targetActor = actors.get(targetIndex);
        // How far the target's centre sits above the window's centre; for index k this is k *
        // slotHeight.
        float targetOffset = targetActor.getY() + targetActor.getHeight() / 2 - slotHeight / 2;
        // 根据目标位移缩短滚次（减速过程的理论总位移）
        int spinCount = (int) Math.ceil(((float) (Math.pow(132.89036560058594, 2.0) * -0.15049999952316284 + 7973.421875) - targetOffset) / cycleDistance);
        // The expression above equals 60t - 0.1505t² for t = 40 / 0.301 ≈ 132.89 frames, about
        // 5316. That is the distance run while speed falls from 60 to 20. Dividing what remains
        // after targetOffset by one cycle and rounding up gives the cycles needed, and minSpins
        // can only raise that count.
        spinCount = Math.max(spinCount, minSpins);
        // Example: slotHeight 100 and five items give a cycle of 500. Target index 2 gives
        // targetOffset 200, spinCount ceil(5116/500) = 11 and offset 200 + 5500 = 5700.
        final float offset = targetOffset + cycleDistance * spinCount;

        //取得偏移量
        offsets.clear();
        for (final Actor actor : actors) {
            // The resting y is the current y moved down by targetOffset, wrapped by one cycle
            // under the same rule the scrolling uses.
            float relOffset = (actor.getY() - targetOffset);
            if (relOffset + actor.getHeight() / 2 <= -slotHeight / 2) {
                relOffset += slotHeight * names.size;
            }

            // offsets is cleared at the start of each spin, so finalI reads this spin's entries.
            offsets.add(relOffset);
        }

        int i = 0;
        for (Actor actor : actors) {
            final int finalI = i;

            actor.addAction(new Action() {
                float speed = 60;
                float acceleration = -0.301f;
                float travelled = 0;

                @Override
                public boolean act(float delta) {
                    actor.setY(actor.getY() - speed);
                    travelled += speed;
                    if (actor.getY() + actor.getHeight() / 2 <= -slotHeight / 2) {
                        actor.setY(actor.getY() + slotHeight * names.size);
                    }

                    // All actors share offset and speed, so they stop on the same frame. The last
                    // step can pass the target by up to one speed, and the nested action takes
                    // that back.
                    if (travelled >= offset) {
                        stopSlot = true;
                        // 保证到达既定位置
                        if (!MathUtils.isEqual(actor.getY(), offsets.get(finalI))) {
                            final float dely = offsets.get(finalI) - actor.getY();
                            // Moves the actor up one unit per frame across the gap dely, wrapping
                            // from the top back to the bottom. At the end, only the target actor
                            // calls the panel: itemType 0 and itemType 2 each pick one call, and
                            // other values pick none.
                            actor.addAction(new Action() {
                                float passedDely = 0;
                                float curDely = 1f;

                                @Override
                                public boolean act(float delta) {
                                    actor.setY(actor.getY() + curDely);
                                    passedDely += curDely;

                                    if (actor.getY() + actor.getHeight() / 2 >= slotHeight * names.size - slotHeight / 2) {
                                        actor.setY(actor.getY() - slotHeight * names.size);
                                    }

                                    if (passedDely >= dely) {
                                        if (actor.getName().equals(finalType)) {
                                            if (itemType == 0) {
                                                ((SlotPanel) PlatformManager.getBaseScreen().getPanel("SlotPanel")).leftSoltAction();
                                            } else if (itemType == 2) {
                                                ((SlotPanel) PlatformManager.getBaseScreen().getPanel("SlotPanel")).showReward();
                                            }
                                        }
                                        stopSlot = true;
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            });
                        }
                        return true;
                    } else {
                        if (speed >= 20) {
                            speed = speed + acceleration;
                        }
                        return false;
                    }
                }
            });
            i++;
        }
        return spinCount;
    }
}
