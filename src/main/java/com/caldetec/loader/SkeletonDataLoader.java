/*
 * Loads a skeleton file and its texture atlas together through the AssetManager. getDependencies
 * queues the atlas, so the manager has loaded it by the time load runs on the render thread. load
 * then fetches the atlas by the same derived path. Since the atlas is a dependency, it is
 * reference counted with the skeleton and unloaded with it.
 */
package com.caldetec.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads Spine SkeletonData from a skeleton .json file. Its images come from the .atlas file of
 * the same name beside it ("a/b.json" uses "a/b.atlas"), which is loaded first as a dependency.
 */
public class SkeletonDataLoader extends SynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public SkeletonData load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        TextureAtlas atlas = manager.get(atlasPath(fileName), TextureAtlas.class);
        // SkeletonJson resolves the skeleton's attachments to regions of that atlas; no scale is
        // set, so the file's sizes are used as they are.
        return new SkeletonJson(atlas).readSkeletonData(file);
    }

    /**
     * Replaces everything from the last dot: "spine/hero.json" gives "spine/hero.atlas". A name
     * without a dot makes lastIndexOf return -1, and substring then throws.
     */
    private static String atlasPath(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
    }
}
