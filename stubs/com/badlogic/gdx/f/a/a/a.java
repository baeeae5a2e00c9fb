/* Stand-in for the game framework's action factory, under its renamed names. */
package com.badlogic.gdx.f.a.a;

public final class a {
	/** Moves to (x, y) over duration seconds. */
	public static e a(float x, float y, float duration, com.badlogic.gdx.math.d interpolation) {
		e action = new e();
		action.endX = x;
		action.endY = y;
		action.duration = duration;
		action.interpolation = interpolation;
		return action;
	}

	/** A new action of that type. */
	public static <T extends b> T a(Class<T> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(type.getName(), ex);
		}
	}

	/** The first action, then the second. */
	public static c a(b first, b second) {
		return new c(first, second);
	}
}
