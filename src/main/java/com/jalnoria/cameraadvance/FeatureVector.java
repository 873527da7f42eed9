/*
 * Adds nothing to PanoramaMatrixSource; FeatureSample implements it, and FeatureSample.distanceTo
 * accepts it.
 */
package com.jalnoria.cameraadvance;

public interface FeatureVector extends PanoramaMatrixSource {
}
