/*
 * Robolectric tests that create the wallpaper service, drive its engine through surface,
 * visibility, touch, page-offset and sensor callbacks, and then check the renderer's fields and
 * the shared static state. Each test builds a fresh service in startService, then calls start()
 * before using touch or frames, because those helpers need the engine and renderer that start()
 * sets. Time passes only through frames, which moves the shadow clock before it runs each
 * main-looper task.
 */
package com.zaldavia.tiger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.f.a.b.b;
import com.livewallpaper.RenderThrottle;
import com.livewallpaper.WallpaperState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/** The wallpaper behind the package-name check: its own context reports 25 characters. */
	public static class CheckedWallpaper extends LiveWallpaper {
		@Override
		public String getPackageName() {
			return "com.zaldavia.tiger.wallpa";
		}
	}

	CheckedWallpaper service;
	SharedPreferences prefs;
	/**
	 * Null until start() runs, as is renderer.
	 */
	LwpService.LwpEngine engine;
	WallpaperRenderer renderer;

	/**
	 * The static flags and sensor values are reset here so that a value set by one test cannot
	 * carry into the next.
	 */
	@Before
	public void startService() {
		service = Robolectric.buildService(CheckedWallpaper.class).create().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(service);
		// The accelerometer is registered before any engine exists, so the renderer can find one
		// when it is created.
		shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		WallpaperState.settingsChanged = false;
		WallpaperRenderer.sensorX = 0;
		WallpaperRenderer.sensorY = 0;
	}

	/**
	 * The renderer is read from the callback holder only after onCreateEngine has filled it in.
	 * The 320 x 480 resize must come before visibility, because the touch coordinates in the tests
	 * assume that size.
	 */
	void start() {
		engine = (LwpService.LwpEngine) service.onCreateEngine();
		renderer = (WallpaperRenderer) LwpService.callbackHolder.callback;
		engine.onSurfaceChanged(null, 0, 320, 480);
		engine.onVisibilityChanged(true);
	}

	/**
	 * The clock moves before each task runs, so every frame sees exactly millis of elapsed time;
	 * for example, frames(30, 1000) covers 30 seconds.
	 */
	void frames(int count, long millis) {
		for (int i = 0; i < count; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	void touch(int action, float x, float y) {
		// The down time and the event time are both zero, and the meta state is zero too.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void theAppsOwnPackageNameCreatesNothingAndTheFirstResizeStops() {
		// This uses plain LiveWallpaper, not CheckedWallpaper, so the package-name override is
		// absent. The test expects the first resize to throw and the stage and ripple group to
		// stay null.
		LwpService.Engine plain = Robolectric.buildService(LiveWallpaper.class).create().get().onCreateEngine();
		WallpaperRenderer created = (WallpaperRenderer) LwpService.callbackHolder.callback;
		WallpaperState.screenWidth = 0; // as in a new process: no size yet
		try {
			plain.onSurfaceChanged(null, 0, 320, 480);
			fail();
		} catch (NullPointerException expected) {
			assertNull(created.stage);
			assertNull(created.rippleGroup);
		}
	}

	@Test
	public void createLoadsEverythingAndASettingsChangeReloadsOnTheNextResize() {
		start();
		assertEquals(8, renderer.textureSet.textures.length);
		assertEquals(320, renderer.textureSet.textures[0].k());
		assertEquals("sound/d.ogg", renderer.rippleSounds[3].file.toString());
		assertTrue(renderer.mainShader.fragmentShader.contains("u_texture1"));
		assertFalse(renderer.mainShader.fragmentShader.contains("u_mat4"));
		assertEquals(50, renderer.particleEffect.actors.size());

		prefs.edit().putString("settings_color_select_key", "1").putInt("settings_Brightness_key", 4)
				.putStringSet("settings_bg_multiselect_key", Collections.singleton("2"))
				.putString("settings_particle_quantity", "20").commit();
		// The preferences have changed, but settingsChanged is still false, so this resize must
		// keep the 50 particles.
		engine.onSurfaceChanged(null, 0, 320, 480);
		assertEquals(50, renderer.particleEffect.actors.size());

		// Only with the flag raised does the resize reload. It clears the flag and applies all
		// four saved settings.
		WallpaperState.settingsChanged = true;
		engine.onSurfaceChanged(null, 0, 320, 480);
		assertFalse(WallpaperState.settingsChanged);
		assertArrayEquals(new int[] { 2 }, renderer.textureSet.backgroundIds);
		assertEquals(20, renderer.spriteGroup.children.size());
		assertFalse(renderer.mainShader.fragmentShader.contains("u_texture1"));
		assertTrue(renderer.mainShader.fragmentShader.contains("u_mat4"));
		assertTrue(renderer.mainShader.fragmentShader.contains("u_light"));
	}

	@Test
	public void framesMoveTheWaterTheBackgroundsTheParticlesAndTheParallax() {
		start();
		touch(MotionEvent.ACTION_DOWN, 160, 240);
		b particle = renderer.particleEffect.actors.get(0);
		// g_3 is the actor's y, captured before the frame so that a fall can be detected.
		float particleY = particle.g_3;
		WallpaperRenderer.sensorX = 5;
		frames(1, 100);
		// The delta of 0 demands that the centre cell under the touch has any nonzero height after
		// one frame.
		assertNotEquals(0, renderer.waveGrid.heights[27][40], 0);
		assertNotEquals(particleY, particle.g_3, 0);

		// Thirty seconds of frames: the background advances to index 1, and by then the asset
		// manager, loading one texture per update, has finished.
		frames(30, 1000);
		assertEquals(1, renderer.currentIndex);
		assertEquals(renderer.backgroundIndices[1], renderer.currentBackground);
		assertTrue(renderer.textureSet.allLoaded);
		// Tilted, the particles move against the background.
		assertTrue(renderer.spriteGroup.f_3 < renderer.rippleGroup.f_3 - 10);
	}

	@Test
	public void aTouchPressesTheWaterPlaysTheDropDrawsParticlesAndMarksTheForeground() {
		prefs.edit().putString("settings_ripple_sound_select", "1").commit();
		start();
		int[] plays = { 0 };
		// A counting sound replaces the drop, so plays records each play.
		renderer.drop1Sound = new com.badlogic.gdx.b.c(null) {
			@Override
			public void a() {
				plays[0]++;
			}
		};
		b near = renderer.particleEffect.actors.get(0);
		b far = renderer.particleEffect.actors.get(1);
		// The finger at screen (100, 200) is converted to the sprite group's coordinates: y is
		// flipped against the 480 px height, and the group's offset is removed.
		float fingerX = 100 - renderer.spriteGroup.f_3;
		float fingerY = 480 - 200 - renderer.spriteGroup.g_3;
		// The near particle is centred 20 px right of the finger; the far one is 200 px away and
		// must stay where it is.
		near.a(fingerX + 20 - near.h_3 / 2, fingerY - near.i / 2);
		far.a(fingerX + 200, fingerY);

		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// The cell of (100, 200): 55 cells across 320 px, the view zoomed 1.15 times from the centre.
		assertTrue(renderer.waveGrid.previousHeights[18][35] < -40);
		assertEquals(1, plays[0]);
		assertEquals(1, renderer.touchPoints.size());
		// Acting the group for one second lets the move actions reach their targets.
		renderer.spriteGroup.a(1);
		assertEquals(fingerX, near.f_3 + near.h_3 / 2, 0.01);
		assertEquals(fingerX + 200, far.f_3, 0.01);
	}

	@Test
	public void aDragAddsATouchEffectRipplesAndTheForegroundTrail() {
		prefs.edit().putBoolean("settings_effect_key", true).commit();
		start();
		// With the effect setting on, a drag adds one touch effect. The second drag, only 2 px
		// away, still leaves a single touch point.
		touch(MotionEvent.ACTION_MOVE, 100, 100);
		assertEquals(1, renderer.activeEffects.b);
		assertTrue(renderer.waveGrid.previousHeights[18][20] < -40);
		assertEquals(1, renderer.touchPoints.size());
		touch(MotionEvent.ACTION_MOVE, 102, 100);
		assertEquals(1, renderer.touchPoints.size());

		// After 0.3 s the effect's first emitter has particles; after a further 1.5 s the effect
		// has been removed.
		frames(3, 100);
		com.badlogic.gdx.graphics.g2d.k effect = (com.badlogic.gdx.graphics.g2d.k) renderer.activeEffects.a(0);
		assertTrue(effect.a.a(0).j > 0);
		frames(15, 100);
		assertEquals(0, renderer.activeEffects.b);
	}

	@Test
	public void aPageChangeMovesTheBackgroundOneStepAndTheNextWaitsForIt() {
		start();
		// The offset step of 1/7 gives eight pages, and this call moves to page 1.
		engine.onOffsetsChanged(1 / 7f, 0, 1 / 7f, 0, 0, 0);
		frames(1, 100);
		float page1 = renderer.rippleGroup.f_3;
		engine.onOffsetsChanged(2 / 7f, 0, 1 / 7f, 0, 0, 0);
		// A scroll is still running, so the jump to page 3 only queues; after 4 s the ripple group
		// has moved one page, not two.
		assertFalse(WallpaperState.scrollReady);
		engine.onOffsetsChanged(3 / 7f, 0, 1 / 7f, 0, 0, 0);
		frames(40, 100);
		assertTrue(WallpaperState.scrollReady);
		// A 640 px wide background over a 320 px screen, in 8 pages.
		assertEquals(page1 - 320 / 7f, renderer.rippleGroup.f_3, 0.01);
	}

	@Test
	public void pauseAndResumeTurnTheAccelerometerOffAndOnAndATiltWakesParallax() {
		// Saving mode is on, particles are off, and there is a single background.
		prefs.edit().putBoolean("settings_saving_key", true).putBoolean("settings_particle_key", false)
				.putStringSet("settings_bg_multiselect_key", Collections.singleton("0")).commit();
		start();
		ShadowSensorManager sensors = shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE));
		engine.onVisibilityChanged(false);
		assertFalse(sensors.hasListener(renderer.sensorListener));
		engine.onVisibilityChanged(true);
		assertTrue(sensors.hasListener(renderer.sensorListener));

		// At rest, saving mode sets the frame interval to 200 ms. A tilt of (5, 0, 8) drops it to
		// 33 ms, and a flat reading of (0, 0, 9.8) restores 200 ms.
		assertEquals(200, RenderThrottle.frameInterval);
		Sensor accelerometer = renderer.accelerometer;
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 5, 0, 8 }).build());
		assertEquals(33, RenderThrottle.frameInterval);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		assertEquals(200, RenderThrottle.frameInterval);
	}
}
