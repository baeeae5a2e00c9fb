/* Stand-in for the game framework's actor group: an actor that acts its children too. */
package com.badlogic.gdx.f.a;

import java.util.ArrayList;

public class e extends com.badlogic.gdx.f.a.b.a {
	public final ArrayList<com.badlogic.gdx.f.a.b.a> children = new ArrayList<>();

	/** Adds a child. */
	public void c(com.badlogic.gdx.f.a.b.a child) {
		children.add(child);
	}

	/** Drops the children and the actions. */
	public void c() {
		children.clear();
		b();
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		for (com.badlogic.gdx.f.a.b.a child : children) {
			child.a(delta);
		}
	}
}
