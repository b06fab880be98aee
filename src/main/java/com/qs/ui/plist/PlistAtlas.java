package com.qs.ui.plist;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Atlas read from a Cocos2d/TexturePacker property list (.plist, formats 1 to 3) and its page texture.
 * A region's name is its frame key without the file extension, e.g. "gongyong/atlas/coin.png" is
 * found as "gongyong/atlas/coin". Rotated frames are stored 90 degrees clockwise on the page, so
 * their regions have rotate set with degrees 270.
 */
public class PlistAtlas {
    private final ObjectMap<String, TextureAtlas.AtlasRegion> regions = new ObjectMap<>();

    /** Builds the regions of the plist's "frames" dictionary on the given page. */
    @SuppressWarnings("unchecked")
    public PlistAtlas(ObjectMap<String, Object> plist, Texture texture) {
        // The plist must have a "frames" dictionary, or iterating it fails.
        ObjectMap<String, Object> frames = (ObjectMap<String, Object>) plist.get("frames");
        for (ObjectMap.Entry<String, Object> entry : frames) {
            ObjectMap<String, Object> frame = (ObjectMap<String, Object>) entry.value;
            // Format 3 uses textureRect/spriteOffset/...; formats 1 and 2 use frame/offset/...
            boolean v3 = frame.containsKey("textureRect");
            float[] rect = numbers((String) frame.get(v3 ? "textureRect" : "frame"));
            float[] offset = numbers((String) frame.get(v3 ? "spriteOffset" : "offset"));
            float[] sourceSize = numbers((String) frame.get(v3 ? "spriteSourceSize" : "sourceSize"));
            // Only a real Boolean.TRUE counts as rotated; a missing key or any other value means
            // not rotated.
            boolean rotated = Boolean.TRUE.equals(frame.get(v3 ? "textureRotated" : "rotated"));
            // Fractional rect values are cut to whole pixels.
            int x = (int) rect[0], y = (int) rect[1], width = (int) rect[2], height = (int) rect[3];

            // The frame size is the unrotated one; a rotated frame covers height x width on the page.
            TextureAtlas.AtlasRegion region = rotated
                    ? new TextureAtlas.AtlasRegion(texture, x, y, height, width)
                    : new TextureAtlas.AtlasRegion(texture, x, y, width, height);
            // Keys that differ only by extension get one name, and the later one in map order
            // replaces the earlier.
            region.name = stripExtension(entry.key);
            region.rotate = rotated;
            region.degrees = rotated ? 270 : 0;
            region.packedWidth = width;
            region.packedHeight = height;
            region.originalWidth = (int) sourceSize[0];
            region.originalHeight = (int) sourceSize[1];
            // The plist offset is from the source centre to the trimmed centre, y up; the region's is
            // from the source's bottom-left corner.
            region.offsetX = (sourceSize[0] - width) / 2 + offset[0];
            // Example: a 100x80 source trimmed to 60x40 with plist offset {5,-3} gives offsetX 20
            // + 5 = 25 and offsetY 20 - 3 = 17.
            region.offsetY = (sourceSize[1] - height) / 2 + offset[1];
            regions.put(region.name, region);
        }
    }

    /** Returns the region with the given name (frame key without extension), or null. */
    public TextureAtlas.AtlasRegion findRegion(String name) {
        return regions.get(name);
    }

    /** Returns a new sprite of the named region, turned upright and placed at its trim offset, or null. */
    public Sprite createSprite(String name) {
        TextureAtlas.AtlasRegion region = regions.get(name);
        if (region == null) return null;
        if (region.rotate) {
            Sprite sprite = new Sprite(region);
            // The bounds are the unrotated size at the trim offset; rotate90(false) turns the page
            // image upright inside them.
            sprite.setBounds(region.offsetX, region.offsetY, region.packedWidth, region.packedHeight);
            sprite.rotate90(false);
            return sprite;
        }
        if (region.packedWidth != region.originalWidth || region.packedHeight != region.originalHeight) {
            // AtlasSprite uses the offsets to place the trimmed image within the original size.
            return new TextureAtlas.AtlasSprite(region);
        }
        return new Sprite(region);
    }

    /** Reads a property list file into maps (dict), arrays, strings (string, integer, real) and booleans. */
    @SuppressWarnings("unchecked")
    public static ObjectMap<String, Object> parse(FileHandle file) {
        XmlReader.Element root = new XmlReader().parse(file);
        // Only the first dict under the root is read.
        return (ObjectMap<String, Object>) value(root.getChildByName("dict"));
    }

    private static Object value(XmlReader.Element element) {
        String type = element.getName();
        if (type.equals("dict")) {
            ObjectMap<String, Object> map = new ObjectMap<>();
            // Children alternate key and value. An unpaired last key is dropped, and a repeated
            // key keeps its last value.
            for (int i = 0; i + 1 < element.getChildCount(); i += 2) {
                map.put(element.getChild(i).getText(), value(element.getChild(i + 1)));
            }
            return map;
        }
        if (type.equals("array")) {
            Array<Object> array = new Array<>();
            for (int i = 0; i < element.getChildCount(); i++) array.add(value(element.getChild(i)));
            return array;
        }
        if (type.equals("true")) return Boolean.TRUE;
        if (type.equals("false")) return Boolean.FALSE;
        // Strings, integers, reals and any other element all come back as text; an empty element
        // gives "".
        return element.getText() == null ? "" : element.getText();
    }

    /** Reads the numbers of a plist geometry string such as "{{1,2},{30,40}}". */
    private static float[] numbers(String text) {
        // "{{1,2},{30,40}}" gives [1, 2, 30, 40]. A part that is not a number throws
        // NumberFormatException.
        String[] parts = text.replace("{", "").replace("}", "").split(",");
        float[] numbers = new float[parts.length];
        for (int i = 0; i < parts.length; i++) numbers[i] = Float.parseFloat(parts[i].trim());
        return numbers;
    }

    private static String stripExtension(String key) {
        int dot = key.lastIndexOf('.');
        // Only a dot after the last slash counts: "a/coin.png" gives "a/coin", and "dir.v2/coin"
        // stays whole.
        return dot > key.lastIndexOf('/') ? key.substring(0, dot) : key;
    }
}
