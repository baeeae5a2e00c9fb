/* Stand-in for the game framework's action. */
package com.badlogic.gdx.f.a.a;

public abstract class b {
	public com.badlogic.gdx.f.a.b.a actor;

	/** Acts for delta seconds; true once done. */
	public abstract boolean a(float delta);
}
