package com.caldetec.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.caldetec.data.Constants;

/**
 * Fonts shared by all screens, taken from the asset manager once the load screen has finished.
 */
public class GongyongAssets {
	/** Cleared by a new game instance, whose asset manager holds new fonts. */
	public static boolean isLoad;
	public static BitmapFont museo500_47;
	public static BitmapFont arial_45;
	public static BitmapFont t700museo_60;

	public static void load() {
		if (isLoad) return;
		isLoad = true;
		museo500_47 = getFont(Constants.MuseoSansRounded500_47_Path);
		arial_45 = getFont("ui/gongyong/font/arial_45.fnt");
		t700museo_60 = getFont("ui/gongyong/font/700museo_60.fnt");
		GameplayAssets.t500museo_30 = getFont(Constants.t500museo_30_Path);
	}

	/**
	 * Loads the font at once if no layout has loaded it yet. Each call adds a reference, so the
	 * font stays loaded when a screen that also loaded it unloads its assets.
	 */
	static BitmapFont getFont(String path) {
		AssetManager manager = Assets.getInstance().assetManager;
		manager.load(path, BitmapFont.class);
		manager.finishLoadingAsset(path);
		return manager.get(path, BitmapFont.class);
	}
}
