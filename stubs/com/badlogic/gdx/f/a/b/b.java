/* Stand-in for the game framework's image actor: an actor the size of its texture. */
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.n;

public class b extends a {
	public final n texture;

	public b(n texture) {
		this.texture = texture;
		b(texture.k(), texture.l());
	}
}
