/*
 * Draws soft round strokes by stamping a radial-gradient dab bitmap at even steps along each
 * segment. drawPath keeps the last point of each call, so successive batches of points join into
 * one continuous stroke. For each stamp, drawSegment interpolates the position and size between
 * the segment's endpoints, rebuilds the gradient, clears the stamp and draws it centred on the
 * interpolated point.
 */
package kr.co.belrolor.ebook.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import compat.Util;

public final class RadialBrush {
	/**
	 * spacingPercent and hardnessPercent are fixed at 10 and 20; size is the side of the square
	 * dab bitmap in pixels.
	 */
	public final int spacingPercent;
	public final int size;
	public final int hardnessPercent;
	public final Bitmap stampBitmap;
	public final Paint fillPaint, strokePaint;
	public final Canvas stampCanvas, strokeCanvas;
	/**
	 * Supplies the gradient colour; once a shader is set, the gradient takes the place of
	 * fillPaint's own colour.
	 */
	public int currentColor = 0xFF000000;
	public int currentRadius;
	/**
	 * Starts null; nothing here clears it, so each drawPath begins with a segment from the
	 * previous call's last point.
	 */
	public StrokePoint lastPoint;

	public RadialBrush() {
		this(20, 0xFF000000);
	}

	public RadialBrush(int size, int color) {
		this.spacingPercent = 10;
		this.size = size;
		this.hardnessPercent = 20;
		this.stampBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		this.stampCanvas = new Canvas(this.stampBitmap);

		this.fillPaint = new Paint();
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(color);

		this.strokeCanvas = new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
		this.strokePaint = new Paint();
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setColor(color);

		this.currentColor = color;
	}

	/**
	 * points must be non-empty, because index 0 and the last index are both read; a single point
	 * with no lastPoint only records that point.
	 */
	public final void drawPath(Canvas canvas, StrokePoint[] points) {
		if(this.lastPoint != null) drawSegment(canvas, this.lastPoint, points[0]);

		for (int i = 1; i < points.length; i++) drawSegment(canvas, points[i - 1], points[i]);

		this.lastPoint = points[points.length - 1];
	}

	public final void drawSegment(Canvas canvas, StrokePoint p1, StrokePoint p2) {
		// The straight-line length of the segment decides how many stamps fit along it.
		float distance = (float) Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
		float dt = 0.0F;
		// The do-while stamps at least once, so a zero-length segment still leaves one dab.
		do {
			float t = distance == 0.0F ? 0.0F : dt / distance;
			float drawX = Util.lerpScaled(p2.x, p1.x, t, p1.x);
			float drawY = Util.lerpScaled(p2.y, p1.y, t, p1.y);
			float normalizedSize = Util.lerpScaled(p2.size, p1.size, t, p1.size);
			float left = drawX - (this.stampBitmap.getWidth() / 2.0F);
			float top = drawY - (this.stampBitmap.getHeight() / 2.0F);
			// Sizes above 1 are clamped; a negative size throws.
			normalizedSize = Math.min(normalizedSize, 1.0F);
			if (normalizedSize < 0.0F || normalizedSize > 1.0F) throw new IllegalArgumentException("Radius may only take on values between 0 and 1 (inclusive)");
			float normalizedHardness = hardnessPercent / 100.0F;
			// For example, size 20 and normalizedSize 0.5 give a radius of 5.
			float radius = normalizedSize * (this.size / 2.0F);
			final float HARDNESS_EFFECT = 1.0F;
			float hardness = normalizedHardness * HARDNESS_EFFECT;
			this.currentRadius = (int) Math.ceil(radius);
			// Clearing the stamp first stops earlier dabs from building up inside the bitmap.
			this.stampCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			this.strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			int color = this.currentColor;
			float center = this.size / 2.0F;
			if (this.currentRadius > 0) {
				// The colour stays solid out to the hardness fraction of the radius, then fades to
				// the same RGB at zero alpha at the edge; with a radius of 10, the dab is solid to
				// 2 px, then fades.
				RadialGradient gradient = new RadialGradient(center, center, radius, new int[]{color, color, (color & 0xFFFFFF)}, new float[]{0.0F, hardness, 1.0F}, Shader.TileMode.CLAMP);
				this.fillPaint.setShader(gradient);
				this.stampCanvas.drawCircle(center, center, radius, this.fillPaint);
			}
			this.strokePaint.setColor(color);
			this.strokeCanvas.drawCircle(center, center,center, this.strokePaint);
			// left and top offset the bitmap by half its side, so the dab centres on the
			// interpolated point.
			canvas.drawBitmap(this.stampBitmap, left, top, null);
			// The step is 10% of the dab diameter: a radius of 10 gives 2 px between stamps.
			// A zero radius stamps nothing, so it advances one pixel to keep the loop moving.
			dt = (float) (dt + (this.currentRadius == 0 ? 1.0D : (this.currentRadius * 2 * spacingPercent) / 100.0D));
		} while (dt < distance);
	}
}
