package com.zaldavia.tiger;

import com.badlogic.gdx.c_2;

/**
 * The live wallpaper: its engine runs WallpaperRenderer.
 */
public class LiveWallpaper extends LwpService {
	@Override
	c_2 createListener() {
		return new WallpaperRenderer(this);
	}
}
