/* Stand-in for the game framework's sound: it keeps its file and plays nothing. */
package com.badlogic.gdx.b;

public class c {
	public final com.badlogic.gdx.c.a file;

	public c(com.badlogic.gdx.c.a file) {
		this.file = file;
	}

	/** Plays the sound. */
	public void a() {
	}
}
