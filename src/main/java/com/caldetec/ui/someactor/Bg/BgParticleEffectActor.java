/*
 * Runs a particle effect as a scene2d actor. On each act the effect is centred on the actor's
 * bounds and advanced, and on each draw it is rendered. The effect file is read from internal or
 * local storage, and its folder serves as the image directory. copy creates another actor whose
 * position is tied to this one's.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class BgParticleEffectActor extends Actor implements Disposable {
    public ParticleEffect particleEffect;
    public String path;
    public boolean isLocalFile;

    public BgParticleEffectActor(String path, boolean isLocalFile) {
        this.path = path;
        this.isLocalFile = isLocalFile;
        finishLoading();


    }

    /**
     * Passing false for the last argument defers loading to finishLoading. Until then
     * particleEffect is null, and act, draw and reset do nothing with it.
     */
    public BgParticleEffectActor(String path, boolean isExternalFile, boolean isLoading) {
        this.path = path;
        this.isLocalFile = isExternalFile;
        if (isLoading)
            finishLoading();
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (particleEffect != null) {
            // For example, an actor at (100, 50) sized 40x20 places the effect at (120, 60).
            particleEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
            particleEffect.update(delta);
        }
    }

    public BgParticleEffectActor copy(final float vX, final float vY) {

        return new BgParticleEffectActor(this.path, this.isLocalFile) {
            @Override
            public void act(float delta) {
                // Positions this copy's effect at the source actor's position, offset by (vX, vY)
                this.particleEffect.setPosition(
                        BgParticleEffectActor.this.getX() + BgParticleEffectActor.this.getWidth() / 2 + vX,
                        BgParticleEffectActor.this.getY() + BgParticleEffectActor.this.getHeight() / 2 + vY);
                this.particleEffect.update(delta);
            }

        };

    }

    @Override
    public void dispose() {

        clear();
        if (particleEffect != null)
            particleEffect.dispose();
    }


    @Override
    public void draw(Batch batch, float alpha) {
        if (particleEffect != null) {
            // Particle emitters can switch the batch's blend function, for example to additive
            // blending, so the previous pair is saved and set back afterwards.
            int oldDest = batch.getBlendDstFunc();
            int oldSrc = batch.getBlendSrcFunc();
            particleEffect.draw(batch);
            batch.setBlendFunction(oldSrc, oldDest);


        }
    }

    public void finishLoading() {
        particleEffect = new ParticleEffect();
        // The image directory is everything before the last slash, so "fx/star.p" gives "fx". The
        // path must contain a slash, because lastIndexOf returns -1 otherwise and substring
        // throws.
        if (isLocalFile)
            particleEffect.load(Gdx.files.internal(path), Gdx.files.internal(path.substring(0, path.lastIndexOf("/"))));
        else
            particleEffect.load(Gdx.files.local(path), Gdx.files.local(path.substring(0, path.lastIndexOf("/"))));

        particleEffect.start();
    }

    public void reset() {
        if (particleEffect != null)
            particleEffect.reset();
    }


}
