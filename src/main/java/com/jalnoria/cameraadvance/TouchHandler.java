/*
 * handleEvent turns each MotionEvent into the PointerSnapshot current and takes one of four paths.
 * It releases the grabbed object when no finger stays down, grabs one with cache.objectAt,
 * re-anchors when the gesture switches between one and several fingers, or moves the object with
 * cache.place. anchor stores start values relative to the fingers, so fingers held as they were at
 * the anchor give back the placement read there.
 */
package com.jalnoria.cameraadvance;

import android.view.MotionEvent;

/**
 * Turns touch events into placements of the object grabbed in a ValueCache: one finger drags it,
 * two fingers scale it (and rotate it, where the placement allows) about their midpoint. Each
 * change of finger count re-anchors the gesture at the object's current placement.
 */
final class TouchHandler {
	/** Smallest finger span used, so a scale never divides by zero. */
	private static final float MIN_SPAN = 30f;
	private final ValueCache cache;
	private final PointerSnapshot current = new PointerSnapshot();
	private final ViewportParams params = new ViewportParams();
	/**
	 * Scratch arrays are reused on every event; fingers beyond MAX_POINTER_ID are left out by the
	 * count clamp.
	 */
	private final float[] xs = new float[PointerSnapshot.MAX_POINTER_ID], ys = new float[PointerSnapshot.MAX_POINTER_ID],
			pressures = new float[PointerSnapshot.MAX_POINTER_ID];
	private final int[] ids = new int[PointerSnapshot.MAX_POINTER_ID];
	private Object grabbed;
	private boolean pinching;
	// The touch point in the object's unscaled frame, and scale and angle over the fingers' span and angle.
	private float startX, startY, startScale, startScaleX, startScaleY, startAngle;

	TouchHandler(PhotoSorterView view) {
		this.cache = view;
	}

	boolean handleEvent(final MotionEvent event) {
		final int count = Math.min(event.getPointerCount(), PointerSnapshot.MAX_POINTER_ID);
		for (int i = 0; i < count; i++) {
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
			pressures[i] = event.getPressure(i);
			ids[i] = event.getPointerId(i);
		}
		final int action = event.getActionMasked();
		// Lifting any finger ends the gesture; the fingers left down start a new one.
		PointerSnapshot.set(current, count, xs, ys, pressures, ids, action,
				action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_POINTER_UP
						&& action != MotionEvent.ACTION_CANCEL, event.getEventTime());
		if (!current.isDown()) {
			if (grabbed != null) {
				grabbed = null;
				// grabbed is cleared before release, so release is called once per grab and
				// receives the lifting snapshot.
				cache.release(current);
			}
		} else if (grabbed == null) {
			grabbed = cache.objectAt(current);
			if (grabbed != null) {
				anchor();
			}
		} else if (pinching != current.isMultiTouch()) {
			anchor();
		} else {
			// The grabbed point is placed with the scale this event sets.
			final float scale = startScale * Math.max(MIN_SPAN, current.getDiagonal());
			params.setParams(current.getCenterX() - startX * scale, current.getCenterY() - startY * scale,
					scale,
					startScaleX * Math.max(MIN_SPAN, current.getWidth()),
					startScaleY * Math.max(MIN_SPAN, current.getHeight()),
					startAngle + current.getAngle());
			cache.place(grabbed, params, current);
		}
		return true;
	}

	private void anchor() {
		pinching = current.isMultiTouch();
		cache.readPlacement(grabbed, params);
		// Object at x 100 with scale 2 and fingers centred at 140: startX is (140 - 100) / 2 = 20
		// in the object's unscaled frame.
		startX = (current.getCenterX() - params.getX()) / params.getScale();
		startY = (current.getCenterY() - params.getY()) / params.getScale();
		startScale = params.getScale() / Math.max(MIN_SPAN, current.getDiagonal());
		startScaleX = params.getScaleX() / Math.max(MIN_SPAN, current.getWidth());
		startScaleY = params.getScaleY() / Math.max(MIN_SPAN, current.getHeight());
		// The angle is kept as an offset from the fingers' angle, so turning the fingers later
		// adds to it.
		startAngle = params.getAngle() - current.getAngle();
	}
}
