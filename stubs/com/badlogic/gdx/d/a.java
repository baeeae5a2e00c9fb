/* Stand-in for the game framework's gesture detector: it hands touches to its listener. */
package com.badlogic.gdx.d;

public final class a {
	final b listener;

	public a(b listener) {
		this.listener = listener;
	}

	/** Touch down. */
	public boolean a(float x, float y) {
		return listener.a(x, y);
	}

	/** Drag. */
	public boolean b(float x, float y) {
		return listener.b(x, y);
	}
}
