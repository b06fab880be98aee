/*
 * Collects one background's layers into a single scene2d group: an optional image first, then any
 * spine groups, then any particle actors. Because children draw in insertion order, the particles
 * end up on top.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.spineActor.BgSpineGroup;

public class BgGroup extends Group {
    public BgGroup(String name) {
    }

    /**
     * A null image or a null array is skipped, so callers can pass only the layers they have.
     */
    public void addActor(BgImage image, BgSpineGroup[] spineGroups, BgParticleEffectActor[] particleEffectActors) {
        if (image != null) {
            addActor(image);
        }

        if (spineGroups != null) {
            for (BgSpineGroup bgSpineGroup : spineGroups) {
                addActor(bgSpineGroup);
            }
        }
        if (particleEffectActors != null) {
            for (BgParticleEffectActor particleEffectActor : particleEffectActors) {
                addActor(particleEffectActor);
            }
        }
    }
}
