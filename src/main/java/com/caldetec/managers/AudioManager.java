/*
 * Static front end for game audio: it checks the sound and music switches in GameData, resolves
 * sound files through the AssetManager given to init, and hands playback to AudioProcess. The
 * current track and its looping flag live in static fields so onSettingsUpdate can pause or resume
 * it later. init must run before any file-based playSound call.
 */
package com.caldetec.managers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.caldetec.data.GameData;

public class AudioManager {

    private static AssetManager assetManager;

    static boolean musicLoop;

    static Music playingMusic;

    public static void clear() {
        AudioProcess.clear();
    }

    public static void init(AssetManager assetManager) {
        AudioProcess.prepare();
        AudioManager.assetManager = assetManager;
    }

    public static void onSettingsUpdate() {
        if (playingMusic != null) {
            // A track started without looping is paused here rather than resumed.
            if (!GameData.instance.music || !musicLoop) {
                AudioManager.pauseMusic(playingMusic);
                return;
            }
            if (!playingMusic.isPlaying()) {
                // Resuming goes through playMusic, so the track restarts looping at volume 1
                // whatever it began with; e.g. playMusic(m, true, 0.5f) while music is off, then
                // enabling music, plays m at volume 1.
                playMusic(playingMusic);
            }
        }
    }

    public static void pauseMusic(Music music) {
        AudioProcess.pauseMusic(music);
    }

    public static void playMusic(Music music) {
        if (GameData.instance.music && music != null) {
            playingMusic = music;
            musicLoop = true;
            AudioProcess.playMusic(music, true, 1);
        }
    }

    public static void playSound(String file) {
        playSound(file, 1f, false, 1f);
    }

    public static void playSound2(Sound sound) {
        // Retry until the sound gets a valid id, giving up after 300 ms
        long start = System.currentTimeMillis();
        long id = -1;
        while (id == -1) {
            // play returns -1 when libGDX cannot start the sound, so the loop keeps calling it.
            id = sound.play();
            if (System.currentTimeMillis() - start > 300L) break;
        }
    }

    public static int queueSize() {
        return AudioProcess.queueSize();
    }

    public static void stopMusic() {
        if (playingMusic != null)
            AudioProcess.stopMusic(playingMusic);
    }

    public static void playSound(String file,  float volume) {
        playSound(file, volume, false, 1f);
    }

    public static void playSound(String file, float volume, boolean loop) {
        playSound(file, volume, loop, 1f);
    }

    public static void playSound(String file, float volume, boolean loop, float pitch) {
        if (!GameData.instance.sound) return;
        if (file == null) return;
        // Sounds whose file is not yet loaded are skipped silently instead of blocking on a load.
        if (!assetManager.isLoaded(file)) return;
        Sound sound = null;
        try {
            sound = assetManager.get(file, Sound.class);
        }catch (Exception e) {
            e.printStackTrace();
            sound = null;
        }

        if (sound != null) AudioProcess.playSound(sound, volume, loop, pitch);
    }

	public static void playMusic(Music music, boolean looping, float volume) {
        // Track and loop flag are stored before the settings check so that a later
        // onSettingsUpdate can start a looping track once music is switched on.
        playingMusic = music;
        musicLoop = looping;
        if (!GameData.instance.music) {
			return;
        }
		if (music == null) return;
			AudioProcess.playMusic(music, looping, volume);
	}
}
