/*
 * Runs the camera screen: the preview, capture, menus and on-screen toggles. The camera is opened
 * on a new thread when the preview surface appears, or on resume when a surface outlived the
 * pause; notifyCameraOpened then hands startup to the UI thread, and onPause releases the camera.
 * Settings live in the default shared preferences under keys such as "flash", "focus", "wb",
 * "picSize" and "quality". readSettings loads them, the submenus built by showOptions choose among
 * their values, and applyParameters pushes them to the camera together with the picture size of
 * the current shooting mode. A capture goes from capture to shoot, then to autofocus or straight
 * to the mode's runnable, with pictureCallback picked per mode, and disableCapture and
 * enableCapture bracket it. Most fields are package-private because the helper listener and
 * runnable classes read and set them directly.
 */
package com.jalnoria.cameraadvance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.licensing.LicenseChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The camera screen: the preview, capture in five shooting modes, the menus and the toggles. Most
 * of the work is done by the small listener, callback and runnable classes beside it.
 */
public class CameraAdvance extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Offered by showQualities as the options of the "quality" key, which readSettings parses into
     * jpegQuality; the default of 85 is one of them.
     */
    private static final String[] QUALITIES = {"50", "70", "85", "95", "100"};
    final Context context = this;
    Handler handler;
    View blackScreen;
    /**
     * Created once in onCreate with empty text, so one toast can be reused.
     */
    Toast toast;
    SharedPreferences prefs;
    Camera camera;
    ProgressDialog progressDialog;
    private SurfaceHolder surfaceHolder;
    private SensorManager sensorManager;
    private OrientationSensorListener sensorListener;
    private LinearLayout mainMenu;
    private LinearLayout subMenu;
    private View toggleMenu;
    int currentVersion;
    private int storedVersion;
    private String versionName;
    /**
     * The capture listeners return at once while this is false.
     */
    boolean ready = true;
    boolean resumed;
    /**
     * Set by the capture listeners before each capture; when true, shoot posts the shot without
     * calling autoFocus.
     */
    boolean skipFocus;
    boolean soundEnabled;
    /**
     * shutterPref is the stored choice; every readSettings resets soundEnabled to it.
     */
    boolean shutterPref;
    MediaPlayer shutterPlayer;
    // Settings
    String saveLoc;
    /**
     * finishPanorama reads 2 as showing the photo over the preview and 5 as opening the gallery.
     */
    int reviewMode;
    int timerDelay;
    int burstCount;
    int noiseCount;
    int panoQuality;
    boolean panoWide;
    int overlayAlpha;
    private boolean useLocation;
    int jpegQuality;
    private String flashMode;
    private String focusMode;
    private String whiteBalance;
    String picSize;
    String panoPicSize;
    String noisePicSize;
    /** Indices 3 and 4 are noise reduction and panorama; the others are read by name. */
    final String[] shootingModes = {"normal", "timer", "burst", "noise", "panorama"};
    String shootingMode = shootingModes[0];
    /**
     * Maps a shooting mode name to its label string; filled in onCreate in shootingModes order and
     * read by showSceneModes.
     */
    final HashMap<String, Integer> labelMap = new HashMap<String, Integer>();
    /**
     * Keys are "WIDTHxHEIGHT" as built in applyStartupParameters, e.g. "2048x1536"; the stored
     * picture size names are looked up here.
     */
    final HashMap<String, Camera.Size> sizeMap = new HashMap<String, Camera.Size>();
    /**
     * Same keys; each value is a power of two, at least 1, derived from width / 800 in
     * applyStartupParameters.
     */
    final HashMap<String, Integer> panoSupportMap = new HashMap<String, Integer>();
    /**
     * Picture sizes of at most 2,000,000 pixels, in the camera's own order; noisePicSize is kept
     * to one of these.
     */
    private final ArrayList<String> noiseSizes = new ArrayList<String>();
    /**
     * The size last set by updatePreviewSize, or the camera's current one when no aspect match was
     * found or the camera refused it.
     */
    Camera.Size previewSize;
    // Capture
    Camera.ShutterCallback shutterCallback;
    Camera.ShutterCallback shutterSoundCallback;
    Camera.PictureCallback pictureCallback;
    Camera.PictureCallback rawCallback;
    Camera.PictureCallback postviewCallback;
    Camera.PictureCallback burstCallback;
    Camera.PictureCallback noiseCallback;
    Camera.AutoFocusCallback autoFocusCallback;
    /**
     * A single shared instance, so handler.removeCallbacks(snapRunnable) in onPause and
     * enableCapture can cancel a pending retry.
     */
    final Runnable snapRunnable = new AutoFocusRetryRunnable(this);
    /**
     * shoot sets this to 2 before each autofocus.
     */
    int focusAttemptsLeft;
    /**
     * showFocusHits adds one, and clearFocusFailures sets it back to 0 after each saved picture.
     */
    int focusFailures;
    int burstIndex;
    int noiseIndex;
    /**
     * Accumulator for noise-reduction shots; setIdle drops it.
     */
    int[] noiseSum;
    /**
     * resetPanoView sets this back to 0.
     */
    int panoIndex;
    /**
     * finishPanorama hands these frames to the stitcher and then nulls them; resetPanoView nulls
     * them as well.
     */
    Bitmap[] panoFrames;
    byte[] jpegData;
    int pendingCount;
    ImageView timerIcon;
    final int[] timerIcons = {R.drawable.timer_0, R.drawable.timer_1, R.drawable.timer_2, R.drawable.timer_3,
        R.drawable.timer_4, R.drawable.timer_5, R.drawable.timer_6, R.drawable.timer_7, R.drawable.timer_8,
        R.drawable.timer_9, R.drawable.timer_10};
    int timerCountdown;
    // Orientation
    int orientationStep;
    /**
     * applyParameters passes this to Camera.Parameters.setRotation, so a saved JPEG carries the
     * orientation current at that apply.
     */
    int deviceOrientation;
    boolean rotationPending;
    // Toggles
    boolean gridOn;
    boolean histogramOn;
    boolean zoomEnabled;
    boolean exposureEnabled;
    HistogramView histogramView;
    /**
     * onPreviewFrame sets this when it starts a histogram thread; while it is set, further frames
     * are dropped.
     */
    boolean previewBusy;
    int fibonacciIndex;
    final int[] fibonacciIcons = {R.drawable.fibonacci_0, R.drawable.fibonacci_1, R.drawable.fibonacci_2,
        R.drawable.fibonacci_3};

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.main);
        handler = new Handler();
        blackScreen = findViewById(R.id.black_screen);
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        timerIcon = (ImageView) findViewById(R.id.timer);
        histogramView = (HistogramView) findViewById(R.id.histogram);
        mainMenu = (LinearLayout) findViewById(R.id.main_menu);
        subMenu = (LinearLayout) findViewById(R.id.sub_menu);
        toggleMenu = findViewById(R.id.toggle_menu);
        // Same order as shootingModes, so labels[i] is the label of shootingModes[i].
        final int[] labels = {R.string.mode_normal, R.string.mode_timer, R.string.mode_burst, R.string.mode_noise,
            R.string.mode_panorama};
        for (int i = 0; i < shootingModes.length; i++) {
            labelMap.put(shootingModes[i], labels[i]);
        }
        // If the package lookup fails, currentVersion stays 0 and versionName stays null.
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // 0 when no version was ever stored; both versions go to CameraStartupRunnable along with
        // the camera parameters.
        storedVersion = prefs.getInt("version", 0);
        shutterCallback = new ShutterSoundCallback(this);
        // Both fields hold the same callback object.
        shutterSoundCallback = shutterCallback;
        burstCallback = new PictureSaveCallbackSecondary(this);
        postviewCallback = new PictureSaveCallback(this);
        noiseCallback = new PictureSavedCallback(this);
        rawCallback = new JpegPictureCallback(this);
        // This is only a starting value: shoot picks the picture callback again for every capture.
        pictureCallback = burstCallback;
        autoFocusCallback = new AutoFocusResultCallback(this);
        shutterPlayer = MediaPlayer.create(this, R.raw.shutter);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new OrientationSensorListener(this);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        // Menus: a touch on the menu bar closes an open submenu; clicks on a submenu stop there.
        mainMenu.setOnTouchListener(new TouchCancelListener(this));
        subMenu.setOnClickListener(new NoOpClickListener(this));
        findViewById(R.id.menu_scene).setOnClickListener(new SceneModeOnClickListener(this));
        findViewById(R.id.menu_flash).setOnClickListener(new FlashModeClickListener(this));
        findViewById(R.id.menu_focus).setOnClickListener(new FocusModeClickListener(this));
        findViewById(R.id.menu_wb).setOnClickListener(new WhiteBalanceModeClickListener(this));
        findViewById(R.id.menu_quality).setOnClickListener(new PictureQualityClickListener(this));
        findViewById(R.id.menu_osd).setOnClickListener(new OsdClickListener(this));
        findViewById(R.id.menu_settings).setOnClickListener(new OpenPreferencesListener(this));
        findViewById(R.id.toggle_grid).setOnClickListener(new GridToggleListener(this));
        findViewById(R.id.toggle_histogram).setOnClickListener(new HistogramToggleListener(this));
        findViewById(R.id.toggle_zoom).setOnClickListener(new ZoomToggleListener(this));
        findViewById(R.id.toggle_ec).setOnClickListener(new ExposureToggleListener(this));
        findViewById(R.id.toggle_fibonacci).setOnClickListener(
            new CycleImageClickListener(this, (ImageView) findViewById(R.id.fibonacci)));
        findViewById(R.id.zoom_in).setOnClickListener(new EnableOnClickListener(this));
        findViewById(R.id.zoom_out).setOnClickListener(new ZoomOutOnClickListener(this));
        findViewById(R.id.ec_plus).setOnClickListener(new SetTrueOnClickListener(this));
        findViewById(R.id.ec_minus).setOnClickListener(new SetFalseOnClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are read again on every resume, so preference changes made while paused take
        // effect on return.
        readSettings();
        // Both sensors report at UI rate; the single unregisterListener call in onPause removes
        // the listener from both.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
            SensorManager.SENSOR_DELAY_UI);
        // A surface that outlived the pause gets its camera back here; a new one opens it when created.
        if (surfaceHolder != null && camera == null) {
            // The progress runnable goes to the UI thread while the camera opens on a new thread.
            handler.post(new ShowProgressRunnable2(this));
            new Thread(new OpenCameraRunnable(this, surfaceHolder)).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
        // Drops any pending focus retry, which would otherwise run against a released camera.
        handler.removeCallbacks(snapRunnable);
        if (camera != null) {
            // Clearing the preview callback first stops frames from reaching onPreviewFrame during
            // stopPreview and release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // A null camera marks it released; onResume reopens only when the camera is null and a
            // surface remains.
            camera = null;
        }
    }

    public void surfaceCreated(final SurfaceHolder holder) {
        // Kept so that onResume can reopen the camera on this surface after a pause.
        surfaceHolder = holder;
        new Thread(new OpenCameraRunnable(this, holder)).start();
    }

    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    public void surfaceDestroyed(final SurfaceHolder holder) {
        // With no surface left, onResume leaves the opening to the next surfaceCreated.
        surfaceHolder = null;
    }

    /** Called off the UI thread once Camera.open has answered. */
    final void notifyCameraOpened(final boolean opened, final SurfaceHolder holder) {
        // A failed open only posts an error dialog to the UI thread.
        if (!opened) {
            handler.post(new CameraOpenErrorDialog(this));
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
        }
        // From here on, preview frames flow to onPreviewFrame.
        camera.setPreviewCallback(this);
        // The rest of startup runs on the UI thread, using the parameters fetched here on the
        // opening thread.
        handler.post(new CameraStartupRunnable(this, camera.getParameters(), currentVersion, storedVersion, versionName));
    }

    /** Preview frames feed the live histogram, one frame at a time. */
    public void onPreviewFrame(final byte[] data, final Camera cam) {
        // Works only while the histogram toggle is on; a frame that arrives while previewBusy is
        // set is dropped, so no new thread starts until the flag is cleared.
        if (histogramOn && !previewBusy) {
            // Set before the thread starts, so the very next frame already sees it.
            previewBusy = true;
            new Thread(new HistogramTask(this, data)).start();
        }
    }

    final void readSettings() {
        // The default folder is CameraAdvance under external storage, ending in a slash so that
        // names can be appended.
        saveLoc = prefs.getString("saveLoc", Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraAdvance/");
        shutterPref = prefs.getBoolean("shutterSound", true);
        soundEnabled = shutterPref;
        // These list preferences are stored as strings and parsed here; a stored value that is not
        // a number makes Integer.parseInt throw NumberFormatException.
        reviewMode = Integer.parseInt(prefs.getString("reviewMode", "0"));
        timerDelay = Integer.parseInt(prefs.getString("timerDelay", "5"));
        burstCount = Integer.parseInt(prefs.getString("burstCount", "3"));
        noiseCount = Integer.parseInt(prefs.getString("noiseCount", "4"));
        panoQuality = Integer.parseInt(prefs.getString("panoQuality", "1"));
        panoWide = prefs.getBoolean("panoWide", false);
        overlayAlpha = Integer.parseInt(prefs.getString("overlayAlpha", "128"));
        useLocation = prefs.getBoolean("useLocation", false);
        jpegQuality = Integer.parseInt(prefs.getString("quality", "85"));
        // A null mode leaves the camera's own setting untouched in applyParameters.
        flashMode = prefs.getString("flash", null);
        focusMode = prefs.getString("focus", null);
        whiteBalance = prefs.getString("wb", null);
        // Sizes not stored yet keep those that applyStartupParameters filled in.
        picSize = prefs.getString("picSize", picSize);
        panoPicSize = prefs.getString("panoPicSize", panoPicSize);
        noisePicSize = prefs.getString("noisePicSize", noisePicSize);
    }

    /** Learns the camera's picture sizes, fills in sizes not chosen yet and applies the settings. */
    final boolean applyStartupParameters(final Camera.Parameters params) {
        // Rebuilt from the camera's list on every startup.
        sizeMap.clear();
        noiseSizes.clear();
        String largest = null;
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            final String name = size.width + "x" + size.height;
            sizeMap.put(name, size);
            // Panorama frames are decoded at about 800 px wide or less.
            panoSupportMap.put(name, Math.max(1, Integer.highestOneBit(size.width / 800)));
            // Noise reduction sums every pixel of every shot, so only sizes up to 2 MP are offered.
            if (size.width * size.height <= 2000000) {
                noiseSizes.add(name);
            }
            // The strict > keeps the first of several sizes with equal area.
            if (largest == null || size.width * size.height > sizeMap.get(largest).width * sizeMap.get(largest).height) {
                largest = name;
            }
        }
        // A null size, or a stored size this camera lacks, falls back to the largest;
        // containsKey(null) is false because no null key is ever put.
        if (!sizeMap.containsKey(picSize)) {
            picSize = largest;
        }
        if (!sizeMap.containsKey(panoPicSize)) {
            panoPicSize = largest;
        }
        if (!noiseSizes.contains(noisePicSize)) {
            // The fallback is the last qualifying size in the camera's list order, which is not
            // necessarily the largest.
            noisePicSize = noiseSizes.get(noiseSizes.size() - 1);
        }
        // Startup succeeds or fails along with applyParameters.
        return applyParameters(params);
    }

    private String currentPicSize() {
        // Panorama uses panoPicSize, noise reduction uses noisePicSize, and the other modes use
        // picSize.
        if (shootingMode.equals(shootingModes[4])) {
            return panoPicSize;
        }
        return shootingMode.equals(shootingModes[3]) ? noisePicSize : picSize;
    }

    /**
     * Applies the chosen modes, the mode's picture size, the JPEG quality and the current rotation;
     * null means the camera's own.
     */
    final boolean applyParameters(Camera.Parameters params) {
        try {
            // A null argument means the camera's current parameters are fetched, so callers can
            // also pass parameters they prepared themselves.
            if (params == null) {
                params = camera.getParameters();
            }
            if (flashMode != null) {
                params.setFlashMode(flashMode);
            }
            if (focusMode != null) {
                params.setFocusMode(focusMode);
            }
            if (whiteBalance != null) {
                params.setWhiteBalance(whiteBalance);
            }
            final Camera.Size size = sizeMap.get(currentPicSize());
            params.setPictureSize(size.width, size.height);
            params.setJpegQuality(jpegQuality);
            // The current device orientation is written into the JPEG settings on every apply.
            params.setRotation(deviceOrientation);
            camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Takes the largest preview size with the picture's aspect ratio. */
    final void updatePreviewSize() {
        final Camera.Parameters params = camera.getParameters();
        final Camera.Size picture = sizeMap.get(currentPicSize());
        previewSize = params.getPreviewSize();
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            // The aspect test cross-multiplies instead of dividing. With a 2048x1536 picture,
            // 640x480 gives 640*1536 = 983,040 = 480*2048 and matches, while 800x480 gives
            // 1,228,800 and does not. Among the matches, the widest one wins.
            if (size.width * picture.height == size.height * picture.width && (best == null || size.width > best.width)) {
                best = size;
            }
        }
        // With no match, or when the camera refuses the new size, previewSize keeps the camera's
        // current preview size.
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
            try {
                camera.setParameters(params);
                previewSize = best;
            } catch (RuntimeException e) {
            }
        }
    }

    final void showUnsupportedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is cancelable, so the back key dismisses it too.
        builder.setMessage(R.string.unsupported).setCancelable(true)
            .setPositiveButton(R.string.ok, new NoOpDialogListener(this))
            .setNegativeButton(R.string.close, new FinishClickListener(this));
        builder.create().show();
    }

    /** Shows how many more pictures of the current size fit, or the storage dialog. */
    final void updateStorageStatus() {
        final TextView count = (TextView) findViewById(R.id.pic_cnt);
        // Without mounted storage, the count shows 0 and the storage alert is posted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            count.setText("0");
            handler.post(new StorageUnavailableAlertRunnable(this));
            return;
        }
        final Camera.Size size = sizeMap.get(currentPicSize());
        // A JPEG takes about a third of a byte per pixel at quality 100.
        final long perPicture = (long) size.width * size.height * jpegQuality / 300;
        final StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The integer division rounds down to whole pictures.
        count.setText("" + stat.getAvailableBytes() / perPicture);
    }

    /** When location is wanted and every source is off, offers the location settings. */
    final void updateLocationProviders() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The dialog appears only when location is wanted and both the GPS and network providers
        // are off.
        if (useLocation && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.location_off).setCancelable(true)
                .setPositiveButton(R.string.settings, new LocationSettingsClickListener(this))
                .setNegativeButton(R.string.cancel, new DialogCancelOnClickListener(this));
            builder.create().show();
        }
    }

    private Location lastLocation() {
        // With location turned off, a picture gets coordinates only if its caller passes a
        // location.
        if (!useLocation) {
            return null;
        }
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        final Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The GPS fix comes first, then the network one; the result is null when neither has a
        // last known location.
        return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    final void initLicense() {
        new LicenseChecker(this).checkAccess(new LicenseCallback(this));
    }

    final void showLicenseDialog(final String message) {
        // Posting through the handler lets this be called from a thread other than the UI thread.
        handler.post(new UnlicensedDialog(this, message));
    }

    final void disableCapture() {
        // runOnUiThread lets the capture pipeline call this from any thread.
        runOnUiThread(new DisableCaptureButtonsTask(this));
    }

    /** Also drops a pending focus retry, as the capture it was for has ended. */
    final void enableCapture() {
        handler.removeCallbacks(snapRunnable);
        runOnUiThread(new EnableCaptureButtonsTask(this));
    }

    /** A tap or long press of the capture button: the self-timer counts down first. */
    final void capture() {
        // The buttons go off and the menus close before either the countdown or the shot.
        disableCapture();
        clearMenus();
        if (shootingMode.equals(shootingModes[1])) {
            // The countdown starts from the timerDelay setting, which defaults to 5.
            timerCountdown = timerDelay;
            handler.post(new CountdownRunnable(this));
        } else {
            shoot();
        }
    }

    /** Shoots for the shooting mode: after focusing, or at once with skipFocus. Any thread. */
    final void shoot() {
        // Every capture starts with burstIndex at 0.
        burstIndex = 0;
        // Normal mode keeps RotationUpdateRunnable and burstCallback; each other mode swaps in its
        // own runnable and picture callback, all set here before the shot or focus starts.
        Runnable shot = new RotationUpdateRunnable(this);
        pictureCallback = burstCallback;
        if (shootingMode.equals(shootingModes[2])) {
            shot = new ScaleUpdateRunnable(this);
            pictureCallback = postviewCallback;
        } else if (shootingMode.equals(shootingModes[3])) {
            shot = new PreviewRefreshRunnable(this);
            pictureCallback = noiseCallback;
        } else if (shootingMode.equals(shootingModes[4])) {
            shot = new OffsetUpdateRunnable(this);
            pictureCallback = rawCallback;
        }
        if (skipFocus) {
            // The shot is posted to the handler instead of run here, since shoot may be called
            // from any thread.
            handler.post(shot);
            return;
        }
        // One answer from the camera, then one retry by snapRunnable, before shooting unfocused.
        focusAttemptsLeft = 2;
        runOnUiThread(new SetFocusWhiteTask(this));
        try {
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException e) {
            enableCapture();
        }
    }

    final void startPanorama() {
        shoot();
    }

    final void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback jpeg) {
        try {
            // The raw slot gets NoOpPictureCallback and the JPEG goes to the given callback; if
            // takePicture throws, capture is re-enabled.
            camera.takePicture(shutter, new NoOpPictureCallback(this), jpeg);
        } catch (RuntimeException e) {
            enableCapture();
        }
    }

    /** Counts each focus answer; a saved picture clears the count. */
    final void showFocusHits() {
        findViewById(R.id.focus).setVisibility(View.VISIBLE);
        focusFailures++;
    }

    final void clearFocusFailures() {
        focusFailures = 0;
    }

    /**
     * Writes the JPEG into the save folder under a date-based name plus the suffix, numbered when
     * that name is taken, and adds it to the media store with the location, or the last known one.
     * Runs off the UI thread.
     */
    final boolean savePicture(final byte[] data, Location location, final String suffix) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            handler.post(new StorageUnavailableAlertRunnable(this));
            return false;
        }
        // Names are unique only to the second, so two saves within one second get numbered.
        final String date = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date());
        String name = date + suffix;
        // If "<date><suffix>.jpg" exists, the loop tries "<date> (2)<suffix>.jpg", then "(3)", and
        // so on until a name is free.
        for (int i = 2; new File(saveLoc, name + ".jpg").exists(); i++) {
            name = date + " (" + i + ")" + suffix;
        }
        final File file = new File(saveLoc, name + ".jpg");
        try {
            // Creates the save folder on first use; if it cannot be made, the FileOutputStream
            // throws an IOException that is handled below.
            file.getParentFile().mkdirs();
            final FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // On a failed write, a toast runnable is posted and nothing is added to the media
            // store.
            handler.post(new WriteFailedToastRunnable(this));
            return false;
        }
        if (location == null) {
            location = lastLocation();
        }
        final ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.TITLE, name);
        values.put(Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds since the epoch, hence the division by 1000.
        values.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (location != null) {
            values.put(Media.LATITUDE, location.getLatitude());
            values.put(Media.LONGITUDE, location.getLongitude());
        }
        getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        // The remaining-pictures count is updated on the UI thread.
        handler.post(new DecrementPicCountTask(this));
        clearFocusFailures();
        return true;
    }

    /** Review mode 2: the photo covers the preview for two seconds. */
    final void onJpegTaken(final byte[] data) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions; the second decodes the pixels at the reduced
        // sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A 2048 px wide photo on a 480 px display gives 2048 / 480 = 4, so each side is cut to
        // about a quarter; photos narrower than the display get 1.
        options.inSampleSize = Math.max(1, options.outWidth / getWindowManager().getDefaultDisplay().getWidth());
        options.inJustDecodeBounds = false;
        runOnUiThread(new ShowPhotoRunnable(this, BitmapFactory.decodeByteArray(data, 0, data.length, options)));
        // A delayed runnable on the handler hides the photo after 2000 ms.
        handler.postDelayed(new HidePhotoViewTask(this), 2000L);
    }

    final void openGallery(final int position) {
        // The position travels to ViewImage as an extra; finishPanorama passes -1.
        startActivity(new Intent(this, ViewImage.class).putExtra("position", position));
    }

    /** Ends a noise-reduction or panorama capture: progress dialog gone, capture back on. */
    final void setIdle() {
        // Releases the noise-reduction accumulator.
        noiseSum = null;
        handler.post(new DismissProgressRunnable(this));
        enableCapture();
    }

    final void setupPanoButton() {
        // The usual capture button is replaced by pano_snap, which gets its own click and
        // long-click listeners; resetPanoView switches them back.
        findViewById(R.id.capture).setVisibility(View.GONE);
        final View snap = findViewById(R.id.pano_snap);
        snap.setVisibility(View.VISIBLE);
        snap.setOnClickListener(new CaptureModeOnClickListener(this));
        snap.setOnLongClickListener(new CaptureLongClickListener(this));
    }

    final void resetPanoView() {
        findViewById(R.id.pano_snap).setVisibility(View.GONE);
        findViewById(R.id.capture).setVisibility(View.VISIBLE);
        final ImageView guide = (ImageView) findViewById(R.id.pano_view);
        guide.setVisibility(View.GONE);
        guide.setImageResource(0);
        // Resetting the index and the frames makes the next panorama start from its first frame.
        panoIndex = 0;
        panoFrames = null;
    }

    /** The panorama guide is drawn at overlayAlpha. */
    final void applyOverlay(final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        // The later setPixels call requires a mutable bitmap.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // RGB is kept and only the alpha byte is replaced: with overlayAlpha 128, 0xff336699
            // becomes 0x80336699.
            pixels[i] = (pixels[i] & 0xffffff) | (overlayAlpha << 24);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Stitches the three frames and saves the panorama; runs on the picture thread. */
    final void finishPanorama() {
        // result[0] is an Integer status and result[1] is the stitched Bitmap, or null.
        final Object[] result = PanoramaStitcher.stitch(panoFrames, panoQuality);
        // The frames are released before the panorama is compressed.
        panoFrames = null;
        final Bitmap panorama = (Bitmap) result[1];
        // A status of 0 and a null panorama each get their own error dialog.
        if (((Integer) result[0]).intValue() == 0) {
            handler.post(new PanoramaFinishErrorDialog(this));
        } else if (panorama == null) {
            handler.post(new PanoramaErrorDialog(this));
        } else {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            panorama.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            final byte[] jpeg = out.toByteArray();
            // The panorama is saved without a location, so savePicture falls back to the last
            // known one; review happens only after a successful save.
            if (savePicture(jpeg, null, "")) {
                if (reviewMode == 2) {
                    onJpegTaken(jpeg);
                } else if (reviewMode == 5) {
                    openGallery(-1);
                }
            }
        }
        // Whatever the outcome, capture comes back on and the preview restarts; a failure to
        // restart the preview is ignored.
        setIdle();
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
        }
    }

    // Menus

    final void showMainMenu() {
        // Opening the main menu closes any submenu and the toggle menu.
        clearSubMenu();
        mainMenu.setVisibility(View.VISIBLE);
        final View size = findViewById(R.id.menu_size);
        // The size button's listener follows the shooting mode: panorama, noise reduction and all
        // other modes each get their own.
        if (shootingMode.equals(shootingModes[4])) {
            size.setOnClickListener(new PictureSizeOptionListener(this));
        } else if (shootingMode.equals(shootingModes[3])) {
            size.setOnClickListener(new PictureSizeButtonListener(this));
        } else {
            size.setOnClickListener(new PictureSizeClickListener(this));
        }
    }

    final void clearMenus() {
        clearSubMenu();
        mainMenu.setVisibility(View.GONE);
    }

    final void clearSubMenu() {
        // Options are rebuilt each time a submenu opens, so the old views are removed first.
        subMenu.removeAllViews();
        subMenu.setVisibility(View.GONE);
        // The toggle menu is hidden along with any submenu, and showToggleMenu clears first, so
        // the two are never shown together.
        toggleMenu.setVisibility(View.GONE);
    }

    final void showToggleMenu() {
        clearSubMenu();
        toggleMenu.setVisibility(View.VISIBLE);
    }

    private TextView addOption(final String text, final View.OnClickListener listener) {
        final TextView option = new TextView(this);
        option.setText(text);
        // The padding values are in pixels.
        option.setPadding(16, 12, 16, 12);
        option.setTextColor(0xffffffff);
        option.setOnClickListener(listener);
        subMenu.addView(option);
        // Adding an option makes the submenu visible.
        subMenu.setVisibility(View.VISIBLE);
        return option;
    }

    /** One option a value; the option's tag is the value that OptionClickListener keeps under key. */
    private void showOptions(final String key, final Collection<String> values) {
        clearSubMenu();
        // Camera.Parameters gives null for a feature the camera lacks; the submenu then stays
        // cleared and hidden.
        if (values != null) {
            for (String value : values) {
                // The listener gets the preference key, and the value rides on the option's tag.
                addOption(value, new OptionClickListener(this, key)).setTag(value);
            }
        }
    }

    final void showSceneModes() {
        clearSubMenu();
        for (int i = 0; i < shootingModes.length; i++) {
            // The view id is the mode's index in shootingModes.
            addOption(getString(labelMap.get(shootingModes[i])), new SceneModeClickListener(this)).setId(i);
        }
    }

    final void showFlashModes() {
        showOptions("flash", camera.getParameters().getSupportedFlashModes());
    }

    final void showFocusModes() {
        showOptions("focus", camera.getParameters().getSupportedFocusModes());
    }

    final void showWhiteBalanceModes() {
        showOptions("wb", camera.getParameters().getSupportedWhiteBalance());
    }

    final void showPicSizes() {
        // The TreeMap orders names as strings, not by area: "1024x768" comes before "2048x1536",
        // which comes before "640x480".
        showOptions("picSize", new TreeMap<String, Camera.Size>(sizeMap).keySet());
    }

    final void showPanoSizes() {
        // Same string ordering as showPicSizes.
        showOptions("panoPicSize", new TreeMap<String, Integer>(panoSupportMap).keySet());
    }

    final void showNoiseSizes() {
        showOptions("noisePicSize", noiseSizes);
    }

    final void showQualities() {
        showOptions("quality", Arrays.asList(QUALITIES));
    }

    // Toggles

    final void applyGrid() {
        findViewById(R.id.grid).setVisibility(gridOn ? View.VISIBLE : View.GONE);
    }

    final void applyHistogram() {
        histogramView.setVisibility(histogramOn ? View.VISIBLE : View.GONE);
    }

    final void applyZoomControls() {
        // The zoom buttons are shown only while the toggle is on and the camera reports zoom
        // support.
        final int visibility = zoomEnabled && camera.getParameters().isZoomSupported() ? View.VISIBLE : View.GONE;
        findViewById(R.id.zoom_in).setVisibility(visibility);
        findViewById(R.id.zoom_out).setVisibility(visibility);
    }

    final void applyExposureControls() {
        final Camera.Parameters params = camera.getParameters();
        final int visibility = exposureEnabled
            && params.getMinExposureCompensation() < params.getMaxExposureCompensation() ? View.VISIBLE : View.GONE;
        findViewById(R.id.ec_plus).setVisibility(visibility);
        findViewById(R.id.ec_minus).setVisibility(visibility);
    }

    /** One zoom step in or out, within the camera's range. */
    final void adjustZoom(final boolean zoomIn) {
        final Camera.Parameters params = camera.getParameters();
        // At zoom 0, zooming out gives -1, which is clamped to 0; at the maximum, zooming in stays
        // at the maximum.
        params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), params.getZoom() + (zoomIn ? 1 : -1))));
        camera.setParameters(params);
    }

    /** One exposure compensation step up or down, within the camera's range. */
    final void adjustExposure(final boolean up) {
        final Camera.Parameters params = camera.getParameters();
        // Steps are in the camera's compensation index units and are clamped to the range from min
        // to max.
        params.setExposureCompensation(Math.max(params.getMinExposureCompensation(),
            Math.min(params.getMaxExposureCompensation(), params.getExposureCompensation() + (up ? 1 : -1))));
        camera.setParameters(params);
    }
}
