/*
 * Lets an AssetManager load ParticleEffect2 instances with their images handled as managed
 * dependencies. getDependencies queues either an atlas or each referenced texture. loadAsync
 * builds the effect once those are loaded and points it at the manager, so its textures come from
 * there. loadSync then hands back that same effect. The parameters choose an atlas with a region
 * prefix, an images directory, or by default the effect file's own directory.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;

public class ParticleEffectLoader2 extends AsynchronousAssetLoader<ParticleEffect2, ParticleEffectLoader2.ParticleEffectParameter> {
    /**
     * Carries the effect built in loadAsync over to the loadSync call that follows it.
     */
    public ParticleEffect2 effect;

    public ParticleEffectLoader2(FileHandleResolver resolver) {
        super(resolver);
    }

    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectLoader2.ParticleEffectParameter param) {
        Array<AssetDescriptor> deps = new Array();
        // With an atlas, the atlas is the only dependency; otherwise every line of the effect file
        // ending in ".png" is queued as a texture in the images directory, or next to the effect file.
        if (param != null && param.atlasFile != null) {
            deps.add(new AssetDescriptor(param.atlasFile, TextureAtlas.class));
        } else {
            try {
                String parent = (param != null && param.imagesDir != null) ? param.imagesDir.path() : file.parent().path();
                BufferedReader reader = file.reader(1024);

                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.endsWith(".png")) {
                        deps.add(new AssetDescriptor(parent + "/" + line, Texture.class));
                    }
                }
            } catch (Exception e) {
                // A read failure is only printed, and the textures found before it are still
                // returned as dependencies.
                e.printStackTrace();
            }
        }

        return deps;
    }

    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ParticleEffectLoader2.ParticleEffectParameter param) {
        this.effect = new ParticleEffect2();

        // This must precede load, because load calls loadTexture, which uses the manager only when
        // it is set.
        this.effect.setAssetManager(manager);
        // The checks run in the same order as in getDependencies, so the atlas or textures fetched
        // here are the ones queued there.
        if (param != null && param.atlasFile != null) {
            this.effect.load(file, manager.get(param.atlasFile, TextureAtlas.class), param.atlasPrefix);
        } else if (param != null && param.imagesDir != null) {
            this.effect.load(file, param.imagesDir);
        } else {
            this.effect.load(file, file.parent());
        }

    }

    @Override
    public ParticleEffect2 loadSync(AssetManager assetManager, String s, FileHandle fileHandle, ParticleEffectParameter particleEffectParameter) {
        return this.effect;
    }

    public static class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect2> {
        public FileHandle imagesDir;
        public String atlasFile;
        public String atlasPrefix;

        public ParticleEffectParameter() {
        }
    }
}
