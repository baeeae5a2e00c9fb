/* Stand-in for the game framework's run action: runs its Runnable once. */
package com.badlogic.gdx.f.a.a;

public class j extends b {
	public Runnable c;

	@Override
	public boolean a(float delta) {
		c.run();
		return true;
	}
}
