/*
 * Holds a loaded sound with its length, looping flag and playback pitch; pitch stays 1 unless the
 * four-argument constructor sets it.
 */
package com.caldetec.managers;

import com.badlogic.gdx.audio.Sound;

public class SoundData {
	public Sound sound;
	public float lenth;
	public boolean looping;
	public float pitch = 1;

	public SoundData(Sound sound, float lenth, boolean looping) {
		this.sound = sound;
		this.lenth = lenth;
		this.looping = looping;
	}

	public SoundData(Sound sound, float lenth, boolean looping, float pitch) {
		this.sound = sound;
		this.lenth = lenth;
		this.looping = looping;
		this.pitch = pitch;
	}
}
