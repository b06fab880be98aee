/*
 * Creates Music assets with Gdx.audio.newMusic inside load. For a SynchronousAssetLoader, the
 * AssetManager calls load from its update on the render thread. The loader declares no
 * dependencies and ignores the parameter.
 */
package com.caldetec.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Music loader that opens the music on the render thread rather than the loading thread.
 */
public class MusicLoader2 extends SynchronousAssetLoader<Music, MusicLoader.MusicParameter> {

    public MusicLoader2(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Music load(AssetManager manager, String fileName, FileHandle file, MusicLoader.MusicParameter parameter) {
        return Gdx.audio.newMusic(file);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, MusicLoader.MusicParameter parameter) {
        // A null list tells the AssetManager that there is nothing to load first.
        return null;
    }
}
