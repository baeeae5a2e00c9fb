/* Stand-in for the game framework's gesture listener, under its renamed name. */
package com.badlogic.gdx.d;

public interface b {
	/** Touch down at screen coordinates. */
	boolean a(float x, float y);
	/** Drag to screen coordinates. */
	boolean b(float x, float y);
}
