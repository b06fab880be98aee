/*
 * Starts the desktop game once for all tests with preset preferences, waits for the start screen,
 * and exits the game after the last test. The checks on the screen and on the game state are
 * handed to game.run or game.call. The JSON round trip runs directly, without the game.
 */
package com.caldetec.wordcross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.json.PythonDict;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop start with the progress of one solved level: it loads and shows the start screen,
 * through the game's own asset set-up, and a purchase goes to billing and grants nothing.
 */
public class DesktopStartTest {
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        // One solved level means the start screen's level button should read one more, LEVEL 2, as
        // the first test checks. The coin count starts at 300.
        Map<String, String> prefs = new HashMap<>();
        prefs.put("gameSolved", "1");
        prefs.put("isYindaoed0", "true");
        prefs.put("coinNumber", "300");
        game = DesktopGame.start(prefs);
        // Every test needs StartScreen shown, and 90000 is the longest wait allowed for it.
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exit() throws Exception {
        game.exit();
    }

    @Test
    public void startScreenShowsItsMainButtons() throws Exception {
        game.run(() -> {
            Group root = DesktopGame.screen().getStage().getRoot();
            for (String name : new String[]{"levelBtn", "settingBtn", "dailyBtn", "homeBtn"}) {
                Actor button = root.findActor(name);
                // The name is also the failure message, so a button that is missing, hidden or not
                // on a stage is reported by name.
                assertTrue(name, button != null && button.isVisible() && button.getStage() != null);
            }
            Label level = ((Group) root.findActor("levelBtn")).findActor("levelLbl");
            assertEquals("LEVEL 2", level.getText().toString());
            // The shared coin group must be on a stage too, not only built.
            assertTrue(PlatformManager.instance.getCoinGroup().getStage() != null);
        });
    }

    @Test
    public void loadScreenLayoutAndAtlasComeThroughTheAssetSetUp() throws Exception {
        game.run(() -> {
            ManagerUIEditor layout = Assets.getInstance().assetManager.get("ui/Json/loadScreenNew_11.json", ManagerUIEditor.class);
            Group group = layout.createGroup();
            assertNotSame("each call builds a fresh group", group, layout.createGroup());
            assertTrue(group.findActor("level_pass_logo") instanceof Image);
            assertTrue(group.findActor("progress_group") instanceof Group);
            Image progress = group.findActor("progress");
            // Widths are floats, so 620 is compared within 0.01.
            assertEquals(620, progress.getWidth(), 0.01f);
            assertTrue(group.findActor("jinduLbl") instanceof Label);
            TextureAtlas.AtlasRegion bar = Assets.getInstance().assetManager
                    .get("ui/loadScreen/loadScreen.plist", PlistAtlas.class).findRegion("loadScreen/progress");
            // These pin the region's place and width on the atlas page, so a loader that misreads
            // the plist frame fails here.
            assertEquals(68, bar.getRegionX());
            assertEquals(204, bar.getRegionY());
            assertEquals(34, bar.getRegionWidth());
        });
    }

    @Test
    public void desktopPurchaseGoesToBillingAndGrantsNothing() throws Exception {
        AtomicBoolean granted = new AtomicBoolean();
        // Coins plus buffered coins before the purchase, read through game.call, are the total
        // that must be unchanged afterwards.
        int coins = game.call(() -> GameData.instance.coinNumber + GameData.instance.getCoinBuffer());
        game.run(() -> PlatformManager.instance.billingHandler("normal2", () -> granted.set(true)));
        // Gives a late billing answer one second to arrive before the checks. A grant that arrives
        // after that goes unnoticed.
        Thread.sleep(1000);
        game.run(() -> {
            assertFalse(granted.get());
            assertFalse(GameData.instance.hasPurchase);
            assertEquals(coins, GameData.instance.coinNumber + GameData.instance.getCoinBuffer());
        });
    }

    @Test
    public void savedDictionaryReadsBackThroughTheGamesJson() {
        PythonDict dict = new PythonDict();
        dict.put("panelId", 3);
        dict.put("name", "offer");
        PythonDict nested = new PythonDict();
        nested.put("coins", 780);
        dict.put("items", nested);
        // Written with the game's own Json and read back as a PythonDict, the nested dict
        // included.
        PythonDict back = GameData.json.fromJson(PythonDict.class, GameData.json.toJson(dict));
        // Key order survives the round trip: the first key put is still first.
        assertEquals("panelId", back.getKeyAt(0));
        // Whole numbers come back as Long, so the expected values are 3L and 780L, not int.
        assertEquals(3L, back.get("panelId"));
        assertEquals("offer", back.get("name"));
        assertEquals(780L, ((PythonDict) back.get("items")).get("coins"));
    }
}
