package com.caldetec.assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.caldetec.data.Constants;

/**
 * Font of the word panels. It is taken from the asset manager the first time the class is used,
 * which also keeps it loaded when the gameplay assets are unloaded.
 */
public class GameplayAssets {
	/**
	 * Evaluated on first access to the class, so Assets must already hold its asset manager.
	 */
	public static BitmapFont t500museo_30 = GongyongAssets.getFont(Constants.t500museo_30_Path);
}
