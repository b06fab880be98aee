/*
 * Wraps a particle effect as a scene actor. The constructor resets and starts the effect. act
 * moves it to the actor position and advances it only while the actor is visible. draw renders it
 * with the actor's alpha.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

import particle.ParticleEffect;

public class ParticleEffectActor extends Actor implements Disposable {


    public ParticleEffect particleEffect;

    public ParticleEffectActor(ParticleEffect particleEffect) {
        this.particleEffect = particleEffect;
        particleEffect.reset();
        particleEffect.start();
        // With this clean-up off, draw below restores the batch blend function itself.
        particleEffect.setCleanUpBlendFunction(false);
    }



    @Override
    public void act(float delta) {
        super.act(delta);

        if (!isVisible()) {
            return;
        }

        particleEffect.setPosition(getX(), getY());
        particleEffect.update(delta);
    }

    @Override
    public void dispose() {
        clear();
        particleEffect.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // save the batch blend function and restore it after drawing the effect
        int dfunc = batch.getBlendDstFunc();
        int sfunc = batch.getBlendSrcFunc();

        // Multiplying in the actor's own alpha lets fading the actor fade the particles.
        particleEffect.draw(batch, parentAlpha * getColor().a);

        batch.setBlendFunction(sfunc, dfunc);
    }

    public void reset() {
        particleEffect.reset();
    }
    public void start() {
        particleEffect.start();
    }
    public void stop() {
        particleEffect.stop();
    }
}
