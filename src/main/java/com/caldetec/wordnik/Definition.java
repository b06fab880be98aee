package com.caldetec.wordnik;

/**
 * One dictionary definition, read from a Wordnik definitions entry; other entry fields are
 * skipped by the reader.
 */
public class Definition {
    /**
     * Both fields stay null until set, for example when an entry has no such value.
     */
    private String partOfSpeech;
    private String text;

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
