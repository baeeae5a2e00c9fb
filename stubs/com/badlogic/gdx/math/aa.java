/* Stand-in for the game framework's 3-vector. */
package com.badlogic.gdx.math;

public class aa {
	public float a, b, c;

	public aa() {
	}

	public aa(float x, float y, float z) {
		a(x, y, z);
	}

	public aa a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}

	/** Adds. */
	public aa b(float x, float y, float z) {
		return a(a + x, b + y, c + z);
	}
}
