/*
 * Particle actor with two phases. The first updates the effect only until the summed delta reaches
 * duration, then freezes it; the second updates it every frame with no limit. Updates centre the
 * effect on the actor's bounds and stop while the actor is hidden.
 */
package com.caldetec.ui.someactor;

import particle.ParticleEffect;

public class ZcParticleEffectActor extends ParticleEffectActor{
    public float duration = 0.55f;
    public float elapsed;
    public boolean paused = false;
    public boolean firstAnimation = true;

    public ZcParticleEffectActor(ParticleEffect particleEffect) {
        super(particleEffect);
        this.particleEffect = particleEffect;
    }

    public final void updateEffect(float delta) {
        particleEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        particleEffect.update(delta);
    }

    @Override
    public void act(float delta) {
        if (!isVisible()) return;
        if (!paused) {
            // 第一阶段
            if (firstAnimation) {
                // With 0.55 s at 60 frames per second, this gives about 33 updates.
                if (elapsed < duration) {
                    elapsed += delta;
                    updateEffect(delta);
                    System.out.println(elapsed);
                } else {
                    paused = true;
                }
            } else {
                updateEffect(delta);
                System.out.println(elapsed);
            }
        }
    }

    /**
     * Clears the pause only; in the first phase with elapsed at duration, the next act pauses
     * again.
     */
    public void continueProcess() {
        paused = false;
    }

    public void playFirstAnimation() {
        paused = false;
        firstAnimation = true;
        elapsed = 0;
        particleEffect.start();
    }

    public void playSecondAnimation() {
        paused = false;
        firstAnimation = false;
    }

    public void start() {
        paused = false;
        particleEffect.start();
        elapsed = 0;
    }

    public void stop() {
        paused = true;

    }

}
