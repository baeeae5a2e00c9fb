/*
 * Stand-in for the game framework's particle emitter: the fields the wallpaper steps, read from
 * one line of the effect file, and plain particles that fly straight out from the emitter.
 */
package com.badlogic.gdx.graphics.g2d;

import java.util.Random;

public class l implements Cloneable {
	static final Random random = new Random();

	public final m a = new m();
	/** Milliseconds not yet stepped. */
	public float b;
	public n[] d;
	/** Least and most particles alive. */
	public int e, f;
	/** Position. */
	public float g, h;
	/** Particles alive, flagged in k. */
	public int j;
	public boolean[] k;
	public boolean l_2 = true;
	/** Stop a continuous emitter once its duration ends. */
	public boolean m;
	/** Particles a second, and the added part that fades. */
	public float n, o;
	/** Milliseconds since the last emission. */
	public int p;
	/** Duration and its timer, ms. */
	public float q, r;
	/** Delay and its timer, ms. */
	public float s, t_2;
	/** Attached, continuous, additive, premultiplied alpha. */
	public boolean u, v, w, x;
	public final com.badlogic.gdx.graphics.n texture;
	final int life;
	final float speed;

	/** image min max emission emissionAdded duration delay life speed continuous additive attached */
	l(String line, com.badlogic.gdx.c.a imagesDir) {
		String[] parts = line.trim().split("\\s+");
		texture = new com.badlogic.gdx.graphics.n(imagesDir.a(parts[0]));
		e = Integer.parseInt(parts[1]);
		f = Integer.parseInt(parts[2]);
		n = Float.parseFloat(parts[3]);
		o = Float.parseFloat(parts[4]);
		q = Float.parseFloat(parts[5]);
		s = Float.parseFloat(parts[6]);
		life = Integer.parseInt(parts[7]);
		speed = Float.parseFloat(parts[8]);
		v = Boolean.parseBoolean(parts[9]);
		w = Boolean.parseBoolean(parts[10]);
		u = Boolean.parseBoolean(parts[11]);
		d = new n[f];
		k = new boolean[f];
	}

	/** A copy with no particles. */
	l copy() {
		try {
			l copy = (l) clone();
			copy.d = new n[f];
			copy.k = new boolean[f];
			copy.j = 0;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts again: timers cleared, first emission pending. */
	public void a() {
		l_2 = true;
		r = 0;
		t_2 = 0;
		p = 0;
	}

	/** Adds up to count particles in free slots. */
	public void a(int count) {
		for (int i = 0; i < f && count > 0; i++) {
			if (!k[i]) {
				b(i);
				k[i] = true;
				j++;
				count--;
			}
		}
	}

	/** Starts the particle of that slot at the emitter. */
	public void b(int index) {
		n particle = d[index] == null ? d[index] = new n() : d[index];
		double angle = random.nextDouble() * 2 * Math.PI;
		particle.x = g;
		particle.y = h;
		particle.velocityX = (float) Math.cos(angle) * speed;
		particle.velocityY = (float) Math.sin(angle) * speed;
		particle.life = life;
	}

	/** Steps a particle; false once its life is over. */
	public boolean a(n particle, float delta, int millis) {
		particle.life -= millis;
		if (particle.life <= 0) {
			return false;
		}
		particle.b(particle.velocityX * delta, particle.velocityY * delta);
		return true;
	}
}
