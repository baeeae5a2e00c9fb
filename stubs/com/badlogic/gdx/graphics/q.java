/* Stand-in for the game framework's texture data: where a texture's picture is read from. */
package com.badlogic.gdx.graphics;

import java.io.IOException;
import java.io.InputStream;

public interface q {
	/** Opens the picture. */
	InputStream a() throws IOException;
}
