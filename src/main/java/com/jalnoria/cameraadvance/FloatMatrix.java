/*
 * Read-only wrapper over a float[][] that records the row count, and takes the first row's length
 * as the column count.
 */
package com.jalnoria.cameraadvance;

public final class FloatMatrix {

	private int rows = -1;
	private int cols = -1;

	private float[][] values;
	
	public FloatMatrix(float[][] values) {
		this.values = values;
		this.rows = values.length;
		// An empty outer array throws here, since row 0 is read.
		this.cols = values[0].length;
	}
	
	public final int getRows() {
		return this.rows;
	}

	public final int getCols() {
		return this.cols;
	}
	
	public final float getValue(int i, int j) {
		return this.values[i][j];
	}
}
