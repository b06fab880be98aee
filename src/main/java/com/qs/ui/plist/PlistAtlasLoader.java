/*
 * Builds a PlistAtlas in two phases driven by the AssetManager. getDependencies parses the plist,
 * remembers it and the page texture's resolved path in fields, and returns that texture as the
 * only dependency. loadAsync does nothing, and loadSync runs once the texture is loaded. It joins
 * the stored plist with the texture fetched by the stored path, so getDependencies must run before
 * loadSync for the same file.
 */
package com.qs.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Loads a {@link PlistAtlas}: the plist is read first, its page (metadata "textureFileName", next to the
 * plist) is queued as a Texture dependency, and the atlas is built once the page is loaded.
 */
public class PlistAtlasLoader extends AsynchronousAssetLoader<PlistAtlas, PlistAtlasLoader.PlistAtlasParameter> {
    /**
     * Set in getDependencies and cleared in loadSync once the atlas is built, so it only holds a
     * plist between those two calls.
     */
    private ObjectMap<String, Object> plist;
    /**
     * Must equal the path of the descriptor queued in getDependencies, because loadSync uses it as
     * the key to fetch that texture.
     */
    private String texturePath;

    public PlistAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
        plist = PlistAtlas.parse(file);
        ObjectMap<String, Object> metadata = (ObjectMap<String, Object>) plist.get("metadata");
        // The page is looked up beside the plist, e.g. "ui/atlas/a.plist" with textureFileName
        // "a.png" gives "ui/atlas/a.png".
        FileHandle page = file.parent().child((String) metadata.get("textureFileName"));
        texturePath = page.path();

        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        // With no parameter the page keeps TextureParameter's own defaults; otherwise the mipmap
        // and filter choices are copied over.
        if (parameter != null) {
            textureParameter.genMipMaps = parameter.genMipMaps;
            textureParameter.minFilter = parameter.minFilter;
            textureParameter.magFilter = parameter.magFilter;
        }
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(page, Texture.class, textureParameter));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
    }

    @Override
    public PlistAtlas loadSync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
        // The page was the declared dependency, so the manager already holds it under texturePath
        // here.
        PlistAtlas atlas = new PlistAtlas(plist, manager.get(texturePath, Texture.class));
        // Releases the parsed plist, which the built atlas no longer needs.
        plist = null;
        return atlas;
    }

    /** Settings of the page texture. */
    public static class PlistAtlasParameter extends AssetLoaderParameters<PlistAtlas> {
        public boolean genMipMaps = false;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;
    }
}
