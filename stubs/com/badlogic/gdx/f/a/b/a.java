/* Stand-in for the game framework's scene actor: position, size and the actions it acts. */
package com.badlogic.gdx.f.a.b;

import java.util.ArrayList;

public class a {
	/** x, y, width, height. */
	public float f_3, g_3, h_3, i;
	final ArrayList<com.badlogic.gdx.f.a.a.b> actions = new ArrayList<>();

	public void a(float x, float y) {
		f_3 = x;
		g_3 = y;
	}

	public void b(float width, float height) {
		h_3 = width;
		i = height;
	}

	public void a(com.badlogic.gdx.f.a.a.b action) {
		action.actor = this;
		actions.add(action);
	}

	/** Drops the actions. */
	public void b() {
		actions.clear();
	}

	/** Acts the actions for delta seconds; a finished one is dropped. */
	public void a(float delta) {
		for (com.badlogic.gdx.f.a.a.b action : new ArrayList<>(actions)) {
			if (action.a(delta)) {
				actions.remove(action);
			}
		}
	}
}
