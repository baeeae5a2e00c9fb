package com.livewallpaper;

/**
 * What keeps the wallpaper drawing at full rate.
 */
public enum RenderSource {
	SCROLL, PARALLAX, TRANSITION, RIPPLE, AUTO_COLOR, PARTICLES, EFFECT
}
