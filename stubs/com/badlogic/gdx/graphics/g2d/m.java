/* Stand-in for the game framework's scaled value: the emission fades over the emitter's duration. */
package com.badlogic.gdx.graphics.g2d;

public class m {
	/** The scale at that fraction of the duration. */
	public float a(float percent) {
		return 1 - percent;
	}
}
