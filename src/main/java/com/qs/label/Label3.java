package com.qs.label;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label with extra space between letters (setModkern, in font units, scaled with the font scale;
 * negative draws letters closer). It draws with a font that shares the style font's glyphs.
 */
public class Label3 extends Label {
    private LabelStyle plainStyle;
    private float modkern;
    /**
     * Package-visible so that Label4 can change it before it rebuilds the style.
     */
    float modLineHeight;

    public Label3(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setModkern(float modkern) {
        this.modkern = modkern;
        // Rebuilt from the plain style, so the spacing never stacks on an earlier ModFont.
        setStyle(plainStyle);
    }

    @Override
    public void setStyle(LabelStyle style) {
        plainStyle = style;
        if (modkern == 0 && modLineHeight == 0) {
            super.setStyle(style);
            return;
        }
        // A copy, so the style passed in keeps its own font.
        LabelStyle modStyle = new LabelStyle(style);
        modStyle.font = new GlyphLayout3.ModFont(style.font, modkern, modLineHeight);
        super.setStyle(modStyle);
    }

    /** The style as set, without the extra spacing. */
    LabelStyle getPlainStyle() {
        return plainStyle;
    }
}
