package com.jalnoria.cameraadvance;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Supplies the lookups the TouchHandler uses. The only object that can be grabbed is the single
 * image.
 */
public class PhotoSorterView extends View
	implements ValueCache {

	private TouchHandler touchHandler = new TouchHandler(this);
	private PointerSnapshot touchState = new PointerSnapshot();
	private boolean trackingEnabled = false;
	int gestureMode = 1;
	private Paint markerPaint = new Paint();
	private ImagePlacement image;
	
	@Override
	public final void release(final PointerSnapshot snapshot)
	{
		this.touchState.copyFrom(snapshot);
		this.invalidate();
	}
	
	@Override
	public final boolean place(final Object object, final ViewportParams params, final PointerSnapshot snapshot) {
		// objectAt only ever returns image or null, so objects arrive as ImagePlacement. Any other
		// type throws ClassCastException.
		final ImagePlacement placement = (ImagePlacement)object;
		this.touchState.copyFrom(snapshot);
		boolean matched = placement.placeFromPoint(params);
		
		// Redraws only when the placement accepted the new coordinates.
		if (matched)
		{
			invalidate();
		}
		return matched;
	}
	
	@Override
	public final void readPlacement(final Object object, final ViewportParams params)
	{
		final ImagePlacement placement = (ImagePlacement)object;
		// Bit value 2 of gestureMode flips the two scale flags in opposite directions, and bit
		// value 1 sets the last flag. The uniform scale is the mean of both axes, e.g. 1.0 and 3.0 give
		// 2.0.
		params.setAll(placement.getCenterX(),
					placement.getCenterY(),
					(this.gestureMode & 2) == 0,
					(placement.getScaleX() + placement.getScaleY()) / 2,
					(this.gestureMode & 2) != 0,
					placement.getScaleX(),
					placement.getScaleY(),
					(this.gestureMode & 1) != 0,
					placement.getRotation());
	}

	@Override
	public final Object objectAt(final PointerSnapshot snapshot) {
		float x = snapshot.getCenterX();
		float y = snapshot.getCenterY();
		// Returning null means the touch landed on no object.
		if (this.image != null && this.image.contains(x, y))
        {
			return this.image;
        }
		else
        {
			return null;
        }
	}
	
	public PhotoSorterView(final Context context) {
		this(context, null);
	}

	public PhotoSorterView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PhotoSorterView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		this.markerPaint.setColor(Color.YELLOW);
		this.markerPaint.setStrokeWidth(5f);
		this.markerPaint.setStyle(Paint.Style.STROKE);
		this.markerPaint.setAntiAlias(true);
		this.setBackgroundColor(Color.BLACK);
	}
	
	public final void setImage(final Context context, final Bitmap bitmap)
	{
		final Resources resources = context.getResources();
		// Each call builds a new placement, replacing any previous one.
		this.image = new ImagePlacement(this, resources);
		this.image.setBitmap(resources, bitmap);
	}
	
	public final void reset()
	{
		if (this.image != null)
		{
			this.image.clearBitmap();
		}
	}

    @Override
    protected void onDraw(final Canvas canvas)
    {
		super.onDraw(canvas);
		if (this.image != null)
		{
			this.image.draw(canvas);
		}
		// Pointer markers need both trackingEnabled and at least one pointer down.
		if (this.trackingEnabled && this.touchState.isDown())
		{
			float[] x = this.touchState.getXs();
			float[] y = this.touchState.getYs();
			final float[] pres = this.touchState.getPressures();
			// If there are more than 1 pointer, draw a line between the first 2
			int count = Math.min(this.touchState.getCount(), 2);
			for (int i = 0; i < count; i++)
			{
				// The radius grows with pressure. For example, a pressure of 0.5 gives 50 + 40 =
				// 90 px.
				canvas.drawCircle(x[i], y[i], 50f + (80f * pres[i]), this.markerPaint);
			}
			if (count == 2)
			{
				canvas.drawLine(x[0], y[0], x[1], y[1], this.markerPaint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Delegate gesture handling to the {@link touchHandler}
		return this.touchHandler.handleEvent(event);
	}
	
	/**
	 * Zooms the current image, if any, one step in or out.
	 * @return {@code true} if the image reported a change; the view is then redrawn.
	 */
	public final boolean stepZoom(final boolean zoomIn)
	{
		boolean changed = false;

		if (this.image != null)
		{
			// The view is redrawn only when the image reports a change.
			changed = ImagePlacement.stepScale(this.image, zoomIn);
		}
		if (changed)
		{
			this.invalidate();
		}
		return changed;
	}
}
