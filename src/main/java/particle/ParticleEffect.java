package particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * libGDX particle effect for scene2d: draw(Batch, float) draws the particles at a parent alpha
 * instead of updating them, and the emitters can be switched together.
 */
public class ParticleEffect extends com.badlogic.gdx.graphics.g2d.ParticleEffect {
    /** Alpha the particles are multiplied by while draw(Batch, float) runs. */
    private float drawAlpha = 1;

    public ParticleEffect() {
    }

    public ParticleEffect(ParticleEffect effect) {
        super(effect);
    }

    /**
     * Draws the particles with their alpha multiplied by parentAlpha; update() must be called
     * separately.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Set only for the duration of this call. A plain draw(Batch) always sees 1 and draws at
        // full alpha.
        drawAlpha = parentAlpha;
        draw(batch);
        drawAlpha = 1;
    }

    public void setContinuous(boolean continuous) {
        for (ParticleEmitter emitter : getEmitters()) {
            emitter.setContinuous(continuous);
        }
    }

    /** Whether the emitters put the normal blend function back after drawing additive particles. */
    public void setCleanUpBlendFunction(boolean cleanUp) {
        setEmittersCleanUpBlendFunction(cleanUp);
    }

    /** Stops emitting; particles already out live to the end of their life. */
    public void stop() {
        allowCompletion();
    }

    @Override
    protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        // Every emitter, whether read from a file or copied, must be an AlphaEmitter, or drawAlpha
        // is ignored for its particles.
        return new AlphaEmitter(reader);
    }

    @Override
    protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
        return new AlphaEmitter(emitter);
    }

    /** Emitter whose particles draw at the effect's alpha. */
    private class AlphaEmitter extends ParticleEmitter {
        AlphaEmitter(BufferedReader reader) throws IOException {
            super(reader);
        }

        AlphaEmitter(ParticleEmitter emitter) {
            super(emitter);
        }

        @Override
        protected Particle newParticle(Sprite sprite) {
            return new Particle(sprite) {
                @Override
                public void draw(Batch batch) {
                    // At full alpha the sprite color is left untouched.
                    if (drawAlpha == 1) {
                        super.draw(batch);
                        return;
                    }
                    // The alpha is put back after drawing so the multiplied value never carries
                    // into the next frame. Example: particle 0.8 at parent 0.5 draws at 0.4 and
                    // then returns to 0.8.
                    float particleAlpha = getColor().a;
                    setAlpha(particleAlpha * drawAlpha);
                    super.draw(batch);
                    setAlpha(particleAlpha);
                }
            };
        }
    }
}
