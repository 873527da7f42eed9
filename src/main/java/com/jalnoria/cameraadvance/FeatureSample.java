/*
 * Holds a labelled 3D point and an optional feature array. distanceTo compares two samples by the
 * Euclidean distance between their arrays. Values must be given through setValues first; while
 * either array is null, the distance is Float.MAX_VALUE.
 */
package com.jalnoria.cameraadvance;

public final class FeatureSample implements FeatureVector, Cloneable {
    private int label;
    private float[] values;
    private float weight;
    private float x;
    private float y;
    private float z;

    public FeatureSample(float x, float y, float z, int label) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.label = label;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final float getZ() {
        return z;
    }

    public final void setWeight(float weight) {
        this.weight = weight;
    }

    @Override
    public final float[] getValues() {
        return values;
    }

    public final void setValues(float[] values) {
        this.values = values;
    }

    public final double distanceTo(FeatureVector o) {
        if (o.getValues() == null || values == null) {
            return Float.MAX_VALUE;
        }
        double sum = 0.0d;
        // The loop runs over this sample's length, so the other array must be at least as long.
        // For example, [0,0] against [3,4] gives sqrt(9+16) = 5.
        for (int i = 0; i < values.length; i++) {
            double diff = values[i] - o.getValues()[i];
            sum += diff * diff;
        }
        return Math.sqrt(sum);
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
