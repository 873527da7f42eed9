/*
 * Overlay that takes its size from the last measure pass. It paints two vertical and two
 * horizontal lines at one third and two thirds of that size, each a light 4-pixel band centred on
 * a dark 8-pixel band.
 */
package com.jalnoria.cameraadvance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@code View} that is intended for use as an overlay, that draws
 * a rule-of-thirds grid for the user's aid in composing a shot.
 * Each line is drawn light on top of a wider dark line.
 */
public class GridView extends View {
	private Paint lightPaint = new Paint();
	private Paint darkPaint = new Paint();
	/**
	 * Half-widths: each band reaches this many pixels on either side of its line.
	 */
	private int thinWidth = 2;
	private int thickWidth = 4;
	private int width = 0;
	private int height = 0;
	
	
    public GridView(Context context, AttributeSet attrs) {
    	super(context, attrs);
		this.lightPaint.setARGB(255, 255, 255, 255);
		this.lightPaint.setStyle(Paint.Style.FILL);
		this.darkPaint.setARGB(255, 0, 0, 0);
		this.darkPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
    	// Integer thirds: a width of 1000 gives 333, so the vertical lines sit at 333 and 666.
    	final int width3 = this.width / 3;
    	final int height3 = this.height / 3;
    	// The dark bands are drawn first so that the narrower light bands end up on top.
    	canvas.drawRect(width3 - thickWidth, 0, width3 + thickWidth, this.height - 1, this.darkPaint);
    	canvas.drawRect(width3 * 2 - thickWidth, 0, width3 * 2 + thickWidth, this.height - 1, this.darkPaint);
    	canvas.drawRect(width3 - thinWidth, 0, width3 + thinWidth, this.height - 1, this.lightPaint);
    	canvas.drawRect(width3 * 2 - thinWidth, 0, width3 * 2 + thinWidth, this.height - 1, this.lightPaint);
    	canvas.drawRect(0, height3 - thickWidth, this.width - 1, height3 + thickWidth, this.darkPaint);
    	canvas.drawRect(0, height3 * 2 - thickWidth, this.width - 1, height3 * 2 + thickWidth, this.darkPaint);
    	canvas.drawRect(0, height3 - thinWidth, this.width - 1, height3 + thinWidth, this.lightPaint);
    	canvas.drawRect(0, height3 * 2 - thinWidth, this.width - 1, height3 * 2 + thinWidth, this.lightPaint);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec)
    {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// Takes the spec sizes whatever the mode, so the view fills whatever its parent offers.
    	this.width = MeasureSpec.getSize(widthMeasureSpec);
    	this.height = MeasureSpec.getSize(heightMeasureSpec);
    	this.setMeasuredDimension(this.width, this.height);
    }
}
