/* Stand-in for the game framework's pixel formats. */
package com.badlogic.gdx.graphics;

public enum k {
	RGBA8888
}
