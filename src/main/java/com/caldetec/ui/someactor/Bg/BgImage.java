/*
 * Shows a texture from a shared AssetManager as a stretched, centred image at the texture's own
 * size. Loading happens in the constructor or later through finishLoading, and dispose gives back
 * the manager's reference for the path. The texture constructor takes a ready texture and keeps no
 * path or manager.
 */
package com.caldetec.ui.someactor.Bg;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;

public class BgImage extends  Image implements Disposable {
    public String path;
    public AssetManager assetManager;

    public BgImage(String path, AssetManager assetManager, boolean load) {
        this.path=path;
        this.assetManager=assetManager;
        if (load) {
            finishLoading();
        }
    }

    public void dispose() {
        // Unloading only when a drawable is set stops an image that never loaded from releasing a
        // reference it did not add.
        if(assetManager != null && getDrawable() != null && assetManager.contains(path)){
            assetManager.unload(path);
        }
    }

    public void finishLoading() {
        // Each image queues the path once, adding its own reference that dispose() releases.
        if (getDrawable() == null) {
            assetManager.load(path, Texture.class);
            // AssetManager.finishLoading blocks until every queued asset is ready, not only this
            // path.
            assetManager.finishLoading();
        }
        setDrawable(new TextureRegionDrawable(assetManager.get(path, Texture.class)));
        setScaling(Scaling.stretch);
        setAlign(Align.center);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public String getPath() {
        return path;
    }

    public BgImage(Texture texture) {
        super(texture);
    }
}
