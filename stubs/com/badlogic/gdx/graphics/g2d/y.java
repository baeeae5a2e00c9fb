/* Stand-in for the game framework's sprite batch: it draws nothing. */
package com.badlogic.gdx.graphics.g2d;

public class y {
	/** The batch's camera. */
	public final com.badlogic.gdx.graphics.a g_3 = new com.badlogic.gdx.graphics.a();

	/** Begins. */
	public void a() {
	}

	/** Ends. */
	public void b() {
	}

	/** Sets the blend factors. */
	public void a(int source, int destination) {
	}
}
