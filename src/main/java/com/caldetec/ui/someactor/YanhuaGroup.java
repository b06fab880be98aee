/*
 * Plays three particle effects, each started on its own delay, and renders them with additive
 * blending. The constructor fetches the effects from the shared asset manager and queues timed
 * start actions. act runs those actions and advances each effect that is not yet complete, and
 * draw renders those same effects.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;

import particle.ParticleEffect;

public class YanhuaGroup extends Actor {

    private ParticleEffect[] particleEffect = new ParticleEffect[3];

    public YanhuaGroup() {
        for (int i = 0; i < 3; i++) {
            particleEffect[i] = Assets.getInstance().assetManager.get(Constants.particleYanhua[i]);
            final int index = i;
            // super.act runs these, starting the effects after 0.3, 0.6 and 0.9 seconds of
            // accumulated act time.
            addAction(
                    Actions.delay(0.3f + 0.3f * i, Actions.run(() -> {
                        particleEffect[index].start();
                        particleEffect[index].reset();
                    }))
            );
        }
        // These positions are used as given in draw coordinates; the actor's own position is not
        // added.
        particleEffect[0].setPosition(100, 500);
        particleEffect[1].setPosition(600, 500);
        particleEffect[2].setPosition(300, 600);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        for (int i = 0; i < 3; i++) {
            if (!particleEffect[i].isComplete()) {
                particleEffect[i].update(delta);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The batch's blend factors are saved here and restored afterwards, so actors drawn later
        // keep the earlier blending; SRC_ALPHA with ONE adds each particle's colour to what lies
        // below.
        int srcFunc = batch.getBlendSrcFunc();
        int destFunc = batch.getBlendDstFunc();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        for (int i = 0; i < 3; i++) {
            if (!particleEffect[i].isComplete()) {
                particleEffect[i].draw(batch, parentAlpha);
            }
        }
        batch.setBlendFunction(srcFunc, destFunc);
    }
}
