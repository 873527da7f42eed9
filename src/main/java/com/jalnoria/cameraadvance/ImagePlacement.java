/*
 * Holds the position, scale and rotation of one bitmap in a PhotoSorterView, plus the screen
 * rectangle it covers. setBitmap fits the image to the screen and centres it; placeFromPoint and
 * stepScale send gesture or step zoom values through setPlacement, which rejects a size that fits
 * inside the screen on both axes and otherwise pins edges so no gap shows. draw and contains then
 * work from the stored rectangle, with rotation applied around its centre.
 */
package com.jalnoria.cameraadvance;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

final class ImagePlacement
{
  private PhotoSorterView view;
  private Drawable drawable;
  float centerX;
  float centerY;
  float scaleX;
  private float scaleY;
  float fitScale;
  float rotation;
  private float left;
  private float top;
  private float right;
  private float bottom;
  private int imageWidth;
  private int imageHeight;
  private int viewWidth;
  private int viewHeight;
  private boolean firstPlacement;
  
  public ImagePlacement(PhotoSorterView view, Resources res)
  {
    this.view = view;
		firstPlacement = true;
		updateScreenSize(res);
	}
		
	/**
	 * Takes the screen size from display metrics, not the view, putting the longer side on the
	 * width in landscape and on the height otherwise: metrics of 1080x1920 give 1920x1080 in
	 * landscape.
	 */
	private void updateScreenSize(Resources res) {
		DisplayMetrics m = res.getDisplayMetrics();
		viewWidth = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
				Math.max(m.widthPixels, m.heightPixels) : Math.min(m.widthPixels, m.heightPixels);
		viewHeight = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
				Math.min(m.widthPixels, m.heightPixels) : Math.max(m.widthPixels, m.heightPixels);
  }
	
  
  public final void setBitmap(Resources res, Bitmap bitmap)
  {
    updateScreenSize(res);
    drawable = new BitmapDrawable(res, bitmap);
    imageWidth = drawable.getIntrinsicWidth();
    imageHeight = drawable.getIntrinsicHeight();
    float offsetX = viewWidth / 2;
    float offsetY = viewHeight / 2;
    // The smaller ratio makes the whole image fit: 4000x3000 on 1080x1920 gives min(0.27, 0.64) =
    // 0.27.
    fitScale = Math.min((float) viewWidth / imageWidth,
        (float) viewHeight / imageHeight);
    setPlacement(offsetX, offsetY, fitScale, fitScale, 0.0f);
    view.invalidate();
  }
  
  public final void clearBitmap()
  {
    drawable = null;
  }
  
  public final boolean placeFromPoint(ViewportParams m)
  {
    // If gestureMode bit 2 is set, the gesture's X and Y scales drive the two axes. Otherwise its
    // uniform scale drives both.
    return setPlacement(m.getX(),
        m.getY(),
        (view.gestureMode & 2) != 0 ? m.getScaleX() : m.getScale(),
        (view.gestureMode & 2) != 0 ? m.getScaleY() : m.getScale(),
        m.getAngle());
  }
  
  final boolean setPlacement(float offsetX, float offsetY, float scaleX, float scaleY,
      float angle)
  {
    // imageWidth / 2 is integer division, so an odd width loses half a pixel before scaling.
    float w = imageWidth / 2 * scaleX;
    float h = imageHeight / 2 * scaleY;
    float eleft = offsetX - w;
    float etop = offsetY - h;
    float eright = offsetX + w;
    float ebottom = offsetY + h;
    float ew = eright - eleft + 1;
    float eh = ebottom - etop + 1;
    // Both sides inside the screen is rejected and nothing is stored. The +1 makes a fitted side
    // count as filling: at 0.27, w = 2000 x 0.27 = 540 and ew = 1081, not below 1080, so the
    // fitted 4000x3000 image is accepted.
    if(ew < viewWidth && eh < viewHeight)
    {
      return false;
    }
    else
    {
      // When taller than the screen, a gap at the top or bottom is closed by pinning that edge,
      // and the centre is kept at the previous centerY.
      if(eh >= viewHeight)
      {
        if(etop > 0)
        {
          etop = 0;
          ebottom = eh - 1;
          offsetY = centerY;
        }
        else
        {
          if(ebottom < viewHeight - 1)
          {
            etop = viewHeight - eh;
            ebottom = viewHeight - 1;
            offsetY = centerY;
          }
        }
      }
      else
      {
        if(!firstPlacement)
        {
          // After the first placement, an axis shorter than the screen is pulled back to the
          // middle: offsetY 700 on a 1920 screen gives oldOffsetY -260, moving the rectangle down
          // 260.
          float oldOffsetY = offsetY - viewHeight / 2;
          offsetY = viewHeight / 2;
          ebottom -= oldOffsetY;
          etop -= oldOffsetY;
        }
      }
      if(ew >= viewWidth)
      {
        if(eleft > 0)
        {
          eleft = 0;
          eright = ew - 1;
          offsetX = centerX;
        }
        else
        {
          if(eright < viewWidth)
          {
            eleft = viewWidth - ew;
            eright = viewWidth - 1;
            offsetX = centerX;
          }
        }
      }
      else
      {
        if(!firstPlacement)
        {
          float oldOffsetX = offsetX - viewWidth / 2;
          offsetX = viewWidth / 2;
          eright -= oldOffsetX;
          eleft -= oldOffsetX;
        }
      }
      // Cleared only here, so just the first accepted placement since construction skips the
      // re-centring above.
      firstPlacement = false;
      centerX = offsetX;
      centerY = offsetY;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      rotation = angle;
      left = eleft;
      top = etop;
      right = eright;
      bottom = ebottom;
      return true;
    }
  }
  
  // Moves the scale one step of the fitting scale up or down
  static boolean stepScale(ImagePlacement placement, boolean zoomIn)
  {
    // Snaps to the next whole multiple of the fitting scale. With fitScale 0.27 and scaleX 0.60
    // (ratio 2.22), zooming in gives 3 x 0.27 = 0.81 and zooming out gives 0.54. An exact 2.0 goes
    // to 3 or 1.
    float newScale = (zoomIn ? (int) Math.floor(placement.scaleX / placement.fitScale) + 1
        : (int) Math.ceil(placement.scaleX / placement.fitScale) - 1) * placement.fitScale;
    // From fitScale itself, zooming out gives ceil(1) - 1 = 0, a zero-size rectangle that
    // setPlacement rejects, so the fitted size is the smallest step.
    return placement.setPlacement(placement.centerX, placement.centerY, newScale, newScale,
        placement.rotation);
  }
  
  public final boolean contains(float x, float y)
  {
    // Inclusive on all four edges, and tested against the stored rectangle without its rotation.
    return x >= left && x <= right && y >= top && y <= bottom;
  }
  
  public final void draw(Canvas canvas)
  {
    // Translating to the centre, rotating and translating back turns the image about its own
    // middle; save and restore keep that transform from reaching later drawing.
    canvas.save();
    float offsetX = (right + left) / 2;
    float offsetY = (bottom + top) / 2;
    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
    canvas.translate(offsetX, offsetY);
    // radians to degrees
    canvas.rotate(rotation * 180.0f / 3.1415927f);
    canvas.translate(-offsetX, -offsetY);
    drawable.draw(canvas);
    canvas.restore();
  }
  
  public final float getCenterX()
  {
    return centerX;
  }
  
  public final float getCenterY()
  {
    return centerY;
  }
  
  public final float getScaleX()
  {
    return scaleX;
  }
  
  public final float getScaleY()
  {
    return scaleY;
  }
  
  public final float getRotation()
  {
    return rotation;
  }
}
