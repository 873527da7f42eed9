/*
 * Builds a summed-area table of pixel luma for a range of bitmap columns. It also reads the sum
 * over a rectangle back from such a table held in a FloatMatrix. buildIntegralRows returns an
 * array indexed [column offset][row], while boxSum reads its matrix as (row, col).
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class IntegralImage {
    public static float[][] buildIntegralRows(Bitmap bm, int startCol, int endCol) {
        // Needs startCol < endCol ≤ bitmap width. When done, cell [c][j] holds the luma sum over
        // columns startCol to startCol+c and rows 0 to j.
        final float[][] integral = new float[endCol - startCol][bm.getHeight()];
        final int[] color = new int[3];
        final int height = bm.getHeight();
        for (int j = 0; j < height; j++) {
            float sum = 0.0f;
            for (int i = startCol; i < endCol; i++) {
                final int pixel = bm.getPixel(i, j);
                color[0] = Color.red(pixel);
                color[1] = Color.green(pixel);
                color[2] = Color.blue(pixel);
                // Luma of the pixel, scaled to [0, 1]
                float brightness = (float) ((0.299 * color[0] + 0.587 * color[1] + 0.114 * color[2]) / 255);
                sum += brightness;
                // Within a row, sum is the running total of that row so far; adding the cell above
                // extends it to all earlier rows. For an all-white 2×2 block (luma 1.0 each) the
                // cells are [0][0]=1, [1][0]=2, [0][1]=1+1=2 and [1][1]=2+2=4.
                if (j == 0) {
                    integral[i - startCol][j] = sum;
                } else {
                    integral[i - startCol][j] = integral[i - startCol][j - 1] + sum;
                }
            }
        }
        return integral;
    }

    // Sum over a box, taken from the four corners of the integral table
    public static float boxSum(FloatMatrix integral, int originCol, int originRow, int width, int height) {
        int cols = integral.getCols();
        int rows = integral.getRows();
        // col and row are the indices just before the box. An origin of 0 makes them -1, and every
        // term that uses them then counts as 0.
        int col = Math.min(originCol, cols) - 1;
        int row = Math.min(originRow, rows) - 1;
        // The far corner is clamped to the last index, so a box that reaches past the table is cut
        // at its edge. Example on a 10×10 table with origin column 2, row 3, width 4 and height 2:
        // col=1, row=2, far corner (row 4, column 5). The result is T(2,1) − T(4,1) − T(2,5) +
        // T(4,5), with T indexed (row, col).
        originCol = Math.min((originCol + width) - 1, cols - 1);
        originRow = Math.min((originRow + height) - 1, rows - 1);
        float sum1 = (col < 0 || row < 0) ? 0.0f : integral.getValue(row, col);
        float sum2 = (col < 0 || originRow < 0) ? 0.0f : integral.getValue(originRow, col);
        float sum3 = (originCol < 0 || row < 0) ? 0.0f : integral.getValue(row, originCol);
        float sum4 = (originCol < 0 || originRow < 0) ? 0.0f : integral.getValue(originRow, originCol);

        // A negative result is returned as 0.
        return Math.max(0.0f, (sum1 - sum2 - sum3) + sum4);
    }
}
