package com.zaldavia.tiger;

/**
 * Store links of this app and its developer.
 */
public final class AppLinks {
	/** A third of the screen's density in dpi, set by the screens. */
	public static int densityScale;

	static final String DEVELOPER = "Zaldavia";

	public static String getDevPageUrl() {
		return "market://search?q=pub:" + DEVELOPER;
	}

	public static String getRateUrl(String packageName) {
		return "market://details?id=" + packageName;
	}

	public static String getShareText(String packageName) {
		return "Try this live wallpaper: https://play.google.com/store/apps/details?id=" + packageName;
	}
}
