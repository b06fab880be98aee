/*
 * Keeps the player's saved progress in step with a remote store by posting JSON requests to one
 * handler URL, each body naming its operation in a "method" field. DBGet3 fetches the stored
 * record: on success it caches the record in cloudData and opens a bind panel, and when nothing is
 * stored it uploads the full local snapshot through DBUpdate. DBPut, DBUpdate and DBUpdateLevel
 * upload data read from Prefs and GameData, the last two through generatorAllInformation and
 * generatorLevelPassInformation. All four requests share GameData.instance.isFBS3Request as a busy
 * flag that canWork checks, so a new request is refused while one is in flight.
 * UpdateStructUpdateToLocal later wipes local preferences and rebuilds them from the cached cloud
 * record.
 */
package com.caldetec.aws;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;
import com.caldetec.assets.Assets;
import com.caldetec.assets.KuaiBMapAssets;
import com.caldetec.data.ChapterUtil;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.PictureData;
import com.caldetec.ui.panels.FBLoadingPanel;
import com.caldetec.ui.panels.Panel;
import com.caldetec.utils.CalendarUtils;
import app.net.HttpRequestExecutor;
import com.json.PythonDict;

import java.util.Map;

// Syncs the player's progress with the cloud backend.
public class DynamoDBUtils {

    /**
     * Cloud record from the last successful DBGet3, assigned on the render thread. It stays null
     * until then, which makes the no-argument UpdateStructUpdateToLocal return false.
     */
    public static PythonDict cloudData;

    /**
     * Shared executor that every request in this class is sent through. Responses that touch
     * panels or cloudData are handed to the render thread with Gdx.app.postRunnable.
     */
    public static HttpRequestExecutor httpClient = new HttpRequestExecutor(5555);


    /**
     * Fetches the stored record for the current id and branches on the response status. "success"
     * caches the record and shows FBBindPanel, "no data" shows FBRewardPanel and uploads the local
     * snapshot, and any other status or a transport failure shows FBErrorPanel. Status checks here
     * ignore case.
     */
    public static void DBGet3() {
        if (!canWork())
            return;
        // Set before sending and cleared again on every listener path, so canWork refuses other
        // sync calls until this one ends.
        GameData.instance.isFBS3Request = true;
        PythonDict updateDict = new PythonDict() {
            {
                put("method", "data_get");
                put("curId", GameData.instance.curId);
            }
        };
        // The whole request, method name included, is one JSON object posted to the same URL that
        // the upload calls use.
        String updateDictJson = GameData.json.toJson(updateDict);
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl("https://cloud-sync.example/default/handler");
        httpRequest.setContent(updateDictJson);
        // Only this request sets a timeout, 5000 ms; the upload methods use the executor's
        // default.
        httpRequest.setTimeOut(5000);
        httpClient.send(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseDataJson = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + responseDataJson);
                // The body is parsed into a PythonDict, and its "status" string drives the branch
                // below.
                final PythonDict result = GameData.json.fromJson(PythonDict.class, responseDataJson);
                final String status = (String) result.get("status");
                if (status.equalsIgnoreCase("success")) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the render thread, and hasFBLogin is persisted and flushed
                            // before the record is read.
                            Prefs.putBoolean("hasFBLogin", true);
                            Prefs.flush();
                            cloudData = (PythonDict) result.get("data");
                            // Numbers in the parsed record are cast to Long and narrowed to int.
                            // FBGameIs is one past the solved count: gameSolved 12 gives 13.
                            GameData.instance.FBCoinNumber = ((Long) cloudData.get("coinNumber")).intValue();
                            GameData.instance.FBAllFengNum = ((Long) cloudData.get("allFengNum")).intValue();
                            GameData.instance.FBGameIs = ((Long) cloudData.get("gameSolved")).intValue() + 1;
                            GameData.instance.FBNowBgName = (String) cloudData.get("NowBgName");
                            PlatformManager.instance.showPanel("FBBindPanel");
                            // The busy flag is cleared only after the panel is shown, so no new
                            // sync can start between the response and this runnable.
                            GameData.instance.isFBS3Request = false;
                        }
                    });
                } else if (status.equalsIgnoreCase("no data")) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            PlatformManager.instance.showPanel("FBRewardPanel");
                        }
                    });
                    // The flag must be cleared before DBUpdate is called, because canWork would
                    // otherwise reject the call and the first upload for this id would be skipped.
                    // DBUpdate runs on the listener's thread, while the panel appears later on the
                    // render thread.
                    GameData.instance.isFBS3Request = false;
                    DBUpdate();
                } else {
                    GameData.instance.isFBS3Request = false;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            PlatformManager.instance.showPanel("FBErrorPanel");
                        }
                    });
                }
            }

            @Override
            public void failed(Throwable t) {
                // On a transport failure the busy flag is released at once, and the error panel
                // follows on the render thread.
                t.printStackTrace();
                GameData.instance.isFBS3Request = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        PlatformManager.instance.showPanel("FBErrorPanel");
                    }
                });
            }

            @Override
            public void cancelled() {
                // A cancelled request only releases the busy flag and shows no panel.
                GameData.instance.isFBS3Request = false;
            }
        });
    }

    /**
     * Uploads a UserInfo snapshot under method "data_put". The response is logged but its status
     * is not examined, so success and a server error behave the same here.
     */
    public static void DBPut() {
        if (!canWork())
            return;
        GameData.instance.isFBS3Request = true;
        final UserInfo data = new UserInfo();
        // update() fills the snapshot before it is placed in the request body.
        data.update();

        PythonDict updateDict = new PythonDict() {
            {
                put("method", "data_put");
                put("data", data);
            }
        };

        String updateDictJson = GameData.json.toJson(updateDict);
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl("https://cloud-sync.example/default/handler");
        httpRequest.setContent(updateDictJson);
        httpClient.send(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseDataJson = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + responseDataJson);
                GameData.instance.isFBS3Request = false;
            }

            @Override
            public void failed(Throwable t) {
                t.printStackTrace();
                GameData.instance.isFBS3Request = false;
            }

            @Override
            public void cancelled() {
                GameData.instance.isFBS3Request = false;
            }
        });
    }

    /**
     * Uploads the full snapshot from generatorAllInformation under method "data_deleteAndUpdate",
     * with id and curId both set to the current id. On a "success" status it lets FBLoadingPanel's
     * progress reach its value, and the busy flag is released on every outcome.
     */
    public static void DBUpdate() {
        if (!canWork())
            return;
        GameData.instance.isFBS3Request = true;
        final ArrayMap<String, Object> attributeUpdates = new ArrayMap<String, Object>();
        // The snapshot is gathered into an ArrayMap first, so a later put for the same key
        // replaces the earlier value before the entries are copied into UpdateStruct.
        generatorAllInformation(attributeUpdates);
        final UpdateStruct Update = new UpdateStruct();
        Update.setId(GameData.instance.curId);
        Update.setCurId(GameData.instance.curId);
        for (String s : attributeUpdates.keys()) {
            Update.putAttributeUpdates(s, attributeUpdates.get(s));
        }

        PythonDict updateDict = new PythonDict() {
            {
                put("method", "data_deleteAndUpdate");
                put("data", Update);
            }
        };

        String updateDictJson = GameData.json.toJson(updateDict);
        System.out.println(updateDictJson);
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl("https://cloud-sync.example/default/handler");
        httpRequest.setContent(updateDictJson);
        httpClient.send(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseDataJson = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + responseDataJson);
                PythonDict result = GameData.json.fromJson(PythonDict.class, responseDataJson);
                final String status = (String) result.get("status");
                // Case-sensitive match, unlike the status checks in DBGet3.
                if (status.equals("success")) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Only an existing, initialized loading panel is updated; otherwise a
                            // success has no visible effect.
                            Panel panel = PlatformManager.getBaseScreen().getPanel("FBLoadingPanel");
                            if (panel != null && panel.isInit) {
                                ((FBLoadingPanel) panel).setFakeProgressCanReachValue();
                            }
                        }
                    });
                }
                PlatformManager.instance.showLog(status);
                GameData.instance.isFBS3Request = false;
            }

            @Override
            public void failed(Throwable t) {
                t.printStackTrace();
                GameData.instance.isFBS3Request = false;
            }

            @Override
            public void cancelled() {
                GameData.instance.isFBS3Request = false;
            }
        });
    }

    /**
     * Same request flow as DBUpdate, but with method "data_updateInLevel" and the narrower
     * snapshot from generatorLevelPassInformation. That snapshot covers the current level, a
     * window of dates and quest keys instead of scanning all preferences.
     */
    public static void DBUpdateLevel() {
        if (!canWork())
            return;
        GameData.instance.isFBS3Request = true;
        final ArrayMap<String, Object> attributeUpdates = new ArrayMap<String, Object>();
        generatorLevelPassInformation(attributeUpdates);

        final UpdateStruct Update = new UpdateStruct();
        Update.setId(GameData.instance.curId);
        Update.setCurId(GameData.instance.curId);
        for (String s : attributeUpdates.keys()) {
            Update.putAttributeUpdates(s, attributeUpdates.get(s));
        }
        PythonDict updateDict = new PythonDict() {
            {
                put("method", "data_updateInLevel");
                put("data", Update);
            }
        };

        String updateDictJson = GameData.json.toJson(updateDict);
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl("https://cloud-sync.example/default/handler");
        httpRequest.setContent(updateDictJson);
        httpClient.send(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseDataJson = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + responseDataJson);
                PythonDict result = GameData.json.fromJson(PythonDict.class, responseDataJson);
                final String status = (String) result.get("status");
                // Case-sensitive match, as in DBUpdate.
                if (status.equals("success")) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Panel panel = PlatformManager.getBaseScreen().getPanel("FBLoadingPanel");
                            if (panel != null && panel.isInit) {
                                ((FBLoadingPanel) panel).setFakeProgressCanReachValue();
                            }
                        }
                    });
                }
                PlatformManager.instance.showLog(status);
                GameData.instance.isFBS3Request = false;
            }

            @Override
            public void failed(Throwable t) {
                t.printStackTrace();
                GameData.instance.isFBS3Request = false;
            }

            @Override
            public void cancelled() {
                GameData.instance.isFBS3Request = false;
            }
        });
    }

    /**
     * Applies the cached record from the last successful DBGet3. When no record has been fetched,
     * it returns false and leaves preferences untouched.
     */
    public synchronized static boolean UpdateStructUpdateToLocal() {
        if (cloudData != null) {
            return UpdateStructUpdateToLocal(cloudData);
        }
        return false;
    }

    /**
     * Gate checked at every entry point: it requires a login, a valid token, a non-empty curId and
     * no request already in flight. A call made while busy is dropped, not queued.
     */
    public static boolean canWork() {
        return GameData.instance.isFBLogin && GameData.instance.isFBTokenValid && !GameData.instance.curId.equals("") && !GameData.instance.isFBS3Request;
    }

    /**
     * Fills attributeUpdates with the whole progress snapshot: fixed counters and flags, unlocked
     * pictures, every preference key whose name matches one of the patterns below, then quest and
     * daily-quest progress. It is synchronized on the class, as are the other generator and the
     * local overwrite, so a snapshot cannot be taken while those methods rebuild preferences.
     */
    public synchronized static void generatorAllInformation(ArrayMap<String, Object> attributeUpdates) {
        attributeUpdates.put("dataVersion", "FB_DATA_UPDATE");
        attributeUpdates.put("dailyDataVersion", "FB_DATA_UPDATE");
        attributeUpdates.put("lastDay", Prefs.getInteger("lastDay", 0));
        attributeUpdates.put("yesterday", Prefs.getInteger("yesterday", 0));
        attributeUpdates.put("today", Prefs.getInteger("today", 0));
        attributeUpdates.put("continuousDayLength", Prefs.getInteger("continuousDayLength", 0));
        attributeUpdates.put("updateReward", Prefs.getBoolean("updateReward", false));
        attributeUpdates.put("isNoAds", GameData.instance.isNoAds);
        attributeUpdates.put("hasPurchase", GameData.instance.hasPurchase);
        attributeUpdates.put("firstLoginDay", GameData.instance.firstLoginDay);
        attributeUpdates.put("coinNumber", GameData.instance.coinNumber);
        attributeUpdates.put("allFengNum", GameData.instance.allFengNum);
        attributeUpdates.put("gameSolved", GameData.instance.gameSolved);
        attributeUpdates.put("errorRemindNum", GameData.instance.errorRemindNum);
        attributeUpdates.put("hasShowNovicesRewardPanel", Prefs.getBoolean("hasShowNovicesRewardPanel", false));
        // Twenty guide flags, isYindaoed0 through isYindaoed19, each sent as false when unset.
        for (int i = 0; i < 20; ++i) {
            attributeUpdates.put("isYindaoed" + i, Prefs.getBoolean("isYindaoed" + i, false));
        }
        attributeUpdates.put("hasShowDicPanel", GameData.instance.hasShowDicPanel);
        attributeUpdates.put("fasthintNum", GameData.instance.fasthintNum);
        attributeUpdates.put("fingerNum", GameData.instance.fingerNum);
        attributeUpdates.put("hintNum", GameData.instance.hintNum);
        attributeUpdates.put("NowBgName", GameData.instance.nowBgName);
        attributeUpdates.put("jigShowOrder", Prefs.getString("jigShowOrder", ""));
        // Only pictures whose path key is true in Prefs are sent; locked pictures are left out
        // rather than sent as false.
        for (PictureData pictureData : GameData.instance.animalPictureDataArray) {
            if (Prefs.getBoolean(pictureData.getPath(), false)) {
                attributeUpdates.put(pictureData.getPath(), true);
            }
        }
        for (PictureData pictureData : GameData.instance.festivalPictureDataArray) {
            if (Prefs.getBoolean(pictureData.getPath(), false)) {
                attributeUpdates.put(pictureData.getPath(), true);
            }
        }
        // first get all map
        Map<String, ?> map = Prefs.preferences.get();
        // The branches test substrings in order and the first match wins. So the exact key
        // FindWordNum is sent as an integer before the broader FindWord match could send it as a
        // string, and a key containing two patterns takes the type of the earlier one. Keys that
        // match no pattern are not uploaded.
        for (String key : map.keySet()) {
            if (key.equals("FindWordNum")) {
                attributeUpdates.put(key, Prefs.getInteger(key));
            } else if (key.contains("FindWord")) {
                attributeUpdates.put(key, Prefs.getString(key));
            } else if (key.contains("extraState")) {
                attributeUpdates.put(key, Prefs.getString(key));
            } else if (key.contains("solved")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("MonthFinish")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("canGetDailyProgressGetReward")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("dailyProgressGetReward")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("finishDay")) {
                attributeUpdates.put(key, Prefs.getInteger(key));
            } else if (key.contains("starNum")) {
                attributeUpdates.put(key, Prefs.getInteger(key));
            } else if (key.contains("isFirstInChapter")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("Initial_Pass")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("Initial_Enter")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("item1")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("item2")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("item3")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("item4")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            } else if (key.contains("isFingerFree")) {
                attributeUpdates.put(key, Prefs.getBoolean(key));
            }
        }
        attributeUpdates.put("hasEnterDaily", Prefs.getBoolean("hasEnterDaily", false));
        // For each quest name, sends its counter and Index value, then walks name0HasShown,
        // name1HasShown and onward until the first missing key. A gap stops the walk: with keys
        // for 0, 1 and 3, only 0 and 1 are sent.
        for (int i = 0; i < Constants.getQuest().length; i++) {
            attributeUpdates.put(Constants.getQuest()[i], Prefs.getInteger(Constants.getQuest()[i], 0));
            attributeUpdates.put(Constants.getQuest()[i] + "Index", Prefs.getInteger(Constants.getQuest()[i] + "Index", 0));
            int numIndex = 0;
            while (true) {
                String key = Constants.getQuest()[i] + numIndex + "HasShown";
                // Checked against the raw preference map, so only presence matters and each key
                // found is sent as true.
                if (map.containsKey(key)) {
                    attributeUpdates.put(key, true);
                    numIndex++;
                } else {
                    break;
                }
            }
        }

        // dailyQuestId must hold at least three entries.
        attributeUpdates.put("dailyQuestId0", GameData.instance.dailyQuestId[0]);
        attributeUpdates.put("dailyQuestId1", GameData.instance.dailyQuestId[1]);
        attributeUpdates.put("dailyQuestId2", GameData.instance.dailyQuestId[2]);
        // Each daily quest has a single HasShown key, with no numbered walk.
        for (int i = 0; i < Constants.dailyquestStr.length; i++) {
            attributeUpdates.put(Constants.dailyquestStr[i], Prefs.getInteger(Constants.dailyquestStr[i], 0));
            attributeUpdates.put(Constants.dailyquestStr[i] + "Index", Prefs.getInteger(Constants.dailyquestStr[i] + "Index", 0));
            String key = Constants.dailyquestStr[i] + "HasShown";
            if (map.containsKey(key)) {
                attributeUpdates.put(key, true);
            }
        }
    }

    /**
     * Builds a smaller snapshot than generatorAllInformation. It sends the same fixed counters,
     * guide flags and unlocked pictures, plus only the date keys near the current month, the
     * current level's keys, the find-word entries listed in levelPassFindWordIndexArray, and quest
     * progress. Keys absent from Prefs are skipped rather than sent with defaults.
     */
    public synchronized static void generatorLevelPassInformation(ArrayMap<String, Object> attributeUpdates) {
        attributeUpdates.put("dataVersion", "FB_DATA_UPDATE");
        attributeUpdates.put("dailyDataVersion", "FB_DATA_UPDATE");
        attributeUpdates.put("lastDay", Prefs.getInteger("lastDay", 0));
        attributeUpdates.put("yesterday", Prefs.getInteger("yesterday", 0));
        attributeUpdates.put("today", Prefs.getInteger("today", 0));
        attributeUpdates.put("continuousDayLength", Prefs.getInteger("continuousDayLength", 0));
        attributeUpdates.put("updateReward", Prefs.getBoolean("updateReward", false));
        attributeUpdates.put("isNoAds", GameData.instance.isNoAds);
        attributeUpdates.put("hasPurchase", GameData.instance.hasPurchase);
        attributeUpdates.put("firstLoginDay", GameData.instance.firstLoginDay);
        attributeUpdates.put("coinNumber", GameData.instance.coinNumber);
        attributeUpdates.put("allFengNum", GameData.instance.allFengNum);
        attributeUpdates.put("gameSolved", GameData.instance.gameSolved);
        attributeUpdates.put("errorRemindNum", GameData.instance.errorRemindNum);
        // isFingerFree is sent directly here, while the full snapshot picks it up through its key
        // scan.
        attributeUpdates.put("isFingerFree", Prefs.getBoolean("isFingerFree", false));
        attributeUpdates.put("hasShowNovicesRewardPanel", Prefs.getBoolean("hasShowNovicesRewardPanel", false));
        for (int i = 0; i < 20; ++i) {
            attributeUpdates.put("isYindaoed" + i, Prefs.getBoolean("isYindaoed" + i, false));
        }
        attributeUpdates.put("hasShowDicPanel", GameData.instance.hasShowDicPanel);
        attributeUpdates.put("fasthintNum", GameData.instance.fasthintNum);
        attributeUpdates.put("fingerNum", GameData.instance.fingerNum);
        attributeUpdates.put("hintNum", GameData.instance.hintNum);
        attributeUpdates.put("NowBgName", GameData.instance.nowBgName);

        for (PictureData pictureData : GameData.instance.animalPictureDataArray) {
            if (Prefs.getBoolean(pictureData.getPath(), false)) {
                attributeUpdates.put(pictureData.getPath(), true);
            }
        }
        for (PictureData pictureData : GameData.instance.festivalPictureDataArray) {
            if (Prefs.getBoolean(pictureData.getPath(), false)) {
                attributeUpdates.put(pictureData.getPath(), true);
            }
        }
        // Date keys are plain integer sums: with year Y and month 5, prefixYear is Y*10000 and
        // prefixMonth is Y*10000+500.
        int prefixYear = CalendarUtils.getYear() * 10000;
        int curIntMonth = CalendarUtils.getMonth();
        int prefixMonth = prefixYear + curIntMonth * 100;
        // Covers the previous, current and next month. i*100 + prefixYear is added as integers
        // before string concatenation, so month 5 gives the keys (Y*10000+400)MonthFinish,
        // (Y*10000+500)MonthFinish and (Y*10000+600)MonthFinish.
        for (int i = curIntMonth - 1; i <= curIntMonth + 1; ++i) {
            String monthFinishKey = i * 100 + prefixYear + "MonthFinish";
            if (Prefs.containsKey(monthFinishKey)) {
                attributeUpdates.put(monthFinishKey, Prefs.getBoolean(monthFinishKey));
            }
        }
        // Tries days 0 to 31 of the month, 32 values in all; day 7 gives the key
        // (Y*10000+507)solved. Only days that already have a key are sent.
        for (int i = 0; i <= 31; ++i) {
            String intDate = prefixMonth + i + "";
            String solvedKey = intDate + "solved";
            if (Prefs.containsKey(solvedKey)) {
                attributeUpdates.put(solvedKey, Prefs.getBoolean(solvedKey));
            }

            String starNumKey = intDate + "starNum";
            if (Prefs.containsKey(starNumKey)) {
                attributeUpdates.put(starNumKey, Prefs.getInteger(starNumKey));
            }
        }

        // finishDay and the weekly reward keys use currentPrefixYearMonth from GameData, not the
        // calendar values above.
        String monthFinishKey = GameData.instance.currentPrefixYearMonth + "finishDay";
        if (Prefs.containsKey(monthFinishKey)) {
            attributeUpdates.put(monthFinishKey, Prefs.getInteger(monthFinishKey));
        }
        // Five week slots, 0 to 4, each with two optional reward flags.
        for (int i = 0; i <= 4; ++i) {
            String finshWeek = GameData.instance.currentPrefixYearMonth + i + "canGetDailyProgressGetReward";
            if (Prefs.containsKey(finshWeek)) {
                attributeUpdates.put(finshWeek, Prefs.getBoolean(finshWeek));
            }
            String getReward = GameData.instance.currentPrefixYearMonth + i + "dailyProgressGetReward";
            if (Prefs.containsKey(getReward)) {
                attributeUpdates.put(getReward, Prefs.getBoolean(getReward));
            }
        }

        attributeUpdates.put("FindWordNum", Prefs.getInteger("FindWordNum", 0));
        // Only the find-word indexes recorded in levelPassFindWordIndexArray are sent, not every
        // FindWord key in Prefs.
        for (Integer index : GameData.instance.levelPassFindWordIndexArray) {
            String findwordKey = "FindWord" + index;
            if (Prefs.containsKey(findwordKey)) {
                attributeUpdates.put(findwordKey, Prefs.getString(findwordKey));
            }
        }
        // gameIs is one past the level index used in keys: gameIs 8 gives 7. So Initial_Pass7,
        // Initial_Enter7, extraState7 and Item17 through Item47 are checked, plus the
        // isFirstInChapter key for the chapter that ChapterUtil gives for 7.
        int curInt = GameData.instance.gameIs - 1;
        String pkey1 = "isFirstInChapter" + ChapterUtil.getLevelChapterId(curInt);
        if (Prefs.containsKey(pkey1)) {
            attributeUpdates.put(pkey1, Prefs.getBoolean(pkey1));
        }
        for (int m = 1; m <= 4; ++m) {
            String itemkey = "Item" + m + curInt;
            if (Prefs.containsKey(itemkey)) {
                attributeUpdates.put(itemkey, Prefs.getBoolean(itemkey));
            }
        }
        String passkey = "Initial_Pass" + curInt;
        if (Prefs.containsKey(passkey)) {
            attributeUpdates.put(passkey, Prefs.getBoolean(passkey));
        }
        String enterkey = "Initial_Enter" + curInt;
        if (Prefs.containsKey(enterkey)) {
            attributeUpdates.put(enterkey, Prefs.getBoolean(enterkey));
        }
        String extraStatekey = "extraState" + curInt;
        if (Prefs.containsKey(extraStatekey)) {
            attributeUpdates.put(extraStatekey, Prefs.getString(extraStatekey));
        }

        attributeUpdates.put("hasEnterDaily", Prefs.getBoolean("hasEnterDaily", false));
        attributeUpdates.put("jigShowOrder", Prefs.getString("jigShowOrder", ""));

        // Raw preference map, used below only for HasShown presence checks.
        Map<String, ?> map = Prefs.preferences.get();
        for (int i = 0; i < Constants.getQuest().length; i++) {
            attributeUpdates.put(Constants.getQuest()[i], Prefs.getInteger(Constants.getQuest()[i], 0));
            attributeUpdates.put(Constants.getQuest()[i] + "Index", Prefs.getInteger(Constants.getQuest()[i] + "Index", 0));
            int numIndex = 0;
            while (true) {
                String key = Constants.getQuest()[i] + numIndex + "HasShown";
                if (map.containsKey(key)) {
                    attributeUpdates.put(key, true);
                    numIndex++;
                } else {
                    break;
                }
            }
        }
        attributeUpdates.put("dailyQuestId0", GameData.instance.dailyQuestId[0]);
        attributeUpdates.put("dailyQuestId1", GameData.instance.dailyQuestId[1]);
        attributeUpdates.put("dailyQuestId2", GameData.instance.dailyQuestId[2]);
        for (int i = 0; i < Constants.dailyquestStr.length; i++) {
            attributeUpdates.put(Constants.dailyquestStr[i], Prefs.getInteger(Constants.dailyquestStr[i], 0));
            attributeUpdates.put(Constants.dailyquestStr[i] + "Index", Prefs.getInteger(Constants.dailyquestStr[i] + "Index", 0));
            String key = Constants.dailyquestStr[i] + "HasShown";
            if (map.containsKey(key)) {
                attributeUpdates.put(key, true);
            }
        }

    }

    /**
     * Replaces all local preferences with the cloud record. It saves the download entries, clears
     * Prefs and three daily files, writes back values held in GameData, copies each cloud entry by
     * type, then reloads Prefs and swaps the gameplay background if the cloud one differs. Returns
     * true on completion; any exception is printed and gives false, possibly after Prefs has
     * already been cleared.
     */
    public synchronized static boolean UpdateStructUpdateToLocal(PythonDict data) {
        try {
            // keep the download records across the reset
            ArrayMap<String, String> downloadMap = new ArrayMap<String, String>();
            // Download records from all three picture lists are collected before the clear and
            // written back afterwards. An empty value is not kept.
            for (PictureData pictureData : GameData.instance.pictureDataArray) {
                String key = "download" + pictureData.getPath();
                String value = Prefs.getString(key, "");
                if (!value.equals("")) {
                    downloadMap.put(key, value);
                }
            }
            for (PictureData pictureData : GameData.instance.animalPictureDataArray) {
                String key = "download" + pictureData.getPath();
                String value = Prefs.getString(key, "");
                if (!value.equals("")) {
                    downloadMap.put(key, value);
                }
            }

            for (PictureData pictureData : GameData.instance.festivalPictureDataArray) {
                String key = "download" + pictureData.getPath();
                String value = Prefs.getString(key, "");
                if (!value.equals("")) {
                    downloadMap.put(key, value);
                }
            }
            // clear local data;
            Prefs.preferences.clear();
            // The clear is flushed at once, so the wipe is persisted even if a later step throws.
            Prefs.flush();

            // Deletes the local daily files for indexes 0 to 2 along with the preferences.
            for (int i = 0; i < 3; i++) {
                FileHandle fileHandle = Gdx.files.local("dailyNotCompleteStructArray" + i + ".txt");
                if (fileHandle.exists()) {
                    fileHandle.delete();
                }
            }

            // restore values that must survive the reset
            Prefs.putString("gameVersion", GameData.instance.gameVersion);
            // These values come from GameData in memory, not from the cloud. They are written
            // before the cloud copy, so a cloud entry with the same key replaces them.
            Prefs.putString("curId", GameData.instance.curId);
            Prefs.putBoolean("isFBLogin", true);
            Prefs.putBoolean("hasFBSettingYindao", true);
            // mark hasFBLogin
            Prefs.putBoolean("hasFBLogin", true);
            Prefs.putString("DNADataVersion", GameData.instance.DNADataVersion);
            Prefs.putString("nowLevelDataVersion", GameData.instance.nowLevelDataVersion);


            Prefs.putInteger("dnaNovicesRewardCoinValue", GameData.instance.dnaNovicesRewardCoinValue);
            Prefs.putBoolean("dnaSetPropPanelLessFlag", GameData.instance.dnaSetPropPanelLessFlag);
            Prefs.putInteger("dnaSetPropLessCoin", GameData.instance.dnaSetPropLessCoin);
            Prefs.putBoolean("dnaSetPropPanelMoreFlag", GameData.instance.dnaSetPropPanelMoreFlag);
            Prefs.putBoolean("dnaSetInsertcd", GameData.instance.dnaSetInsertcd);
            Prefs.putBoolean("dnaSetvideopush", GameData.instance.dnaSetvideopush);
            Prefs.putInteger("dnaSetPropPanelN", GameData.instance.dnaSetPropPanelN);
            Prefs.putInteger("dnaSetPropPanelM", GameData.instance.dnaSetPropPanelM);
            Prefs.putBoolean("isFirstShowPropPanel", GameData.instance.isFirstShowPropPanel);

            Prefs.putString("propPanelUserType", GameData.instance.propPanelUserType);
            Prefs.putInteger("propNotShowLevelTime", GameData.instance.propNotShowLevelTime);
            Prefs.putString("lastGetHintIs", GameData.instance.lastGetHintIs);
            Prefs.putInteger("propBUserClosePanelTime", GameData.instance.propBUserClosePanelTime);
            Prefs.putInteger("dnaSetPropPanelNowM", GameData.instance.dnaSetPropPanelNowM);

            for (String key : downloadMap.keys()) {
                Prefs.putString(key, downloadMap.get(key));
            }

            // cloud data to local;
            for (int i = 0, size = data.size; i < size; ++i) {
                // Each cloud value is stored by its runtime type. Boolean, Integer and String are
                // stored directly, a Long that fits in an int (for example 42) as an integer, and
                // a larger Long (for example 5000000000) as a long. Values of any other type are
                // dropped.
                String key = (String) data.getKeyAt(i);
                Object value = data.get(key);
                if (value instanceof Boolean)
                    Prefs.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer)
                    Prefs.putInteger(key, (Integer) value);
                else if (value instanceof String)
                    Prefs.putString(key, (String) value);
                else if (value instanceof Long && (Long) value == ((Long) value).intValue())
                    Prefs.putInteger(key, ((Long) value).intValue());
                else if (value instanceof Long)
                    Prefs.putLong(key, (Long) value);
            }

            // The cloud background name is kept in FBNowBgName, while the NowBgName preference is
            // written with the in-memory nowBgName, replacing the cloud copy stored above.
            GameData.instance.FBNowBgName = (String) data.get("NowBgName");
            Prefs.putString("NowBgName", GameData.instance.nowBgName);
            Prefs.flush();
            // Preferences are flushed before load so that the reload reads the rebuilt data. The
            // A/B setup is then run again and the next chapter background is computed from
            // chapterSolved + 1.
            Prefs.instance.load();
            Prefs.instance.initABTest();
            GameData.instance.nextChapterBgName = GameData.instance.getGameplayBgPath(GameData.instance.chapterSolved + 1);

            KuaiBMapAssets.updatePictureData();
            // When the cloud background differs from the local one, it is loaded and the name
            // returned by the loader is stored. Then each of the game's three background slots
            // that holds neither name is disposed, and empty slots are skipped.
            if (!GameData.instance.nowBgName.equals(GameData.instance.FBNowBgName)) {
                GameData.instance.FBNowBgName = Assets.getInstance().loadGameplayBgAssets(GameData.instance.FBNowBgName, true);
                for (int i = 0; i < 3; ++i) {
                    if (PlatformManager.instance.game.bgName[i] != null && !PlatformManager.instance.game.bgName[i].equals(GameData.instance.nowBgName) && !PlatformManager.instance.game.bgName[i].equals(GameData.instance.FBNowBgName)) {
                        PlatformManager.instance.game.disposeBg(i);
                    }
                }
            }
            GameData.instance.isFirstLaunch = true;

            return true;
        } catch (Exception e) {
            System.out.println(e);
            return false;
        }
    }

}
