/*
 * Plays audio for AudioManager: music calls act on the Music object directly, while sounds go onto
 * a bounded queue and are played one at a time by a background thread that prepare starts. Sound
 * requests are ignored until prepare has succeeded.
 */
package com.caldetec.managers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AudioProcess {
	private static boolean prepared;

	/**
	 * Holds at most ten pending sounds; offer drops a sound when the queue is full.
	 */
	private static BlockingQueue<SoundData> queue = new ArrayBlockingQueue<>(10);

	public static void clear() {
		if (queue != null) queue.clear();
	}
	
	public static void destroy() {
	}
	
	public static void pauseMusic(Music music) {
		music.pause();
	}
	
	public static void playMusic(Music music, boolean looping, float volume) {
		music.setLooping(looping);
		music.setVolume(volume);
		music.play();
	}
	
	public static void playSound(Sound sound, float volume) {
		if (!prepared) return;
		try {
			// Stop halts every playing instance of this sound, so a repeated request cuts off the
			// earlier playback.
			sound.stop();
		}catch (Throwable th) {
			
		}
		queue.offer(new SoundData(sound, volume, false));
	}
	
	public static void prepare() {
		// Reset first so prepared stays false if starting the thread throws.
		prepared = false;
		try {
			new Thread(soundPlayer).start();
			prepared = true;
		}catch (Exception e) {
		}
		clear();
	}
	
	public static int queueSize() {
		return queue.size();
	}
	
	public static void stopMusic(Music music) {
		music.stop();
	}
	
	public static void stopSound(Sound sound) {
		try {
			sound.stop();
		}catch (Exception e){}
	}


	private static Runnable soundPlayer = new Runnable() {
		@Override
		public void run() {
			try {
				// take blocks while the queue is empty; the loop ends only when the thread is
				// interrupted.
				while (true) {
					SoundData data = queue.take();
					consume(data);
				}
			}catch (InterruptedException e) {
				System.out.println(e.getMessage());
				return;
			}
		}
		
		private void consume(SoundData data) {
			try {
				if (data != null && data.sound != null) {
					if (data.looping) {
						// Looping sounds ignore the stored pitch and use pitch 1 and pan 0.
						data.sound.loop(data.lenth, 1f, 0);
					} else {
						data.sound.setPitch(0, data.pitch);
						data.sound.play(data.lenth, data.pitch, 0);
					}
				}

				// The 100 ms pause after each sound limits playback to about ten sounds per
				// second, so bursts wait in the queue.
				Thread.sleep(100L);
			} catch (Exception e) {
				
			}
		}
	};

	public static void playSound(Sound sound, float volume, boolean loop) {
		if (!prepared) return;
		try {
			sound.stop();
		}catch (Exception e) {
				
		}
		queue.offer(new SoundData(sound, volume, loop));
	}

	public static void playSound(Sound sound, float volume, boolean loop, float pitch) {
		if (!prepared) return;
		try {
			sound.stop();
		}catch (Exception e) {

		}
		queue.offer(new SoundData(sound, volume, loop, pitch));
	}
}
