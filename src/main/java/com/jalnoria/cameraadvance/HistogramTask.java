package com.jalnoria.cameraadvance;

/**
 * Builds one RGB histogram from a 4:2:0 frame. A width*height luma plane is followed by
 * interleaved chroma pairs shared by 2x2 pixels.
 */
final class HistogramTask implements Runnable
{
  final CameraAdvance activity;
  private final byte[] data;
  
  HistogramTask(CameraAdvance activity, byte[] data)
  {
    this.activity = activity;
    this.data = data;
  }
  
  @Override
  public final void run()
  {
    try
    {
      /*
       * Цвет каждого пикселя кодируется с помощью 12 бит — по 8 бит на яркость
       * (каждый пиксель) и по 4 бита на каждый из цветоразностных сигналов,
       * выровненные на два пикселя.
       */
      int width = activity.previewSize.width, height = activity.previewSize.height;
      final int frameSize = width * height;
      if(data == null)
      {
        throw new NullPointerException("buffer 'data' is null");
      }
      if(data.length < frameSize)
      {
        throw new IllegalArgumentException("buffer 'data' size " +
            data.length + " < minimum " + frameSize * 3 / 2);
      }
      
      // Составление гистограммы.
      float[] histogram = new float[256];
      int sV = 0;
      int sU = 0;
      // Проходимся по всем пикселям
      for(int row = 0; row < height; row++)
      {
        // Для каждого Y нового Cb и Cr нету
        int offset = row * width;
        int chromaRow = row >> 1;
        for(int i = 0; i < width; i++)
        {
          //Y
          int luma = data[offset + i];
          // Java bytes are signed, so negative luma is shifted up: -1 becomes 255.
          if(luma < 0)
          {
            luma += 256;
          }
          // Цветоразностные сигналы общие для пары пикселей
          if((i & 0x1) != 1)
          {
            int chromaIndex = chromaRow * width + frameSize + (i >> 1) * 2;
            sU = data[chromaIndex];
            // Centres chroma around zero: byte 10 becomes -118 and byte -10 becomes 118.
            sU = (sU < 0) ? sU + 128 : sU - 128;
            chromaIndex++;
            sV = data[chromaIndex];
            sV = (sV < 0) ? sV + 128 : sV - 128;
          }
          // Гистограммы
          int r = luma + sV + (sV >> 2) + (sV >> 3) + (sV >> 5);
          r = (r < 0) ? 0 : (r > 255) ? 255 : r;
          int g = luma - (sU >> 2) + (sU >> 4) + (sU >> 5) - (sV >> 1) + (sV >> 3) + (sV >> 4) +
               (sV >> 5);
          g = (g < 0) ? 0 : (g > 255) ? 255 : g;
          int b = luma + sU + (sU >> 1) + (sU >> 2) + (sU >> 6);
          b = (b < 0) ? 0 : (b > 255) ? 255 : b;
          // Each pixel adds three counts, one per channel, into a single shared histogram.
          histogram[r] += 1;
          histogram[g] += 1;
          histogram[b] += 1;
        }
      }
      float max = 0;
      for(int i = 0; i < histogram.length; i++)
      {
        if(histogram[i] > max)
        {
          max = histogram[i];
        }
      }
      // Normalised so the tallest bin is 1.0.
      for(int i = 0; i < histogram.length; i++)
      {
        histogram[i] /= max;
      }
      activity.histogramView.post(new HistogramUpdater(this, histogram));
    }
    catch(Exception e)
    {
      // On any failure no histogram is posted. previewBusy is cleared here, as HistogramUpdater
      // does on success.
      activity.previewBusy = false;
    }
  }
}
