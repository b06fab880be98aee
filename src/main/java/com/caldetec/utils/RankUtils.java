/*
 * Talks to a ranking web service with JSON POST requests, all sent through one shared
 * HttpRequestExecutor and reached through a lazily created singleton. getAllRanks downloads the
 * leaderboard into RuntimeData.instance.playerInfos and fills it with generated entries up to 500.
 * It then sorts the list by level, finds the current user to set UserInfo.playerTotalRank, and
 * syncs the Facebook pictures cached on disk. getNames fills RuntimeData.instance.realName once,
 * while update, putNames and insertRandomRecords only send data and log the reply. The public
 * Robot comparator orders by levels and puts the player first among ties.
 */
package com.caldetec.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameConfig;
import com.caldetec.Robot;
import com.caldetec.RuntimeData;
import com.caldetec.UserInfo;
import com.caldetec.aws.PlayerInfo;
import com.caldetec.aws.ServerUtils;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.json.PythonDict;

import java.util.Comparator;
import java.util.UUID;

import lombok.SneakyThrows;

import org.json.JSONArray;

import app.net.HttpRequestExecutor;

public class RankUtils {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RankUtils instance;

    /**
     * All five requests in this class go through this one executor, which is created in the
     * constructor.
     */
    private HttpRequestExecutor netJavaImpl2;

    /**
     * Read and written only by getAllRanks and its response listener.
     */
    private boolean allRankProcess = false;

    /**
     * Counts the entries made by getFakePlayerInfo.
     */
    private int tempId;


    public RankUtils() {
        netJavaImpl2 = new HttpRequestExecutor(5555);
    }


    /**
     * Builds a leaderboard filler entry with a robot name, a level from 20 to 300, erudition of
     * that level times 5 to 10, and one of avatar1 to avatar12. For level 100, erudition falls
     * between 500 and 1000. No id is set, so such an entry never matches the user's UUID in the
     * rank search.
     */
    private PlayerInfo getFakePlayerInfo() {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.userName = UserInfo.getInstance().getRobotNameAll().randomGet();
        int level = MathUtils.random(20, 300);
        playerInfo.level = level;
        playerInfo.erudition = level * MathUtils.random(5, 10);
        playerInfo.profile_pic = "avatar" + MathUtils.random(1, 12);
        tempId++;
        return playerInfo;
    }


    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static RankUtils getInstance() {
        if (instance == null) {
            instance = new RankUtils();
        }
        return instance;
    }

    private String[] facebookId = {"100000000000001" , "100000000000002" , "100000000000003" , "100000000000004"};

    /**
     * Works asynchronously: entries appear in RuntimeData.instance.playerInfos only once the
     * response arrives, so callers must not expect them when this method returns.
     */
    public void getAllRanks() {
        // This flag lets only one ranking request run at a time. It is cleared by the failure and
        // cancel callbacks and once a response has been handled.
        if (allRankProcess) return;
        // Returns early when the rank feature is off, when runtime data is not set up yet, or when
        // the list already holds 500 or more entries, which keeps repeated calls from appending
        // the board again.
        if (!GameConfig.rankB) return;
        if (RuntimeData.instance == null) return;
        if (RuntimeData.instance.playerInfos.size >= 500) return;
        allRankProcess = true;

        String msg = GameData.json.toJson(new PythonDict() {{
            put("method", "rank");
            put("action", "get_all");
            put("user_id", RuntimeData.instance.getUUID());
        }});


        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.POST);
        httpGet.setUrl(ServerUtils.address("https://rank-api.example/default/ranking"));
        httpGet.setContent(msg);
        // 13000 ms, much longer than the 3000 ms used by the other requests in this class.
        httpGet.setTimeOut(13000);

        netJavaImpl2.send(httpGet, new Net.HttpResponseListener() {

            @SneakyThrows
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String mResponse = httpResponse.getResultAsString();

                Gdx.app.log("RankUtils", "onResponse " + mResponse);
                PythonDict jsonMap = GameData.json.fromJson(PythonDict.class, mResponse);

                // -1 is passed as the default for a missing or unreadable status, so only an
                // explicit 0 counts as success; any other status goes straight to clearing the
                // busy flag.
                int statusCode = ConvertUtil.convertToInt(jsonMap.get("status_code"), -1);

                if (statusCode == 0) {

                    int playerRank = ConvertUtil.convertToInt(jsonMap.get("player_rank"), -1);

                    // Taken from the server here, and overwritten below if the user is found in
                    // the sorted list.
                    UserInfo.getInstance().playerTotalRank = playerRank;

                    String result = ConvertUtil.convertToString(jsonMap.get("result"));

                    // When one character comes before the bracket, it is dropped; for example
                    // "x[1]" becomes "[1]". Only one character is removed, so the text must start
                    // with "[" after that.
                    if (!result.startsWith("[")) {
                        result = result.substring(1);
                    }

                    JSONArray array = new JSONArray(result);

                    // i is declared outside the loop so that its final value, the number of server
                    // entries, sets where padding begins.
                    int i = 0;
                    for (i = 0; i < array.length(); i++) {
                        Object obj = array.get(i);
                        PythonDict map = GameData.json.fromJson(PythonDict.class, obj.toString());
                        PlayerInfo playerInfo = new PlayerInfo();

                        // Random values drawn for each entry and passed as the defaults for level
                        // and erudition.
                        int fakeLevel = MathUtils.random(1, 300);
                        int fakeErudition = fakeLevel * MathUtils.random(5, 10);

                        playerInfo.id = ConvertUtil.convertToString(map.get("user_id"));
                        playerInfo.userName = ConvertUtil.convertToString(map.get("user_name"));
                        playerInfo.level = ConvertUtil.convertToInt(map.get("level"), fakeLevel);
                        playerInfo.erudition = ConvertUtil.convertToInt(map.get("erudition"), fakeErudition);

                        // An entry with a positive level but zero erudition gets level times 5 to
                        // 10, so level 40 becomes 200 to 400. A level of 0 or less keeps the
                        // erudition as read.
                        if (playerInfo.level > 0) {
                            if (playerInfo.erudition == 0) {
                                playerInfo.erudition = playerInfo.level * MathUtils.random(5, 10);
                            }
                        }

                        String pic = ConvertUtil.convertToString(map.get("profile_pic"));

                        // Any picture not starting with avatar or facebook_ is replaced by a
                        // random avatar1 to avatar12, so later code sees only these two forms.
                        if (!pic.startsWith("avatar") && !pic.startsWith("facebook_")) {
                            pic = "avatar" + MathUtils.random(1, 12);
                        }

                        playerInfo.profile_pic = pic;

                        // add
                        RuntimeData.instance.playerInfos.add(playerInfo);
                    }

                    // pad the list with fake players up to 500 entries
                    for (int j = i; j < 500; j++) {
                        // With 320 server entries this adds 180 generated ones; with 500 or more
                        // it adds none.
                        RuntimeData.instance.playerInfos.add(getFakePlayerInfo());
                    }

                    // Orders by level, highest first, and by userName ascending on equal levels;
                    // for levels 50 and 80, the 80 entry comes first.
                    Comparator<PlayerInfo> comparator = new Comparator<PlayerInfo>() {
                        @Override
                        public int compare(PlayerInfo playerInfo1, PlayerInfo playerInfo2) {
                            int comp = Integer.compare(playerInfo1.level, playerInfo2.level);
                            if (comp > 0) {
                                return -1;
                            } else if (comp == 0) {

                                String name1 = playerInfo1.userName;
                                String name2 = playerInfo2.userName;

                                return name1.compareTo(name2);
                            } else {
                                return 1;
                            }
                        }
                    };

                    RuntimeData.instance.playerInfos.sort(comparator);

                    // One pass over the sorted list sets the user's rank to their zero-based index
                    // and collects every Facebook picture name for the disk sync. If the id
                    // appears more than once, the last index wins.
                    boolean playerAdded = false;
                    for (i = 0; i < RuntimeData.instance.playerInfos.size; i++) {
                        PlayerInfo playerInfo = RuntimeData.instance.playerInfos.get(i);
                        if (RuntimeData.instance.getUUID().equals(playerInfo.id)) {
                            UserInfo.getInstance().playerTotalRank = i;
                            playerAdded = true;
                        }

                        if (playerInfo.profile_pic.contains("facebook_")) {
                            facebookProfiles.add(playerInfo.profile_pic);
                        }
                    }

                    // When the user's id is absent, an entry built from local data is added and
                    // the list is sorted again. playerTotalRank then keeps the server value set
                    // above, and this entry's picture is not added to facebookProfiles.
                    if (!playerAdded) {
                        PlayerInfo playerInfo = new PlayerInfo();
                        playerInfo.level = GameData.instance.gameSolved;
                        playerInfo.profile_pic = UserInfo.getInstance().profilePic;
                        playerInfo.id = RuntimeData.instance.getUUID();
                        playerInfo.userName = UserInfo.getInstance().name;
                        playerInfo.erudition = RuntimeData.instance.erudition;

                        // add
                        RuntimeData.instance.playerInfos.add(playerInfo);

                        RuntimeData.instance.playerInfos.sort(comparator);
                    }

                    // Runs only on success, after facebookProfiles holds every Facebook picture
                    // name in the board.
                    downFacebookPic();
                }
                // Reached for any status code, so a non-zero status also allows the next
                // getAllRanks call.
                allRankProcess = false;
            }

            // Owned by this listener, so each getAllRanks call starts with an empty list.
            private final Array<String> facebookProfiles = new Array<>();

            // Makes the local facebook_pic folder match the board. Files still on the board are
            // kept and struck from the list, and the user's own picture facebook_<curId> is always
            // kept. Other files are deleted, and whatever names remain in the list are downloaded.
            private void downFacebookPic() {
                FileHandle dir = Gdx.files.local("facebook_pic");
                if (!dir.exists()) dir.mkdirs();
                for (FileHandle file : dir.list()) {
                    String prof = file.nameWithoutExtension();

                    if (prof.equals("facebook_" + GameData.instance.curId)) continue;

                    // Striking the match leaves only names with no file on disk for the download
                    // loop below.
                    if (facebookProfiles.contains(prof, false)) {
                        facebookProfiles.removeValue(prof, false);
                    } else {
                        file.delete();
                    }
                }

                for (String prof : facebookProfiles) {
                    try {
                        // For "facebook_12345", the second part "12345" is the id passed on. A
                        // name with no underscore throws, and the empty catch skips it.
                        String[] splits = prof.split("_");
                        String facid = splits[1];

                        PlatformManager.instance.getDoodleHelper().downloadFacebookImg(facid);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void failed(Throwable t) {
                // Failure and cancellation only release the busy flag; the player list is left
                // unchanged.
                t.printStackTrace();
                allRankProcess = false;
            }

            @Override
            public void cancelled() {
                allRankProcess = false;
            }
        });
    }


    /**
     * Returns at once if realName already has entries or the rank feature is off. Non-empty names
     * from the reply are appended to realName, and the reply's player_rank also overwrites
     * playerTotalRank.
     */
    public void getNames() {

        if (RuntimeData.instance.realName.size > 0) return;
        if (!GameConfig.rankB) return;

        String msg = GameData.json.toJson(new PythonDict() {{
            put("method", "rank");
            put("action", "get_name");
            put("user_name", UserInfo.getInstance().name);
        }});

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.POST);
        httpGet.setUrl(ServerUtils.address("https://rank-api.example/default/ranking"));
        httpGet.setContent(msg);
        httpGet.setTimeOut(3000);

        netJavaImpl2.send(httpGet, new Net.HttpResponseListener() {

            @SneakyThrows
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String mResponse = httpResponse.getResultAsString();

                Gdx.app.log("RankUtils", "onResponse " + mResponse);
                PythonDict jsonMap = GameData.json.fromJson(PythonDict.class, mResponse);

                int statusCode = ConvertUtil.convertToInt(jsonMap.get("status_code"), -1);

                if (statusCode == 0) {

                    int playerRank = ConvertUtil.convertToInt(jsonMap.get("player_rank"), -1);

                    UserInfo.getInstance().playerTotalRank = playerRank;

                    String result = ConvertUtil.convertToString(jsonMap.get("result"));

                    // The same one-character trim as in getAllRanks.
                    if (!result.startsWith("[")) {
                        result = result.substring(1);
                    }

                    JSONArray array = new JSONArray(result);

                    for (int i = 0; i < array.length(); i++) {
                        Object obj = array.get(i);
                        String name = ConvertUtil.convertToString(obj);

                        if (name == null || name.equals("")) continue;

                        RuntimeData.instance.realName.add(name);
                    }
                }
            }

            // Errors are ignored, so realName stays empty and the next call tries again.
            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }

    /**
     * Posts an update for a made-up player with a random robot name, a fresh random UUID, a level
     * from 1 to 300 and erudition of that level times 5 to 10. Unlike update, profile_pic is sent
     * as a bare number from 1 to 12 rather than a picture name. The reply is only logged.
     */
    public void insertRandomRecords() {

        int fakeLevel = MathUtils.random(1, 300);
        int fakeErudition = fakeLevel * MathUtils.random(5, 10);

        String msg = GameData.json.toJson(new PythonDict() {{
            put("method", "rank");
            put("action", "update");
            put("user_name", UserInfo.getInstance().getRobotNameAll().randomGet());
            put("user_id", UUID.randomUUID().toString());
            put("erudition", fakeErudition);
            put("level", fakeLevel);
            put("profile_pic", MathUtils.random(1, 12));
        }});

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.POST);
        httpGet.setUrl(ServerUtils.address("https://rank-api.example/default/ranking"));
        httpGet.setContent(msg);
        httpGet.setTimeOut(3000);

        netJavaImpl2.send(httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String mResponse = httpResponse.getResultAsString();

                Gdx.app.log("RankUtils", "onResponse " + mResponse);
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }

    /**
     * Sends the user's current name with the put_name action; the reply is only logged and
     * failures are ignored.
     */
    public void putNames() {

        String msg = GameData.json.toJson(new PythonDict() {{
            put("method", "rank");
            put("action", "put_name");
            put("user_name", UserInfo.getInstance().name);
        }});

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.POST);
        httpGet.setUrl(ServerUtils.address("https://rank-api.example/default/ranking"));
        httpGet.setContent(msg);
        httpGet.setTimeOut(3000);

        netJavaImpl2.send(httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String mResponse = httpResponse.getResultAsString();

                Gdx.app.log("RankUtils", "onResponse " + mResponse);
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }


    /**
     * Sends the user's id, name, erudition and picture, with GameData.instance.gameSolved as the
     * level, the same value getAllRanks uses for the user's fallback entry.
     */
    public void update() {

        String msg = GameData.json.toJson(new PythonDict() {{
            put("user_name", UserInfo.getInstance().name);
            put("method", "rank");
            put("action", "update");
            put("user_id", RuntimeData.instance.getUUID());
            put("erudition", RuntimeData.instance.erudition);
            put("level", GameData.instance.gameSolved);
            put("profile_pic", UserInfo.getInstance().profilePic);
        }});

        Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.POST);
        httpGet.setUrl(ServerUtils.address("https://rank-api.example/default/ranking"));
        httpGet.setContent(msg);
        httpGet.setTimeOut(3000);

        netJavaImpl2.send(httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String mResponse = httpResponse.getResultAsString();

                Gdx.app.log("RankUtils", "onResponse " + mResponse);
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }

    /**
     * Sorts robots by levels, highest first. On equal levels an entry flagged player goes first;
     * otherwise names ascend. For two robots at level 12, the player comes first, and for two
     * non-players "Ann" comes before "Bob".
     */
    public Comparator<Robot> comparator = new Comparator<Robot>() {
        @Override
        public int compare(Robot robot1, Robot robot2) {
            if (robot1.levels > robot2.levels) {
                return -1;
            } else if (robot1.levels == robot2.levels) {
                if(robot1.player){
                    return -1;
                }else if(robot2.player){
                    return 1;
                }

                String name1 = robot1.name;
                String name2 = robot2.name;

                return name1.compareTo(name2);
            } else {
                return 1;
            }
        }
    };

}
