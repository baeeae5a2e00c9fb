/* Stand-in for the game framework's application listener, under its renamed name. */
package com.badlogic.gdx;

public interface c_2 {
	/** Created. */
	void a();
	/** Resized. */
	void a(int width, int height);
	/** One frame. */
	void b();
	/** Paused. */
	void c();
	/** Resumed. */
	void d();
}
