/*
 * Reads a text file in two steps for the AssetManager. loadAsync reads the file on the loading
 * thread and keeps the Text in the field text. loadSync, called later on the render thread, hands
 * it over and clears the field. The single field holds the result between the two calls, so this
 * relies on the manager finishing one asset before starting the next on this loader.
 */
package com.caldetec.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a Text on the loading thread, in the parameter's encoding or, without one, the
 * platform's default.
 */
public class TextLoader extends AsynchronousAssetLoader<Text, TextLoader.TextParameter> {
    private Text text;

    public TextLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextParameter parameter) {
        // A null encoding makes readString use the platform's default charset.
        text = new Text(file.readString(parameter == null ? null : parameter.encoding));
    }

    @Override
    public Text loadSync(AssetManager manager, String fileName, FileHandle file, TextParameter parameter) {
        Text loaded = text;
        // Clearing the field stops the loader from holding on to the file's text after the asset
        // has taken it.
        text = null;
        return loaded;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextParameter parameter) {
        return null;
    }

    /**
     * Passed to AssetManager.load to choose the charset, for example "UTF-8".
     */
    public static class TextParameter extends AssetLoaderParameters<Text> {
        public String encoding;

        public TextParameter(String encoding) {
            this.encoding = encoding;
        }
    }
}
