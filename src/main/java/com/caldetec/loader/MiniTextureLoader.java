/*
 * Loads textures whose pixels are shrunk by a fixed factor while their reported size stays the
 * image's own. loadAsync replaces the caller's parameter with one that carries a
 * ScaledTextureData, so TextureLoader builds the texture from that data instead of from the file.
 * TextureLoader prepares unprepared data on the loading thread, so prepare decodes the file and
 * draws it into the smaller pixmap there. The texture later takes that pixmap through
 * consumePixmap and uploads it.
 */
package com.caldetec.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture loader that keeps each image at scale times its size in memory. The texture still
 * reports the image's full size, so atlas regions and actor sizes stay as they are and the image
 * is only drawn at a lower resolution.
 */
public class MiniTextureLoader extends TextureLoader {
    /**
     * The factor applied to both sides; for example, 0.5 keeps a 1024x512 image as a 512x256
     * pixmap.
     */
    private final float scale;

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        // A new parameter is built instead of changing the caller's. Only the texture to reload
        // into, the format and the mipmap flag are carried over.
        TextureParameter scaled = new TextureParameter();
        if (parameter != null) {
            scaled.texture = parameter.texture;
        }
        // Without a parameter, the format stays null, which makes prepare use the file's own
        // format, and no mipmaps are made.
        scaled.textureData = new ScaledTextureData(file, parameter == null ? null : parameter.format,
                parameter != null && parameter.genMipMaps, scale);
        super.loadAsync(manager, fileName, file, scaled);
    }

    /** Image file data scaled down on prepare(); width and height are the file's own. */
    private static class ScaledTextureData implements TextureData {
        private final FileHandle file;
        private final boolean useMipMaps;
        private final float scale;
        private Pixmap.Format format;
        private Pixmap pixmap;
        private int width;
        private int height;

        ScaledTextureData(FileHandle file, Pixmap.Format format, boolean useMipMaps, float scale) {
            this.file = file;
            this.format = format;
            this.useMipMaps = useMipMaps;
            this.scale = scale;
        }

        @Override
        public void prepare() {
            // The whole file is decoded first, since its size is only known once it is read; width
            // and height keep that full size for the texture.
            Pixmap full = new Pixmap(file);
            width = full.getWidth();
            height = full.getHeight();
            // The scaled pixmap below always uses the file's format. When a different format was
            // requested, getFormat reports it and libGDX converts the pixmap during upload.
            if (format == null) {
                format = full.getFormat();
            }
            // The rounded size is kept at least 1 pixel: a 3x3 image at 0.25 rounds 0.75 up to 1,
            // and a 1x1 image at 0.1 rounds to 0, which is raised to 1.
            pixmap = new Pixmap(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), full.getFormat());
            // Blending None copies the source pixels, alpha included, instead of blending them
            // over the new transparent pixmap; the bilinear filter smooths the downscale.
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setFilter(Pixmap.Filter.BiLinear);
            pixmap.drawPixmap(full, 0, 0, width, height, 0, 0, pixmap.getWidth(), pixmap.getHeight());
            full.dispose();
        }

        /**
         * This is true only between prepare and consumePixmap. A managed reload after a context
         * loss therefore finds it false and calls prepare again, which reads the file anew.
         */
        @Override
        public boolean isPrepared() {
            return pixmap != null;
        }

        @Override
        public Pixmap consumePixmap() {
            // Hands the pixmap over and drops this object's reference; disposePixmap returning
            // true lets the texture dispose of it after the upload.
            Pixmap consumed = pixmap;
            pixmap = null;
            return consumed;
        }

        @Override
        public boolean disposePixmap() {
            return true;
        }

        @Override
        public TextureDataType getType() {
            return TextureDataType.Pixmap;
        }

        @Override
        public void consumeCustomData(int target) {
            // Never reached in normal use, since getType reports Pixmap data and custom upload is
            // only used for Custom data.
            throw new GdxRuntimeException("This texture data is uploaded as a pixmap");
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Pixmap.Format getFormat() {
            return format;
        }

        @Override
        public boolean useMipMaps() {
            return useMipMaps;
        }

        @Override
        public boolean isManaged() {
            return true;
        }
    }
}
