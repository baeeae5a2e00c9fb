/* Stand-in for the game framework's asset manager: it loads one queued texture an update. */
package com.badlogic.gdx.a;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.n;

import java.util.ArrayDeque;
import java.util.HashMap;

public class e {
	final ArrayDeque<String> queue = new ArrayDeque<>();
	final HashMap<String, Object> loaded = new HashMap<>();

	/** Queues an asset; the stand-in loads textures. */
	public void a(String path, Class<?> type) {
		queue.add(path);
	}

	/** Loads the next queued asset; true once all are loaded. */
	public boolean a() {
		String path = queue.poll();
		if (path != null) {
			loaded.put(path, new n(g.e.b(path)));
		}
		return queue.isEmpty();
	}

	/** A loaded asset. */
	public Object a(String path) {
		Object asset = loaded.get(path);
		if (asset == null) {
			throw new IllegalStateException("Asset not loaded: " + path);
		}
		return asset;
	}
}
