package com.caldetec.wordcross;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: the game in a window of its 720x1280 design size. Run it with assets/ as the
 * working directory, so the game's internal files are found.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        // The application runs its loop here and returns only when the window closes.
        new Lwjgl3Application(new CrossWordGame(new DesktopDoodleHelper(), null), configuration());
    }

    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Word Cross");
        // Portrait window at the design size.
        config.setWindowedMode(720, 1280);
        // Rendering is capped at 60 frames per second while the window has focus.
        config.setForegroundFPS(60);
        return config;
    }
}
