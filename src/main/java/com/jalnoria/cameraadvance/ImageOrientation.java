package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public final class ImageOrientation
{
  
  /**
   * Maps EXIF orientation to degrees. Flipped, transposed and unknown values, and read failures,
   * give 0.
   */
  private static int readExifRotation(final String filePath)
  {
    try
    {
      ExifInterface exif = new ExifInterface(filePath);
      switch(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
      {
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 270;
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 90;
      default:
        break;
      }
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Returns the input unchanged when no rotation applies or memory runs out. Otherwise it returns
   * a new bitmap, with sides swapped for 90 and 270.
   */
  public static Bitmap rotateBitmap(Bitmap bitmap, String filePath)
  {
    // Get the corresponding rotation degree
    int degree = readExifRotation(filePath);

    if(degree != 0)
    {
      // Setup rotation matrix
      Matrix m = new Matrix();
      m.postRotate(degree);

      // Rotate the bitmap with the created matrix
      boolean reTry = true;
      Bitmap temp = bitmap;
      int tries = 0;
      // Retries once after an OutOfMemoryError, running a collection first. If that fails too,
      // the bitmap stays unrotated.
      while(reTry && tries++ < 2)
      {
        try
        {
          temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
              bitmap.getHeight(), m, true);
          reTry = false;
        }
        catch(OutOfMemoryError oomError)
        {
          System.gc();
        }
      }
      bitmap = temp;

    }
    
    return bitmap;
  }

}
