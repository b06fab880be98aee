package com.qs.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

/**
 * Loads a CocoStudio JSON layout as a {@link ManagerUIEditor}. Every image and font the layout's nodes
 * name (FileData, NormalFileData, LabelBMFontFile_CNB, FontResource; paths relative to the parameter's
 * prefix) is queued first: Textures with {@link #textureParameter}, plist atlases with
 * {@link #plistAtlasParameter}, BitmapFonts with default settings.
 */
public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {
    /** Settings of the textures layouts name; shared by every layout. */
    public static final TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
    /** Settings of the plist atlases layouts name; shared by every layout. */
    public static final PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();

    /**
     * Parsed in getDependencies and handed over in loadSync. The single field holds one layout at
     * a time.
     */
    private JsonValue json;

    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
        json = new JsonReader().parse(file);
        Array<AssetDescriptor> dependencies = new Array<>();
        // Needs a ManagerUIParameter, and the file needs Content/Content/ObjectData; either
        // missing fails here.
        addDependencies(json.get("Content").get("Content").get("ObjectData"), parameter.prefix, dependencies);
        return dependencies;
    }

    private void addDependencies(JsonValue node, String prefix, Array<AssetDescriptor> dependencies) {
        for (String key : new String[] {"FileData", "NormalFileData"}) {
            JsonValue fileData = node.get(key);
            if (fileData == null) continue;
            // A missing Type reads as "", which, like any Type other than the two below, queues
            // nothing.
            String type = fileData.getString("Type", "");
            if (type.equals("PlistSubImage")) {
                // A plist or texture named by several nodes is queued once per node.
                dependencies.add(new AssetDescriptor<>(prefix + fileData.getString("Plist"), PlistAtlas.class, plistAtlasParameter));
            } else if (type.equals("Normal")) {
                dependencies.add(new AssetDescriptor<>(prefix + fileData.getString("Path"), Texture.class, textureParameter));
            }
        }
        for (String key : new String[] {"LabelBMFontFile_CNB", "FontResource"}) {
            JsonValue font = node.get(key);
            // Fonts take default loader settings, not the shared parameters.
            if (font != null) dependencies.add(new AssetDescriptor<>(prefix + font.getString("Path"), BitmapFont.class));
        }
        JsonValue children = node.get("Children");
        if (children != null) {
            // Nested children are walked recursively, so every node of the tree is covered.
            for (JsonValue child = children.child; child != null; child = child.next) {
                addDependencies(child, prefix, dependencies);
            }
        }
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
    }

    @Override
    public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        ManagerUIEditor editor = new ManagerUIEditor(json, parameter.prefix, parameter.assetManager);
        // Drops the parsed tree once the editor holds it.
        json = null;
        return editor;
    }

    /** Where layout paths start (e.g. "ui/") and the manager the layout's images and fonts are taken from. */
    public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
        public final String prefix;
        public final AssetManager assetManager;

        public ManagerUIParameter(String prefix, AssetManager assetManager) {
            this.prefix = prefix;
            this.assetManager = assetManager;
        }
    }
}
