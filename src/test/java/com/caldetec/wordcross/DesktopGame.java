package com.caldetec.wordcross;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the real game started as the desktop start does (LWJGL3 window, Xvfb on CI), on its
 * own thread, with its preferences in a fresh folder that a test may fill first. Tests act on the
 * render thread through call/run and on the screen through its stage's input.
 */
public class DesktopGame {
    public final File prefsDir;
    private final Thread thread;
    /**
     * Written on the game thread and read on the test thread.
     */
    private volatile Throwable failure;

    private DesktopGame(Map<String, String> savedPrefs) throws Exception {
        prefsDir = java.nio.file.Files.createTempDirectory("wordcross-prefs").toFile();
        // Empty prefs write no file, so the game starts as on a first run.
        if (!savedPrefs.isEmpty()) {
            Properties properties = new Properties();
            properties.putAll(savedPrefs);
            // savedPrefs reads back this same file.
            try (OutputStream out = new FileOutputStream(new File(prefsDir, "word"))) {
                // libGDX's desktop preferences are XML properties files.
                properties.storeToXML(out, null);
            }
        }
        // An earlier game of this JVM leaves its ended application in Gdx.app; call waits for the new one.
        Gdx.app = null;
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
        // The folder path needs its trailing separator, as file names are appended to it.
        config.setPreferencesConfig(prefsDir.getAbsolutePath() + "/", Files.FileType.Absolute);
        thread = new Thread(() -> {
            try {
                // The constructor runs the game loop and returns only when the window closes,
                // hence its own thread.
                new Lwjgl3Application(new CrossWordGame(new DesktopDoodleHelper(), null), config);
            } catch (Throwable t) {
                // Any failure is kept so the next call or exit reports it.
                failure = t;
            }
        }, "game");
        thread.start();
    }

    /** Starts the game with these saved preferences (key to value, as the game stores them). */
    public static DesktopGame start(Map<String, String> savedPrefs) throws Exception {
        return new DesktopGame(savedPrefs);
    }

    /** Saved preferences of a player who solved this many levels and saw every guide. */
    public static Map<String, String> player(int solved) {
        Map<String, String> saved = new HashMap<>();
        saved.put("gameSolved", "" + solved);
        for (int i = 0; i < 27; i++) {
            saved.put("isYindaoed" + i, "true");
        }
        return saved;
    }

    /** The game's saved preferences, as a fresh start reads them. */
    public Map<String, String> savedPrefs() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(prefsDir, "word"))) {
            properties.loadFromXML(in);
        }
        Map<String, String> map = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            map.put(key, properties.getProperty(key));
        }
        return map;
    }

    /** Runs on the render thread and returns its result. */
    public <T> T call(Callable<T> callable) throws Exception {
        CompletableFuture<T> future = new CompletableFuture<>();
        // Gdx.app is set once the new application is built; checkAlive fails fast if the game died
        // first.
        while (Gdx.app == null) {
            checkAlive();
            Thread.sleep(20);
        }
        Gdx.app.postRunnable(() -> {
            try {
                future.complete(callable.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        // Gives up after 20 seconds if the render thread is stuck or no longer drawing frames.
        long end = System.currentTimeMillis() + 20000;
        while (!future.isDone()) {
            checkAlive();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the render thread did not answer");
            }
            Thread.sleep(10);
        }
        // The future is done by now; a failure inside the callable comes out wrapped in
        // ExecutionException.
        return future.get(1, TimeUnit.SECONDS);
    }

    public void run(Runnable runnable) throws Exception {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /** Waits until the condition, checked on the render thread, holds. */
    public void waitFor(String what, BooleanSupplier condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // One render-thread call per poll, so the condition sees a single frame's state; 50 ms
        // between polls.
        while (!call(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The current screen, on the render thread only. */
    public static BaseScreen screen() {
        return PlatformManager.getBaseScreen();
    }

    /** Waits for a screen of this name whose stage takes input. */
    public void waitForScreen(String name, long timeoutMillis) throws Exception {
        // There is no screen before the first one is set.
        waitFor(name, () -> screen() != null && name.equals(screen().getName()) && screen().getStage() != null
                && Gdx.input.getInputProcessor() != null, timeoutMillis);
        // lets the screen's appear animations run
        Thread.sleep(1500);
    }

    /** Presses and releases the actor's centre through the stage's input (render thread). */
    public static void tap(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // touchDown and touchUp take screen coordinates, whose y runs down.
        stage.stageToScreenCoordinates(point);
        // Down and up come in one frame with nothing drawn between them.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /** Drags through the actors' centres in order through the stage's input (render thread). */
    public static void drag(Actor... actors) {
        Stage stage = actors[0].getStage();
        // A single actor gets down, drag and up at the same point.
        for (int i = 0; i < actors.length; i++) {
            Vector2 point = actors[i].localToStageCoordinates(new Vector2(actors[i].getWidth() / 2, actors[i].getHeight() / 2));
            stage.stageToScreenCoordinates(point);
            if (i == 0) {
                stage.touchDown((int) point.x, (int) point.y, 0, 0);
            }
            stage.touchDragged((int) point.x, (int) point.y, 0);
            if (i == actors.length - 1) {
                stage.touchUp((int) point.x, (int) point.y, 0, 0);
            }
        }
    }

    /** Ends the application and waits for its thread. */
    public void exit() throws Exception {
        if (Gdx.app != null) {
            // Posted so exit runs on the render thread.
            Gdx.app.postRunnable(() -> Gdx.app.exit());
        }
        // Waits at most 20 seconds and does not fail if the thread is still running.
        thread.join(20000);
        if (failure != null) {
            throw new AssertionError("the game failed", failure);
        }
    }

    private void checkAlive() {
        if (failure != null) {
            throw new AssertionError("the game failed", failure);
        }
        if (!thread.isAlive()) {
            // Ended without a failure, for example the window was closed.
            throw new AssertionError("the game ended");
        }
    }
}
