/*
 * Runs four tests in name order on one shared game and StandInServer, each relying on the state
 * the one before left. Test a checks the weekly list while the first-visit profile panel is open,
 * b renames the player and closes the panel, c claims the reward, and d opens the total list.
 * Setup posts a player with a far higher level to the server, sets the server property and the
 * prefs, starts the game and taps the rank icon. Teardown exits the game before stopping the
 * server.
 */
package com.caldetec.screen;

import static com.caldetec.screen.RankTabOfflineTest.rankGroup;
import static com.caldetec.screen.RankTabOfflineTest.root;
import static com.caldetec.screen.RankTabOfflineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.caldetec.UserInfo;
import com.caldetec.WeeklyRankManager;
import com.caldetec.aws.StandInServer;
import com.caldetec.data.GameData;
import com.caldetec.ui.groups.WeeklyRankGroup;
import com.caldetec.ui.panels.Dialog;
import com.caldetec.ui.someactor.ProfilePic;
import com.caldetec.wordcross.DesktopGame;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The rank tab with the stand-in server: a player of level 200 who passed 100 levels in the week
 * that has just ended tops the weekly list, renames himself on the first visit's profile panel,
 * claims the first place's reward, which opens the total list of the server's players.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankTabTest {
    private static StandInServer server;
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        server = new StandInServer(0);
        System.setProperty("wordcross.server", server.url());
        // With level 9999 this player is expected first in the total list, as d asserts.
        post("{\"method\":\"rank\",\"action\":\"update\",\"user_id\":\"champion\",\"user_name\":\"Zed Champion\","
                + "\"level\":9999,\"erudition\":50000,\"profile_pic\":\"avatar3\"}");
        // One hour (3600000 ms) before now, so the week has ended; a reads Finished from timeLbl.
        String weekEnd = String.valueOf(System.currentTimeMillis() - 3600000L);
        Map<String, String> prefs = RankTabOfflineTest.noGuides();
        prefs.put("gameSolved", "200");
        prefs.put("weekly_rank_end_time", weekEnd);
        prefs.put("weekly_level_week", weekEnd);
        // With 200 levels solved and 100 at the week's start, the player's weekly score is 200 -
        // 100 = 100, the value a expects in row 0.
        prefs.put("weekly_level_start", "100");
        // an offer was shown just now, so none (a festival's, say) opens over the rank panels
        prefs.put("PopupInfo_CD", "{\"CDStartTime\":" + System.currentTimeMillis() + ",\"CDTime\":24}");
        game = DesktopGame.start(prefs);
        game.waitForScreen("StartScreen", 90000);
        game.run(() -> DesktopGame.tap(root().findActor("icon_2")));
    }

    @AfterClass
    public static void end() throws Exception {
        game.exit();
        server.stop();
        System.clearProperty("wordcross.server");
    }

    @Test
    public void a_weeklyListShowsThePlayerAmongTheRobotsInScoreOrder() throws Exception {
        // The first visit opens the profile panel once the list has appeared.
        waitForDialog("ErrorPanel");
        Group[] rows = game.call(() -> rows(WeeklyRankGroup.class, "rankItems"));
        String[] names = column(rows, "name_label");
        // Rows may name the score label either way; column takes the first one present.
        String[] scores = column(rows, "value_label", "valueLabel0");
        String name = game.call(() -> UserInfo.getInstance().name);
        int last = Integer.MAX_VALUE;
        int players = 0;
        for (int i = 0; i < rows.length; i++) {
            // Scores read like Score: 100, so the prefix is stripped before parsing.
            int score = Integer.parseInt(scores[i].replace("Score: ", ""));
            // Scores must not rise down the list, and the player must appear exactly once, in row
            // 0 with 100.
            assertTrue("row " + i + " in score order", score <= last);
            last = score;
            if (names[i].equals(name)) {
                players++;
                assertEquals(0, i);
                assertEquals(100, score);
            }
        }
        assertEquals(1, players);
        assertEquals("Finished", game.call(() -> text(rankGroup().findActor("timeLbl"))));
    }

    @Test
    public void b_profileNameAndPictureAreSaved() throws Exception {
        Dialog profile = waitForDialog("ErrorPanel");
        // Index 3 is the fourth picture, which the saved prefs must record as avatar4.
        game.run(() -> DesktopGame.tap(pictures(profile).get(3)));
        TextField field = game.call(() -> (TextField) find(profile, TextField.class));
        game.run(() -> {
            // Focus comes first so that keyTyped reaches the field; setText clears it, and then
            // each character arrives as a typed key.
            field.getStage().setKeyboardFocus(field);
            field.setText("");
            for (char c : "Quiz Master".toCharArray()) {
                field.getStage().keyTyped(c);
            }
        });
        game.run(() -> DesktopGame.tap(profile.findActor("confirmBtn")));
        game.waitFor("profile closed", () -> DesktopGame.screen().getPeekDialog() == null, 5000);

        Map<String, String> saved = game.savedPrefs();
        assertEquals("Quiz Master", saved.get("user_name"));
        assertEquals("avatar4", saved.get("user_profile_pic"));
        // Polls the server until its get_name reply includes the new name, showing the rename was
        // sent. post throws no checked exception, so it fits in the condition.
        game.waitFor("name sent", () -> post("{\"method\":\"rank\",\"action\":\"get_name\",\"user_name\":\"x\"}")
                .contains("Quiz Master"), 5000);
        // The list's first row must show the new name without the tab being reopened.
        Group first = game.call(() -> rows(WeeklyRankGroup.class, "rankItems")[0]);
        assertEquals("Quiz Master", game.call(() -> text(first.findActor("name_label"))));
    }

    @Test
    public void c_firstPlaceClaimsItsRewardAndANewWeekStarts() throws Exception {
        // Counts are read before claiming so that the reward's one extra hint and one extra finger
        // can be checked.
        int hints = GameData.instance.hintNum;
        int fingers = GameData.instance.fingerNum;
        tapWhenReady(rankGroup().findActor("continueBtn"));
        Dialog reward = waitForDialog("RankRewardPanel");
        // Also waits for an input processor, as waitForDialog does, before tapping.
        game.waitFor("claim button", () -> reward.findActor("claimBtn").isVisible() && Gdx.input.getInputProcessor() != null, 5000);
        // each show lays the panel out again
        game.run(reward::layout);
        game.run(() -> DesktopGame.tap(reward.findActor("claimBtn")));
        game.waitFor("reward closed", () -> DesktopGame.screen().getPeekDialog() == null, 5000);

        assertEquals(hints + 1, GameData.instance.hintNum);
        assertEquals(fingers + 1, GameData.instance.fingerNum);
        assertEquals("true", game.savedPrefs().get("user_weekly_rank_top1"));
        // After the claim the manager's state is Ranking again.
        assertEquals(WeeklyRankManager.State.Ranking, game.call(() -> WeeklyRankManager.getInstance().getState()));
    }

    @Test
    public void d_totalListShowsTheServersPlayersByLevel() throws Exception {
        tapWhenReady(rankGroup().findActor("PLAYERS"));
        // Waits until the loading marker is hidden and the list background's parent is shown.
        game.waitFor("total list", () -> !rankGroup().findActor("loading_total").isVisible()
                && rankGroup().findActor("total_rank_bg").getParent().isVisible(), 10000);
        Group[] rows = game.call(() -> rows(TotalRankGroup.class, "rankItems"));
        String[] names = column(rows, "name_label");
        String[] levels = column(rows, "valueLabel0");
        // The player posted in start leads the list; levels must not rise down it, and Quiz Master
        // must appear with level 200.
        assertEquals("Zed Champion", names[0]);
        int last = Integer.MAX_VALUE;
        int player = -1;
        for (int i = 0; i < rows.length; i++) {
            int level = Integer.parseInt(levels[i]);
            assertTrue("row " + i + " in level order", level <= last);
            last = level;
            if (names[i].equals("Quiz Master")) {
                player = i;
                assertEquals(200, level);
            }
        }
        // A value of -1 means the renamed player is missing, and 0 would put him above the posted
        // player; both fail.
        assertTrue(player > 0);
    }

    private static Dialog waitForDialog(String name) throws Exception {
        // The dialog counts as ready only when the named one is on top, in its show state, and an
        // input processor is set.
        game.waitFor(name, () -> DesktopGame.screen().getPeekDialog() != null
                && DesktopGame.screen().getPeekDialog().getName().equals(name)
                && DesktopGame.screen().getPeekDialog().getState() == Dialog.State.show
                && Gdx.input.getInputProcessor() != null, 10000);
        return game.call(() -> DesktopGame.screen().getPeekDialog());
    }

    private static void tapWhenReady(Actor actor) throws Exception {
        game.waitFor("input", () -> Gdx.input.getInputProcessor() != null, 5000);
        game.run(() -> DesktopGame.tap(actor));
    }

    /** The rows of the rank group's list of this class, in rank order. */
    private static Group[] rows(Class<?> list, String field) throws Exception {
        // Reads the list's private row array by reflection from the first instance of that class
        // found under the rank group.
        Field rows = list.getDeclaredField(field);
        rows.setAccessible(true);
        return (Group[]) rows.get(find(rankGroup(), list));
    }

    /** The text of each row's first label of these names, read at once. */
    private static String[] column(Group[] rows, String... labels) throws Exception {
        // All labels are read within one game call, so every column comes from the same state of
        // the list.
        return game.call(() -> {
            String[] texts = new String[rows.length];
            for (int i = 0; i < rows.length; i++) {
                for (String label : labels) {
                    // For each row the first listed label that exists wins; a row with none of
                    // them stays null.
                    if (texts[i] == null && rows[i].findActor(label) != null) {
                        texts[i] = text(rows[i].findActor(label));
                    }
                }
            }
            return texts;
        });
    }

    /**
     * Searches depth-first in child order: a group's descendants are searched before its later
     * siblings, and the first actor of the type is returned, or null if there is none.
     */
    private static Actor find(Group group, Class<?> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                return actor;
            }
            if (actor instanceof Group && find((Group) actor, type) != null) {
                return find((Group) actor, type);
            }
        }
        return null;
    }

    /** The profile panel's pictures to pick, in their order. */
    private static Array<Actor> pictures(Dialog profile) {
        Array<Actor> pictures = new Array<>();
        // Only the ProfilePic children of contentGroup count, kept in child order.
        for (Actor actor : ((Group) profile.findActor("contentGroup")).getChildren()) {
            if (actor instanceof ProfilePic) {
                pictures.add(actor);
            }
        }
        return pictures;
    }

    /**
     * Posts the JSON to the server's /default/ranking path and returns the reply body. Any
     * failure, checked exceptions included, becomes an AssertionError, so it can run inside
     * lambdas.
     */
    private static String post(String json) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(server.url() + "/default/ranking"))
                    .POST(HttpRequest.BodyPublishers.ofString(json)).build();
            return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
