package com.jalnoria.cameraadvance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewImage extends Activity {
	final Context context = this;
	PhotoSorterView photoView;
	/**
	 * A negative value means no image chosen yet. onResume then takes the index from the extras or
	 * uses the newest image.
	 */
	int currentIndex = -2;
	private int scaleFactor = 8;
	private final int maxPixelsLimit = 5000000;
	Handler handler = new Handler();
	private final int maxSampleSize = 4;
    ImageView leftButton;
    ImageView rightButton;
	private ImageView zoomInButton, zoomOutButton;
	Bitmap bitmap;
	View uiView;
	Runnable hideUiTask = new HideUiTask(this);
	Cursor imageCursor;
	private String savePath;
	private int screenArea;
    int maxBitmapArea;

	/** Called when the activity is first created. 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.view_image);
		
		//get location of the intended save path
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		savePath = prefs.getString("saveLoc", Environment.getExternalStorageDirectory().getAbsolutePath() + "/CameraAdvance/");
		
		//Check to see if activity had been previously destroyed by configuration changes, and therefore has a saved instance
		Object retained = this.getLastNonConfigurationInstance();
		// Restores the index kept by onRetainNonConfigurationInstance across a configuration
		// change.
		if (retained != null)
		{
			this.currentIndex = (Integer) retained;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The cursor is dropped on pause and queried again in every onResume.
		imageCursor = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		findViewById(R.id.empty_txt).setVisibility(View.GONE);
		this.leftButton = (ImageView) findViewById(R.id.left);
		this.rightButton = (ImageView) findViewById(R.id.right);
		this.zoomInButton = (ImageView)findViewById(R.id.zoom_in_but);
		this.zoomOutButton = (ImageView)findViewById(R.id.zoom_out_but);
		this.uiView = findViewById(R.id.ui);
		screenArea = getWindowManager().getDefaultDisplay().getWidth() * 
				getWindowManager().getDefaultDisplay().getHeight();
		// For example, a 480x800 screen gives 384,000 px. Eight times that is 3,072,000, under the
		// 5,000,000 cap, so the limit is 3,072,000.
		maxBitmapArea = Math.min(scaleFactor*screenArea, maxPixelsLimit);
		//Obtain all images that have been saved in the app's path
		String[] proj = {Media._ID, Media.DATA};
		// LIKE matches every path starting with savePath. Any % or _ in that path also act as
		// wildcards. Rows are sorted by DATE_ADDED ascending, so the last index is the newest
		// image.
		imageCursor = managedQuery(Media.EXTERNAL_CONTENT_URI, proj, Media.DATA + " LIKE ?", new String[] {savePath+"%"}, Media.DATE_ADDED);
		
		this.findViewById(R.id.touch_area).setOnTouchListener(new TouchAreaListener(this));
		this.leftButton.setOnClickListener(new PrevClickListener(this));
		this.rightButton.setOnClickListener(new NextClickListener(this));
		this.zoomInButton.setOnClickListener(new ZoomInClickListener(this));
		this.zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
		//calls showCurrent() in order to set the first image
		if (currentIndex < 0) {
			// check to see if current image position was passed in as a parameter
			Bundle extrasBundle = getIntent().getExtras();
			// Both -1 and -2 mean no position was given. getInt yields 0 for a missing key, which
			// opens the first image.
			if (extrasBundle.getInt("position") != -1 && extrasBundle.getInt("position") != -2) {
				currentIndex = extrasBundle.getInt("position");
			}
			else {
				// An empty cursor gives -1 here. showCurrent then shows the empty message instead.
				currentIndex = imageCursor.getCount() - 1;
			}
		}
		this.showCurrent();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return this.currentIndex;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh view is created on every start and removed on stop, so no image survives a stop.
		this.photoView = new PhotoSorterView(this);
		((LinearLayout)this.findViewById(R.id.gesture_area)).addView(this.photoView);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.photoView.reset();
		((LinearLayout)this.findViewById(R.id.gesture_area)).removeView(this.photoView);
		this.photoView = null;
	}
	
	final void showCurrent() {
		try {
			// Cancels any pending hide so it cannot fire against the newly loading image.
			this.handler.removeCallbacks(hideUiTask);
            // Display message if there are no images to be viewed
            if (imageCursor.getCount() == 0) 
            {
                findViewById(R.id.empty_txt).setVisibility(View.VISIBLE);
            }
            else
            {
            	//If the index is past the end, jump to the last image
            	if (currentIndex >= imageCursor.getCount())
            	{
            		// Clamps an index that went stale when images were removed while away.
            		currentIndex = imageCursor.getCount() - 1;
            	}
            	imageCursor.moveToPosition(currentIndex);
            	//hide the UI after switching images
            	this.uiView.setVisibility(View.INVISIBLE);
            	//Load the new image on a separate thread
            	(new Thread(new ImageLoadTask(this))).start();
            }
		}
		catch (Exception e)
		{
			//Do nothing in event of error
		}
	}

	// Subsampling step for an image with the given number of pixels
	int sampleSizeFor(final int pixelCount) {
		// For example, 12,000,000 / 3,072,000 = 3.9, the square root is 1.98, and the ceiling is 2.
		// Counts from 1 to maxBitmapArea give 1.
		return (int) Math.ceil(Math.sqrt((double) pixelCount / this.maxBitmapArea));
	}

	void showPrevious() {
		if (this.currentIndex > 0) {
			this.currentIndex--;
			this.showCurrent();
		}
	}

	void showNext() {
		// Stops at the newest image. Likewise showPrevious stops at index 0.
		if (this.currentIndex < this.imageCursor.getCount() - 1) {
			this.currentIndex++;
			this.showCurrent();
		}
	}

	// Shows the newest image, the cursor's last row
	void showLastImage() {
		this.currentIndex = this.imageCursor.getCount() - 1;
		this.showCurrent();
	}
}
