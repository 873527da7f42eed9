/*
 * Stores a position with an optional uniform scale, per-axis scale and rotation. The getters
 * return neutral values for whichever parts are disabled. setAll sets values and flags together.
 * setParams sets values only and keeps the flags from the last setAll, or their default of false.
 */
package com.jalnoria.cameraadvance;

/**
 * Position, scale and rotation values; each scale and the angle apply only while its flag is set.
 * scale is the uniform scale, scaleX and scaleY the per-axis ones, which share one flag.
 */
public final class ViewportParams {
    float angle;
    boolean angleEnabled;
    float scale;
    boolean scaleEnabled;
    float scaleX;
    boolean scaleXYEnabled;
    float scaleY;
    float x;
    float y;

    public final void setAll(float xCoord, float yCoord, boolean enableScale, float scaleVal, boolean enableScaleXY, float scaleXVal, float scaleYVal, boolean enableAngle, float angleVal) {
        x = xCoord;
        y = yCoord;
        scaleEnabled = enableScale;
        scale = scaleVal;
        // A zero scale is stored as 1, so with its flag on, a scaleVal of 0 still reads back as 1.
        // The angle has no such rule because 0 is already neutral for it.
        if (scale == 0.0f) {
            scale = 1.0f;
        }
        scaleXYEnabled = enableScaleXY;
        scaleX = scaleXVal;
        if (scaleX == 0.0f) {
            scaleX = 1.0f;
        }
        scaleY = scaleYVal;
        if (scaleY == 0.0f) {
            scaleY = 1.0f;
        }
        angleEnabled = enableAngle;
        angle = angleVal;
    }

    /**
     * Unlike setAll, this leaves all three flags untouched. For example, after setAll with
     * enableAngle false, setParams with angleVal 30 still yields getAngle 0.
     */
    protected final void setParams(float xCoord, float yCoord, float scaleVal, float scaleXVal, float scaleYVal, float angleVal) {
        x = xCoord;
        y = yCoord;
        scale = scaleVal;
        if (scale == 0.0f) {
            scale = 1.0f;
        }
        scaleX = scaleXVal;
        if (scaleX == 0.0f) {
            scaleX = 1.0f;
        }
        scaleY = scaleYVal;
        if (scaleY == 0.0f) {
            scaleY = 1.0f;
        }
        angle = angleVal;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    public final float getScale() {
        // A disabled scale reads as 1 and a disabled angle as 0, the values that leave a transform
        // unchanged.
        return scaleEnabled ? scale : 1.0f;
    }

    public final float getScaleX() {
        return scaleXYEnabled ? scaleX : 1.0f;
    }

    public final float getScaleY() {
        return scaleXYEnabled ? scaleY : 1.0f;
    }

    public final float getAngle() {
        return angleEnabled ? angle : 0.0f;
    }

    /**
     * Returns the stored angle whatever angleEnabled says.
     */
    public final float getRawAngle() {
        return angle;
    }
}
