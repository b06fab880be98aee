/*
 * Two tests share one game, created in start and ended in exit, so each test starts from whatever
 * dialog state the other left behind. Each step hands work to the render thread through game.run
 * or game.call, then polls with waitFor or the UiSteps waits until the UI settles before
 * asserting. Coin and hint counts are read on the render thread before and after an action, so
 * only the change a panel makes is checked.
 */
package com.caldetec.ui.panels;

import static com.caldetec.ui.panels.RewardSteps.player;
import static com.caldetec.ui.panels.RewardSteps.text;
import static com.caldetec.ui.panels.RewardSteps.warning;
import static com.caldetec.ui.panels.UiSteps.find;
import static com.caldetec.ui.panels.UiSteps.tap;
import static com.caldetec.ui.panels.UiSteps.top;
import static com.caldetec.ui.panels.UiSteps.waitNone;
import static com.caldetec.ui.panels.UiSteps.waitTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.caldetec.RuntimeData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.GiftGroup;
import com.caldetec.wordcross.DesktopGame;
import com.json.PythonDict;
import com.qs.ui.plist.PlistAtlas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Video rewards with no ad ready, as on every desktop: back from a level the start screen offers
 * no video button, and the free gift panel (which the shop opens on close) answers its watch
 * button with the no-network warning, grants nothing and shows its buttons loading. Closed
 * unwatched after a booster ran out, it offers that booster for a video.
 */
public class VideoRewardPanelTest {
    /**
     * Set once in start, so both tests act on the same game and its saved preferences. This class
     * does not fix the order the tests run in.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        // player(30) saves 30 solved levels and marks every guide as seen, so no guide panel is on
        // top of the start screen. The 90-second wait covers the first load.
        game = DesktopGame.start(player(30));
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exit() throws Exception {
        game.exit();
    }

    @Test
    public void withoutAnAdNoVideoRewardIsGiven() throws Exception {
        // back from a passed level
        game.run(() -> {
            // The level end flag is set before switching, so the start screen comes up in its
            // back-from-a-level state, the case in which the video button is checked.
            RuntimeData.instance.levelEnd = true;
            DesktopGame.screen().gotoScreen("StartScreen");
        });
        game.waitForScreen("StartScreen", 20000);
        waitNone(game);
        // This waits out the appear animation: the daily button must be visible and the level
        // button fully opaque before the video button's visibility is read.
        game.waitFor("start screen buttons", () -> find("dailyRewardBtn").isVisible()
                && find("levelBtn").getColor().a == 1, 10000);
        assertFalse(game.call(() -> {
            Actor button = find("videoBtn");
            // The name may find the ZoomButton itself or a child inside it, so the visible flag is
            // read from the parent when the found actor is not a ZoomButton.
            return (button instanceof ZoomButton ? button : button.getParent()).isVisible();
        }));

        game.run(() -> {
            PythonDict data = new PythonDict();
            // No item key is passed, unlike the booster test below, so this panel is the free gift
            // one.
            data.put("source", 2);
            DesktopGame.screen().openDialog(VideoRewardPanel.class, data);
        });
        waitTop(game, "VideoRewardPanel");
        tap(game, "watchBtn");
        game.waitFor("no ad warning", () -> "No internet connection!".equals(warning()), 3000);
        // btn_load shown with normal hidden is the watch button's loading look, which stays
        // because no ad ever becomes ready.
        assertTrue(game.call(() -> find("btn_load").isVisible() && !find("normal").isVisible()));
        assertEquals("Watch a video for a special gift!", text(game, "content"));
        // 500 is the balance before any grant in this game, and the failed watch must leave it
        // unchanged.
        assertEquals(500, (int) game.call(() -> GameData.instance.coinNumber));

        tap(game, "info_btn");
        waitTop(game, "RewardInfoPanel");
        assertTrue(game.call(() -> find("loadBtn").isVisible() && !find("watchBtn").isVisible()));
        // The info panel's back button returns to the reward panel beneath it, not to the screen,
        // so a second back is needed.
        tap(game, "backBtn");
        waitTop(game, "VideoRewardPanel");
        tap(game, "backBtn");
        waitNone(game);
        // Closing the panel must not grant coins either.
        assertEquals(500, (int) game.call(() -> GameData.instance.coinNumber));
    }

    @Test
    public void closedUnwatchedItOffersTheMissingBoosterForAVideo() throws Exception {
        // This guards against the other test having run first on the same game and still closing
        // its dialogs.
        waitNone(game);
        game.run(() -> {
            PythonDict data = new PythonDict();
            // The item key names the booster that ran out. Closing unwatched then leads to
            // VideoItemRewardPanel instead of back to the screen.
            data.put("item", "hint");
            DesktopGame.screen().openDialog(VideoRewardPanel.class, data);
        });
        waitTop(game, "VideoRewardPanel");
        tap(game, "backBtn");
        waitTop(game, "VideoItemRewardPanel");
        game.run(() -> {
            GiftGroup gift = top().findActor("GiftGroup");
            // The texture regions are compared by identity: the gift image must be the very hint
            // region of the shared atlas held by the asset manager.
            assertSame(Assets.getInstance().assetManager.get("ui/gongyong/atlas/gongyongAtlasPlist.plist", PlistAtlas.class)
                    .findRegion("gongyong/atlas/useHint"), ((TextureRegionDrawable) gift.getRewardImg().getDrawable()).getRegion());
            assertTrue(find("btn_load").isVisible() && !find("normal").isVisible());
        });
        // The hint count is read before the grant, so the check below is relative to whatever the
        // save held.
        int hints = game.call(() -> GameData.instance.hintNum);

        // the ad network reports a watched video started from this panel
        game.run(() -> GameData.instance.rewardVideoState = MyEnum.RewardVideoState.BoosterVideo);
        // This is called on the test thread, as a platform callback would be. The BoosterVideo
        // state set on the line before must already be in place, since it marks the success as a
        // booster video.
        PlatformManager.rewardVideoSuccess("video", "test");
        waitNone(game);
        assertEquals(hints + 1, (int) game.call(() -> GameData.instance.hintNum));
        // The count saved under hint_limitRewardCount must be 1, the single video reward this game
        // has given for hints.
        assertEquals(1, (int) game.call(() -> Prefs.getInteger("hint_limitRewardCount")));
    }
}
