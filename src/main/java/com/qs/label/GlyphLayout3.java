package com.qs.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * GlyphLayout that puts extra space (setModkerning, in font units, scaled with the font; negative
 * draws letters closer) between neighbouring glyphs. Wrapping takes the extra space into account.
 */
public class GlyphLayout3 extends GlyphLayout {
    private float modkerning;

    public void setModkerning(float modkerning) {
        this.modkerning = modkerning;
    }

    @Override
    public void setText(BitmapFont font, CharSequence str, int start, int end, Color color, float targetWidth,
                        int halign, boolean wrap, String truncate) {
        // With no extra space the font is used as it is. Otherwise a new ModFont is built on every
        // layout.
        super.setText(modkerning == 0 ? font : new ModFont(font, modkerning, 0), str, start, end, color, targetWidth,
                halign, wrap, truncate);
    }

    /**
     * A font sharing another font's glyphs and pages, with extra space between glyphs and between lines
     * (both in font units). Its scale starts at the other font's current scale.
     */
    static class ModFont extends BitmapFont {
        ModFont(BitmapFont font, float modkerning, float modLineHeight) {
            // The page regions are shared with the original font, not copied.
            super(new ModData(font.getData(), modkerning, modLineHeight), font.getRegions(), font.usesIntegerPositions());
        }

        @Override
        protected void load(BitmapFontData data) {
            // The glyphs were already placed on their pages by the original font.
        }
    }

    private static class ModData extends BitmapFont.BitmapFontData {
        private final float modkerning;

        ModData(BitmapFont.BitmapFontData data, float modkerning, float modLineHeight) {
            this.modkerning = modkerning;
            name = data.name;
            imagePaths = data.imagePaths;
            fontFile = data.fontFile;
            flipped = data.flipped;
            padTop = data.padTop;
            padRight = data.padRight;
            padBottom = data.padBottom;
            padLeft = data.padLeft;
            capHeight = data.capHeight;
            ascent = data.ascent;
            descent = data.descent;
            blankLineScale = data.blankLineScale;
            scaleX = data.scaleX;
            scaleY = data.scaleY;
            markupEnabled = data.markupEnabled;
            cursorX = data.cursorX;
            // Only the page table is new. The Glyph objects are shared, so changing one changes
            // the original font too.
            System.arraycopy(data.glyphs, 0, glyphs, 0, glyphs.length);
            missingGlyph = data.missingGlyph;
            spaceXadvance = data.spaceXadvance;
            xHeight = data.xHeight;
            breakChars = data.breakChars;
            xChars = data.xChars;
            capChars = data.capChars;
            // The extra line space is in font units times scaleY. Example: modLineHeight 4 at
            // scaleY 0.5 adds 2 to lineHeight and takes 2 from down when not flipped.
            float extraLine = modLineHeight * data.scaleY;
            lineHeight = data.lineHeight + extraLine;
            down = data.down + (flipped ? extraLine : -extraLine);
        }

        @Override
        public void getGlyphs(GlyphLayout.GlyphRun run, CharSequence str, int start, int end, BitmapFont.Glyph lastGlyph) {
            int firstGlyph = run.glyphs.size, firstAdvance = run.xAdvances.size;
            super.getGlyphs(run, str, start, end, lastGlyph);
            // Advance i leads to glyph i; the first one of a line is an offset, the one past the last glyph
            // is its width: neither gets the extra space.
            float extra = modkerning * scaleX;
            // Without lastGlyph the run starts a line, so index 0 is skipped. A run that continues
            // a line also pads its first advance, the gap after the previous run. Example:
            // modkerning 3 at scaleX 0.5 makes "abc" 3 wider (two gaps of 1.5).
            for (int i = lastGlyph == null ? 1 : 0, n = run.glyphs.size - firstGlyph; i < n; i++) {
                run.xAdvances.items[firstAdvance + i] += extra;
            }
        }
    }
}
