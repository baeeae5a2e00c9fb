package com.livewallpaper;

import android.content.Context;

import com.badlogic.gdx.graphics.q;

import java.io.IOException;
import java.io.InputStream;

/**
 * Texture data read from the app's assets. The key is kept as given; the assets are plain
 * pictures.
 */
public final class AssetTextureData implements q {
	final String path;
	final Context context;
	final int key;

	public AssetTextureData(String path, Context context, int key) {
		this.path = path;
		this.context = context;
		this.key = key;
	}

	@Override
	public InputStream a() throws IOException {
		return context.getAssets().open(path);
	}

	@Override
	public String toString() {
		return path;
	}
}
