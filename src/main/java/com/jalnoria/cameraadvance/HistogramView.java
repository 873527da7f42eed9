package com.jalnoria.cameraadvance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@code View} that renders a histogram over a framed, translucent background:
 * each value of the input array is drawn as a one-pixel-wide vertical bar
 * of at most 100 pixels in height.
 */
public class HistogramView extends View
{
	private Paint histogramPaint = new Paint();
	private Paint framePaint = new Paint();
	private Paint backgroundPaint = new Paint();
	private int maxValue = 100;
	private float[] values = null;
	
    public HistogramView(Context context, AttributeSet attrs) {
    	super(context, attrs);

    	histogramPaint.setARGB(255, 253, 249, 150);
    	backgroundPaint.setARGB(150, 64, 64, 64);
    	framePaint.setARGB(255, 150, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
    	// The frame is 257 by 102 px. Lines at 65, 128 and 191 split it into quarters.
    	canvas.drawLine(0, 0, 0, 102, framePaint);
    	canvas.drawLine(0, 0, 257, 0, framePaint);
    	canvas.drawLine(0, 101, 257, 102, framePaint);
    	canvas.drawLine(257, 0, 257, 102, framePaint);
    	canvas.drawLine(65, 0, 65, 102, framePaint);
    	canvas.drawLine(128, 0, 128, 102, framePaint);
    	canvas.drawLine(191, 0, 191, 102, framePaint);
    	// Drawn after the frame lines with alpha 150, so it tints them too.
    	canvas.drawRect(0, 0, 257,  102, backgroundPaint);
    	if (values != null)
    	{
	    	for (int i = 0; i < values.length; i++)
	    	{
				// pixel 0 is border
	    		canvas.drawLine(i + 1, maxValue + 1, i + 1, maxValue - maxValue * values[i] + 1, histogramPaint);
	    	}
    	}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
   		// Always 258 by 103 px, whatever the parent offers.
   		setMeasuredDimension(258, 103);
    }

    public final void setValues(float[] values)
    {
    	// Keeps the caller's array itself, so later changes to it show on the next redraw.
    	this.values = values;
    	invalidate();
    }
}
