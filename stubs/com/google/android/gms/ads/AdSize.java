/* Stand-in for the mobile ads banner sizes. */
package com.google.android.gms.ads;

public final class AdSize {
	/** Banner, and smart banner (-1: the width that it is given), in dp. */
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	public final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
