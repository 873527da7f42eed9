/*
 * Turns accelerometer and magnetometer readings into a coarse device orientation for the activity.
 * Each event updates the stored gravity or geomagnetic vector. The listener then rebuilds the
 * rotation matrix, remaps it and reads the roll angle. It sorts that roll into an orientationStep
 * of 0, 90, 180 or 270. When the step differs from deviceOrientation, no rotation is pending and a
 * camera is open, it sets rotationPending and starts a CameraRotationTask thread. The arrays are
 * allocated once and overwritten on every event.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class OrientationSensorListener implements SensorEventListener {
    final CameraAdvance activity;
    /**
     * Latest accelerometer vector. It stays zero until the first accelerometer event, and
     * getRotationMatrix returns false while either vector is still zero.
     */
    private float[] gravity;
    private float[] geomagnetic;
    private float rollDegrees;
    private boolean matrixFailed;
    private float[] orientationAngles;
    private float[] rotationMatrix;
    private float[] remappedMatrix;

    OrientationSensorListener(CameraAdvance cameraAdvance) {
        activity = cameraAdvance;
        gravity = new float[3];
        geomagnetic = new float[3];
        orientationAngles = new float[3];
        rotationMatrix = new float[9];
        remappedMatrix = new float[9];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            System.arraycopy(event.values, 0, gravity, 0,
                    gravity.length);
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            for (int i = 0; i < 3; i++) {
                geomagnetic[i] = event.values[i];
            }
            break;
        // Events from any other sensor type return before any matrix work.
        default:
            return;
        }
        // The inclination matrix is passed as null because only the rotation is needed.
        if (SensorManager.getRotationMatrix(rotationMatrix, null, gravity,
                geomagnetic)) {
            // Mapping device Y to world Z treats the phone as held upright, as a camera is, so the
            // angles stay usable when the screen faces the user.
            SensorManager.remapCoordinateSystem(rotationMatrix,
                    SensorManager.AXIS_X, SensorManager.AXIS_Z,
                    remappedMatrix);
            SensorManager.getOrientation(remappedMatrix,
                    orientationAngles);


            if (matrixFailed) {
                matrixFailed = false;
            }
            // Converts roll from radians to degrees, rounded to the nearest half degree: 37.3
            // doubles to 74.6, rounds to 75, and halves to 37.5.
            rollDegrees = (float) Math.round(Math.toDegrees(
                    orientationAngles[2]) * 2.0 ) / 2.0f;
            //Normalize
            rollDegrees = (rollDegrees + 360) % 360;

            // getOrientation gives roll in -180 to 180, and the normalisation above maps it to 0
            // to 360, so -30 becomes 330 and falls in the 90 bucket.
            activity.orientationStep = 0;
            // The sectors centred on 0, 90 and 180 degrees give 90, 180 and 270. The remaining
            // sector, 225 up to 315, gives 0. For example, a roll of 100 gives 180.
            if ((rollDegrees >= 315.0f) || (rollDegrees < 45.0f)) {
                activity.orientationStep = 90;
            } else if ((rollDegrees >= 45.0f) && (rollDegrees < 135.0f)) {
                activity.orientationStep = 180;
            } else if ((rollDegrees >= 135.0f) && (rollDegrees < 225.0f)) {
                activity.orientationStep = 270;
            } else {
                activity.orientationStep = 0;
            }
            // rotationPending is set before the thread starts, so later sensor events start no
            // second rotation while it stays true. Rotation also needs an open camera.
            if (!activity.rotationPending && activity.orientationStep !=
                activity.deviceOrientation && activity.camera != null) {
                activity.rotationPending = true;
                new Thread(new CameraRotationTask(this)).start();
            }
        } else {
            // A failed matrix leaves orientationStep unchanged. The flag only records the failure
            // and is cleared on the next success.
            if (!matrixFailed) {
                matrixFailed = true;
            }
        }
    }
}
