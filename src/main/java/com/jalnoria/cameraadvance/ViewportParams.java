package com.jalnoria.cameraadvance;

/**
 * Position, scale and rotation values; each scale and the angle apply only while its flag is set.
 */
public final class ViewportParams {
    float angle;
    boolean angleEnabled;
    float scaleX;
    boolean scaleXEnabled;
    float scaleY;
    boolean scaleYEnabled;
    float scaleZ;
    float x;
    float y;

    public final void setAll(float xCoord, float yCoord, boolean enableScaleX, float scaleXVal, boolean enableScaleY, float scaleYVal, float scaleZVal, boolean enableAngle, float angleVal) {
        x = xCoord;
        y = yCoord;
        scaleXEnabled = enableScaleX;
        scaleX = scaleXVal;
        // A zero scale is stored as 1, so an unset value means no scaling.
        if (scaleX == 0.0f) {
            scaleX = 1.0f;
        }
        scaleYEnabled = enableScaleY;
        scaleY = scaleYVal;
        if (scaleY == 0.0f) {
            scaleY = 1.0f;
        }
        scaleZ = scaleZVal;
        if (scaleZ == 0.0f) {
            scaleZ = 1.0f;
        }
        angleEnabled = enableAngle;
        angle = angleVal;
    }

    /**
     * Same as setAll, but leaves the enable flags unchanged.
     */
    protected final void setParams(float xCoord, float yCoord, float scaleXVal, float scaleYVal, float scaleZVal, float angleVal) {
        x = xCoord;
        y = yCoord;
        scaleX = scaleXVal;
        if (scaleX == 0.0f) {
            scaleX = 1.0f;
        }
        scaleY = scaleYVal;
        if (scaleY == 0.0f) {
            scaleY = 1.0f;
        }
        scaleZ = scaleZVal;
        if (scaleZ == 0.0f) {
            scaleZ = 1.0f;
        }
        angle = angleVal;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    /**
     * A disabled scale reads as 1 and a disabled angle as 0, both identity values.
     */
    public final float getScaleX() {
        float s;
        if (scaleXEnabled) {
            s = scaleX;
        } else {
            s = 1.0f;
        }
        return s;
    }

    public final float getScaleY() {
        float s;
        if (scaleYEnabled) {
            s = scaleY;
        } else {
            s = 1.0f;
        }
        return s;
    }

    public final float getScaleZ() {
        float s;
        if (scaleYEnabled) {
            s = scaleZ;
        } else {
            s = 1.0f;
        }
        return s;
    }

    public final float getAngle() {
        float s;
        if (angleEnabled) {
            s = angle;
        } else {
            s = 0.0f;
        }
        return s;
    }

    /**
     * Returns the stored angle even while the angle is disabled.
     */
    public final float getRawAngle() {
        return angle;
    }
}
