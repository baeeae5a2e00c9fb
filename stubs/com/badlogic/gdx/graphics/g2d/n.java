/* Stand-in for the game framework's particle: position, velocity in pixels a second, life in ms. */
package com.badlogic.gdx.graphics.g2d;

public class n {
	public float x, y, velocityX, velocityY;
	public int life;

	/** Draws. */
	public void a(y batch) {
	}

	/** Moves by (dx, dy). */
	public void b(float dx, float dy) {
		x += dx;
		y += dy;
	}
}
