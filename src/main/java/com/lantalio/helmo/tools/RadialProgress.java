package com.lantalio.helmo.tools;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws a texture region clipped to a circular sector around its centre. The sector starts at the
 * bottom and grows by percent of a full turn, clockwise (up the left side) or counter-clockwise
 * (up the right side).
 */
public class RadialProgress {

	/** Degrees covered by one triangle of the fan. */
	private static final float STEP = 3f;

	private final TextureRegion region;
	private final float x, y, width, height;
	private final boolean clockwise;
	private float percent;
	/**
	 * One quad: four vertices of x, y, packed colour, u and v.
	 */
	private final float[] vertices = new float[20];

	public RadialProgress(TextureRegion region, float x, float y, float width, float height, boolean clockwise) {
		this.region = region;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.clockwise = clockwise;
	}

	public void setPercent(float percent) {
		this.percent = MathUtils.clamp(percent, 0f, 1f);
	}

	public void draw(Batch batch) {
		float sweep = percent * 360f;
		if (sweep <= 0f) {
			return;
		}
		float cx = x + width / 2, cy = y + height / 2;
		// The batch's colour tints the sector like any other draw.
		float color = batch.getPackedColor();
		// 270 degrees points straight down, where every sweep starts.
		float start = 270f;
		float dir = clockwise ? -1f : 1f;
		float done = 0f;
		float[] p1 = edgePoint(start, cx, cy);
		while (done < sweep) {
			// 3-degree slices: a 100-degree sweep draws 34 of them, the last only 1 degree wide.
			float next = Math.min(sweep, done + STEP);
			float[] p2 = edgePoint(start + dir * next, cx, cy);
			// One triangle drawn as a quad whose last two corners coincide.
			setVertex(0, cx, cy, color);
			setVertex(1, p1[0], p1[1], color);
			setVertex(2, p2[0], p2[1], color);
			setVertex(3, p2[0], p2[1], color);
			batch.draw(region.getTexture(), vertices, 0, 20);
			p1 = p2;
			done = next;
		}
	}

	/** The point where a ray from the centre at this angle leaves the rectangle. */
	private float[] edgePoint(float degrees, float cx, float cy) {
		float dx = MathUtils.cosDeg(degrees), dy = MathUtils.sinDeg(degrees);
		// A ray along an axis would divide by zero, so the other axis decides. For a 40x40
		// rectangle at 315 degrees both give about 28.3, reaching the corner.
		float tx = Math.abs(dx) < 1e-6f ? Float.MAX_VALUE : (width / 2) / Math.abs(dx);
		float ty = Math.abs(dy) < 1e-6f ? Float.MAX_VALUE : (height / 2) / Math.abs(dy);
		float t = Math.min(tx, ty);
		return new float[] { cx + dx * t, cy + dy * t };
	}

	private void setVertex(int i, float px, float py, float color) {
		int o = i * 5;
		vertices[o] = px;
		vertices[o + 1] = py;
		vertices[o + 2] = color;
		vertices[o + 3] = region.getU() + (px - x) / width * (region.getU2() - region.getU());
		// v is flipped because the region's v runs from its top: py at the top edge gives getV.
		vertices[o + 4] = region.getV() + (y + height - py) / height * (region.getV2() - region.getV());
	}
}
