/*
 * Starts one desktop game for the whole class from the prefs of DesktopGame.player(12) plus a
 * discount start, and exits it after the tests. The test parses saved data and hands it to
 * ServerUtils.UpdateStructUpdateToLocal inside game.run, then reads the preferences back: the key
 * absent from the data keeps the device's value, the keys present take the data's values.
 */
package com.caldetec.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.wordcross.DesktopGame;
import com.json.PythonDict;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Progress restored from the server's saved data after a login: the data replaces the local
 * preferences, and the few values kept from this device keep their type.
 */
public class ServerRestoreTest {
    static final long DISCOUNT_START = 1765000000000L;
    static DesktopGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        Map<String, String> prefs = DesktopGame.player(12);
        prefs.put("subscription_discount_start", "" + DISCOUNT_START);
        game = DesktopGame.start(prefs);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exitGame() throws Exception {
        game.exit();
    }

    @Test
    public void restoreKeepsTheDiscountStartAndTakesTheSavedNumbers() throws Exception {
        // The data has no subscription_discount_start, and both long values exceed the int range,
        // so each matches only if read back as the exact long.
        PythonDict data = GameData.json.fromJson(PythonDict.class, "{\"gameSolved\":20,\"pig_full_time\":1765000000001}");
        game.run(() -> {
            assertTrue(ServerUtils.UpdateStructUpdateToLocal(data));
            assertEquals(DISCOUNT_START, Prefs.getLong("subscription_discount_start", 0L));
            assertEquals(1765000000001L, Prefs.getLong("pig_full_time", 0L));
            assertEquals(20, Prefs.getInteger("gameSolved", 0));
        });
    }
}
