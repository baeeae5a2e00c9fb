/* Stand-in for the game framework's move-to action: reaches its target over its duration. */
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.math.d;

public class e extends b {
	public float endX, endY, duration;
	/** null moves linearly. */
	public d interpolation;
	float startX, startY, time;
	boolean began;

	@Override
	public boolean a(float delta) {
		if (!began) {
			began = true;
			startX = actor.f_3;
			startY = actor.g_3;
		}
		time += delta;
		boolean done = time >= duration;
		float progress = done ? 1 : time / duration;
		if (interpolation != null) {
			progress = interpolation.a(progress);
		}
		actor.a(startX + (endX - startX) * progress, startY + (endY - startY) * progress);
		return done;
	}
}
