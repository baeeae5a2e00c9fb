/*
 * Checks the wallpaper's plain logic on a 320 x 480 portrait screen, from mesh geometry and
 * scrolling to particle motion, shader order, colour matrices and frame timing. WallpaperState and
 * RenderThrottle keep static state, so each test sets up what it relies on before it asserts.
 */
package com.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.f.a.b.b;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.f;
import com.badlogic.gdx.graphics.n;

import org.junit.Before;
import org.junit.Test;

public class LogicTest {
	@Before
	public void portraitScreen() {
		// With this screen, screenSize is 320, the shorter side.
		WallpaperState.setScreenSize(320, 480);
	}

	@Test
	public void theWaveGridCoversTheScreenInSquareCellsAndBendsWhereHeightsDiffer() {
		RippleGrid grid = new RippleGrid();
		// A cell is 320 / 40 = 8 px, which gives 320 / 8 = 40 columns and 480 / 8 = 60 rows; the
		// height arrays are one larger each way because they hold the corners.
		f mesh = grid.createMesh(320, 240, 40);
		assertEquals(40, grid.columns);
		assertEquals(60, grid.rows);
		assertEquals(41, grid.heights.length);
		assertEquals(61, grid.previousHeights[40].length);
		// Each cell is two triangles of three indices.
		assertEquals(40 * 60 * 6, mesh.indices.length);
		// The last corner is the screen's bottom right.
		assertEquals(1, mesh.vertices[(41 * 61 - 1) * 4], 1e-5);
		assertEquals(-1, mesh.vertices[(41 * 61 - 1) * 4 + 1], 1e-5);

		// The 320 x 240 picture covers 320 x 480 as 640 x 480: the middle half of it shows.
		grid.updateMesh(mesh, grid.heights, 0.1f, 0.2f);
		// The picture fits as 640 x 480, so startU = (1 - 320/640) / 2 = 0.25, less offsetX 0.1;
		// startV = (1 - 480/480) / 2 = 0, plus offsetY 0.2.
		assertEquals(0.25f - 0.1f, mesh.vertices[2], 1e-5);
		assertEquals(0.2f, mesh.vertices[3], 1e-5);
		// cellU is 8 / 640 = 1/80, so the last column sits at 0.25 + 40/80 = 0.75, less the 0.1
		// offset.
		assertEquals(0.75f - 0.1f, mesh.vertices[(41 * 61 - 1) * 4 + 2], 1e-5);

		// A single raised corner bends its left and right neighbours in opposite directions.
		grid.heights[10][10] = 50;
		grid.updateMesh(mesh, grid.heights, 0, 0);
		float left = mesh.vertices[(9 * 61 + 10) * 4 + 2];
		float right = mesh.vertices[(11 * 61 + 10) * 4 + 2];
		// Corner (9, 10) sees heights[10][10] - heights[8][10] = 50 and moves by +50 * REFRACTION,
		// while corner (11, 10) sees 0 - 50 and moves back by the same amount.
		assertEquals(0.25f + 9 / 80f + 50 * RippleGrid.REFRACTION, left, 1e-5);
		assertEquals(0.25f + 11 / 80f - 50 * RippleGrid.REFRACTION, right, 1e-5);
	}

	@Test
	public void scrollMovesToTheNearestPageFromTheCentredStart() {
		// A 720 px background on a 320 px screen gives scrollStep = 400 / 4 = 100 px a page,
		// starting centred at position 0.
		WallpaperState.setScrollPages(5, 720);
		assertTrue(WallpaperState.scrollAllowed);
		// Offset 0 is page 0, at position (2 - 0) * 100 = 200, so the move is 200.
		WallpaperState.computeScroll(0, 5);
		assertTrue(WallpaperState.scrollChanged);
		assertEquals(200, WallpaperState.scrollOffset, 1e-3);
		// 0.26 * 4 = 1.04 rounds to page 1, at position 100, so the move is -100.
		WallpaperState.computeScroll(0.26f, 5);
		assertEquals(-100, WallpaperState.scrollOffset, 1e-3);
		// 0.2 * 4 = 0.8 also rounds to page 1, so nothing moves.
		WallpaperState.computeScroll(0.2f, 5);
		assertFalse(WallpaperState.scrollChanged);
		// Page 4 is at position -200, which is a move of -300 from 100.
		WallpaperState.computeScroll(1, 5);
		assertEquals(-300, WallpaperState.scrollOffset, 1e-3);

		// 320 is not wider than the 320 px screen, so scrolling is off.
		WallpaperState.setScrollPages(4, 320);
		assertFalse(WallpaperState.scrollAllowed);
	}

	@Test
	public void aTouchReachesOnlyNearbyParticles() {
		// The reach is 320 * 0.2 = 64 px, so a particle 50 px away is hit and one 70 px away is
		// not.
		WallpaperState.testTouch(100, 100, 150, 100);
		assertTrue(WallpaperState.touchHit);
		assertEquals(100, WallpaperState.targetX, 0);
		WallpaperState.testTouch(100, 100, 100, 170);
		assertFalse(WallpaperState.touchHit);
	}

	ParticleField particles(int path) {
		// Twenty 8 x 8 particles are set up; setupParticles resets the stored bounds, so
		// setParticleBounds spreads them over 200 x 300 at speed 5, and the frame delta is 0.1.
		ParticleField field = new ParticleField(new n(8, 8), new e());
		field.init(20, 1);
		WallpaperState.setupParticles(field, path, ParticleMotion.DEFAULT);
		WallpaperState.setParticleBounds(200, 300, 5);
		g.b = new g.Graphics();
		g.b.delta = 0.1f;
		return field;
	}

	@Test
	public void particlesSpreadOverTheBackgroundAndFollowTheirPathAtTheChosenSpeed() {
		ParticleField rising = particles(0);
		for (b actor : rising.actors) {
			assertTrue(actor.f_3 >= 0 && actor.f_3 < 200 && actor.g_3 >= 0 && actor.g_3 < 300);
			// Every particle restarts from (50, 100) so its move can be checked.
			actor.a(50, 100);
		}
		// Path 0 is { 0, 1 } and the step is 5 * 10 * 1 * 0.1 = 5, so x stays and y grows by 0.5
		// to 1.5 times 5.
		WallpaperState.updateParticles(true, rising, 200, 300, 1, 0);
		for (b actor : rising.actors) {
			assertEquals(50, actor.f_3, 0);
			// Speed 5 is 50 px a second, each particle 0.5 to 1.5 times that.
			assertTrue(actor.g_3 >= 102.5f - 1e-4 && actor.g_3 <= 107.5f + 1e-4);
		}
		// Disabled, the update returns before anything moves.
		WallpaperState.updateParticles(false, rising, 200, 300, 1, 0);
		assertEquals(50, rising.actors.get(0).f_3, 0);

		ParticleField left = particles(2);
		b actor = left.actors.get(0);
		// Path 2 moves left by 2.5 to 7.5, from -7 to between -9.5 and -14.5, which passes the
		// lower bound, so wrap adds the span and the particle lands near the right edge.
		actor.a(-7, 100);
		WallpaperState.updateParticles(true, left, 200, 300, 1, 2);
		// Out past the left edge, it comes back at the right.
		assertTrue(actor.f_3 > 190 && actor.f_3 <= 200);
		assertEquals(100, actor.g_3, 0);
	}

	@Test
	public void shaderFeaturesDeclareTheirUniformsAndApplyInTheOrderAdded() {
		ShaderBuilder builder = new ShaderBuilder();
		// Added in this order, main mixes in the next background, then applies the matrix, then
		// the light.
		builder.add(ShaderFeature.TRANSITION);
		builder.add(ShaderFeature.COLOR);
		builder.add(ShaderFeature.LIGHT);
		String declarations = builder.declarations.toString();
		for (String uniform : new String[] { "u_texture1;", "u_alpha;", "u_mat4;", "u_light;" }) {
			assertTrue(uniform, declarations.contains(uniform));
		}
		String body = builder.mainBody.toString();
		assertTrue(body.indexOf("u_alpha") < body.indexOf("u_mat4"));
		assertTrue(body.indexOf("u_mat4") < body.indexOf("u_light"));
	}

	/**
	 * Multiplies a column-major matrix by a colour the way the shader's u_mat4 * colour does:
	 * entry (row, col) is at col * 4 + row.
	 */
	static float[] apply(float[] columns, float... color) {
		float[] out = new float[4];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				out[row] += columns[col * 4 + row] * color[col];
			}
		}
		return out;
	}

	@Test
	public void colourMatricesTintInvertAndTurnTheHue() {
		assertArrayEquals(new float[] { 0.2f, 0.4f, 0.6f, 1 },
				apply(ColorMatrix.create(0, false, false).val, 0.2f, 0.4f, 0.6f, 1), 1e-5f);
		// Inverting gives 1 minus each channel, so 0.2, 0.4, 0.6 become 0.8, 0.6, 0.4.
		assertArrayEquals(new float[] { 0.8f, 0.6f, 0.4f, 1 },
				apply(ColorMatrix.create(0, true, false).val, 0.2f, 0.4f, 0.6f, 1), 1e-5f);
		// Tint 1 is { 1, 1, 1 } times the luma weights, so pure red becomes a grey of 0.299.
		assertArrayEquals(new float[] { 0.299f, 0.299f, 0.299f, 1 },
				apply(ColorMatrix.create(1, false, false).val, 1, 0, 0, 1), 1e-5f);
		// Grey 0.5 has luma 0.5; tint 3 makes it 0.5, 0.2, 0.2, and inverting gives 0.5, 0.8, 0.8.
		assertArrayEquals(new float[] { 0.5f, 0.8f, 0.8f, 1 },
				apply(ColorMatrix.create(3, true, false).val, 0.5f, 0.5f, 0.5f, 1), 1e-5f);
		// A hue turn leaves greys alone.
		assertArrayEquals(new float[] { 0.3f, 0.3f, 0.3f, 1 },
				apply(ColorMatrix.create(0, false, true).val, 0.3f, 0.3f, 0.3f, 1), 1e-5f);
	}

	@Test
	public void theFrameTimeIsShortWhileAnySourceIsActive() {
		// The throttle's set is static, so every source is cleared first.
		for (RenderSource source : RenderSource.values()) {
			RenderThrottle.setActive(source, false);
		}
		assertEquals(RenderThrottle.IDLE_INTERVAL, RenderThrottle.frameInterval);
		RenderThrottle.setActive(RenderSource.RIPPLE, true);
		RenderThrottle.setActive(RenderSource.EFFECT, true);
		// With RIPPLE removed, EFFECT is still active, so the interval stays short.
		RenderThrottle.setActive(RenderSource.RIPPLE, false);
		assertEquals(RenderThrottle.ACTIVE_INTERVAL, RenderThrottle.frameInterval);
		RenderThrottle.setActive(RenderSource.EFFECT, false);
		assertEquals(RenderThrottle.IDLE_INTERVAL, RenderThrottle.frameInterval);
	}
}
