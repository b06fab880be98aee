package com.qs.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.ui.plist.PlistAtlas;

import net.mwplay.cocostudio.ui.BaseCocoStudioUIEditor;

/**
 * A loaded UI layout whose images and fonts come from an AssetManager. Layout paths are relative to
 * the prefix (e.g. "ui/"): FileData of Type "Normal" names a Texture, of Type "PlistSubImage" a frame
 * of a {@link PlistAtlas}; fonts are BitmapFonts.
 */
public class ManagerUIEditor extends BaseCocoStudioUIEditor {
    private final String prefix;
    private final AssetManager assetManager;

    public ManagerUIEditor(JsonValue json, String prefix, AssetManager assetManager) {
        super(json);
        this.prefix = prefix;
        this.assetManager = assetManager;
    }

    @Override
    protected TextureRegion findTextureRegion(JsonValue fileData) {
        // Type and Path must be present; getString without a default throws when a field is
        // missing.
        if (fileData.getString("Type").equals("PlistSubImage")) {
            // Null when the atlas has no frame of that name.
            return atlas(fileData).findRegion(regionName(fileData));
        }
        // Any Type but PlistSubImage is read as a Texture. It must already be loaded, or
        // AssetManager.get throws.
        return new TextureRegion(assetManager.get(prefix + fileData.getString("Path"), Texture.class));
    }

    @Override
    protected Sprite createSprite(JsonValue fileData) {
        if (fileData.getString("Type").equals("PlistSubImage")) {
            return atlas(fileData).createSprite(regionName(fileData));
        }
        return new Sprite(assetManager.get(prefix + fileData.getString("Path"), Texture.class));
    }

    @Override
    protected BitmapFont findBitmapFont(String path) {
        return assetManager.get(prefix + path, BitmapFont.class);
    }

    private PlistAtlas atlas(JsonValue fileData) {
        return assetManager.get(prefix + fileData.getString("Plist"), PlistAtlas.class);
    }

    /** The frame key without its extension. */
    private static String regionName(JsonValue fileData) {
        String path = fileData.getString("Path");
        // Path needs a dot: "coin.png" gives "coin", while a path without a dot throws here.
        return path.substring(0, path.lastIndexOf('.'));
    }
}
