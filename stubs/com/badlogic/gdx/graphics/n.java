/*
 * Stand-in for the game framework's texture: it reads its picture's width and height and
 * uploads nothing.
 */
package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class n {
	final int width, height;

	public n(q data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = data.a()) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException ex) {
			throw new RuntimeException("Couldn't load texture " + data, ex);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new RuntimeException("Not a picture: " + data);
		}
		width = options.outWidth;
		height = options.outHeight;
	}

	public n(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Sets the filters. */
	public void a(o minFilter, o magFilter) {
	}

	/** Binds to a texture unit. */
	public void a(int unit) {
	}

	public int k() {
		return width;
	}

	public int l() {
		return height;
	}
}
