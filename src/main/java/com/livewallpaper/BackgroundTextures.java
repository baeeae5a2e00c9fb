package com.livewallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.badlogic.gdx.a.e;
import com.badlogic.gdx.graphics.n;

import java.io.File;

/**
 * The background pictures: the first is loaded at once, the others by the asset loader while
 * the wallpaper runs. With the local-image setting on, the picture that the settings screen
 * saved is shown instead.
 */
public final class BackgroundTextures {
	/** Saved in the app's files by the settings screen. */
	static final String LOCAL_IMAGE = "xxoo_p.jpg";

	final Context context;
	/** Kept as given; the assets are plain pictures. */
	final int key;

	public n[] textures = new n[1];
	public e assets = new e();
	public String pathPrefix;
	public int[] backgroundIds;
	public String extension;
	public boolean allLoaded;

	/** The first picture's size in pixels, fitted to cover the screen, and times the scale. */
	public float textureWidth, textureHeight;
	public float baseWidth, baseHeight;
	public float scaledWidth, scaledHeight;
	/** Half the margin that the scale adds. */
	public float offsetX, offsetY;

	public BackgroundTextures(Context context, int key) {
		this.context = context;
		this.key = key;
	}

	/** Loads prefix + index + extension for each index, e.g. texture/a3.jpg. */
	public void load(String prefix, int[] indices, String extension, float scale) {
		this.pathPrefix = prefix;
		this.backgroundIds = indices;
		this.extension = extension;
		this.assets = new e();
		this.allLoaded = false;

		File localImage = new File(context.getFilesDir(), LOCAL_IMAGE);
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("settings_localimage_key", false)
				&& localImage.exists()) {
			this.textures = new n[] { new n(new com.badlogic.gdx.c.a(localImage)) };
		} else {
			this.textures = new n[indices.length];
			this.textures[0] = new n(new AssetTextureData(prefix + indices[0] + extension, context, key));
			for (int i = 1; i < indices.length; i++) {
				this.assets.a(prefix + indices[i] + extension, n.class);
			}
		}

		this.textureWidth = textures[0].k();
		this.textureHeight = textures[0].l();
		this.baseWidth = fitWidth(textureWidth, textureHeight);
		this.baseHeight = fitHeight(textureWidth, textureHeight);
		this.scaledWidth = baseWidth * scale;
		this.scaledHeight = baseHeight * scale;
		this.offsetX = (scaledWidth - baseWidth) * 0.5f;
		this.offsetY = (scaledHeight - baseHeight) * 0.5f;
	}

	/** The picture at that place, or the first while that one isn't there. */
	public n getTexture(int index) {
		return index < textures.length && textures[index] != null ? textures[index] : textures[0];
	}

	/** The width of a width x height picture scaled to cover the screen. */
	public static float fitWidth(float width, float height) {
		return width * coverScale(width, height);
	}

	public static float fitHeight(float width, float height) {
		return height * coverScale(width, height);
	}

	static float coverScale(float width, float height) {
		return Math.max(WallpaperState.screenWidth / width, WallpaperState.screenHeight / height);
	}
}
