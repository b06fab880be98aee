/*
 * Starts one desktop game with 9 levels solved and 1000 coins, and every test method drives that
 * same game on its render thread through game.run and game.call, asserting inside those calls.
 * Each shop test gets the shop from openShop, which reuses an open shop or taps the coin bar, then
 * waits for the dialog's show state and for input. tapInShop scrolls the shop's pane to an actor
 * before tapping it, since bundles can sit outside the visible part. State carries from one method
 * to the next (coins, prefs, the open shop), so the name order is needed: the popup test closes
 * the shop and finally enters level 10.
 */
package com.caldetec.ui.panels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.LimitSaleManager;
import com.caldetec.PurchaseManager;
import com.caldetec.data.GameData;
import com.caldetec.data.Prefs;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.groups.LoadGroup;
import com.caldetec.ui.groups.WarningGroup;
import com.caldetec.utils.ConvertUtil;
import com.caldetec.wordcross.DesktopGame;
import com.json.PythonDict;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The shop through the real game: the coin bar opens it with its bundles, the limited sale's coin
 * item is granted or refused by the coins, its video item finds no ad, a purchase is answered
 * unpaid, and PurchaseManager's popup offers follow their schedule. The methods share one game and
 * run in name order, since the last one leaves the start screen for a level.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopPanelNewTest {
    /**
     * Created once in start and shared by all methods; the restart-free design means each test
     * must cope with what the previous one left open.
     */
    private static DesktopGame game;

    @BeforeClass
    public static void start() throws Exception {
        Map<String, String> prefs = new HashMap<>();
        prefs.put("gameSolved", "9");
        prefs.put("coinNumber", "1000");
        game = DesktopGame.start(prefs);
        game.waitForScreen("StartScreen", 90000);
    }

    @AfterClass
    public static void exit() throws Exception {
        game.exit();
    }

    /**
     * The topmost dialog of the current screen; the popup test reads null here as the bare start
     * screen.
     */
    private static Dialog peek() {
        return DesktopGame.screen().getPeekDialog();
    }

    /**
     * Polls until Gdx has an input processor; every tap sequence waits on this first, because the
     * game turns input off while overlays and dialogs animate.
     */
    private static void waitForInput() throws Exception {
        game.waitFor("input", () -> Gdx.input.getInputProcessor() != null, 10000);
    }

    /** The shop, opened from the coin bar unless it is open, once it takes input. */
    private static ShopPanelNew openShop() throws Exception {
        waitForInput();
        game.run(() -> {
            // A previous method may have left the shop open, so the coin bar is tapped only when
            // the shop is not already on top.
            if (!(peek() instanceof ShopPanelNew)) {
                DesktopGame.tap(PlatformManager.instance.getCoinGroup());
            }
        });
        // Being on top is not enough: the shop must also have reached its show state before taps
        // are sent.
        game.waitFor("the shop", () -> peek() instanceof ShopPanelNew && peek().getState() == Dialog.State.show, 20000);
        waitForInput();
        return game.call(() -> (ShopPanelNew) peek());
    }

    /** Scrolls the shop to the actor and taps it. */
    private static void tapInShop(ShopPanelNew shop, Actor actor) throws Exception {
        game.run(() -> {
            // Converts the actor's origin into the scroll content's coordinates so scrollTo can
            // bring the whole actor into view; updateVisualScroll jumps there at once instead of
            // animating.
            Vector2 p = actor.localToAscendantCoordinates(shop.scrollPane.getActor(), new Vector2());
            shop.scrollPane.scrollTo(p.x, p.y, actor.getWidth(), actor.getHeight(), true, true);
            shop.scrollPane.updateVisualScroll();
        });
        // A separate run so the scroll is applied on one frame and the tap lands on the moved
        // actor afterwards.
        game.run(() -> DesktopGame.tap(actor));
    }

    @Test
    public void coinBarOpensShopWithItsBundles() throws Exception {
        ShopPanelNew shop = openShop();
        game.run(() -> {
            assertEquals(6, shop.normalBundles.length);
            assertEquals(4, shop.superBundles.length);
            for (Actor bundle : new Actor[]{shop.normalBundles[0], shop.superBundles[0], shop.noAdsBundle, shop.brushBundle,
                    shop.subscriptionBundle, shop.limitSaleBundle, shop.endlessSaleBundle}) {
                assertTrue(bundle.getParent() != null && bundle.isVisible());
            }
            // the cheapest coin pack shows its row of the shop table
            assertEquals("190 Coins", ((Label) shop.normalBundles[5].findActor("coinLbl")).getText().toString());
            assertEquals("$0.99", ((Label) shop.normalBundles[5].findActor("priceLbl")).getText().toString());
        });
    }

    @Test
    public void limitSaleItemForCoinsIsRefusedOrGranted() throws Exception {
        ShopPanelNew shop = openShop();
        LimitSaleManager sale = LimitSaleManager.getInstance();
        // The sale's slot 2 item is picked by an index stored in prefs; its cost, item type and
        // amount are read from the manager's arrays at that index.
        int index = game.call(() -> Prefs.getInteger("limitSale_itemIndex_2"));
        int cost = sale.itemCost2[index];
        int type = sale.itemType2[index];
        Group button = game.call(() -> shop.limitSaleBundle.findActor("button_2"));

        // Exactly 20 coins short, so the warning must name 20: with a cost of 300 the balance is
        // 280 and the text reads "You need 20 more coins!".
        game.run(() -> GameData.instance.coinNumber = cost - 20);
        tapInShop(shop, button);
        game.run(() -> {
            assertEquals(cost - 20, GameData.instance.coinNumber);
            assertFalse(Prefs.getBoolean("limitSale_item_get_2"));
            WarningGroup warning = null;
            // Keeps the last WarningGroup among the root's children, the one added by this tap.
            for (Actor actor : DesktopGame.screen().getStage().getRoot().getChildren()) {
                if (actor instanceof WarningGroup) {
                    warning = (WarningGroup) actor;
                }
            }
            assertTrue(warning.isShowing);
            // The warning's label is its second child.
            assertEquals("You need 20 more coins!", ((Label) warning.getChildren().get(1)).getText().toString());
        });

        // Enough coins for any slot cost; after buying, memory and prefs must both hold 1000 minus
        // the cost.
        game.run(() -> GameData.instance.coinNumber = 1000);
        int items = game.call(() -> items(type));
        tapInShop(shop, button);
        game.run(() -> {
            assertEquals(1000 - cost, GameData.instance.coinNumber);
            assertEquals(1000 - cost, Prefs.getInteger("coinNumber"));
            assertEquals(items + sale.itemValue2[index], items(type));
            assertTrue(Prefs.getBoolean("limitSale_item_get_2"));
            assertTrue(button.findActor("tick").isVisible());
        });
    }

    /**
     * Maps the sale's item type to a booster count: 2 is hints, 3 is fingers, any other value fast
     * hints.
     */
    private static int items(int type) {
        return type == 2 ? GameData.instance.hintNum : type == 3 ? GameData.instance.fingerNum : GameData.instance.fasthintNum;
    }

    @Test
    public void noVideoAndUnpaidPurchaseGrantNothing() throws Exception {
        ShopPanelNew shop = openShop();
        Group video = game.call(() -> shop.limitSaleBundle.findActor("button_1"));
        tapInShop(shop, video);
        game.run(() -> {
            // With no ad on the desktop the video slot makes no progress and shows its loading
            // look instead of its normal one.
            assertEquals(0, Prefs.getInteger("limitSale_itemProgress_1", 0));
            assertTrue(video.findActor("btn_load").isVisible());
            assertFalse(video.findActor("normal").isVisible());
        });

        // Snapshot before tapping the fourth super bundle; the unpaid answer must leave every
        // value equal a second later.
        int[] before = game.call(ShopPanelNewTest::stock);
        tapInShop(shop, shop.superBundles[3]);
        Thread.sleep(1000);
        game.run(() -> {
            assertArrayEquals(before, stock());
            assertFalse(GameData.instance.hasPurchase);
            assertFalse(Prefs.getBoolean("hasPurchase", false));
        });
        // The store's loading overlay closes after its time; input alone does not tell, since the
        // piggy bank button's looping spine turns input back on at each loop.
        game.waitFor("the loading overlay to close", () -> {
            for (Actor actor : DesktopGame.screen().getStage().getRoot().getChildren()) {
                if (actor instanceof LoadGroup) {
                    return false;
                }
            }
            return true;
        }, 10000);
        waitForInput();
    }

    /**
     * Coins, buffered coins, the three boosters and the no-ads flag as 1 or 0, so two snapshots
     * compare as int arrays.
     */
    private static int[] stock() {
        GameData data = GameData.instance;
        return new int[]{data.coinNumber, data.getCoinBuffer(), data.hintNum, data.fingerNum, data.fasthintNum, data.isNoAds ? 1 : 0};
    }

    @Test
    public void popupOffersFollowTheirSchedule() throws Exception {
        // The shop left open by earlier methods is closed so the offers are checked from a
        // dialog-free start screen.
        if (game.call(() -> peek() instanceof ShopPanelNew)) {
            game.run(() -> peek().close());
        }
        game.waitFor("the start screen", () -> peek() == null, 5000);
        waitForInput();

        // From 49 levels on, the first condition row that matches opens its offer; a stored offer
        // blocks the next one, and so does the cool-down after it ends, for an hour.
        game.run(() -> {
            PurchaseManager manager = PurchaseManager.getInstance();
            GameData.instance.gameSolved = 60;
            manager.setUnlockPic(true);
            try {
                // The first check returns an offer and stores it under PopupInfo_condition, which
                // is why the next check returns null.
                assertNotNull(manager.checkConditions("AFTER_LOADING"));
                PythonDict offer = manager.getPopupInfoCondition();
                assertEquals(3, ConvertUtil.convertToInt(offer.get("panelId"), -1));
                assertNull(manager.checkConditions("AFTER_LOADING"));
                // Ending the offer removes the stored key, yet checks stay null because the
                // cool-down has started.
                manager.conditionPopupEnd(offer, false);
                assertFalse(Prefs.containsKey("PopupInfo_condition"));
                assertNull(manager.checkConditions("AFTER_LOADING"));
                PythonDict coolDown = manager.getCDInfo();
                // Moving the cool-down start back 61 minutes puts it past the hour, so the next
                // check yields an offer again.
                coolDown.put("CDStartTime", System.currentTimeMillis() - 61 * 60 * 1000L);
                Prefs.putString("PopupInfo_CD", GameData.json.prettyPrint(coolDown));
                assertNotNull(manager.checkConditions("AFTER_LOADING"));
            } finally {
                // Restores level 9, the flag and both keys even when an assertion fails, so the
                // following checks and the level start see the test's starting state.
                GameData.instance.gameSolved = 9;
                manager.setUnlockPic(false);
                Prefs.remove("PopupInfo_condition");
                Prefs.remove("PopupInfo_CD");
            }
            // below 49 levels only the fixed start-level offers show
            assertNull(manager.checkConditions("AFTER_LOADING"));
        });

        // Starting level 10 shows the no-ads offer once (for a player who skipped today's lightning
        // hint offer, which comes first); buying it is answered unpaid.
        game.run(() -> {
            Prefs.putInteger("lightning_hint_skip_count", 3);
            DesktopGame.tap(DesktopGame.screen().getStage().getRoot().findActor("levelBtn"));
        });
        game.waitForScreen("GameplayScreen", 30000);
        game.waitFor("the offer", () -> peek() instanceof PopupPanelNew && peek().getState() == Dialog.State.show, 10000);
        waitForInput();
        game.run(() -> {
            assertEquals("No Ads", ((Label) peek().findActor("title")).getText().toString());
            // firstEnter10 marks the level-10 offer as shown, and a second START_LEVEL check
            // returns null, so it is offered once.
            assertTrue(Prefs.getBoolean("firstEnter10", false));
            assertNull(PurchaseManager.getInstance().checkConditions("START_LEVEL"));
            DesktopGame.tap(peek().findActor("buyBtn"));
        });
        Thread.sleep(1000);
        game.run(() -> {
            assertFalse(GameData.instance.isNoAds);
            // The offer's record stays saved although the unpaid purchase left no-ads off.
            assertTrue(Prefs.containsKey("PopupInfo_fixed0"));
        });
    }
}
