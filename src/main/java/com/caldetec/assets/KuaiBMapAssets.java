package com.caldetec.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.DownloadHelper;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.FestivalPictureData;
import com.caldetec.struct.PictureData;
import com.caldetec.utils.ConvertUtil;
import com.csvreader.CsvReader;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads the chapter table (Constants.kuaiBMapPath) into the chapters and their level pictures.
 * Row n (from 1) is chapter n and picture n - 1. The first row is a comment, the second the
 * headers: BgPath, LevelNum, Title, BigChapter, BgColor, KuaiB, Skin, Local, Postcard,
 * JigsawOrder. KuaiB and Local are 1 or 0. Then lists the downloaded animal and festival pictures.
 */
public class KuaiBMapAssets {
	/** Cleared by a new game instance, so its create() reads the table again. */
	public static boolean isLoad;

	public static void load() {
		if (isLoad) return;
		// Set first, so a failed read is not retried until isLoad is cleared.
		isLoad = true;
		ChapterUtil.init();
		// Fresh collections, so reading again does not add to the previous chapters.
		GameData.instance.pictureDataArray = new Array<>();
		GameData.instance.pictureDataMap = new HashMap<>();
		GameData.instance.levelBgMap = new ArrayMap<>();
		CsvReader reader = new CsvReader(Gdx.files.internal(Constants.kuaiBMapPath).reader("UTF-8"));
		try {
			// Skips the comment row. The headers must be read next so columns can be fetched by
			// name.
			reader.skipRecord();
			reader.readHeaders();
			while (reader.readRecord()) {
				// The count so far, so row n gets index n - 1 and chapterID n.
				int index = GameData.instance.pictureDataArray.size;
				ChapterUtil.ChapterData chapter = new ChapterUtil.ChapterData();
				chapter.chapterID = index + 1;
				chapter.bgPath = reader.get("BgPath");
				chapter.levelNum = ConvertUtil.convertToInt(reader.get("LevelNum"), 15);
				chapter.setTitle(reader.get("Title"));
				chapter.bigChapterId = ConvertUtil.convertToInt(reader.get("BigChapter"), 1);
				ChapterUtil.chapters.put(chapter.chapterID, chapter);

				// A picture starts unlocked when its chapter was reached before ("Bg" + path).
				PictureData picture = new PictureData(MyEnum.PictureType.level, chapter.bgPath,
						Prefs.getBoolean("Bg" + chapter.bgPath, false), "1".equals(reader.get("KuaiB")),
						reader.get("Skin"), "1".equals(reader.get("Local")), index,
						reader.get("Postcard"), reader.get("JigsawOrder"));
				// 1 is passed as the fallback color value.
				picture.setBgColor(ConvertUtil.convertToInt(reader.get("BgColor"), 1));
				GameData.instance.pictureDataArray.add(picture);
				// Maps a path to its index in pictureDataArray. A repeated BgPath keeps the last
				// row in both maps.
				GameData.instance.pictureDataMap.put(chapter.bgPath, index);
				GameData.instance.levelBgMap.put(chapter.bgPath, picture);
			}
		} catch (IOException e) {
			// An IO error ends the table at the failing row. The chapters read so far stay, and
			// loading goes on.
			e.printStackTrace();
		} finally {
			reader.close();
		}
		// Runs only after every chapter is in ChapterUtil.chapters.
		ChapterUtil.loadEnd();
		loadDownloadPictures();
		// Needs the pictures above to be loaded, since it walks pictureDataArray.
		updatePictureData();
	}

	/**
	 * The downloaded pictures, one per DownloadHelper entry, named "animal" + i (a month's daily
	 * reward, see DailyBgManager) and "festival" + i. A picture is unlocked when Prefs holds true
	 * under its name.
	 */
	private static void loadDownloadPictures() {
		GameData.instance.animalPictureDataArray = new Array<>();
		GameData.instance.animalPictureDataMap = new HashMap<>();
		for (int i = 0; i < DownloadHelper.animalPath.length; i++) {
			// This name is both the Prefs key of the unlock and the name the download check uses.
			String path = "animal" + i;
			PictureData picture = new PictureData(MyEnum.PictureType.animal, path,
					Prefs.getBoolean(path, false), false, "skin1", false, i, "", "");
			picture.setAssetsExist(Assets.getInstance().isDownloadFileLegal(path, false));
			GameData.instance.animalPictureDataArray.add(picture);
			GameData.instance.animalPictureDataMap.put(path, i);
		}
		GameData.instance.festivalPictureDataArray = new Array<>();
		GameData.instance.festivalPictureDataMap = new HashMap<>();
		for (int i = 0; i < DownloadHelper.festivalPath.length; i++) {
			String path = "festival" + i;
			FestivalPictureData picture = new FestivalPictureData(MyEnum.PictureType.festival, path, path,
					Prefs.getBoolean(path, false), false, "skin1", false, i);
			picture.setAssetsExist(Assets.getInstance().isDownloadFileLegal(path, false));
			GameData.instance.festivalPictureDataArray.add(picture);
			GameData.instance.festivalPictureDataMap.put(path, i);
		}
	}

	/**
	 * Re-reads the picture state from Prefs, e.g. after restored progress: the unlocks follow the
	 * solved chapters, and a downloaded picture counts as present while its download is valid.
	 */
	public static void updatePictureData() {
		ChapterUtil.updateChapterSolved();
		for (PictureData picture : GameData.instance.pictureDataArray) {
			// Local pictures ship with the game, so only downloads are checked.
			if (!picture.getIsLocalFile()) {
				picture.setAssetsExist(Assets.getInstance().isDownloadFileLegal(picture.getPath(), false));
			}
		}
	}

	/**
	 * Called after a picture has been unlocked: saves the unlocked level pictures and counts the
	 * unlock for the quest of unlocked pictures.
	 */
	public static void updateUnlock() {
		for (PictureData picture : GameData.instance.pictureDataArray) {
			if (picture.getGet()) {
				// Only ever writes true, so a stored unlock is never cleared here.
				Prefs.putBoolean("Bg" + picture.getPath(), true);
			}
		}
		// Counts one per call, however many pictures the loop saved.
		Prefs.putInteger("questUnlockBgPicturesNum", ++GameData.instance.questUnlockBgPicturesNum);
		Prefs.flush();
		PlatformManager.getBaseScreen().showQuestWarningGroup("questUnlockBgPicturesNum", 1);
	}
}
