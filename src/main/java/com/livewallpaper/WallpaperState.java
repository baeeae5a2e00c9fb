package com.livewallpaper;

import com.badlogic.gdx.f.a.b.b;
import com.badlogic.gdx.g;

import java.util.Random;

/**
 * State shared by the settings screen and the wallpaper: the screen, the scroll between the
 * launcher's pages, touches and the floating particles.
 */
public final class WallpaperState {
	/** Raised by the settings screen; the next resize reloads the wallpaper. */
	public static boolean settingsChanged;
	public static boolean customImageSaved;

	public static int screenWidth;
	public static int screenHeight;
	/** The shorter side. */
	public static int screenSize;

	/** The background is wider than the screen. */
	public static boolean scrollAllowed;
	/** No move is running. */
	public static boolean scrollReady = true;
	/** The last offset asked for a move, of scrollOffset pixels. */
	public static boolean scrollChanged;
	public static float scrollOffset;
	/** Pixels between two pages, and the background's place from its centred start. */
	static float scrollStep;
	static float scrollPosition;

	public static float touchX;
	public static boolean touchHit;
	public static float targetX;
	public static float targetY;

	/** Pixels a second that one unit of the speed setting makes. */
	static final float SPEED_UNIT = 10;
	/** The direction of each particle path: rise, fall, drift left, drift right. */
	static final float[][] PATHS = { { 0, 1 }, { 0, -1 }, { -1, 0 }, { 1, 0 } };
	static final Random random = new Random();
	static ParticleField particles;
	static float particleWidth;
	static float particleHeight;
	static float particleSpeed;

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		screenSize = Math.min(width, height);
	}

	/** A background of that width, centred, scrolls in pages steps from edge to edge. */
	public static void setScrollPages(int pages, float backgroundWidth) {
		scrollAllowed = backgroundWidth > screenWidth;
		scrollStep = (backgroundWidth - screenWidth) / (pages - 1);
		scrollPosition = 0;
	}

	/** Moves the background to the page nearest to the launcher's offset (0 to 1). */
	public static void computeScroll(float offset, int pages) {
		int page = Math.round(offset * (pages - 1));
		float position = ((pages - 1) / 2f - page) * scrollStep;
		scrollOffset = position - scrollPosition;
		scrollChanged = scrollOffset != 0;
		scrollPosition = position;
	}

	/** A touch within a fifth of the screen of the particle at (particleX, particleY) draws it there. */
	public static void testTouch(float x, float y, float particleX, float particleY) {
		float dx = x - particleX;
		float dy = y - particleY;
		float reach = screenSize * 0.2f;
		touchHit = dx * dx + dy * dy < reach * reach;
		targetX = x;
		targetY = y;
	}

	/** Gives each particle its velocity on the path; setParticleBounds then spreads them. */
	public static void setupParticles(ParticleField field, int path, ParticleMotion motion) {
		particles = field;
		field.velocities = new float[field.actors.size()][];
		for (int i = 0; i < field.velocities.length; i++) {
			float factor = motion.slowest + random.nextFloat() * (motion.fastest - motion.slowest);
			field.velocities[i] = new float[] { PATHS[path][0] * factor, PATHS[path][1] * factor };
		}
		particleWidth = 0;
		particleHeight = 0;
	}

	/** Spreads the particles at random over a background of a new size. */
	public static void setParticleBounds(float width, float height, float speed) {
		particleSpeed = speed;
		if (particles != null && (width != particleWidth || height != particleHeight)) {
			particleWidth = width;
			particleHeight = height;
			for (b actor : particles.actors) {
				actor.a(random.nextFloat() * width, random.nextFloat() * height);
			}
		}
	}

	/** Moves the particles for this frame; one that leaves the background comes back on the other side. */
	public static void updateParticles(boolean enabled, ParticleField field, float width, float height,
			float scale, int path) {
		if (!enabled || field == null) {
			return;
		}
		setParticleBounds(width, height, particleSpeed);
		float step = particleSpeed * SPEED_UNIT * scale * g.b.c();
		for (int i = 0; i < field.actors.size(); i++) {
			b actor = field.actors.get(i);
			actor.a(wrap(actor.f_3 + field.velocities[i][0] * step, -actor.h_3, width),
					wrap(actor.g_3 + field.velocities[i][1] * step, -actor.i, height));
		}
	}

	static float wrap(float value, float min, float max) {
		return value < min ? value + max - min : value > max ? value - (max - min) : value;
	}
}
