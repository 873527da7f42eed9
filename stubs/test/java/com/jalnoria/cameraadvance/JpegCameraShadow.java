/*
 * Stand-in for the camera device. Robolectric's camera hands an empty byte array to the picture
 * callbacks; this shadow hands over real JPEG bytes instead: the pictures a test queued, or, with
 * none queued, a plain grey frame of the parameters' picture size. A test may also make the camera
 * refuse to open.
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.hardware.Camera;
import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@Implements(Camera.class)
public class JpegCameraShadow extends ShadowCamera {
    static final ArrayDeque<byte[]> pictures = new ArrayDeque<byte[]>();
    static boolean refuseOpen;
    @RealObject private Camera camera;

    @Implementation
    protected static Camera open() {
        if (refuseOpen) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open();
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        // The raw callback is never called here, though Robolectric's own camera calls it with an
        // empty array before the jpeg one.
        if (jpeg != null) {
            jpeg.onPictureTaken(nextPicture(), camera);
        }
    }

    private byte[] nextPicture() {
        synchronized (pictures) {
            if (!pictures.isEmpty()) {
                return pictures.poll();
            }
        }
        Camera.Size size = camera.getParameters().getPictureSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff808080);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Queues a picture for the next shot. */
    static void queue(byte[] jpeg) {
        synchronized (pictures) {
            pictures.add(jpeg);
        }
    }

    @Resetter
    public static void reset() {
        pictures.clear();
        refuseOpen = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ShadowCamera.class, "cameraParameters")).clear();
    }
}
