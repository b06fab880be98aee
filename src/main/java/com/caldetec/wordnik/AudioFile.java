package com.caldetec.wordnik;

/**
 * One pronunciation entry, read from a Wordnik audio entry; only the file address is kept.
 */
public class AudioFile {
    /**
     * There is no setter; only the JSON reader fills this field.
     */
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
