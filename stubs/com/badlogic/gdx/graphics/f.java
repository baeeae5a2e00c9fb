/* Stand-in for the game framework's mesh: it keeps its vertices and indices and draws nothing. */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.glutils.m;

public class f {
	/** Four floats a vertex: x, y, u, v. */
	public final float[] vertices;
	public final short[] indices;

	public f(float[] vertices, short[] indices) {
		this.vertices = vertices;
		this.indices = indices;
	}

	/** Draws with the shader. */
	public void a(m shader, int primitiveType) {
	}
}
