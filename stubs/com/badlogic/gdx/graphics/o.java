/* Stand-in for the game framework's texture filters. */
package com.badlogic.gdx.graphics;

public enum o {
	Linear
}
