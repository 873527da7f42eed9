/*
 * Turns horizontal flings into actions on the CameraAdvance activity: a leftward fling clears the
 * menus and cancels the activity's toast, and a rightward one shows the main menu. Taps and downs
 * are accepted but do nothing, and scrolls are reported unhandled.
 */
package com.jalnoria.cameraadvance;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CameraGestureListener extends GestureDetector.SimpleOnGestureListener
{
	CameraGestureListener(final CameraAdvance activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent e)
	{
		return true;
	}

	@Override
	public final void onShowPress(final MotionEvent e)
	{
	}

	@Override
	public final void onLongPress(final MotionEvent e)
	{
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY)
	{
		return false;
	}

	@Override
	public final boolean onDown(final MotionEvent e)
	{
		return true;
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY )
	{
		// Horizontal fling: right to left clears the menus, left to right shows the main menu.
		final float SWIPE_MIN_DISTANCE = 10;
		final float SWIPE_THRESHOLD_VELOCITY = 100;
		final float SWIPE_THRESHOLD_RANGE = 250;
		// A fling that drifts more than 250 pixels vertically does not count as horizontal and is
		// left unhandled.
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_THRESHOLD_RANGE)
			return false;
		// For example, x going from 300 to 200 at velocity -800 is a 100-pixel leftward move,
		// above the 10-pixel minimum and faster than 100, so the menus are cleared.
		if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			this.activity.clearMenus();
			this.activity.toast.cancel();
		}
		else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
		{
			this.activity.showMainMenu();
		}
		
		// Flings that are too short or too slow for either branch are still reported as handled.
		return true;
	}

	private CameraAdvance activity;
}
