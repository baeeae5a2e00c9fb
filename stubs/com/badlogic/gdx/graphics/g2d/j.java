/* Stand-in for the game framework's particle effect pool. */
package com.badlogic.gdx.graphics.g2d;

import java.util.ArrayDeque;

public class j {
	final i template;
	final ArrayDeque<k> free = new ArrayDeque<>();

	public j(i template) {
		this.template = template;
	}

	/** A started effect, reused when one is free. */
	public k b() {
		k effect = free.isEmpty() ? new k(template, this) : free.pop();
		effect.start();
		return effect;
	}

	/** Takes an effect back. */
	public void a(k effect) {
		free.push(effect);
	}
}
