/*
 * Snapshot of user progress that update() fills in one synchronized pass. It sets both ids to a
 * fixed string, copies the solved-game count from GameData.instance, and stores the whole
 * preferences map serialized to a JSON string. The getters then read that snapshot.
 */
package com.caldetec.aws;

import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;

import java.util.Map;

public class UserInfo {
    private String id;
    private String curId;
    private int gameSolved;
    private String data;

    public String getCurId() {
        return curId;
    }

    public String getData() {
        return data;
    }

    public int getGameSolved() {
        return gameSolved;
    }

    public String getId() {
        return id;
    }

    public void setCurId(String curId) {
        this.curId = curId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGameSolved(int gameSolved) {
        this.gameSolved = gameSolved;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Synchronized on this instance, so two update calls run one after the other and each leaves
     * all four fields from a single pass.
     */
    public synchronized void update(){
        setId("000000000000000");
        setCurId("000000000000000");
        setGameSolved(GameData.instance.gameSolved);
        // Serializes every stored preference, so data grows with the preferences store.
        Map<String, ?> dataMap = Prefs.preferences.get();
        String dataJson = GameData.json.toJson(dataMap);
        setData(dataJson);
    }

}
