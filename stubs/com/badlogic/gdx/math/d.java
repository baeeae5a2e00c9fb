/* Stand-in for the game framework's interpolation. */
package com.badlogic.gdx.math;

public abstract class d {
	/** Starts and ends slowly. */
	public static final d q = new d() {
		@Override
		public float a(float t) {
			return t * t * (3 - 2 * t);
		}
	};

	/** Maps progress 0..1 to 0..1. */
	public abstract float a(float t);
}
