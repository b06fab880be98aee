/*
 * Returns small background textures for a level id string, loading each one synchronously on first
 * use. isSmallBgExist picks the source from GameData.instance.levelBgMap and the local files: 0
 * for an image bundled with the game, 1 for a downloaded file, -1 otherwise. getSmallBg,
 * isNormalLoaded and loadSmallNormal all branch on that result. Bundled images go through
 * Assets.smallBgManager, downloaded ones through smallBgManagerLocal, and the blurred image is the
 * fallback. Methods that call isSmallBgExist need an id that parses as an int, since it also
 * indexes DownloadHelper.bgSmallPath.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.caldetec.assets.Assets;
import com.caldetec.data.DownloadHelper;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;

public class SmallBgUtil {

    public static final String defaultPath = "207";

    /**
     * For "207" with status 0 the key is gameplay/bg/small/normal/207.png. With status 1 it is
     * gameplay/bg/small/downloadFile/<bgSmallPath[207]>/207.png, and with -1 the blurred version
     * is returned instead.
     */
    public static TextureRegion getSmallBg(String path) {
        int smallStatus = isSmallBgExist(path);
        int pathInt = Integer.parseInt(path);

        AssetManager assetManager = null;
        String pathTemp = null;
        if (smallStatus == 0) {
            pathTemp = "gameplay/bg/small/normal/" + path + ".png";
            assetManager = Assets.getInstance().smallBgManager;
        } else if (smallStatus == 1) {
            assetManager = Assets.getInstance().smallBgManagerLocal;
            pathTemp = "gameplay/bg/small/downloadFile/" + DownloadHelper.bgSmallPath[pathInt] + "/" + path + ".png";
        }

        if (pathTemp != null) {
            // finishLoading blocks until this asset and any others queued on the same manager are
            // loaded, so a first call can stall the frame.
            if (!assetManager.isLoaded(pathTemp)) {
                assetManager.load(pathTemp, Texture.class, Assets.getInstance().textureParameter);
                assetManager.finishLoading();
				PlatformManager.instance.showLog("Load small normal bg: " + path);
            }

            Texture gen = assetManager.get(pathTemp);
            // A null texture only prints a stack trace naming the path; the TextureRegion is still
            // built from it.
            if (gen == null) {
                try {
                    throw new Exception(path + " not load");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return new TextureRegion(gen);
        } else {
            return getSmallBgBlur(path);
        }
    }

    /**
     * Always reads the bundled blur image through smallBgManager, loading it synchronously when
     * needed; no id parsing happens here.
     */
    public static TextureRegion getSmallBgBlur(String path) {
        if (!Assets.getInstance().smallBgManager.isLoaded("gameplay/bg/small/blur/" + path + ".png")) {
            Assets.getInstance().smallBgManager.load("gameplay/bg/small/blur/" + path + ".png", Texture.class, Assets.getInstance().textureParameter);
            Assets.getInstance().smallBgManager.finishLoading();
			PlatformManager.instance.showLog("Load small blur bg: " + path);
        }

        Texture gen = Assets.getInstance().smallBgManager.get("gameplay/bg/small/blur/" + path + ".png");
        if (gen == null) {
            try {
                throw new Exception(path + " not load");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new TextureRegion(gen);
    }

    /**
     * The same pattern for reward images, but through the main assetManager and without a log
     * line.
     */
    public static TextureRegion getSmallBgRewards(String path) {
        if (!Assets.getInstance().assetManager.isLoaded("gameplay/bg/small/rewards/" + path + ".png")) {
            Assets.getInstance().assetManager.load("gameplay/bg/small/rewards/" + path + ".png", Texture.class, Assets.getInstance().textureParameter);
            Assets.getInstance().assetManager.finishLoading();
        }

        Texture gen = Assets.getInstance().assetManager.get("gameplay/bg/small/rewards/" + path + ".png");
        if (gen == null) {
            try {
                throw new Exception(path + " not load");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new TextureRegion(gen);
    }


    /**
     * Only checks the state and never starts a load.
     */
    public static boolean isBlurLoaded(String path) {
        return Assets.getInstance().smallBgManager.isLoaded("gameplay/bg/small/blur/" + path + ".png");
    }

    /**
     * Checks the same key getSmallBg would use. An unavailable image reports false; the blur
     * version is not looked at.
     */
    public static boolean isNormalLoaded(String path) {
        int smallStatus = isSmallBgExist(path);
        int pathInt = Integer.parseInt(path);

        if (smallStatus == 0) {
            String pathTemp = "gameplay/bg/small/normal/" + path + ".png";
            return Assets.getInstance().smallBgManager.isLoaded(pathTemp);
        } else if (smallStatus == 1) {
            return Assets.getInstance().smallBgManagerLocal.isLoaded("gameplay/bg/small/downloadFile/" + DownloadHelper.bgSmallPath[pathInt] + "/" + path + ".png");
        } else {
            return false;
        }
    }

    // 0: bundled locally, 1: downloaded file present, -1: unavailable
    public static int isSmallBgExist(String path) {
        // A level missing from levelBgMap counts as unavailable even if a file exists. A non-local
        // image counts only when its downloaded file is present on local storage.
        int pathInt = Integer.parseInt(path);
        PictureData data = GameData.instance.levelBgMap.get(path);

        if (null == data) return -1;

        if (data.getIsLocalFile()) {
            return 0;
        } else {
            FileHandle fileHandle = Gdx.files.local("gameplay/bg/small/" + "/downloadFile/" + DownloadHelper.bgSmallPath[pathInt] + "/" + path + ".png");
            if (fileHandle.exists()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Only queues the load without blocking, so the texture is usable only after the caller lets
     * the manager finish, for example through update or finishLoading. Unavailable images queue
     * nothing, and the blur version is never queued here.
     */
    public static void loadSmallNormal(String path) {
        int smallStatus = isSmallBgExist(path);
        int pathInt = Integer.parseInt(path);

        if (smallStatus == 0) {
            String pathTemp = "gameplay/bg/small/normal/" + path + ".png";
            AssetManager assetManager = Assets.getInstance().smallBgManager;
            if (!assetManager.isLoaded(pathTemp)) {
                assetManager.load(pathTemp, Texture.class, Assets.getInstance().textureParameter);
            }
        } else if (smallStatus == 1) {
            AssetManager assetManager = Assets.getInstance().smallBgManagerLocal;
            String pathTemp = "gameplay/bg/small/downloadFile/" + DownloadHelper.bgSmallPath[pathInt] + "/" + path + ".png";
            if (!assetManager.isLoaded(pathTemp)) {
                assetManager.load(pathTemp, Texture.class, Assets.getInstance().textureParameter);
            }
        }
    }

}
