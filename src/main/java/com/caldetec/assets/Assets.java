/*
 * Provides one shared holder for six libGDX AssetManager instances and queues the game's asset
 * groups on them. Two managers resolve files with the default internal resolver, two resolve
 * through Gdx.files.local, and a further pair serves small chapter backgrounds. The constructor
 * first registers custom loaders and chooses texture scaling and filtering from GameData's
 * performance level and the platform SDK version, then creates the path lists. Screen load methods
 * queue files on assetManager and record their paths so the matching unload methods can release
 * them. Downloaded bundles are checked by hashing their files against a manifest. init must run
 * before getInstance returns anything but null.
 */
package com.caldetec.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.DownloadHelper;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.loader.MiniTextureLoader;
import com.caldetec.loader.MusicLoader2;
import com.caldetec.loader.SkeletonDataLoader;
import com.caldetec.loader.Text;
import com.caldetec.loader.TextLoader;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.FestivalUtil;
import com.caldetec.utils.PurchaseResUtil;
import com.caldetec.utils.SmallBgUtil;
import com.qs.label.testMD5;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

import java.io.File;
import java.util.TreeSet;

import particle.ParticleEffect;
import particle.ParticleEffectLoader;

/**
 * Does not load anything by itself: each load method only queues files, and the caller must drive
 * the managers with update or finishLoading before calling get.
 */
public class Assets implements Disposable {

	/**
	 * Set by init and cleared by dispose, so getInstance returns null outside that span.
	 */
	private static Assets instance;
	/**
	 * Uses the default resolver, so paths are internal files. Every screen group, sound, music and
	 * common UI file is queued here.
	 */
	public AssetManager assetManager;
	/**
	 * Resolves paths under local storage. It holds the festival bundle files and the local bundle
	 * manifests read by checkMD5.
	 */
	public AssetManager localAssetManager;
	/**
	 * Configured like assetManager: internal paths, the same custom loaders and the same texture
	 * scaling rule.
	 */
	public AssetManager bgAssetManager;
	public AssetManager localBgAssetManager;
	/**
	 * Gets no custom loaders from setAssetManager, so it is only given textures.
	 * smallBgManagerLocal loads downloaded small backgrounds from local storage.
	 */
	public AssetManager smallBgManager;
	public AssetManager smallBgManagerLocal;
	/**
	 * Shared by every texture load that passes it (loadTexture, loadSmallCommon, loadSmallBg). Its
	 * mipmap, filter and wrap settings are fixed once in initAssetManager.
	 */
	public TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
	/**
	 * Sorted sets with no duplicates, created empty in initAssetsArray.
	 */
	public TreeSet<String> wordAudioAssetPath;
	public TreeSet<String> wordAudioFileExist;
	public TreeSet<String> downloadingWordAudioFile;
	/**
	 * Built after initAssetManager so that it refers to the fully configured assetManager. Every
	 * ManagerUIEditor load in this class passes it.
	 */
	public ManagerUILoader.ManagerUIParameter managerUIParameter;

	/**
	 * festivalPath, festivalTitle and purchaseRes are set only by loadFestival, and they stay null
	 * unless a festival bundle passes checkMD5.
	 */
	public String festivalPath;
	public String festivalTitle;
	public PurchaseResUtil.PurchaseRes purchaseRes;

	/**
	 * Each screen list records the paths its load method queued. isLoadedScreenAssets reads the
	 * first entry and the unload methods release every entry. Nothing here reads loadAssetsPath;
	 * only loadLoadAssets appends to it.
	 */
	Array<String> loadAssetsPath;
	Array<String> startAssetsPath;
	Array<String> levelAssetsPath;
	Array<String> decorateAssetsPath;
	Array<String> gameplayAssetsPath;

	public static Assets getInstance() {
		return instance;
	}

	/**
	 * Replaces any existing instance without disposing it, so the old managers keep their assets
	 * unless dispose was called first.
	 */
	public static void init() {
		instance = new Assets();
	}

	/**
	 * The managers must exist before managerUIParameter is built, because the parameter captures
	 * the assetManager reference.
	 */
	public Assets() {
		initAssetManager();
		initAssetsArray();

		managerUIParameter = new ManagerUILoader.ManagerUIParameter("ui/", assetManager);
	}

	/**
	 * Builds the managers and registers their loaders. It reads GameData.instance.performance and
	 * PlatformManager.instance, so both must already exist.
	 */
	private void initAssetManager() {

		assetManager = new AssetManager();
		setAssetManager(assetManager);

		bgAssetManager = new AssetManager();
		setAssetManager(bgAssetManager);

		// The anonymous resolver maps every name to Gdx.files.local. The load override only
		// delegates to super, keeping the synchronized modifier.
		localAssetManager = new AssetManager(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(fileName);
			}
		}) {
			@Override
			public synchronized <T> void load(String fileName, Class<T> type) {
				super.load(fileName, type);
			}
		};
		setAssetManager(localAssetManager);

		localBgAssetManager = new AssetManager(new FileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				return Gdx.files.local(fileName);
			}
		}) {
			@Override
			public synchronized <T> void load(String fileName, Class<T> type) {
				super.load(fileName, type);
			}
		};
		setAssetManager(localBgAssetManager);


		// No setAssetManager call here, so Text, SkeletonData and the other custom types cannot be
		// loaded on the two small-background managers.
		smallBgManager = new AssetManager();

		smallBgManagerLocal = new AssetManager(new LocalFileHandleResolver());
		// When an asset fails to load, its file is deleted, so the next SmallBgUtil lookup or load
		// sees the file as missing. An exception from the delete is only printed.
		smallBgManagerLocal.setErrorListener(new AssetErrorListener() {
			@Override
			public void error(AssetDescriptor asset, Throwable throwable) {
				try {
					asset.file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Any value below 2 counts as low performance. 0 scales textures by 0.4 and any other low
		// value by 0.6. For example, performance 1 makes MiniTextureLoader load textures at 0.6
		// scale on all six managers.
		int performace = GameData.instance.performance;
		if (performace < 2) {

			float scale;
			if (performace == 0) scale = 0.4f;
			else scale = 0.6f;
			// The replacement texture loader reuses each manager's own resolver, so internal and
			// local managers still read from their own roots.
			assetManager.setLoader(Texture.class, new MiniTextureLoader(
					assetManager.getFileHandleResolver(),
					scale));
			bgAssetManager.setLoader(Texture.class, new MiniTextureLoader(
					bgAssetManager.getFileHandleResolver(),
					scale));
			localAssetManager.setLoader(Texture.class, new MiniTextureLoader(
					localAssetManager.getFileHandleResolver(),
					scale));
			localBgAssetManager.setLoader(Texture.class, new MiniTextureLoader(
					localBgAssetManager.getFileHandleResolver(),
					scale));
			smallBgManager.setLoader(Texture.class, new MiniTextureLoader(
					smallBgManager.getFileHandleResolver(),
					scale));
			smallBgManagerLocal.setLoader(Texture.class, new MiniTextureLoader(
					smallBgManagerLocal.getFileHandleResolver(),
					scale));

			// These are static fields on ManagerUILoader, so the change applies to every
			// ManagerUILoader instance, including those on the local managers.
			ManagerUILoader.textureParameter.genMipMaps = false;
			ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;

			ManagerUILoader.plistAtlasParameter.genMipMaps = false;
			ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;

			// Without mipmaps the min filter must be a non-mipmap filter, so Linear is used for
			// both min and mag.
			textureParameter.genMipMaps = false;
			textureParameter.minFilter = Texture.TextureFilter.Linear;
			textureParameter.magFilter = Texture.TextureFilter.Linear;
			textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
			textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;
		}
		else if (PlatformManager.instance.getSdkVersion() < 20) {

			ManagerUILoader.textureParameter.genMipMaps = false;
			ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;

			ManagerUILoader.plistAtlasParameter.genMipMaps = false;
			ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
			ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;

			textureParameter.genMipMaps = false;
			textureParameter.minFilter = Texture.TextureFilter.Linear;
			textureParameter.magFilter = Texture.TextureFilter.Linear;
			textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
			textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;
		}
		else {

			textureParameter.genMipMaps = true;
			textureParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
			textureParameter.magFilter = Texture.TextureFilter.Linear;
			textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
			textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;
		}
	}

	/**
	 * Only creates the empty collections. They are filled later by the screen load methods.
	 */
	private void initAssetsArray() {
		loadAssetsPath = new Array<String>();
		startAssetsPath = new Array<String>();
		gameplayAssetsPath = new Array<String>();
		levelAssetsPath = new Array<String>();
		decorateAssetsPath = new Array<String>();

		wordAudioAssetPath = new TreeSet<String>();
		wordAudioFileExist = new TreeSet<String>();
		downloadingWordAudioFile = new TreeSet<String>();
	}

	//===============================加载变量==============================================

	private void loadFestival() {
		festivalPath = null;
		festivalTitle = null;
		purchaseRes = null;
		FestivalUtil.FestivalData festivalData = FestivalUtil.getFestival(CalendarUtils.getToday());
		if (festivalData != null) {
			PurchaseResUtil.PurchaseRes purchaseRes = PurchaseResUtil.getPurchaseRes(festivalData.getName());
			if(purchaseRes != null){
				// Verifies the downloaded bundle at download/purchase/<res>/<version> against its
				// manifest before anything from it is queued.
				if (getInstance().checkMD5("download/purchase/", purchaseRes.res, purchaseRes.version)) {
					this.purchaseRes = purchaseRes;
					// For res "abc" and version "3" this gives "download/purchase/abc/3/", the
					// prefix for every file queued below.
					String path = "download/purchase/" + purchaseRes.res + "/" + purchaseRes.version + "/";
					festivalPath = path;
					getInstance().localAssetManager.load(path + "popupBundle_bg.png", Texture.class);
					getInstance().localAssetManager.load(path + "countdown_bg.png", Texture.class);
					getInstance().localAssetManager.load(path + "double.png", Texture.class);
					getInstance().localAssetManager.load(path + "double2.png", Texture.class);
					getInstance().localAssetManager.load(path + "spineData/spine.json", SkeletonData.class);
					getInstance().localAssetManager.load(path + "dialog_btn_bg.png", Texture.class);
					// The title is set last, so a non-null festivalTitle means the bundle files
					// were queued.
					festivalTitle = festivalData.getName();
				}
			}
		}
	}

	/**
	 * Queues the three textures shared by every small chapter background, with the shared filter
	 * settings.
	 */
	private void loadSmallCommon() {
		smallBgManager.load("gameplay/bg/small/0_shadow.png", Texture.class, textureParameter);
		smallBgManager.load("gameplay/bg/small/master.png", Texture.class, textureParameter);
		//通用blur
		smallBgManager.load("gameplay/bg/small/blur/207.png", Texture.class, textureParameter);
	}

	//===============================内部接口==============================================

	private void setAssetManager(AssetManager am) {
		// Must run before any load of these types on am. Each loader uses am's resolver, so the
		// same loader works for internal and local managers.
		am.setLoader(ManagerUIEditor.class, new ManagerUILoader(am.getFileHandleResolver()));
		am.setLoader(Text.class, new TextLoader(am.getFileHandleResolver()));
		am.setLoader(SkeletonData.class, new SkeletonDataLoader(am.getFileHandleResolver()));
		am.setLoader(PlistAtlas.class, new PlistAtlasLoader(am.getFileHandleResolver()));
		am.setLoader(ParticleEffect.class, new ParticleEffectLoader(am.getFileHandleResolver()));
		am.setLoader(Music.class, new MusicLoader2(am.getFileHandleResolver()));
	}

	/**
	 * Returns true only when the folder path+bundle_file_name+"/"+bundle_ver exists and some
	 * manifest line matches its files' hashes. It hashes every top-level .png and every file in
	 * the spineData and particleData subfolders. The manifest comes from a local .txt in that
	 * folder, or else an internal one under gameplay/bg/game. Both manifests are read
	 * synchronously through finishLoading.
	 */
	public boolean checkMD5(String path, String bundle_file_name, String bundle_ver) {
		FileHandle file = Gdx.files.local(path + bundle_file_name + "/" + bundle_ver);
		File f = file.file();
		// A missing folder skips all hashing and returns false at the end.
		if (f != null && f.exists()) {

			Array<String> md5s = new Array<String>();
			File[] files = f.listFiles();
			// The listing order is not fixed, so the hashes are later matched by membership, not
			// by position.
			for (File fl : files) {
				if(fl.isDirectory()){
					if(fl.getName().equals("spineData") || fl.getName().equals("particleData")){
						File[] fl2 = fl.listFiles();
						for(File f2 : fl2){
							md5s.add(testMD5.getMd5ByFile(f2));
						}
					}
				}else{
					if(fl.getName().endsWith("png")){
						md5s.add(testMD5.getMd5ByFile(fl));
					}
				}
			}

			// Example: path "d/", bundle "7" and version "v2" give "d/7/v2/7.txt".
			String path2 = path + bundle_file_name + "/" + bundle_ver + "/" + bundle_file_name + ".txt";
			if (Gdx.files.local(path2).exists()) {
				try {
					localAssetManager.load(path2, Text.class);
					// Blocks the calling thread until the manifest and anything else queued on
					// localAssetManager has loaded.
					localAssetManager.finishLoading();
					String[] s = localAssetManager.get(path2, Text.class).getString().split("\\n");
					boolean contains = false;
					if(s != null) {
						for (String ss : s) {
							String[] md5 = ss.split(",");
							// Each line starts as a candidate. It stays true only if every hash it
							// lists is among the computed ones, and the loop stops at the first
							// hash that is missing.
							contains = true;
							// Local manifest lines hold only hashes, so a line needs exactly as
							// many fields as files were hashed. With three files, "a,b,c" is
							// checked and "a,b" is rejected.
							if (md5.length == md5s.size) {
								for (int i=0;i<md5.length;i++){
									if(contains == false){
										break;
									}
									boolean c2 = false;
									for (String md : md5s){
										if(md.equals(md5[i])){
											c2 = true;
											break;
										}
									}
									contains = c2;
								}
							} else {
								contains = false;
							}

							// Returns at the first matching line, before the unload below runs.
							if(contains){
								return true;
							}
						}
					}
					// Reached only when no line matched. Any exception while reading falls through
					// to return false.
					localAssetManager.unload(path2);
				}catch (Exception e){}
			}else{
				// Fallback when the bundle carries no manifest: a table shipped in internal files
				// under the bundle name.
				path2 = "gameplay/bg/game/"+bundle_file_name+"/"+bundle_file_name+".txt";
				FileHandle f2 = Gdx.files.internal(path2);
				if(f2.exists()){
					assetManager.load(path2, Text.class);
					assetManager.finishLoading();

					String[] s = assetManager.get(path2, Text.class).getString().split("\\n");
					boolean contains = false;
					if(s != null) {
						for (String ss : s) {
							String[] md5 = ss.split(",");
							contains = true;
							// Internal lines start with the version and one more field before the
							// hashes. For example, with three hashed files, "v2,x,a,b,c" has 5
							// fields; 5-2=3 matches the count and only a, b and c are compared.
							if(md5[0].equals(bundle_ver) && md5.length-2 == md5s.size){
								for (int i=2;i<md5.length;i++){
									if(contains == false){
										break;
									}
									boolean c2 = false;
									for (String md : md5s){
										if(md.equals(md5[i])){
											c2 = true;
											break;
										}
									}
									contains = c2;
								}
							} else {
								contains = false;
							}

							if(contains){
								return true;
							}
						}
					}

					assetManager.unload(path2);
				}
			}
		}
		return false;
	}

	@Override
	public void dispose() {
		try {
			assetManager.dispose();
			localAssetManager.dispose();
			bgAssetManager.dispose();
			localBgAssetManager.dispose();
			smallBgManager.dispose();
			smallBgManagerLocal.dispose();
		}catch (Exception e){}
		instance = null;
	}

	//===============================外部接口==============================================

	public AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * The atlas must already be loaded on assetManager, because AssetManager.get throws for an
	 * asset that is not loaded.
	 */
	public Sprite getPlistSprite(String plistFile, String spriteName) {
		return assetManager.get(plistFile, PlistAtlas.class).createSprite(spriteName);
	}

	/**
	 * Maps a screen name to its recorded path list. LoadScreen, MainScreen and any unknown name
	 * give null, and a null name throws NullPointerException.
	 */
	public Array<String> getScreenAssetsPath(String screenName) {
		if (screenName.equals("GameplayScreen")) {
			return gameplayAssetsPath;
		}
		else {
			if (screenName.equals("LevelScreen")) {
				return levelAssetsPath;
			}
			else {
				if (screenName.equals("LoadScreen")) {
					return null;
				}
				else {
					if (screenName.equals("MainScreen")) {
						return null;
					}
					else {
						if (screenName.equals("StartScreen")) {
							return startAssetsPath;
						}
						else {
							if (screenName.equals("DecorateScreen")) {
								return decorateAssetsPath;
							}
							else {
								screenName.equals("TestScreen");
								return null;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks, in order: a stored version, picture data, version at least 21, membership in
	 * pictureDataArray, an existing version folder, and optionally the MD5 manifest. Once picture
	 * data is found, each later failing check also calls fixDownloadStateBug before returning
	 * false.
	 */
	public boolean isDownloadFileLegal(String bgName, boolean checkMD5) {
		// The stored value looks like "version23". Absent or empty means the background was never
		// recorded as downloaded.
		String version = Prefs.getString("download" + bgName, "");
		if (version.equals("")) {
			return false;
		}
		PictureData pictureData = GameData.instance.getPictureData(bgName);
		if (pictureData == null) {
			return false;
		}
		// "version23" becomes 23. A value that is not numeric after removing "version" throws
		// NumberFormatException.
		int ver = Integer.parseInt(version.replace("version", ""));
		if (ver < 21) {
			GameData.instance.fixDownloadStateBug(bgName);
			return false;
		}
		boolean exist = false;
		// Names containing "animal" or "festival" skip the pictureDataArray lookup and count as
		// present.
		if (!bgName.contains("animal") && !bgName.contains("festival")) {
			for (PictureData p : GameData.instance.pictureDataArray) {
				if (p.getPath().equals(bgName)) {
					exist = true;
					break;
				}
			}
		}
		else {
			exist = true;
		}
		if (!exist) {
			GameData.instance.fixDownloadStateBug(bgName);
			return false;
		}
		// The folder name keeps the full stored string, for example bgDownloadDir+"12/version23".
		FileHandle file = Gdx.files.local(Constants.bgDownloadDir + bgName + "/" + version);
		File f = file.file();
		if (!f.exists()) {
			GameData.instance.fixDownloadStateBug(bgName);
			return false;
		}
		// Hashing reads every bundle file, so callers can pass false to check presence only.
		if (checkMD5) {
			boolean result = checkMD5(Constants.bgDownloadDir, bgName, version);
			PlatformManager.instance.showLog("check md5, " + bgName + "  " + version + "  " + result);
			if (!result) {
				GameData.instance.fixDownloadStateBug(bgName);
				return false;
			}
		}
		return true;
	}

	/**
	 * True only when picture data exists for the path and is marked as a local file.
	 */
	public boolean isInternalFileLegal(String path) {
		PictureData pictureData = GameData.instance.getPictureData(path);
		if (pictureData == null) {
			return false;
		}
		if (pictureData.getIsLocalFile()) {
			return true;
		}
		return false;
	}

	/**
	 * LoadScreen always counts as loaded. Other screens count as loaded only if their list is
	 * non-empty and its first path is fully loaded. An empty list gives false, so the first load
	 * call queues the group. A call made while the group is still queued also gives false.
	 */
	public boolean isLoadedScreenAssets(String screenName) {
		if (screenName.equals("LoadScreen")) {
			return true;
		}
		Array<String> array = getScreenAssetsPath(screenName);
		return (array != null)
				&& (array.size > 0)
				&& (assetManager.isLoaded(array.get(0)));
	}

	/**
	 * Both are only queued on assetManager.
	 */
	public void loadAudioAssets() {
		loadSound();
		loadMusic();
	}

	public void loadDecorateAssets() {
		// Skips queueing when the first decorate asset is already loaded.
		if (isLoadedScreenAssets("DecorateScreen"))
			return;

		String fileName = "ui/Json/decorateScreen/decorateScreen.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		decorateAssetsPath.add(fileName);

		fileName = "spineData/dailybox/lihe.json";
		assetManager.load(fileName, SkeletonData.class);
		decorateAssetsPath.add(fileName);

		fileName = "spineData/gc/gc.json";
		assetManager.load(fileName, SkeletonData.class);
		decorateAssetsPath.add(fileName);

		fileName = "spineData/twBoom/skeleton.json";
		assetManager.load(fileName, SkeletonData.class);
	}

	/**
	 * Queues the gameplay group and records each path for unloadGameplayAssets. The early return
	 * avoids queueing the group again once its first file is loaded.
	 */
	public void loadGameplayAssets() {
		if (isLoadedScreenAssets("GameplayScreen"))
			return;
		String fileName = "ui/Json/gameplayScreenJson/gameplay_11.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		gameplayAssetsPath.add(fileName);
		fileName = "ui/Json/gameplayScreenJson/gameplaybutton.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		gameplayAssetsPath.add(fileName);
		fileName = "ui/gameplayNew/font/500museo_30.fnt";
		assetManager.load(fileName, BitmapFont.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/small_star/star_small.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/gulici/gulici.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/anniu_1/anniu_1.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/videoAd/ad_box.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/zmcx/zmcx.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/zmcx2/zmcx.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/fasthint/calm_sd.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/fasthint/gezi_fankui.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/fasthint/calm_yun.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/video_box/fangkuang_scale.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/geg/geg.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/zimu_glow/zimu_glow.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/gem_gone/Ziti_fankui.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/jinjie/jinjie.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/jinjie/jinjie.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/jindutiao/jindutiao.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/sale/sale.json";
		assetManager.load(fileName, SkeletonData.class);
		gameplayAssetsPath.add(fileName);
		fileName = "spineData/extraBtn/jindu.json";
		assetManager.load(fileName, SkeletonData.class);

		// Fireworks particles and three extra animations are queued only at the top performance
		// level, 2.
		if (GameData.instance.performance == 2) {
			// All three fireworks effects share this parameter, so they resolve images from the
			// one atlas.
			ParticleEffectLoader.ParticleEffectParameter pp = new ParticleEffectLoader.ParticleEffectParameter();
			pp.atlasPath = "particleData/yanhua/yanhua.atlas";
			// Constants.particleYanhua needs at least three entries, or indexing it throws.
			String[] yanhua = Constants.particleYanhua;
			assetManager.load(yanhua[0], ParticleEffect.class, pp);
			assetManager.load(yanhua[1], ParticleEffect.class, pp);
			assetManager.load(yanhua[2], ParticleEffect.class, pp);
			gameplayAssetsPath.add(yanhua[0]);
			gameplayAssetsPath.add(yanhua[1]);
			gameplayAssetsPath.add(yanhua[2]);


			fileName = "spineData/combo/cptx.json";
			assetManager.load(fileName, SkeletonData.class);
			gameplayAssetsPath.add(fileName);
			fileName = "spineData/gem_light/Sg_tongyong.json";
			assetManager.load(fileName, SkeletonData.class);
			gameplayAssetsPath.add(fileName);
			fileName = "spineData/bee_collect/mifeng.json";
			assetManager.load(fileName, SkeletonData.class);
			gameplayAssetsPath.add(fileName);
		}
	}

	/**
	 * Queues assets shared across screens. None of the paths are recorded, so the screen unload
	 * methods never release them, and there is no guard against being called again. It also queues
	 * festival files on localAssetManager and small textures on smallBgManager.
	 */
	public void loadGongyongAssets() {
		String fileName = "ui/Json/gongyong.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);

		fileName = "ui/Json/gongyong/questPanelNew_11.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		fileName = "ui/Json/gongyong/questNew_0.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);

		fileName = "ui/Json/gongyong/questWarningGroup.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);

		loadManagerUI("ui/Json/gongyong/popupBundle_v2.json");
		loadManagerUI("ui/Json/gongyong/shop_BEST OFFER_v2.json");
		loadManagerUI("ui/Json/gongyong/shop_DOUBLE COIN_v2.json");
		loadManagerUI("ui/Json/gongyong/shop_HINT PACK_v2.json");
		loadManagerUI("ui/Json/gongyong/shop_Noads_v2.json");
		loadManagerUI("ui/Json/gongyong/shop_STARTER PACK_v2.json");
		loadManagerUI("ui/Json/gameplayScreenJson/spellingBeeBtn.json");

		// Placed among the main loads but queues on localAssetManager, which the caller must drive
		// separately.
		loadFestival();

		fileName = "spineData/jbfankui/jbfankui.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/unlock/unlock.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/setting/5_1_1 setting.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/paopao/4_1_play.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/paopao/fankui.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/jinbi/jinbi.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/zc/zc.json";
		assetManager.load(fileName, SkeletonData.class);

		loadSmallCommon();

		// The CSV is decoded as UTF-8 through the custom Text loader registered in
		// setAssetManager.
		assetManager.load("gameplay/QuestConfig.csv", Text.class,
				new TextLoader.TextParameter("utf-8"));
		assetManager.load("spineData/bee/mifeng.json", SkeletonData.class);

		fileName = "spineData/lightning_brush/lightning_brush.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/dailybox/dailybox.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/popup_jinbi/shop_jinbi.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/title/title.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "spineData/brush/szfk.json";
		assetManager.load(fileName, SkeletonData.class);
		fileName = "ui/Json/gameplayScreenJson/chapterSwitch.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		fileName = "spineData/level_pass/paopao.json";
		assetManager.load(fileName, SkeletonData.class);

		assetManager.load("spineData/box/box.json", SkeletonData.class);
		assetManager.load("spineData/light/light1.json", SkeletonData.class);
		assetManager.load("spineData/light/light2.json", SkeletonData.class);
		assetManager.load("spineData/lightning/lightning.json", SkeletonData.class);
		assetManager.load("spineData/download/download.json", SkeletonData.class);
		assetManager.load("spineData/vip/4_1_play.json", SkeletonData.class);

		if (GameData.instance.performance == 2) {
			assetManager.load("spineData/jinbikts/jinbikts.json", SkeletonData.class);
		}

		assetManager.load("spineData/btnsprite/btnsprite.json", SkeletonData.class);

		//特效
		ParticleEffectLoader.ParticleEffectParameter p = new ParticleEffectLoader.ParticleEffectParameter();
		p.atlasPath = "particleData/decorate//particle_atlas.atlas";
		assetManager.load("particleData/decorate/lizi", ParticleEffect.class, p);
		assetManager.load("particleData/decorate/zj", ParticleEffect.class, p);
		assetManager.load("particleData/decorate/yllz", ParticleEffect.class, p);
		assetManager.load("particleData/decorate/tw", ParticleEffect.class, p);
		assetManager.load("particleData/decorate/zc", ParticleEffect.class, p);

		//道具左右刷
		assetManager.load("spineData/brush/szdj.json", SkeletonData.class);
		// The brush trail effect needs its own atlas, so it gets a separate parameter.
		ParticleEffectLoader.ParticleEffectParameter pp = new ParticleEffectLoader.ParticleEffectParameter();
		pp.atlasPath = "particleData/brush/brush_particle.atlas";
		assetManager.load("particleData/brush/tw", ParticleEffect.class, pp);

		// Loaded without a parameter, so ParticleEffectLoader uses its default atlas lookup.
		assetManager.load("particleData/paopao/pptw", ParticleEffect.class);

	}

	/**
	 * Queues the level screen UI and its animation, recording each path for unloadLevelAssets.
	 */
	public void loadLevelAssets() {
		if (isLoadedScreenAssets("LevelScreen"))
			return;
		String fileName = "ui/Json/levelScreen/levelScreenV3.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		levelAssetsPath.add(fileName);

		fileName = "ui/Json/levelScreen/pictureCard.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		levelAssetsPath.add(fileName);

		fileName = "ui/Json/levelScreen/chapterCircle.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		levelAssetsPath.add(fileName);

		fileName = "spineData/xuanguan/xuanguan.json";
		assetManager.load(fileName, SkeletonData.class);
		levelAssetsPath.add(fileName);
	}

	/**
	 * Uses contains rather than isLoadedScreenAssets, because LoadScreen has no list there.
	 * contains is already true once the file is queued, so repeated calls add nothing.
	 */
	public void loadLoadAssets() {
		String fileName = "ui/Json/loadScreenNew_11.json";
		if (!assetManager.contains(fileName)) {
			assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
			loadAssetsPath.add(fileName);
		}
	}

	/**
	 * Queues a UI layout with the shared parameter, so its textures use the filters set in
	 * initAssetManager.
	 */
	public void loadManagerUI(String json) {
		assetManager.load(json, ManagerUIEditor.class, managerUIParameter);
	}

	/**
	 * Loaded through MusicLoader2, which setAssetManager registers for Music.
	 */
	public void loadMusic() {
		assetManager.load(Constants.MUSIC_BGM_PATH, Music.class);
	}

	/**
	 * Starts at the next unsolved chapter, capped at chapterCount, then alternates one step down
	 * and one step up. With chapterCount 10 and chapterSolved 4, the start is 5, then 4 and 6,
	 * then 3 and 7, and so on. The loop ends when both sides leave 1..chapterCount. The count
	 * guard limits it to chapterCount+1 passes even if a lookup returns null and that side stops
	 * advancing.
	 */
	public void loadSmallBg() {
		int currentChapter = GameData.instance.chapterSolved;
		currentChapter = Math.min(currentChapter + 1, ChapterUtil.chapterCount);
		loadSmallBg(ChapterUtil.chapters.get(currentChapter));

		// Walk outwards from the current chapter, alternating left and right
		int left = 1;
		int right = 1;
		int count = 0;
		while (true) {
			// Example: start 10 of 10. The right side is past the end at once, so the loop keeps
			// going until left reaches 10 (10-10=0).
			if ((currentChapter - left <= 0) && (currentChapter + right > ChapterUtil.chapterCount)) {
				break;
			}
			if (count > ChapterUtil.chapterCount) break;
			ChapterUtil.ChapterData c1 = ChapterUtil.chapters.get(currentChapter - left);
			if (c1 != null) {
				left++;
				loadSmallBg(c1);
			}
			ChapterUtil.ChapterData c2 = ChapterUtil.chapters.get(currentChapter + right);
			if (c2 != null) {
				right++;
				loadSmallBg(c2);
			}
			count++;
		}
	}

	/**
	 * Queues every sound effect on assetManager. Constants.SFX_TAP_PATH needs at least seven
	 * entries.
	 */
	public void loadSound() {
		assetManager.load("audio/sfx/coinclaim.ogg", Sound.class);
		assetManager.load(Constants.SFX_BUTTONPOPOUT_PATH, Sound.class);
		for (int i = 0; i < 7; i++) {
			assetManager.load(Constants.SFX_TAP_PATH[i], Sound.class);
		}
		assetManager.load(Constants.SFX_USEITEM_PATH, Sound.class);
		assetManager.load(Constants.SFX_WORD_PATH, Sound.class);
		assetManager.load(Constants.SFX_WORDINVALID_PATH, Sound.class);
		assetManager.load(Constants.SFX_WORDREPEAT_PATH, Sound.class);
		assetManager.load("audio/sfx/reward.ogg", Sound.class);
		assetManager.load("audio/sfx/paopao_claim.ogg", Sound.class);


		assetManager.load(Constants.SFX_APPEAR_PATH, Sound.class);
		assetManager.load(Constants.SFX_HIT_PATH, Sound.class);
		assetManager.load(Constants.SFX_REACH_PATH, Sound.class);
		assetManager.load(Constants.SFX_BEEFLY_PATH, Sound.class);
		assetManager.load(Constants.SFX_HIVE_PATH, Sound.class);

		//雷霆之力
		assetManager.load(Constants.SFX_LIGHTNING_PLUCK, Sound.class);
		assetManager.load(Constants.SFX_LIGHTNING, Sound.class);
		assetManager.load(Constants.SFX_PINATA_BREAK, Sound.class);
		assetManager.load(Constants.SFX_PINATA_ROPE, Sound.class);
		assetManager.load("audio/sfx/wordfly.ogg", Sound.class);

		assetManager.load(Constants.SFX_LEVEL_START_PATH, Sound.class);
		assetManager.load(Constants.SFX_LEVEL_EXIT_PATH, Sound.class);
		//按钮闪烁
		assetManager.load(Constants.SFX_BUTTON_FLASH, Sound.class);

		// 添加更换装修主题时候的音效
		assetManager.load(Constants.SFX_SHOW_DECORATE_THEME, Sound.class);

		assetManager.load(Constants.SFX_SOFA_ICON_ITEM, Sound.class);
		assetManager.load(Constants.SFX_DECORATE_JINDU, Sound.class);
		// 完成一个一键换新房间的声音
		assetManager.load(Constants.SFX_DECORATE_NEW_ROOM, Sound.class);
	}

	public void loadStartAssets() {
		// Skips queueing when the first start-screen animation is already loaded.
		if (isLoadedScreenAssets("StartScreen")) {
			return;
		}

		String fileName = "spineData/pinata/pinata_tb.json";
		assetManager.load(fileName, SkeletonData.class);
		startAssetsPath.add(fileName);
		fileName = "spineData/pig/lightning_pig.json";
		assetManager.load(fileName, SkeletonData.class);
		startAssetsPath.add(fileName);
		fileName = "spineData/rank/overall.json";
		assetManager.load(fileName, SkeletonData.class);
		startAssetsPath.add(fileName);
		fileName = "spineData/rank/weekly.json";
		assetManager.load(fileName, SkeletonData.class);
		startAssetsPath.add(fileName);

		fileName = "ui/Json/startScreenJson/startScreenV2_11.json";
		assetManager.load(fileName, ManagerUIEditor.class, managerUIParameter);
		startAssetsPath.add(fileName);
		fileName = "ui/Json/startScreenJson/bottomBanner.json";
		loadManagerUI(fileName);
		startAssetsPath.add(fileName);
		loadManagerUI(fileName);
		startAssetsPath.add(fileName);
		fileName = "ui/Json/startScreenJson/rankPage.json";
		loadManagerUI(fileName);
		startAssetsPath.add(fileName);
		fileName = "ui/Json/startScreenJson/rank_item_normal.json";
		loadManagerUI(fileName);
		startAssetsPath.add(fileName);

		// The profile atlas uses the static plist parameter adjusted in initAssetManager.
		fileName = "ui/startScreen/profile_pic/profile_pic.plist";
		assetManager.load(fileName, PlistAtlas.class, ManagerUILoader.plistAtlasParameter);
		startAssetsPath.add(fileName);
	}

	/**
	 * Applies the shared textureParameter to any manager the caller picks.
	 */
	public void loadTexture(AssetManager am, String texture) {
		am.load(texture, Texture.class, textureParameter);
	}

	/**
	 * Unloads only paths the manager still knows and then clears the list, so the next
	 * loadGameplayAssets queues the group again. AssetManager counts references, so a path loaded
	 * and recorded twice is released by two unloads.
	 */
	public void unloadGameplayAssets() {
		int length = gameplayAssetsPath.size;
		for (int i = 0; i < length; i++) {
			if (assetManager.contains(gameplayAssetsPath.get(i))) {
				assetManager.unload(gameplayAssetsPath.get(i));
			}
		}
		gameplayAssetsPath.clear();
	}

	/**
	 * Same pattern as unloadGameplayAssets for the level group, leaving isLoadedScreenAssets false
	 * for LevelScreen afterwards.
	 */
	public void unloadLevelAssets() {
		int length = levelAssetsPath.size;
		for (int i = 0; i < length; i++) {
			if (assetManager.contains(levelAssetsPath.get(i))) {
				assetManager.unload(levelAssetsPath.get(i));
			}
		}
		levelAssetsPath.clear();
	}

	/**
	 * Same pattern for the start group, leaving isLoadedScreenAssets false for StartScreen
	 * afterwards.
	 */
	public void unloadStartAssets() {
		int length = startAssetsPath.size;
		for (int i = 0; i < length; i++) {
			if (assetManager.contains(startAssetsPath.get(i))) {
				assetManager.unload(startAssetsPath.get(i));
			}
		}
		startAssetsPath.clear();
	}

	/**
	 * Chooses one small image per chapter. Locked chapters get the blur image. Unlocked local
	 * pictures get the normal image. Unlocked downloaded pictures get the local file if it exists,
	 * otherwise a download request and the blur image for now. A null chapter is ignored. Unlocked
	 * chapters need a PictureData entry, and bgPath must parse as an int.
	 */
	private void loadSmallBg(ChapterUtil.ChapterData c) {
		if (c != null) {
			PictureData p = GameData.instance.levelBgMap.get(c.bgPath);
			// A chapter counts as unlocked up to one past the number solved, matching the start
			// chapter in loadSmallBg.
			if (c.chapterID <= GameData.instance.chapterSolved + 1) {
				if (p.getIsLocalFile()) {
					String path = "gameplay/bg/small/normal/" + c.bgPath + ".png";
					// The blur image is unloaded only while queueing the normal one, and only if
					// it is fully loaded.
					if (!smallBgManager.isLoaded(path)) {
						smallBgManager.load(path, Texture.class, textureParameter);
						String path2 = "gameplay/bg/small/blur/" + c.bgPath + ".png";
						if (smallBgManager.isLoaded(path2)) {
							smallBgManager.unload(path2);
						}
					}
				}
				else {
					// -1 means the downloaded small image is not on local storage yet.
					int index = SmallBgUtil.isSmallBgExist(p.getPath());
					// bgPath is a number and indexes DownloadHelper.bgSmallPath, which names the
					// download subfolder. For example, bgPath "12" uses bgSmallPath[12].
					int i = Integer.parseInt(c.bgPath);
					if (index == -1) {
						PlatformManager.instance.downloadSmall(c.bgPath, DownloadHelper.bgSmallPath[i]);
						String path = "gameplay/bg/small/blur/" + c.bgPath + ".png";
						if (!smallBgManager.isLoaded(path)) {
							smallBgManager.load(path, Texture.class, textureParameter);
						}
					}
					else {
						// Downloaded images live under gameplay/bg/small/downloadFile and are read
						// with the local-storage manager, whose error listener deletes a file that
						// fails to load.
						String path2 = "gameplay/bg/small/downloadFile/" + DownloadHelper.bgSmallPath[i] + "/" + c.bgPath + ".png";
						if (!smallBgManagerLocal.isLoaded(path2)) {
							smallBgManagerLocal.load(path2, Texture.class, textureParameter);
							String path = "gameplay/bg/small/blur/" + c.bgPath + ".png";
							if (smallBgManager.isLoaded(path)) {
								smallBgManager.unload(path);
							}
						}
					}
				}
			}
			else {
				// Locked chapters only ever show the blur image, queued once.
				String path = "gameplay/bg/small/blur/" + c.bgPath + ".png";
				if (!smallBgManager.isLoaded(path)) {
					smallBgManager.load(path, Texture.class, textureParameter);
				}
			}
		}
	}

}
