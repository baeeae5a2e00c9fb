/* Stand-in for the game framework's file handle: an asset of the app or a local file. */
package com.badlogic.gdx.c;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class a implements com.badlogic.gdx.graphics.q {
	final AssetManager assets;
	final String path;
	final File file;

	public a(AssetManager assets, String path) {
		this.assets = assets;
		this.path = path;
		this.file = null;
	}

	public a(File file) {
		this.assets = null;
		this.path = file.getPath();
		this.file = file;
	}

	/** Opens the file. */
	@Override
	public InputStream a() throws IOException {
		return file != null ? new FileInputStream(file) : assets.open(path);
	}

	/** The file of that name beside this one. */
	public a a(String name) {
		return file != null ? new a(new File(file, name)) : new a(assets, path + "/" + name);
	}

	@Override
	public String toString() {
		return path;
	}
}
