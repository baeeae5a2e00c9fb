package com.livewallpaper;

import com.badlogic.gdx.f.a.b.b;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.n;

import java.util.ArrayList;

/**
 * The floating particles: image actors of the particle texture in their group.
 */
public final class ParticleField {
	final n texture;
	final e group;
	public final ArrayList<b> actors = new ArrayList<>();
	/** Each particle's velocity as { x, y }, in units of the chosen speed. */
	float[][] velocities = new float[0][];

	public ParticleField(n texture, e group) {
		this.texture = texture;
		this.group = group;
	}

	/** Adds count particles, size times the texture's size. */
	public void init(int count, float size) {
		for (int i = 0; i < count; i++) {
			b actor = new b(texture);
			actor.b(texture.k() * size, texture.l() * size);
			group.c(actor);
			actors.add(actor);
		}
	}
}
