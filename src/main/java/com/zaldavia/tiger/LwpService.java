/*
 * Runs a framework listener inside Android's wallpaper engine. The service sets up the framework's
 * globals once, and each engine gets its own listener from the subclass. The engine turns surface,
 * visibility, touch and offset callbacks into listener and input-processor calls. Frames run
 * through a handler on the main looper, each one posting the next while the engine is visible. The
 * page-offset callback is static, so every engine of the service reports to the same one.
 */
package com.zaldavia.tiger;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.c_2;
import com.badlogic.gdx.g;

/**
 * A wallpaper service whose engine drives a framework listener as the framework's host does:
 * the first surface change creates it, each change resizes it, and while visible it draws one
 * frame after another. Touches go to the input processor, the launcher's page offset to
 * callbackHolder.callback.
 */
public abstract class LwpService extends WallpaperService {
	/**
	 * There is one holder per process, so whatever callback is set there receives the offsets of
	 * every engine.
	 */
	static final CallbackHolder callbackHolder = new CallbackHolder();

	static final class CallbackHolder {
		WallpaperCallback callback;
	}

	abstract c_2 createListener();

	@Override
	public void onCreate() {
		super.onCreate();
		g.a(this);
	}

	@Override
	public Engine onCreateEngine() {
		return new LwpEngine(createListener());
	}

	class LwpEngine extends Engine implements Runnable {
		final Handler handler = new Handler(Looper.getMainLooper());
		final c_2 listener;
		boolean created;
		boolean visible;
		long lastFrame;

		LwpEngine(c_2 listener) {
			this.listener = listener;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			g.b.width = width;
			g.b.height = height;
			// The created flag makes listener.a() run once per engine, before its first resize;
			// later surface changes only resize.
			if (!created) {
				created = true;
				listener.a();
			}
			listener.a(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Events before the first surface change, or repeats of the current visibility, are
			// ignored, so d() and c() always alternate.
			if (!created || this.visible == visible) {
				return;
			}
			this.visible = visible;
			if (visible) {
				listener.d();
				// Resetting lastFrame keeps the time spent hidden out of the first frame's delta.
				lastFrame = SystemClock.elapsedRealtimeNanos();
				handler.post(this);
			} else {
				handler.removeCallbacks(this);
				listener.c();
			}
		}

		/** One frame. */
		@Override
		public void run() {
			long now = SystemClock.elapsedRealtimeNanos();
			// Nanoseconds become seconds, e.g. 33,000,000 ns gives a delta of 0.033.
			g.b.delta = (now - lastFrame) / 1e9f;
			lastFrame = now;
			listener.b();
			// Reposting only while visible ends the loop once the engine is hidden;
			// removeCallbacks on hide also drops a frame that is already queued.
			if (visible) {
				handler.post(this);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Touches are dropped until an input processor is set, and only down and move are
			// passed on.
			if (g.d.processor == null) {
				return;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				g.d.processor.a(event.getX(), event.getY());
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				g.d.processor.b(event.getX(), event.getY());
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			if (callbackHolder.callback != null) {
				callbackHolder.callback.offsetChanged(xOffset);
			}
		}

		@Override
		public void onDestroy() {
			// Clearing visible stops a frame that is already running from posting another.
			visible = false;
			handler.removeCallbacks(this);
			super.onDestroy();
		}
	}
}
