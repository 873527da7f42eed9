/*
 * Anything that can hand over its contents as a flat float array.
 */
package com.jalnoria.cameraadvance;

public interface PanoramaMatrixSource {

	public float[] getValues();

}
