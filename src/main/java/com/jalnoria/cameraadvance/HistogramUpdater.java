/*
 * Applies a finished histogram to the histogram view when run, having been posted through that
 * view by HistogramTask, then clears the shared previewBusy flag.
 */
package com.jalnoria.cameraadvance;

final class HistogramUpdater implements Runnable
{
  private HistogramTask task;
  private final float[] histogram;
  
  HistogramUpdater(HistogramTask task, float[] histogram)
  {
    this.task = task;
    this.histogram = histogram;
  }
  
  @Override
  public final void run()
  {
    task.activity.histogramView.setValues(histogram);
    // Cleared only after setValues, so previewBusy stays set until the new values are in the view.
    task.activity.previewBusy = false;
  }
}
