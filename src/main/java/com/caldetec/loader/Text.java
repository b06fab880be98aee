package com.caldetec.loader;

/**
 * A text file loaded through the AssetManager, held as one string.
 */
public class Text {
    /**
     * The file's whole content, fixed when loaded.
     */
    private final String string;

    public Text(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
