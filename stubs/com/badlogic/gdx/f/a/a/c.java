/* Stand-in for the game framework's sequence action: acts its actions in turn. */
package com.badlogic.gdx.f.a.a;

public class c extends b {
	final b[] actions;
	int index;

	public c(b... actions) {
		this.actions = actions;
	}

	@Override
	public boolean a(float delta) {
		while (index < actions.length) {
			actions[index].actor = actor;
			if (!actions[index].a(delta)) {
				return false;
			}
			index++;
		}
		return true;
	}
}
