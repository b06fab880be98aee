/*
 * Particle effect that takes its textures from an AssetManager by file path when one is set, and
 * otherwise falls back to loading them from the file; its dispose releases nothing.
 */
package com.caldetec.ui.someactor;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ParticleEffect2 extends ParticleEffect{

    public AssetManager assetManager;

    public ParticleEffect2() {

    }

    public ParticleEffect2(ParticleEffect2 effect) {
        super(effect);
    }

    @Override
    public Texture loadTexture(FileHandle file) {
        if (assetManager != null) {
            return assetManager.get(file.path());
        } else {
            System.out.println("new texture");
            return super.loadTexture(file);
        }
    }

    @Override
    public void dispose() {

    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

}
