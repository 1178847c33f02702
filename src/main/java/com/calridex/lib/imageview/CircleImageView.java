/*
 * Clips drawing to the largest circle centred in the view, and turns res URIs into resource loads
 * before SmartImageView sees them.
 */
package com.calridex.lib.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * A SmartImageView cropped to a circle. It also shows res://&lt;package&gt;/&lt;resource id&gt;
 * URIs.
 */
public class CircleImageView extends SmartImageView {

	private final Path circle = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(Uri uri) {
		if (uri != null && "res".equals(uri.getScheme())) {
			// The last path segment must be a decimal resource id; anything else throws
			// NumberFormatException.
			setImageResource(Integer.parseInt(uri.getLastPathSegment()));
		} else {
			super.setImageURI(uri);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// The radius is half the shorter side: a 200x120 view gets a circle of radius 60 centred
		// at (100, 60).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from spilling onto later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
