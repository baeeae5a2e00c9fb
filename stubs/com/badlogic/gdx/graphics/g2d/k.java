/* Stand-in for the game framework's pooled particle effect: a started copy of its template. */
package com.badlogic.gdx.graphics.g2d;

public class k extends i {
	/** The pool it goes back to. */
	public final j b;

	k(i template, j pool) {
		b = pool;
		for (l emitter : template.a) {
			a.a(emitter.copy());
		}
	}

	void start() {
		for (l emitter : a) {
			emitter.a();
		}
	}
}
