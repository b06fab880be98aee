package com.caldetec.assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Font of the word panels. GongyongAssets.load takes it from each game instance's asset manager,
 * which also keeps it loaded when the gameplay assets are unloaded.
 */
public class GameplayAssets {
	public static BitmapFont t500museo_30;
}
