/*
 * Keeps a player's game progress in step between local preferences and a remote endpoint, using
 * JSON POST requests whose "method" field names the server action; it also verifies purchases and
 * redeems gift codes. Syncing starts with DBGet3, which fetches the stored record. If the server
 * reports more solved games than the device has, UpdateStructUpdateToLocal rewrites local
 * preferences from it; otherwise DBUpdate uploads the full local state. The flag
 * GameData.instance.isFBS3Request acts as a busy marker: the sync methods set it before sending
 * and their callbacks clear it, and canWork refuses to start while it is set. Responses arrive off
 * the game thread, so screen updates and preference writes that must run on it go through
 * Gdx.app.postRunnable.
 */
package com.caldetec.aws;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.caldetec.GameConfig;
import com.caldetec.RuntimeData;
import com.caldetec.TimeUtils;
import com.caldetec.assets.KuaiBMapAssets;
import com.caldetec.data.DecorateData;
import com.caldetec.data.DecorateManager;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.data.QuestManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.FestivalPictureData;
import com.caldetec.struct.PictureData;
import com.caldetec.struct.Quest;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.ConvertUtil;
import com.json.PythonDict;

import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

import app.net.HttpRequestExecutor;

/**
 * Holds only static state and methods, all sharing one executor and the busy flag in GameData, so
 * there is one sync pipeline per process.
 */
public class ServerUtils {

    /**
     * Codes read from the "status_code" of a purchase_verify reply; purchaseVerify only compares
     * against PURCHASE_SUCCESS and PURCHASE_FAIL.
     */
    private static final int PURCHASE_SUCCESS = 500;
    private static final int PURCHASE_FAIL = 501;
    private static final int ERROR = 502;

    /**
     * Codes read from the "status_code" of a redeem reply; redeem checks the first three, and any
     * other value goes to the network-failure callback.
     */
    private static final int RETCODE_REDEEM_SUCCESS = 300;
    private static final int RETCODE_REDEEM_FAIL_NO_CODE = 301;
    private static final int RETCODE_REDEEM_FAIL_ALREADY_USED = 302;
    private static final int RETCODE_REDEEM_FAIL_OTHER = 303;

    private static final String SERVER_ADDRESS = "https://sync-api.example/default/game";
    /**
     * Matched case-insensitively against the "status" field in DBGet3, but exactly in DBUpdate.
     */
    private static final String SUCCESS = "success";
    private static final String NODATA = "no data";

    /**
     * The "data" part of the last successful DBGet3 reply, kept so UpdateStructUpdateToLocal() can
     * apply it later; it stays null until such a reply arrives.
     */
    static PythonDict pythonDictData;
    /**
     * One executor shared by every request in this class.
     */
    private static HttpRequestExecutor netJavaImpl2 = new HttpRequestExecutor(5555);

    /**
     * Fetches the server record for curId and, on the game thread, either applies it locally or
     * uploads local data, ending by telling StartScreen the outcome; if canWork refuses,
     * StartScreen is told of failure at once.
     */
    public static void DBGet3() {
        if (canWork() == false) {
            PlatformManager.instance.showLog("DBGet3 can not work");
            loadDataFailure();
            return;
        }
        // Set before sending so a second sync cannot start through canWork until this one settles.
        GameData.instance.isFBS3Request = true;


        PythonDict o = new PythonDict() {
            {
                put("method", "data_get");
                put("curId", GameData.instance.curId);
            }
        };
        String json = GameData.json.toJson(o);

        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(address(SERVER_ADDRESS));
        httpRequest.setContent(json);
        // Five-second limit; if it expires, failed() runs and the start screen is told of failure.
        httpRequest.setTimeOut(5000);

        netJavaImpl2.send(httpRequest, new Net.HttpResponseListener() {

            @Override
            public void cancelled() {
                loadDataFailure();
            }

            @Override
            public void failed(Throwable e1) {
                e1.printStackTrace();
                loadDataFailure();
            }

            // Runs off the game thread; only the success branch is posted to the game thread,
            // while the "no data" branch calls DBUpdate from here directly.
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + result);

                PythonDict pythonDict = GameData.json.fromJson(PythonDict.class, result);
                String status = (String) pythonDict.get("status");
                // Three outcomes: "success" decides between download and upload, "no data" means
                // the server has no record yet so local data is uploaded, and any other status
                // counts as a failure.
                if (status.equalsIgnoreCase(SUCCESS)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Recorded before the data is examined, so it is set even when the
                            // local copy then wins and is uploaded.
                            Prefs.putBoolean("hasFBLogin", true);
                            Prefs.flush();

                            //得到服务器返回的json
                            pythonDictData = (PythonDict) pythonDict.get("data");

                            //确认通关关数
                            GameData.instance.FBGameIs = ((Long) pythonDictData.get("gameSolved")).intValue();

                            //确认完成现在才能开始玩
                            GameData.instance.isFBS3Request = false;

                            // The flag was cleared just above because DBUpdate's canWork check
                            // would refuse while it is set. The server record wins only when its
                            // solved count is strictly higher: for example, server 40 against
                            // local 35 overwrites the local preferences, while 35 against 35 keeps
                            // local data and uploads it. The overwrite happens only while
                            // StartScreen is showing.
                            if (GameData.instance.FBGameIs > GameData.instance.gameSolved) {
                                if (PlatformManager.getBaseScreen() instanceof StartScreen) {
                                    //把数据更新到本地
                                    boolean res = UpdateStructUpdateToLocal();
                                    if (res) {
                                        ((StartScreen) PlatformManager.getBaseScreen()).loadDataSuccess();
                                    } else {
                                        ((StartScreen) PlatformManager.getBaseScreen()).loadDataFailure();
                                    }
                                }
                            } else {
                                // Local progress is equal or ahead, so the full local state is
                                // pushed and DBUpdate reports the result to StartScreen.
                                DBUpdate();
                            }
                        }
                    });
                } else if (status.equalsIgnoreCase(NODATA)) {
                    // Cleared first for the same reason as above: DBUpdate would otherwise see a
                    // request in flight and return without sending.
                    GameData.instance.isFBS3Request = false;
                    DBUpdate();
                } else {
                    loadDataFailure();
                }
            }
        });
    }

    //更新本地数据到AWS
    public static void DBPut() {
        // Sends a whole UserInfo as "data_put" and only logs the reply; unlike DBUpdate, it never
        // reports to a screen, and it sets no timeout.
        if (canWork() == false) {
            return;
        }
        GameData.instance.isFBS3Request = true;
        final UserInfo curUserInfo = new UserInfo();
        // Fills the object from current local state before it is serialized below.
        curUserInfo.update(); //更新本地数据
        final PythonDict o = new PythonDict() {
            {
                put("method", "data_put");
                put("data", curUserInfo);
            }
        };
        String json = GameData.json.toJson(o);
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(address(SERVER_ADDRESS));
        httpRequest.setContent(json);

        netJavaImpl2.send(httpRequest, new Net.HttpResponseListener() {
            public void cancelled() {
                GameData.instance.isFBS3Request = false;
            }

            public void failed(Throwable e) {
                e.printStackTrace();
                GameData.instance.isFBS3Request = false;
            }

            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + result);
                GameData.instance.isFBS3Request = false;
            }

        });
    }

    /**
     * Sends every value collected by generatorAllInformation as a "data_deleteAndUpdate" request;
     * it is called only from DBGet3, once local data has been chosen over the server's.
     */
    private static void DBUpdate() {
        if (canWork() == false) {
            return;
        }
        GameData.instance.isFBS3Request = true;

        final ArrayMap<String, Object> attributes = new ArrayMap<String, Object>();
        generatorAllInformation(attributes);

        // The record key and curId both carry the same player id.
        final UpdateStruct updateStruct = new UpdateStruct();
        updateStruct.setId(GameData.instance.curId);
        updateStruct.setCurId(GameData.instance.curId);
        for (String key : attributes.keys()) {
            updateStruct.putAttributeUpdates(key, attributes.get(key));
        }

        PythonDict o = new PythonDict() {
            {
                put("method", "data_deleteAndUpdate");
                put("data", updateStruct);
            }
        };
        String json = GameData.json.toJson(o);
        System.out.println(json);
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(address(SERVER_ADDRESS));
        httpRequest.setContent(json);

        netJavaImpl2.send(httpRequest, new Net.HttpResponseListener() {

            public void cancelled() {
                GameData.instance.isFBS3Request = false;
                loadDataFailure();

            }

            public void failed(Throwable e) {
                e.printStackTrace();
                GameData.instance.isFBS3Request = false;
                loadDataFailure();
            }

            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + result);
                PythonDict pythonDict = GameData.json.fromJson(PythonDict.class, result);
                String status = (String) pythonDict.get("status");
                // Only an exact lowercase "success" counts here; either result is passed to
                // StartScreen on the game thread, and only if that screen is current.
                if (status.equals("success")) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (PlatformManager.getBaseScreen() instanceof StartScreen) {
                                ((StartScreen) PlatformManager.getBaseScreen()).loadDataSuccess();
                            }
                        }
                    });
                } else {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (PlatformManager.getBaseScreen() instanceof StartScreen) {
                                ((StartScreen) PlatformManager.getBaseScreen()).loadDataFailure();
                            }
                        }
                    });
                }
                PlatformManager.instance.showLog(status);
                GameData.instance.isFBS3Request = false;
            }
        });
    }

    //更新关卡数据到AWS
    public static void DBUpdateLevel() {
        // Uploads the narrower set from generatorLevelPassInformation as "data_updateInLevel"; the
        // reply is only logged and no screen is notified.
        if (canWork() == false) {
            return;
        }
        GameData.instance.isFBS3Request = true;

        final ArrayMap<String, Object> attributes = new ArrayMap<String, Object>();
        generatorLevelPassInformation(attributes);

        final UpdateStruct updateStruct = new UpdateStruct();
        updateStruct.setId(GameData.instance.curId);
        updateStruct.setCurId(GameData.instance.curId);
        for (String key : attributes.keys()) {
            updateStruct.putAttributeUpdates(key, attributes.get(key));
        }
        PythonDict o = new PythonDict() {
            {
                put("method", "data_updateInLevel");
                put("data", updateStruct);
            }
        };
        String json = GameData.json.toJson(o);
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(address(SERVER_ADDRESS));
        httpRequest.setContent(json);

        netJavaImpl2.send(httpRequest, new Net.HttpResponseListener() {

            public void cancelled() {
                GameData.instance.isFBS3Request = false;
            }

            public void failed(Throwable e) {
                e.printStackTrace();
                GameData.instance.isFBS3Request = false;
            }

            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String result = httpResponse.getResultAsString();
                PlatformManager.instance.showLog("lambda net: " + result);
                PythonDict pythonDict = GameData.json.fromJson(PythonDict.class, result);
                String status = (String) pythonDict.get("status");
                PlatformManager.instance.showLog(status);
                GameData.instance.isFBS3Request = false;
            }
        });
    }

    //  从AWS更新到本地 把pythonDictData更新到本地文件
    public static boolean UpdateStructUpdateToLocal() {
        // Locks the same class monitor as the synchronized static methods, so applying the cached
        // record cannot interleave with gathering upload data; the nested call re-enters the lock
        // it already holds.
        synchronized (ServerUtils.class) {
            if (pythonDictData == null) {
                return false;
            }
            return UpdateStructUpdateToLocal(pythonDictData);
        }
    }

    /**
     * Where a request goes: the same path on the stand-in server that the system property
     * wordcross.server names (its address, such as http://127.0.0.1:8765), else the given address;
     * none while the platform has no network, so the request fails at once.
     */
    public static String address(String url) {
        // With a null URL the executor cannot connect, so the listener's failed() or cancelled()
        // path handles the outcome.
        if (!PlatformManager.instance.isNetworkAvailable()) {
            return null;
        }
        String server = System.getProperty("wordcross.server");
        return server == null ? url : server + url.substring(url.indexOf('/', "https://".length()));
    }

    /**
     * Besides answering, this refreshes GameData.instance.isFBTokenValid from the platform. It
     * returns true only when the token is valid, curId is not empty, and no sync request is in
     * flight.
     */
    public static boolean canWork() {
        GameData.instance.isFBTokenValid = PlatformManager.instance.checkFacebookTokenValid();
        return GameData.instance.isFBTokenValid && GameData.instance.curId.equals("") == false && !GameData.instance.isFBS3Request;
    }

    //桌面数据保存
    private static void generateDecorateData(ArrayMap<String, Object> attributes) {
        // Does nothing while decorateNew is 0. Otherwise it adds one "<name>_progress" integer per
        // decoration (default 0) and "cur_decorate_id" (default 1).
        if (GameConfig.decorateNew == 0)
            return;
        Array<DecorateData> decorateDataArray = DecorateManager.getInstance().dataArray.values().toArray();
        for (int i = 0; i < decorateDataArray.size; i++) {
            DecorateData decorateData = decorateDataArray.get(i);
            attributes.put(decorateData.name + "_progress", Prefs.getInteger(decorateData.name + "_progress", 0));
        }
        attributes.put("cur_decorate_id", Prefs.getInteger("cur_decorate_id", 1));
    }

    //决定更新数据库的所有数据
    public static synchronized void generatorAllInformation(ArrayMap<String, Object> attributes) {
        // Builds the full upload for DBUpdate: identity fields, day counters, purchase and
        // tutorial flags, unlocked pictures, every stored level and daily entry found by name,
        // quest counters and decoration progress. It is static synchronized, so it shares its lock
        // with UpdateStructUpdateToLocal.
        int version = GameData.instance.installVersionCode;
        String ddnaID = GameData.instance.ddnaID;
        String UUID = RuntimeData.instance.getUUID();
        attributes.put("installVersionCode", version);
        attributes.put("DDNAId", ddnaID);
        attributes.put("UUID", UUID);
        attributes.put("dataVersion", "FB_DATA_UPDATE");
        attributes.put("dailyDataVersion", "FB_DATA_UPDATE");
        String key = "lastDay";
        int value = Prefs.getInteger(key, 0);
        attributes.put(key, value);
        key = "today";
        value = Prefs.getInteger(key, 0);
        attributes.put(key, value);
        key = "updateReward";
        boolean b = Prefs.getBoolean(key, false);
        attributes.put(key, b);

        attributes.put("isNoAds", GameData.instance.isNoAds);
        attributes.put("hasPurchase", GameData.instance.hasPurchase);
        attributes.put("firstLoginDay", GameData.instance.firstLoginDay);
        attributes.put("gameSolved", GameData.instance.gameSolved);
        attributes.put("errorRemindNum", GameData.instance.errorRemindNum);

        attributes.put("hasShowNovicesRewardPanel", Prefs.getBoolean("hasShowNovicesRewardPanel", false)); //是否展示过新手特殊奖励

        //saveYindaoSwitch
        for (int i = 0; i < 27; i++) {
            // Always sends all 27 flags, from "isYindaoed0" to "isYindaoed26", writing false for
            // any that were never set.
            String key2 = "isYindaoed" + i;
            boolean value2 = Prefs.getBoolean(key2, false);
            attributes.put(key2, value2);
        }

        //savePicturesState
        for (PictureData pictureData : GameData.instance.animalPictureDataArray) {
            // Only pictures whose flag is true are sent; false ones get no key at all.
            if (Prefs.getBoolean(pictureData.getPath(), false) == true) {
                attributes.put(pictureData.getPath(), true);
            }
        }

        for (FestivalPictureData festivalPictureData : GameData.instance.festivalPictureDataArray) {
            if (Prefs.getBoolean(festivalPictureData.getPath(), false) == true) {
                attributes.put(festivalPictureData.getPath(), true);
            }
        }

        //saveLevelState saveExtraStateString
        Set<String> keys = Prefs.preferences.get().keySet();
        // Scans every stored preference key by substring, so dated keys from any month are
        // included.
        for (String keysString : keys) {
            // Branches are tried in order and the first match wins: a key containing both
            // "extraState" and "solved" is sent as a string.
            if (keysString.contains("extraState")) {
                attributes.put(keysString, Prefs.getString(keysString));
            } else if (keysString.contains("solved")) {
                // If reading the value as a boolean throws, false is sent instead, so one
                // unreadable entry does not stop the upload.
                try {
                    attributes.put(keysString, Prefs.getBoolean(keysString));
                } catch (Exception e) {
                    attributes.put(keysString, false);
                }
            } else if (keysString.contains("MonthFinish")) {
                attributes.put(keysString, Prefs.getBoolean(keysString));
            } else if (keysString.contains("dailyProgressGetReward")) {
                attributes.put(keysString, Prefs.getBoolean(keysString));
            } else if (keysString.contains("finishDay")) {
                attributes.put(keysString, Prefs.getInteger(keysString));
            } else if (keysString.contains("starNum")) {
                attributes.put(keysString, Prefs.getInteger(keysString));
            }
        }

        // Each quest key contributes two integers, its value and its "Index", both defaulting to
        // 0.
        for (int i = 0; i < QuestManager.QUEST_KEY.length; i++) {
            String key1 = QuestManager.QUEST_KEY[i];

            attributes.put(key1, Prefs.getInteger(key1, 0));
            attributes.put(key1 + "Index", Prefs.getInteger(key1 + "Index", 0));
        }

        //保存桌面信息
        generateDecorateData(attributes);
    }

    //只更新关卡信息到远程
    public static synchronized void generatorLevelPassInformation(ArrayMap<String, Object> attributes) {
        // Builds the smaller upload for DBUpdateLevel. Unlike the full set it adds "yesterday",
        // "first_subscription_reward", "daily_complete_date" and "hasEnterDaily", but for dated
        // entries it only looks at the current month, its two neighbours and the current level
        // month's finishDay.
        String ddnaID = GameData.instance.ddnaID;

        attributes.put("DDNAId", ddnaID);
        attributes.put("dataVersion", "FB_DATA_UPDATE");
        attributes.put("dailyDataVersion", "FB_DATA_UPDATE");
        String key = "lastDay";
        int value = Prefs.getInteger(key, 0);
        attributes.put(key, value);

        key = "yesterday";
        value = Prefs.getInteger(key, 0);
        attributes.put(key, value);
        key = "today";
        value = Prefs.getInteger(key, 0);
        attributes.put(key, value);

        key = "updateReward";
        boolean b = Prefs.getBoolean(key, false);
        attributes.put(key, b);

        attributes.put("isNoAds", GameData.instance.isNoAds);
        attributes.put("hasPurchase", GameData.instance.hasPurchase);
        attributes.put("firstLoginDay", GameData.instance.firstLoginDay);
        attributes.put("gameSolved", GameData.instance.gameSolved);
        attributes.put("errorRemindNum", GameData.instance.errorRemindNum);
        attributes.put("first_subscription_reward", Prefs.getBoolean("first_subscription_reward"));
        attributes.put("hasShowNovicesRewardPanel", Prefs.getBoolean("hasShowNovicesRewardPanel", false)); //是否展示过新手特殊奖励

        //saveYindaoSwitch
        for (int i = 0; i < 27; i++) {
            String key2 = "isYindaoed" + i;
            boolean value2 = Prefs.getBoolean(key2, false);
            attributes.put(key2, value2);
        }


        //savePicturesState
        for (PictureData pictureData : GameData.instance.animalPictureDataArray) {
            if (Prefs.getBoolean(pictureData.getPath(), false) == true) {
                attributes.put(pictureData.getPath(), true);
            }
        }

        for (FestivalPictureData festivalPictureData : GameData.instance.festivalPictureDataArray) {
            if (Prefs.getBoolean(festivalPictureData.getPath(), false) == true) {
                attributes.put(festivalPictureData.getPath(), true);
            }
        }


        //getMonthFinish
        int yearPrefix = 10000 * CalendarUtils.getYear();
        // Dated keys are year*10000 + month*100 + day. With month 5, yearMonthPrefix is yearPrefix
        // + 500, and day 7 gives yearPrefix + 507.
        int curMonth = CalendarUtils.getMonth();
        int yearMonthPrefix = yearPrefix + curMonth * 100;

        // Checks the previous, current and next month, for example months 4, 5 and 6 when the
        // current month is 5, giving yearPrefix + 400, + 500 and + 600 before "MonthFinish". At
        // month 1 the loop also checks a month-0 key and at month 12 a month-13 key; containsKey
        // skips any key that is missing.
        for (int month = curMonth - 1; month <= curMonth + 1; ++month) {
            String monthKey = month * 100 + yearPrefix + "MonthFinish";
            if (Prefs.containsKey(monthKey)) {
                attributes.put(monthKey, Prefs.getBoolean(monthKey));
            }
        }

        //把每天的数据取出来更新到服务器上
        for (int day = 0; day <= 31; ++day) {
            // Days 0 through 31 are checked; days a month lacks simply have no stored keys and add
            // nothing.
            int yearMonthDayPrefix = yearMonthPrefix + day;

            String solveKey = yearMonthDayPrefix + "solved"; //获得solved表的完成信息
            if (Prefs.containsKey(solveKey)) {
                try {
                    attributes.put(solveKey, Prefs.getBoolean(solveKey)); //获得结果
                } catch (Exception e) {
                    attributes.put(solveKey, false);
                }
            }

            String starNumKey = yearMonthDayPrefix + "starNum";
            if (Prefs.containsKey(starNumKey)) {
                attributes.put(starNumKey, Prefs.getInteger(starNumKey));
            }

            // The stored key ends in "_complete" and is read as an integer, whatever the variable
            // name suggests.
            String dailyProgressGetRewardKey = yearMonthDayPrefix + "_complete";
            if (Prefs.containsKey(dailyProgressGetRewardKey)) {
                attributes.put(dailyProgressGetRewardKey, Prefs.getInteger(dailyProgressGetRewardKey));
            }
        }

        //上一次完成任务信息
        attributes.put("daily_complete_date", Prefs.getInteger("daily_complete_date", 0));

        //现在Level所在月份完成的天数
        String key2 = GameData.instance.currentPrefixYearMonth + "finishDay";
        // currentPrefixYearMonth comes from GameData, so this month can differ from the calendar
        // month used above.
        if (Prefs.containsKey(key2))
            attributes.put(key2, Prefs.getInteger(key2));

        attributes.put("hasEnterDaily", Prefs.getBoolean("hasEnterDaily", false));

        //任务表的信息更新
        for (int i = 0; i < QuestManager.QUEST_KEY.length; i++) {
            // Same two integers per quest key as in the full upload.
            String key1 = QuestManager.QUEST_KEY[i];

            attributes.put(key1, Prefs.getInteger(key1, 0));
            attributes.put(key1 + "Index", Prefs.getInteger(key1 + "Index", 0));
        }
        //保存桌面信息
        generateDecorateData(attributes);
    }

    /**
     * Clears the busy flag right away and tells StartScreen of the failure on the game thread;
     * nothing is shown if another screen is current.
     */
    private static void loadDataFailure() {
        //确认完成现在才能开始玩
        GameData.instance.isFBS3Request = false;
        Gdx.app.postRunnable(() -> {
            if (PlatformManager.getBaseScreen() instanceof StartScreen) {
                ((StartScreen) PlatformManager.getBaseScreen()).loadDataFailure();
            }
        });
    }

    /**
     * Sends the package name, product id and token for server checking; price and orderId are not
     * sent and are only passed on to purchaseVerifySuccess. purchaseCheckDDNa receives 1 for a
     * verified purchase, 2 for any other status code, and 0 when the request fails, is cancelled,
     * or the reply cannot be parsed.
     */
    public static void purchaseVerify(final String packageName, final String productId, final String token, float price, String orderId) {


        // Any throwable raised while building or sending the request goes to sneakyThrow below and
        // reaches the caller unchanged.
        try {
            JSONObject response = new JSONObject().put("method", "purchase_verify").put("package-name", packageName)
                    .put("product_id", productId).put("token", token);
            Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
            httpRequest.setUrl(address(SERVER_ADDRESS));
            httpRequest.setContent(response.toString());
            // Three-second limit; a timeout ends in failed() and reports 0.
            httpRequest.setTimeOut(3000);

            netJavaImpl2.send(httpRequest, new Net.HttpResponseListener() {

                @Override
                public void cancelled() {
                    PlatformManager.instance.purchaseCheckDDNa(0);
                }

                @Override
                public void failed(Throwable e1) {
                    e1.printStackTrace();
                    PlatformManager.instance.purchaseCheckDDNa(0);
                }

                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // The reply is parsed on the game thread. optInt gives 0 when "status_code" is
                    // missing, which falls into the value-2 branch.
                    Gdx.app.postRunnable(() -> {
                        try {
                            JSONObject jsonObject = new JSONObject(httpResponse.getResultAsString());
                            int status_code = jsonObject.optInt("status_code");
                            Gdx.app.log("PurchaseVerify", jsonObject.toString());
                            // A success first grants the purchase through purchaseVerifySuccess,
                            // then reports 1.
                            if (status_code == PURCHASE_SUCCESS) {
                                PlatformManager.instance.purchaseVerifySuccess(productId, price, orderId, token);
                                PlatformManager.instance.purchaseCheckDDNa(1);
                            } else if (status_code == PURCHASE_FAIL) {
                                PlatformManager.instance.purchaseCheckDDNa(2);
                            } else
                                PlatformManager.instance.purchaseCheckDDNa(2);

                        } catch (Exception e) {
                            e.printStackTrace();
                            PlatformManager.instance.purchaseCheckDDNa(0);

                        }

                    });
                }

            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    /**
     * Sends the code with the device UUID and the whole-hour UTC offset. Every result reaches
     * redeemCallback on the game thread: success with the reply's "data", invalid code, already
     * used, or a network failure for anything else, including cancellation, transport errors and
     * unreadable replies.
     */
    public static void redeem(String giftCode, RedeemCallback redeemCallback) {
        PythonDict o = new PythonDict() {
            {
                put("method", "redeem");
                put("uuid", RuntimeData.instance.getUUID());
                put("redeemCode", giftCode);
                put("tz", getTimeZone());
            }
        };

        String json = GameData.json.toJson(o);
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        request.setUrl(address(SERVER_ADDRESS));
        request.setContent(json);
        request.setTimeOut(3000);

        netJavaImpl2.send(request, new Net.HttpResponseListener() {

            @Override
            public void cancelled() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        redeemCallback.onRedeemFailureNetwork();
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        redeemCallback.onRedeemFailureNetwork();
                    }
                });
            }

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String responseJson = httpResponse.getResultAsString();
                Gdx.app.log("Redeem", "onResponse " + responseJson);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log("Redeem", "onResponse " + responseJson);
                        try {
                            PythonDict response = GameData.json.fromJson(PythonDict.class, responseJson);
                            // A missing or unconvertible code becomes -1, which matches no known
                            // code and ends in onRedeemFailureNetwork.
                            int statusCode = ConvertUtil.convertToInt(response.get("status_code"), -1);
                            if (statusCode == RETCODE_REDEEM_SUCCESS) {
                                redeemCallback.onRedeemSuccess((PythonDict) response.get("data"));
                                // Runs only after the success callback, sending a follow-up
                                // "redeem_confirm" for the same code.
                                redeemConfirm(giftCode);
                            } else if (statusCode == RETCODE_REDEEM_FAIL_NO_CODE) {
                                redeemCallback.onRedeemFailureInvalidCode();
                            } else if (statusCode == RETCODE_REDEEM_FAIL_ALREADY_USED) {
                                redeemCallback.onRedeemFailureUsed();
                            } else {
                                redeemCallback.onRedeemFailureNetwork();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            redeemCallback.onRedeemFailureNetwork();
                        }
                    }
                });
            }

        });
    }

    /**
     * A fire-and-forget follow-up to a successful redeem. Its reply and failures are only logged
     * on the game thread, and cancellation is ignored.
     */
    public static void redeemConfirm(String giftCode) {
        PythonDict o = new PythonDict() {
            {
                put("method", "redeem_confirm");
                put("uuid", RuntimeData.instance.getUUID());
                put("redeemCode", giftCode);
            }
        };

        String json = GameData.json.toJson(o);
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
        request.setUrl(address(SERVER_ADDRESS));
        request.setContent(json);

        netJavaImpl2.send(request, new Net.HttpResponseListener() {

            @Override
            public void cancelled() {
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log("Redeem", "onResponse failed " + t.getMessage());
                    }
                });
            }

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String responseJson = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log("Redeem", "onResponse " + responseJson);
                    }
                });
            }

        });
    }

    /**
     * Returns the default zone's current offset from UTC in whole hours, so daylight saving at the
     * moment of the call is included.
     */
    public static int getTimeZone() {
        final TimeZone timeZone = TimeZone.getDefault();
        // Integer division truncates toward zero: +5:30 is 19,800,000 ms, which gives 5, and −3:30
        // gives −3.
        return timeZone.getOffset(System.currentTimeMillis()) / (3600 * 1000);
    }

    /**
     * Strips daily-quest entries from a server record: "dailyQuestId0" to "dailyQuestId2", plus
     * each daily quest key with its "Index" and "HasShown" forms. Because preferences are cleared
     * before the record is written, these entries end up unset locally.
     */
    private static void updateQuest(PythonDict pythonDict) {
        for (int i = 0; i < 3; ++i) {
            pythonDict.removeKey("dailyQuestId" + i);
        }

        for (int i = 0; i < QuestManager.DAILY_QUEST_KEY.length; ++i) {
            pythonDict.removeKey(QuestManager.DAILY_QUEST_KEY[i]);
            pythonDict.removeKey(QuestManager.DAILY_QUEST_KEY[i] + "Index");
            pythonDict.removeKey(QuestManager.DAILY_QUEST_KEY[i] + "HasShown");
        }
    }


    //把pythonDict来更新本地数据
    public static synchronized boolean UpdateStructUpdateToLocal(final PythonDict pythonDict) {
        // Rewrites all local preferences from a server record. Device-only values are folded into
        // the record first, the download entries are saved aside, the store is cleared and
        // refilled, then quests, preferences, analytics id, A/B setup and picture data are
        // reloaded. It returns true on success; on any exception it prints the error and returns
        // false.
        try {
            // Captured before the store is cleared and reloaded, so the player entry with the old
            // UUID can be found at the end.
            String uuid = RuntimeData.instance.getUUID();
            updateQuest(pythonDict);

            // These keys overwrite whatever the server sent, so the device's own counters, VIP
            // state and current coin and item totals survive the rewrite. today_server falls back
            // to the day of the current server time.
            pythonDict.put("today_server", Prefs.getInteger("today_server", CalendarUtils.getDayFromMillis(TimeUtils.instance.getServerTime())));
            pythonDict.put("pinataCnt", Prefs.getInteger("pinataCnt", 0));
            pythonDict.put("vip_daily_reward_claimed", Prefs.getBoolean("vip_daily_reward_claimed", false));
            pythonDict.put("subscription_discount_start", Prefs.getLong("subscription_discount_start", 0L));
            pythonDict.put("vip_offer", Prefs.getString("vip_offer", ""));
            pythonDict.put("vip", Prefs.getBoolean("vip", false));
            pythonDict.put("vip_daily_reward_claimed", Prefs.getBoolean("vip_daily_reward_claimed", false));
            pythonDict.put("coinNumber", GameData.instance.coinNumber);
            pythonDict.put("fasthintNum", GameData.instance.fasthintNum);
            pythonDict.put("hintNum", GameData.instance.hintNum);
            pythonDict.put("fingerNum", GameData.instance.fingerNum);
            pythonDict.put("brushNum", GameData.instance.brushNum);

            // Non-empty "download"+path strings for every picture list are collected before the
            // clear, because clear() would erase them and the record does not supply them.
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            String key = "";
            String value = "";
            for (PictureData pictureData : GameData.instance.pictureDataArray) {
                key = "download" + pictureData.getPath();
                value = Prefs.getString(key, "");
                if (!value.equals("")) {
                    arrayMap.put(key, value);
                }
            }

            for (PictureData pictureData : GameData.instance.animalPictureDataArray) {
                key = "download" + pictureData.getPath();
                value = Prefs.getString(key, "");
                if (!value.equals("")) {
                    arrayMap.put(key, value);
                }
            }

            for (FestivalPictureData festivalPictureData : GameData.instance.festivalPictureDataArray) {
                key = "download" + festivalPictureData.getPath();
                value = Prefs.getString(key, "");
                if (!value.equals("")) {
                    arrayMap.put(key, value);
                }
            }

            // Everything local is dropped here; from this point only the values written below
            // remain.
            Prefs.preferences.clear();
            Prefs.flush();
            PlatformManager.instance.showLog("UpdateStructUpdateToLocadl: " + GameData.instance.curId);

            // Session and settings values are taken from GameData fields, which the clear does not
            // touch, and written back.
            Prefs.putString("gameVersion", GameData.instance.versionName);
            Prefs.putString("curId", GameData.instance.curId);
            Prefs.putBoolean("isFBLogin", true);
            Prefs.putBoolean("hasFBSettingYindao", true);
            Prefs.putBoolean("hasFBLogin", true);
            Prefs.putString("DNADataVersion", GameData.instance.DNADataVersion);
            Prefs.putString("nowLevelDataVersion", GameData.instance.nowLevelDataVersion);
            Prefs.putBoolean("sound", GameData.instance.sound);
            Prefs.putBoolean("vibrate", GameData.instance.vibrate);
            Prefs.putBoolean("music", GameData.instance.music);
            Prefs.putBoolean("notification", GameData.instance.notification);

            // Written before the record's entries, so a matching key in the record would replace
            // these.
            for (String key1 : arrayMap.keys()) {
                Prefs.putString(key1, (String) arrayMap.get(key1));
            }

            // Entries are copied by runtime type. Values that are none of Boolean, Integer, String
            // or Long, such as fractional numbers or nested dicts, are not written.
            int size = pythonDict.size;
            for (int i = 0; i < size; ++i) {
                String key1 = (String) pythonDict.getKeyAt(i);
                Object object = pythonDict.get(key1);
                if (object instanceof Boolean) {
                    Prefs.putBoolean(key1, (Boolean) object);
                } else if (object instanceof Integer) {
                    Prefs.putInteger(key1, (Integer) object);
                } else if (object instanceof String) {
                    Prefs.putString(key1, (String) object);
                } else if (object instanceof Long) {
                    // Whole numbers read back as Long; those past int, such as times in
                    // milliseconds, stay long.
                    if ((Long) object == ((Long) object).intValue()) {
                        // For example, 42L is stored as int 42, while 1,700,000,000,000L changes
                        // under intValue and is stored as a long.
                        Prefs.putInteger(key1, ((Long) object).intValue());
                    } else {
                        Prefs.putLong(key1, (Long) object);
                    }
                }
            }

            // Each quest rereads its state from the rewritten preferences; quest slots that return
            // null are skipped.
            for (int i = 0; i < QuestManager.QUEST_KEY.length; i++) {
                Quest quest = QuestManager.getInstance().getQuest(i);
                if (quest != null) {
                    quest.update();
                    quest.shown();
                }
            }
            // Written to storage before Prefs.instance.load() rereads it, so the reload sees the
            // new values.
            Prefs.flush();
            PlatformManager.instance.showLog("UpdateStructUpdateToLocal2: " + GameData.instance.curId);
            Prefs.instance.load();
            PlatformManager.instance.resetDDNA(GameData.instance.ddnaID);
            Prefs.instance.initABTest();

            KuaiBMapAssets.updatePictureData();
            PlatformManager.instance.game.checkBgManual();
            PlatformManager.instance.showLog("UpdateStructUpdateToLocal3: " + GameData.instance.curId);

            // Only the first player entry that still holds the pre-sync UUID gets the current one.
            for (int i = 0; i < RuntimeData.instance.playerInfos.size; i++) {
                PlayerInfo playerInfo = RuntimeData.instance.playerInfos.get(i);
                if (uuid.equals(playerInfo.id)) {
                    playerInfo.id = RuntimeData.instance.getUUID();
                    break;
                }
            }
            // Reached only when every step above finished without throwing.
            return true;
        } catch (Exception exception) {
            System.out.println(exception);
        }
        return false;
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable escapes as is;
        // callers write "throw sneakyThrow(t)" only to satisfy the compiler, and the method never
        // returns.
        throw (T) thrown;
    }
}
