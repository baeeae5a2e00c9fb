/* Stand-in for the game framework's stage: it acts its actors each frame and draws nothing. */
package com.badlogic.gdx.f.a;

import java.util.ArrayList;

public class h {
	/** The stage's camera. */
	public final com.badlogic.gdx.graphics.a b = new com.badlogic.gdx.graphics.a();
	public final ArrayList<com.badlogic.gdx.f.a.b.a> actors = new ArrayList<>();

	public void a(com.badlogic.gdx.f.a.b.a actor) {
		actors.add(actor);
	}

	/** Acts every actor for delta seconds. */
	public void a(float delta) {
		for (com.badlogic.gdx.f.a.b.a actor : new ArrayList<>(actors)) {
			actor.a(delta);
		}
	}

	/** Draws the actors. */
	public void a() {
	}

	/** Drops the actors' actions. */
	public void b() {
		for (com.badlogic.gdx.f.a.b.a actor : actors) {
			actor.b();
		}
	}

	/** Removes every actor. */
	public void d() {
		actors.clear();
	}
}
