/* Stand-in for the game framework's camera: it keeps its viewport size. */
package com.badlogic.gdx.graphics;

public class a {
	public float width, height;

	public void a(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
