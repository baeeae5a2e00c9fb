/*
 * Stand-in for the game framework's globals, under the renamed names the wallpaper calls.
 * The wallpaper service sets them up with a(Context); nothing here draws or plays.
 */
package com.badlogic.gdx;

import android.content.Context;
import android.content.res.AssetManager;

public final class g {
	/** Surface size and the frame's seconds. */
	public static Graphics b;
	public static Audio c;
	public static Input d;
	public static Files e;
	public static GL g;

	public static void a(Context context) {
		b = new Graphics();
		c = new Audio();
		d = new Input();
		e = new Files(context.getAssets());
		g = new GL();
	}

	public static final class Graphics {
		public int width;
		public int height;
		public float delta;

		public int a() { return width; }
		public int b() { return height; }
		public float c() { return delta; }
	}

	public static final class Audio {
		/** Opens the file as a real audio back end would, so a missing sound fails here. */
		public com.badlogic.gdx.b.c a(com.badlogic.gdx.c.a file) {
			try {
				file.a().close();
			} catch (java.io.IOException ex) {
				throw new RuntimeException("Couldn't load sound " + file, ex);
			}
			return new com.badlogic.gdx.b.c(file);
		}
	}

	public static final class Input {
		/** The input processor that the host hands touches to. */
		public com.badlogic.gdx.d.a processor;

		public void a(com.badlogic.gdx.d.a processor) { this.processor = processor; }
	}

	public static final class Files {
		final AssetManager assets;

		Files(AssetManager assets) { this.assets = assets; }

		/** An asset of the app. */
		public com.badlogic.gdx.c.a b(String path) { return new com.badlogic.gdx.c.a(assets, path); }
	}

	/** GL calls draw nothing in the stand-in. */
	public static final class GL {
		public void glEnable(int cap) {}
		public void glCullFace(int mode) {}
		public void glViewport(int x, int y, int width, int height) {}
		public void glClearColor(float r, float g, float b, float a) {}
		public void glClear(int mask) {}
		public void glBlendFunc(int source, int destination) {}
		public void glEnableVertexAttribArray(int index) {}
		public void glDisableVertexAttribArray(int index) {}
		public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, java.nio.Buffer buffer) {}
		public void glDrawArrays(int mode, int first, int count) {}
	}
}
