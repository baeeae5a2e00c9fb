package com.livewallpaper;

/**
 * How fast each particle moves, as a factor of the chosen speed picked at random between
 * these bounds.
 */
public enum ParticleMotion {
	DEFAULT(0.5f, 1.5f);

	final float slowest;
	final float fastest;

	ParticleMotion(float slowest, float fastest) {
		this.slowest = slowest;
		this.fastest = fastest;
	}
}
