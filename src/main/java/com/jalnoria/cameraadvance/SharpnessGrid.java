package com.jalnoria.cameraadvance;

/**
 * Grid of sharpness responses: the determinant of the Hessian, approximated
 * with box filters over an integral image, computed at a single scale.
 * 
 * The main functionality is in the constructor: supply an integral image
 * of the input field, as well as some parameters, and use the object to read
 * values representing the sharpness response.
 */
public final class SharpnessGrid
{
  private double responses[][];
  private char signFlags[][];
  private int columns;
  private int rows;
  private int stride;
  private int blockSize;
  
  /**
   * Both arrays are indexed [column][row], and all values are computed here once.
   */
  SharpnessGrid(int columns, int rows, int stride, int blockSize, FloatMatrix integralImage)
  {
    this.columns = columns;
    this.rows = rows;
    this.stride = stride;
    this.blockSize = blockSize;
    this.signFlags = new char[this.columns][this.rows];
    this.responses = new double[this.columns][this.rows];
    this.computeResponses(integralImage);
  }
  
  /**
   * Compute the sharpness response, storing the numerical values for later
   * interpolation.
   * 
   * @param integralImage the integral image the box sums are read from.
   */
  private void computeResponses(final FloatMatrix integralImage)
  {
    // For example, blockSize 9 gives halfSize 5 and thirdSize 3, so each lobe is 5 rows by 9
    // columns.
    final int halfSize = (this.blockSize - 1) / 2 + 1;
    final int thirdSize = this.blockSize / 3;
    final double normalizationWeight = 1.0 / (this.blockSize * this.blockSize);
    double dxx, dyy, dxy;
    for (int y = 0; y < this.rows; y++)
    {
      for (int x = 0; x < this.columns; x++)
      {
      // Box-filter approximations of the second derivatives
      dxx = IntegralImage.boxSum(integralImage, y * stride - thirdSize + 1, x * stride - halfSize, thirdSize * 2 - 1, blockSize) - IntegralImage.boxSum(integralImage, y * stride - thirdSize + 1, x * stride - thirdSize / 2, thirdSize * 2 - 1, thirdSize) * 3F;
      dyy = IntegralImage.boxSum(integralImage, y * stride - halfSize, x * stride - thirdSize + 1, blockSize, thirdSize * 2 - 1) - IntegralImage.boxSum(integralImage, y * stride - thirdSize / 2, x * stride - thirdSize + 1, thirdSize, thirdSize * 2 - 1) * 3F;
      // Two diagonal quadrants are added and the other two subtracted. Each quadrant is one pixel
      // off the centre row and column.
      dxy = IntegralImage.boxSum(integralImage, y * stride - thirdSize, x * stride + 1, thirdSize, thirdSize) + 
        IntegralImage.boxSum(integralImage, y * stride + 1, x * stride - thirdSize, thirdSize, thirdSize) - 
        IntegralImage.boxSum(integralImage, y * stride - thirdSize, x * stride - thirdSize, thirdSize, thirdSize) -
        IntegralImage.boxSum(integralImage, y * stride + 1, x * stride + 1, thirdSize, thirdSize);
      // Scales by 1/blockSize², e.g. 1/81 for blockSize 9, so responses compare across block
      // sizes.
      dxx *= normalizationWeight;
      dyy *= normalizationWeight;
      dxy *= normalizationWeight;
      // 0.81 is 0.9 squared, the relative weight applied to the box-filter dxy.
      this.responses[x][y] = dxx * dyy - 0.81F * dxy * dxy;
      // The flag is 1 when dxx + dyy is non-negative, and 0 otherwise.
      this.signFlags[x][y] = (char)(dxx + dyy >= 0.0 ? 1 : 0);
      }
    }
  }
  
  /**
   * Read a stored response value.
   * 
   * @return the response value
   */
  public final double valueAt(final int xIndex, final int yIndex)
  {
    // Storage is [column][row], so xIndex picks the column and yIndex the row.
    return this.responses[xIndex][yIndex];
  }

  public final int getColumns()
  {
    return columns;
  }

  public final int getRows()
  {
    return rows;
  }

  public final int getBlockSize()
  {
    return blockSize;
  }

  public final int getStride()
  {
    return stride;
  }

  /**
   * Retrieve a response value, with the coordinates scaled so that value
   * appropriate to the second grid is found on this sharpness grid.
   * 
   * @param xIndex the x-coordinate on the second grid.
   * @param yIndex the y-coordinate on the second grid.
   * @param secondGrid the grid to scale this coordinate to.
   * @return the response value.
   */
  public final double scaledValueAt(final int xIndex, final int yIndex, final SharpnessGrid secondGrid)
  {
    // Integer ratio of column counts, e.g. 64 over 32 gives 2. A finer secondGrid gives 0, so
    // index 0 is always read.
    final int scale = this.columns / secondGrid.columns;
    return this.valueAt(xIndex * scale, yIndex * scale);
  }
  
  public final float scaledSignAt(final int xIndex, final int yIndex, final SharpnessGrid secondGrid)
  {
    final int scale = this.columns / secondGrid.columns;
    // Returns 0 or 1 as a float, with the same index order and scale as scaledValueAt.
    return this.signFlags[xIndex * scale][yIndex * scale];
  }
}
