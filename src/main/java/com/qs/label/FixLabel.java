package com.qs.label;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label that keeps to its box: when it does not wrap and has a width, a text wider than that width is
 * drawn at a smaller font scale so that it fits. The font scale set on it is the largest it uses.
 */
public class FixLabel extends Label {
    private float maxScaleX = 1, maxScaleY = 1;
    private GlyphLayout measure;

    public FixLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        measure = new GlyphLayout();
        fit();
    }

    @Override
    public void setFontScale(float fontScaleX, float fontScaleY) {
        // These are the upper bound. fit() sets the scale that is really used.
        maxScaleX = fontScaleX;
        maxScaleY = fontScaleY;
        fit();
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);
        fit();
    }

    @Override
    public void setWrap(boolean wrap) {
        super.setWrap(wrap);
        fit();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        fit();
    }

    private void fit() {
        // Called by Label's constructor before this label is set up.
        if (measure == null) return;
        float scale = 1;
        // Wrapped labels, and labels with no width yet, keep the full scale.
        if (!getWrap() && getWidth() > 0) {
            BitmapFont font = getStyle().font;
            float oldScaleX = font.getScaleX(), oldScaleY = font.getScaleY();
            // The style font is shared, so it is measured at the full scale and then set straight
            // back.
            font.getData().setScale(maxScaleX, maxScaleY);
            measure.setText(font, getText());
            font.getData().setScale(oldScaleX, oldScaleY);
            // Example: a box 100 wide and text 125 wide at full scale give scale 0.8.
            if (measure.width > getWidth()) scale = getWidth() / measure.width;
        }
        // This calls super, not this.setFontScale, so maxScaleX and maxScaleY stay untouched.
        super.setFontScale(maxScaleX * scale, maxScaleY * scale);
    }
}
