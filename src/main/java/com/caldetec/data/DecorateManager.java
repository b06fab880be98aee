/*
 * Tracks daily decoration themes. loadData() reads the theme CSV into dataArray and restores each
 * theme's progress and the current theme id from Prefs. It then loads the current theme's room CSV
 * into roomDataMap. addProgress() advances one item at a time, saves the result and opens a coin
 * event at fixed milestones; nextDecorate() moves to the next id once the current theme is full.
 * Themes that are not built in are checked by MD5 and queued for download. All of this state lives
 * in one instance that getInstance() creates lazily.
 */
package com.caldetec.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.IntMap;
import com.caldetec.CoinEventManager;
import com.caldetec.assets.Assets;
import com.csvreader.CsvReader;
import com.caldetec.managers.PlatformManager;
import com.caldetec.utils.ConvertUtil;

import java.io.IOException;

public class DecorateManager {

    private final int START_PROGRESS = 0;

    /**
     * Created on the first getInstance() call, with no locking.
     */
    private static DecorateManager instance;

    /**
     * Keyed by the CSV id column; lookups that walk 1..size rely on ids being consecutive from 1.
     */
    public IntMap<DecorateData> dataArray = new IntMap<DecorateData>();
    public DecorateData currentDecorate;
    /**
     * Keys are the room CSV id minus one, and the next item is read at key progress + 1, e.g.
     * progress 0 reads the row whose id is 2.
     */
    private IntMap<RoomData> roomDataMap;
    /**
     * 1-based id of the current theme, persisted under cur_decorate_id.
     */
    private int curDecorateId;

    /**
     * Moves curDecorateId back to the lowest earlier theme still unfinished, e.g. current 4 with
     * theme 2 at progress 3 of 15 becomes 2; the id is saved whether or not it changed.
     */
    private void checkDecorateId() {
        for (int i = 1; i < curDecorateId; i++) {
            DecorateData decorate = dataArray.get(i);
            if (decorate.progress < decorate.count) {
                curDecorateId = decorate.id;
                break;
            }
        }
        Prefs.putInteger("cur_decorate_id", curDecorateId);
        Prefs.flush();
    }

    /**
     * Returns true when a download is pending, whether started now, already running or blocked by
     * no network. Returns false for an unknown id, a built-in resource or a file that already
     * passes the MD5 check.
     */
    private boolean downloadRes(int id) {
        DecorateData data = dataArray.get(id);
        if (data == null || data.internal) {
            return false;
        }
        if (Assets.getInstance().checkMD5("decorate/download/", data.resource, data.version)) {
            return false;
        }
        if (!PlatformManager.instance.isNetworkAvailable()) {
            return true;
        }
        // Starts no second download while getDownloadState reports true for this resource.
        if (GameData.instance.getDownloadState(data.resource)) {
            return true;
        }
        PlatformManager.instance.download(data.resource, data.version, "decorate/download/");
        return true;
    }

    public static DecorateManager getInstance() {
        if (instance == null) {
            instance = new DecorateManager();
        }
        return instance;
    }

    /**
     * If the room CSV is missing, currentDecorate is cleared, which makes decorateComplete() true
     * and getNextDecorate() return null.
     */
    private void loadRoomData() {
        if (this.currentDecorate == null) {
            return;
        }
        checkDownload();
        CsvReader reader = null;
        try {
            // Room tables are always read from internal assets, even for themes whose art is
            // downloaded.
            FileHandle file = Gdx.files.internal("decorate/config/" + currentDecorate.resource + ".csv");
            if (!file.exists()) {
                currentDecorate = null;
                return;
            }
            roomDataMap = new IntMap<RoomData>();
            reader = new CsvReader(file.reader());
            // The first line is skipped and the second read as headers, the same layout loadData
            // expects.
            reader.skipRecord();
            reader.readHeaders();
            while (reader.readRecord()) {
                RoomData data = new RoomData();
                // A missing or non-numeric id becomes key -2, which progress + 1 never reaches
                // while progress is non-negative.
                data.id = ConvertUtil.convertToInt(reader.get("id"), -1) - 1;
                data.res = reader.get("itemNum");
                data.star = ConvertUtil.convertToInt(reader.get("star"), 0);
                roomDataMap.put(data.id, data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    private void updateDecorate() {
        currentDecorate = dataArray.get(curDecorateId);
        loadRoomData();
    }

    /**
     * Requires a current theme. Theme 1 opens a coin event at progress 1 and 7, a 15-item theme at
     * 7, and a 30-item theme at 7, 15 and 22; themes of other sizes open none.
     */
    public void addProgress() {
        currentDecorate.progress += 1;
        if (currentDecorate.id == 1) {
            if (currentDecorate.progress == 1 || currentDecorate.progress == 7) {
                CoinEventManager.getInstance().openEvent(600000L);
            }
        } else if (currentDecorate.count == 15) {
            if (currentDecorate.progress == 7) {
                CoinEventManager.getInstance().openEvent(600000L);
            }
        } else if (currentDecorate.count == 30) {
            if (currentDecorate.progress == 7 || currentDecorate.progress == 15 ||
                    currentDecorate.progress == 22) {
                CoinEventManager.getInstance().openEvent(600000L);
            }
        }
        // Uses the same key that loadData reads back.
        Prefs.putInteger(currentDecorate.name + "_progress", currentDecorate.progress);
        Prefs.flush();
    }

    public void checkDownload() {
        if (currentDecorate != null) {
            downloadRes(currentDecorate.id);
            int downloadCount = 0;
            // E.g. current id 3 of 10 checks 3, then 4, 3, 2, 1, stopping once two calls in this
            // loop report a pending download.
            for (int i = Math.min(currentDecorate.id + 1, dataArray.size); i >= 1; i--) {
                if (downloadCount < 2) {
                    if (downloadRes(i)) {
                        downloadCount += 1;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public boolean decorateComplete() {
        // No loaded theme and a finished theme both give true here.
        return currentDecorate == null || currentDecorate.progress >= currentDecorate.count;
    }

    public int getCost() {
        try {
            // Any failure, such as a null room map, no current theme or a missing row, yields 0
            // instead of throwing.
            return roomDataMap.get(currentDecorate.progress + 1).star;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Loads the room table lazily. Returns null when no theme is set, when progress has reached
     * count, or when the table is still absent.
     */
    public RoomData getNextDecorate() {
        if (roomDataMap == null) {
            loadRoomData();
        }
        if (currentDecorate == null || currentDecorate.progress + 1 > currentDecorate.count) {
            return null;
        }
        if (roomDataMap == null) {
            return null;
        }
        return roomDataMap.get(currentDecorate.progress + 1);
    }

    /**
     * Theme 1 gives 1, 7 and its size, a 15-item theme gives 7 and 15, and any other theme gives
     * 7, 15, 22 and its size, e.g. 7, 15, 22, 30.
     */
    public int[] getRewardPoints() {
        if (currentDecorate.id == 1) {
            return new int[] {1, 7, currentDecorate.count};
        } else if  (currentDecorate.count == 15) {
            return new int[] {7, 15};
        } else {
            return new int[] {7, 15, 22, currentDecorate.count};
        }
    }

    public boolean hasNewRoom() {
        // True while a higher id exists, assuming ids run 1..size without gaps.
        return curDecorateId < dataArray.size;
    }

    /**
     * Themes load first because checkDecorateId reads their progress; updateDecorate then loads
     * the rooms of the chosen theme.
     */
    public void loadData() {
        dataArray = new IntMap<DecorateData>();
        curDecorateId = Prefs.getInteger("cur_decorate_id", 1);

        CsvReader reader = null;
        try {
            reader = new CsvReader(Gdx.files.internal("decorate/config/daily_home_design_table.csv").reader());
            reader.skipRecord();
            reader.readHeaders();
            while (reader.readRecord()) {
                DecorateData data = new DecorateData();
                data.id = ConvertUtil.convertToInt(reader.get("id"), -1);
                data.name = reader.get("themeName");
                data.resource = reader.get("resource");
                data.room = reader.get("room");
                // Only the literal url value local marks a built-in resource; any other value
                // means the resource has to be downloaded.
                data.internal = "local".equals(reader.get("url"));
                // A missing total defaults to 30 items, and a missing reward below defaults to 25.
                data.count = ConvertUtil.convertToInt(reader.get("total"), 30);
                data.version = reader.get("version");
                // With START_PROGRESS at 0, the default is 0 for any non-negative count.
                data.progress = Prefs.getInteger(data.name + "_progress", Math.min(data.count, START_PROGRESS));
                data.reward = ConvertUtil.convertToInt(reader.get("reward"), 25);
                dataArray.put(data.id, data);
            }
            checkDecorateId();
            updateDecorate();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    public void nextDecorate() {
        // Advances only when the current theme is full; past the last id, currentDecorate becomes
        // null and loadRoomData returns early.
        if (currentDecorate.progress >= currentDecorate.count) {
            curDecorateId += 1;
            updateDecorate();
            Prefs.putInteger("cur_decorate_id", curDecorateId);
            Prefs.flush();
        }
    }

    /**
     * Caches only a passing MD5 result, so a failed check is repeated on the next call while a
     * passed one is not.
     */
    public boolean resourceOK(int id) {
        DecorateData decorate = dataArray.get(id);
        if (decorate.internal) {
            return true;
        }
        if (!decorate.resOk) {
            decorate.resOk = Assets.getInstance().checkMD5("decorate/download/", decorate.resource, decorate.version);
        }
        return decorate.resOk;
    }
}
