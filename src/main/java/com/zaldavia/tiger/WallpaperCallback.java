package com.zaldavia.tiger;

/**
 * Takes the launcher's page offset, from 0 (first page) to 1 (last page).
 */
interface WallpaperCallback {
	boolean offsetChanged(float offset);
}
