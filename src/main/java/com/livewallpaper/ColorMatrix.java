package com.livewallpaper;

import com.badlogic.gdx.math.Matrix4;

/**
 * The colour matrix of the background shader, applied to (r, g, b, a).
 */
public final class ColorMatrix {
	/** Weights of red, green and blue in the brightness of a colour. */
	static final float[] LUMA = { 0.299f, 0.587f, 0.114f };
	/** Tints of the settings' colour list, in its order; 0 leaves colours as they are. */
	static final float[][] TINTS = { null, { 1, 1, 1 }, { 1.07f, 0.74f, 0.43f },
			{ 1, 0.4f, 0.4f }, { 0.4f, 1, 0.4f }, { 0.4f, 0.4f, 1 } };
	/** Each colour becomes 1 minus itself; alpha stays. */
	static final float[] INVERT = { -1, 0, 0, 1, 0, -1, 0, 1, 0, 0, -1, 1, 0, 0, 0, 1 };
	/** Milliseconds the automatic colour takes to turn the hue once round. */
	static final long AUTO_PERIOD = 20000;

	/**
	 * The tint of colorIndex, then with auto a hue turn that follows the clock, then with
	 * invert the inversion.
	 */
	public static Matrix4 create(int colorIndex, boolean invert, boolean auto) {
		float[] rows = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
		float[] tint = TINTS[colorIndex];
		if (tint != null) {
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 3; col++) {
					rows[row * 4 + col] = tint[row] * LUMA[col];
				}
			}
		}
		if (auto) {
			double angle = 2 * Math.PI * (System.currentTimeMillis() % AUTO_PERIOD) / AUTO_PERIOD;
			rows = multiply(hueTurn((float) angle), rows);
		}
		if (invert) {
			rows = multiply(INVERT, rows);
		}
		// The shader reads the matrix by columns.
		float[] columns = new float[16];
		for (int i = 0; i < 16; i++) {
			columns[i] = rows[(i % 4) * 4 + i / 4];
		}
		return new Matrix4().a(columns);
	}

	/** Turns the hue by angle radians round the grey axis. */
	static float[] hueTurn(float angle) {
		float c = (float) Math.cos(angle);
		float k = (1 - c) / 3;
		float q = (float) (Math.sin(angle) / Math.sqrt(3));
		return new float[] { c + k, k - q, k + q, 0, k + q, c + k, k - q, 0, k - q, k + q, c + k, 0,
				0, 0, 0, 1 };
	}

	/** left times right, both by rows. */
	static float[] multiply(float[] left, float[] right) {
		float[] product = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				for (int i = 0; i < 4; i++) {
					product[row * 4 + col] += left[row * 4 + i] * right[i * 4 + col];
				}
			}
		}
		return product;
	}
}
