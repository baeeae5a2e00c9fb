package com.livewallpaper;

import java.util.EnumSet;

/**
 * Frame time: short while any render source is active, long when none is, so an idle
 * wallpaper saves power.
 */
public final class RenderThrottle {
	static final long ACTIVE_INTERVAL = 33;
	static final long IDLE_INTERVAL = 200;
	static final EnumSet<RenderSource> active = EnumSet.noneOf(RenderSource.class);

	/** Milliseconds the renderer waits for between frames. */
	public static long frameInterval = IDLE_INTERVAL;

	public static void setActive(RenderSource source, boolean on) {
		if (on) {
			active.add(source);
		} else {
			active.remove(source);
		}
		frameInterval = active.isEmpty() ? IDLE_INTERVAL : ACTIVE_INTERVAL;
	}
}
