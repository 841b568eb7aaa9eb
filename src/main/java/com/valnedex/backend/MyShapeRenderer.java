package com.valnedex.backend;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;

/**
 * A ShapeRenderer that also draws rectangles with rounded corners.
 */
public class MyShapeRenderer extends ShapeRenderer {

	private static final int CORNER_SEGMENTS = 8;

	/**
	 * Filled, in ShapeType.Filled: a cross of two rectangles and a circle in each corner.
	 */
	public void roundedRect(float x, float y, float width, float height, float radius) {
		// Radius must be at most half the width and height. For width 100 and radius 10 the bars
		// are 80 x height and 100 x (height - 20).
		rect(x + radius, y, width - 2 * radius, height);
		rect(x, y + radius, width, height - 2 * radius);
		circle(x + radius, y + radius, radius);
		circle(x + width - radius, y + radius, radius);
		circle(x + radius, y + height - radius, radius);
		circle(x + width - radius, y + height - radius, radius);
	}

	/**
	 * The outline, in ShapeType.Line: each corner is a quarter circle of short lines.
	 */
	public void roundedRectLine(float x, float y, float width, float height, float radius) {
		// Corner centres in drawing order: bottom right, bottom left, top left, top right in the
		// y-down view. Corner k covers the angles k·90° to (k+1)·90°.
		float[] centers = { x + width - radius, y + height - radius, x + radius, y + height - radius, x + radius, y + radius, x + width - radius, y + radius };
		// Nine points per corner, two floats each: 4 · 2 · 9 = 72 floats.
		float[] vertices = new float[4 * 2 * (CORNER_SEGMENTS + 1)];
		int i = 0;
		for (int corner = 0; corner < 4; corner++) {
			for (int segment = 0; segment <= CORNER_SEGMENTS; segment++) {
				float angle = (corner + segment / (float) CORNER_SEGMENTS) * MathUtils.HALF_PI;
				vertices[i++] = centers[corner * 2] + MathUtils.cos(angle) * radius;
				vertices[i++] = centers[corner * 2 + 1] + MathUtils.sin(angle) * radius;
			}
		}
		// polygon joins the last point back to the first.
		polygon(vertices);
	}
}
