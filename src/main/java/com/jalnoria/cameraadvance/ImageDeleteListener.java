/*
 * Confirm action of an image delete dialog: it deletes the file at path, then removes the media
 * store row and thumbnails for imageId, and refreshes or closes the viewer reached through
 * holder.owner.owner.owner.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

final class ImageDeleteListener implements DialogInterface.OnClickListener
{
  private DeleteClickListener holder;
  private final String path;
  private final int imageId;
  
  ImageDeleteListener(DeleteClickListener holder, String path, int imageId)
  {
    this.holder = holder;
    this.path = path;
    this.imageId = imageId;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int id)
  {
    // The media store rows are touched only when the file was really removed; a failed delete
    // changes nothing and the dialog just closes.
    if(new File(path).delete())
    {
      holder.owner.owner.owner.getContentResolver().delete(Uri
          .withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId), null,
          null);
      // Thumbnails are matched by image_id in a separate delete, since the first delete addresses
      // the image row by its own URI.
      holder.owner.owner.owner.getContentResolver().delete(
          MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "image_id = ?",
          new String[]
          { "" + imageId });
      holder.owner.owner.owner.imageCursor.requery();
      // The viewer closes when no image remains or when it was opened with position -1.
      if(holder.owner.owner.owner.imageCursor.getCount() == 0 ||
         holder.owner.owner.owner.getIntent().getExtras().getInt("position") == -1)
      {
        holder.owner.owner.owner.finish();
      }
      else
      {
        // currentIndex equal to the new count points one past the end, for example index 4 with 4
        // images left, so the last image is shown instead.
        if(holder.owner.owner.owner.currentIndex == holder.owner.owner.owner.imageCursor
            .getCount())
        {
          holder.owner.owner.owner.showLastImage();
        }
        else
        {
          holder.owner.owner.owner.showCurrent();
        }
      }
    }
  }
}
