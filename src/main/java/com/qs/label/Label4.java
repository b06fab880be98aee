package com.qs.label;

/**
 * {@link Label3} that can also put extra space between lines (setModLineHeight, in font units, scaled
 * with the font scale).
 */
public class Label4 extends Label3 {

    public Label4(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModLineHeight(float modLineHeight) {
        this.modLineHeight = modLineHeight;
        // Rebuilt from the plain style, so the extra line space does not stack on an earlier
        // ModFont.
        setStyle(getPlainStyle());
    }
}
