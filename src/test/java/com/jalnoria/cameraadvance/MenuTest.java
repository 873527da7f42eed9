/*
 * Drives the camera activity's menus as a user would and checks what each choice changes. Swipes
 * go to the swipe area as one gesture, and taps go to the window's decor view at window
 * coordinates, so they reach whichever view sits at that point. Most tests call start() and open
 * the main menu with a right swipe, then click menu items directly with performClick. The rest
 * work the on-screen toggles. Results are read back from views, the camera's parameters, the
 * latest toast and fields of the activity.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MenuTest extends CameraTestBase {
    /**
     * Builds one gesture on a single down time. The down is at fromX, three moves follow at a
     * quarter, half and three quarters of the way, 10 ms apart, and the up comes at toX after 40
     * ms, all at y = 200. For fling(100, 300) the moves land at 150, 200 and 250, a rightward
     * swipe; swapping the arguments gives the leftward one.
     */
    private void fling(float fromX, float toX) {
        View area = activity.findViewById(R.id.swype_area);
        long time = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 3; i++) {
            area.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 200, 0));
        }
        area.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** A tap where the finger lands on the screen; it reaches whatever view the layout puts there. */
    private void tap(float x, float y) {
        // The up comes 50 ms after the down, well short of a long press, and idle() follows so the
        // caller checks the state after the tap.
        View screen = activity.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Aims at the view's centre: its window location plus half its width and height, so a 40 x 40
     * view at (100, 20) is tapped at (120, 40). The view must already be laid out, or its size is
     * 0 and the tap lands on its corner.
     */
    private void tap(int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private View mainMenu() {
        return activity.findViewById(R.id.main_menu);
    }

    private LinearLayout subMenu() {
        return (LinearLayout) activity.findViewById(R.id.sub_menu);
    }

    /**
     * Landscape places the bar so that the bare spot tapped at (5, 315) is off every icon. A tap
     * there, like a left swipe for the main menu, closes what is open, while taps on items open
     * the flash sub menu, the toggle bar and the Preferences screen.
     */
    @Test
    @Config(qualifiers = "land")
    public void rightSwipeShowsTheMenuAndLeftSwipeOrATouchClosesMenus() {
        start();
        fling(100, 300);
        idle();
        assertEquals(View.VISIBLE, mainMenu().getVisibility());
        tap(R.id.menu_flash);
        assertEquals(View.VISIBLE, subMenu().getVisibility());
        // The bare part of the bar, below its eight icons on the 320 dp tall screen.
        tap(5, 315);
        assertEquals(View.GONE, subMenu().getVisibility());
        tap(R.id.menu_osd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toggle_menu).getVisibility());
        tap(R.id.menu_settings);
        assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fling(300, 100);
        assertEquals(View.GONE, mainMenu().getVisibility());
    }

    /**
     * Entry 4 of the five scene entries is panorama, which swaps the capture button for the
     * panorama snap button; entry 0 swaps them back, so the buttons follow the latest choice.
     */
    @Test
    public void choosingAShootingModeChangesModeLabelAndButtons() {
        start();
        fling(100, 300);
        activity.findViewById(R.id.menu_scene).performClick();
        assertEquals(5, subMenu().getChildCount());
        subMenu().getChildAt(4).performClick();
        assertEquals("panorama", activity.shootingMode);
        assertEquals("Panorama", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pano_snap).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.capture).getVisibility());
        activity.findViewById(R.id.menu_scene).performClick();
        subMenu().getChildAt(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.pano_snap).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.capture).getVisibility());
    }

    /**
     * Flash entries carry their mode as a tag, so the item is found by tag and not by position.
     * Setting the camera to auto by hand before the second start() means the "on" read afterwards
     * comes from the stored choice being applied again, not from the value left on the camera.
     */
    @Test
    public void flashChoiceReachesTheCameraAndTheNextStart() {
        start();
        fling(100, 300);
        activity.findViewById(R.id.menu_flash).performClick();
        assertEquals(3, subMenu().getChildCount());
        View on = subMenu().findViewWithTag("on");
        on.performClick();
        assertEquals("on", camera.getParameters().getFlashMode());
        assertEquals("on", ShadowToast.getTextOfLatestToast());
        // On a new install too, the choice leaves the picture sizes in place, so modes switch.
        activity.findViewById(R.id.menu_scene).performClick();
        subMenu().getChildAt(4).performClick();
        assertEquals("panorama", activity.shootingMode);
        camera.getParameters().setFlashMode("auto");
        start();
        assertEquals("on", camera.getParameters().getFlashMode());
    }

    /**
     * Size entries are tagged WIDTHxHEIGHT. After 640x480, the mode is switched to
     * shootingModes[3] and showMainMenu() is called again so the size list is rebuilt for that
     * mode; its 320x240 choice lands in noisePicSize as well as on the camera. Quality entries are
     * tagged with the JPEG quality number.
     */
    @Test
    public void sizeListFollowsTheShootingModeAndChangesThePictureSize() {
        start();
        fling(100, 300);
        activity.findViewById(R.id.menu_size).performClick();
        subMenu().findViewWithTag("640x480").performClick();
        assertEquals(640, camera.getParameters().getPictureSize().width);
        activity.shootingMode = activity.shootingModes[3];
        activity.showMainMenu();
        activity.findViewById(R.id.menu_size).performClick();
        subMenu().findViewWithTag("320x240").performClick();
        assertEquals("320x240", activity.noisePicSize);
        assertEquals(320, camera.getParameters().getPictureSize().width);
        activity.findViewById(R.id.menu_quality).performClick();
        subMenu().findViewWithTag("95").performClick();
        assertEquals(95, camera.getParameters().getJpegQuality());
    }

    @Test
    public void previewFrameGivesTheLiveHistogram() {
        start();
        activity.findViewById(R.id.menu_osd).performClick();
        activity.findViewById(R.id.toggle_histogram).performClick();
        assertEquals(View.VISIBLE, activity.histogramView.getVisibility());
        // Luma 100 everywhere and neutral chroma bytes of 128: red, green and blue are all 100.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, 0, 640 * 480, (byte) 100);
        java.util.Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        // The histogram is read only once previewBusy is false again, so the frame has been
        // handled; every pixel falls in bin 100, which reads 1, and bin 96, four levels away,
        // stays 0.
        waitFor(() -> !activity.previewBusy);
        float[] values = ReflectionHelpers.getField(activity.histogramView, "values");
        assertEquals(1f, values[100], 0f);
        assertEquals(0f, values[96], 0f);
    }

    @Test
    public void zoomAndExposureStopAtTheCameraLimits() {
        start();
        // Zoom support up to 2, starting from 0, is set on the parameters before the toggles bring
        // up the buttons.
        Camera.Parameters params = camera.getParameters();
        params.set("zoom-supported", "true");
        params.set("max-zoom", "2");
        params.set("zoom", "0");
        activity.findViewById(R.id.toggle_zoom).performClick();
        activity.findViewById(R.id.toggle_ec).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_in).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ec_plus).getVisibility());
        // Seven presses each push zoom past 2 and exposure past -6, and both are held there. Then
        // three zoom-out presses go 2, 1, 0 and the third is held at 0. One plus press moves -6 to
        // -5, so a value held at a limit still moves the other way.
        for (int i = 0; i < 7; i++) {
            activity.findViewById(R.id.zoom_in).performClick();
            activity.findViewById(R.id.ec_minus).performClick();
        }
        assertEquals(2, camera.getParameters().getZoom());
        assertEquals(-6, camera.getParameters().getExposureCompensation());
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.zoom_out).performClick();
        }
        activity.findViewById(R.id.ec_plus).performClick();
        assertEquals(0, camera.getParameters().getZoom());
        assertEquals(-5, camera.getParameters().getExposureCompensation());
    }

    /**
     * The grid toggle flips both the grid's visibility and its own pushed or plain icon. Four
     * presses of the overlay toggle show images 1, 2, 3 and then 0, one full cycle.
     */
    @Test
    public void gridTogglesAndTheOverlayCyclesItsFourImages() {
        start();
        ImageView toggle = (ImageView) activity.findViewById(R.id.toggle_grid);
        toggle.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid).getVisibility());
        assertEquals(R.drawable.grid_pushed, image(toggle));
        toggle.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.grid).getVisibility());
        assertEquals(R.drawable.grid, image(toggle));
        ImageView overlay = (ImageView) activity.findViewById(R.id.fibonacci);
        int[] expected = {R.drawable.fibonacci_1, R.drawable.fibonacci_2, R.drawable.fibonacci_3, R.drawable.fibonacci_0};
        for (int icon : expected) {
            activity.findViewById(R.id.toggle_fibonacci).performClick();
            assertEquals(icon, image(overlay));
        }
    }
}
