package com.caldetec.ui.someactor.AboutNinePatch;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Image of a word's missing-part skin, which WordClipGroup shows in place of its clip once the
 * reveal completes.
 */
public class MyImage extends Image {
}
