/* Stand-in for the game framework's frame buffer: a color texture of its size. */
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.graphics.n;

public class d {
	final n texture;

	public d(k format, int width, int height) {
		texture = new n(width, height);
	}

	/** Begins drawing into the buffer. */
	public void a() {
	}

	/** Ends drawing into the buffer. */
	public static void b() {
	}

	/** The color texture. */
	public n d() {
		return texture;
	}
}
