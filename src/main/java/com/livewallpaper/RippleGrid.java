package com.livewallpaper;

import com.badlogic.gdx.graphics.f;

/**
 * The water grid over the screen: square cells, size of them across the shorter side, with
 * the wave heights at their corners. The mesh shows the picture through the grid, bent where
 * the heights differ.
 */
public final class RippleGrid {
	/** How far a height difference of 1 moves the texture coordinates. */
	static final float REFRACTION = 0.0003f;

	public int columns;
	public int rows;
	/** [columns + 1][rows + 1]: the newest step, the one before, and a blend of the two. */
	public float[][] heights;
	public float[][] previousHeights;
	public float[][] blendedHeights;
	/** Seconds of simulation not yet stepped. */
	public float elapsed;

	/** Texture coordinates of the top left corner, and their step a cell. */
	float startU, startV, cellU, cellV;

	/**
	 * A mesh over the screen for a picture of width x height that covers the screen, its middle
	 * part showing.
	 */
	public f createMesh(float width, float height, int size) {
		float cell = WallpaperState.screenSize / (float) size;
		columns = Math.max(1, (int) Math.ceil(WallpaperState.screenWidth / cell));
		rows = Math.max(1, (int) Math.ceil(WallpaperState.screenHeight / cell));
		heights = new float[columns + 1][rows + 1];
		previousHeights = new float[columns + 1][rows + 1];
		blendedHeights = new float[columns + 1][rows + 1];
		elapsed = 0;

		float fitWidth = BackgroundTextures.fitWidth(width, height);
		float fitHeight = BackgroundTextures.fitHeight(width, height);
		cellU = cell / fitWidth;
		cellV = cell / fitHeight;
		startU = (1 - WallpaperState.screenWidth / fitWidth) / 2;
		startV = (1 - WallpaperState.screenHeight / fitHeight) / 2;

		float[] vertices = new float[(columns + 1) * (rows + 1) * 4];
		short[] indices = new short[columns * rows * 6];
		int index = 0;
		for (int col = 0; col <= columns; col++) {
			for (int row = 0; row <= rows; row++) {
				int vertex = col * (rows + 1) + row;
				vertices[vertex * 4] = -1 + 2 * col * cell / WallpaperState.screenWidth;
				vertices[vertex * 4 + 1] = 1 - 2 * row * cell / WallpaperState.screenHeight;
				if (col < columns && row < rows) {
					// Two clockwise triangles a cell, since front faces are culled.
					int right = vertex + rows + 1;
					short[] cellIndices = { (short) vertex, (short) right, (short) (vertex + 1),
							(short) right, (short) (right + 1), (short) (vertex + 1) };
					System.arraycopy(cellIndices, 0, indices, index, 6);
					index += 6;
				}
			}
		}
		f mesh = new f(vertices, indices);
		updateMesh(mesh, heights, 0, 0);
		return mesh;
	}

	/**
	 * Writes the texture coordinates: each corner's place in the picture, bent by the height
	 * differences of its neighbours and moved by the offsets (fractions of the picture).
	 */
	public void updateMesh(f mesh, float[][] heights, float offsetX, float offsetY) {
		for (int col = 0; col <= columns; col++) {
			for (int row = 0; row <= rows; row++) {
				int vertex = (col * (rows + 1) + row) * 4;
				float bendU = heights[Math.min(col + 1, columns)][row] - heights[Math.max(col - 1, 0)][row];
				float bendV = heights[col][Math.min(row + 1, rows)] - heights[col][Math.max(row - 1, 0)];
				mesh.vertices[vertex + 2] = startU + col * cellU - offsetX + bendU * REFRACTION;
				mesh.vertices[vertex + 3] = startV + row * cellV + offsetY + bendV * REFRACTION;
			}
		}
	}
}
