/*
 * Full-screen directory browser over external storage. It lists only subdirectories, opens one
 * when it is tapped, and goes up with the back key until it reaches the storage root. navigateTo
 * wraps loadDirectory, which rebuilds three parallel lists: display names, paths and adapter rows.
 * Because the lists run in parallel, a list position indexes all three. A scroll position is
 * remembered for each directory on the way down and restored on the way back up. The result is
 * preset to cancelled, and a START_PATH extra picks the first directory shown.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileDialog extends ListActivity 
{
	/**
	 * Top of navigation: its listing gets no root or parent rows, and a back press here finishes
	 * the activity.
	 */
	private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String ITEM_KEY = "key";
    private static final String ITEM_IMAGE = "image";
    String currentPath = rootPath;
    /**
     * Row labels, kept in step with entryPaths and rowData so that the same position refers to the
     * same entry in all three.
     */
    private List<String> entryNames = null;
    /**
     * One path per row, looked up by position in onListItemClick.
     */
    List<String> entryPaths = null;
    private TextView pathView;
    EditText fileNameField;
    private Button newButton;
    Button selectButton;
    LinearLayout selectLayout;
    LinearLayout createLayout;
    private Button cancelButton;
    private Button createButton;
    private ArrayList<HashMap<String, Object>> rowData;
    InputMethodManager inputMethodManager;
    /**
     * Parent of the directory loaded last, used by the back key. Loading the root leaves it
     * unchanged.
     */
    private String parentPath;
    /**
     * The row last tapped in each directory, keyed by that directory's path.
     */
    private HashMap<String, Integer> scrollPositions = new HashMap<String, Integer>();
    File pendingFile;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Preset result, so leaving with the back key at the root reports cancellation unless a
        // result is set later.
        setResult(RESULT_CANCELED, getIntent());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.file_dialog_main);
        getListView().setOnItemLongClickListener(new EntryLongClickListener(this));
        pathView = (TextView)findViewById(R.id.path);
        fileNameField = (EditText)findViewById(R.id.fdEditTextFile);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        selectButton = (Button)findViewById(R.id.fdButtonSelect);
        selectButton.setEnabled(false);
        selectButton.setOnClickListener(new SelectClickListener(this));
        
        newButton = (Button)findViewById(R.id.fdButtonNew);
        newButton.setOnClickListener(new NewClickListener(this));
        
        selectLayout = (LinearLayout)findViewById(R.id.fdLinearLayoutSelect);
        createLayout = (LinearLayout)findViewById(R.id.fdLinearLayoutCreate);
        createLayout.setVisibility(View.GONE);
        cancelButton = (Button)findViewById(R.id.fdButtonCancel);
        cancelButton.setOnClickListener(new CancelClickListener2(this));
        createButton = (Button)findViewById(R.id.fdButtonCreate);
        createButton.setOnClickListener(new CreateClickListener(this));
        
        String startPath = this.getIntent().getStringExtra("START_PATH");
        if (startPath != null)
        	navigateTo(startPath);
        else
        	navigateTo(rootPath);
    }

    
    void navigateTo(String newPath)
    {
    	// A shorter target path counts as moving back, for example going from /sdcard/DCIM to
    	// /sdcard. Jumping to the root row from a deeper directory also counts.
    	boolean hasBack = newPath.length() < currentPath.length();
    	// The row saved when the directory being opened was left is restored.
    	Integer position = scrollPositions.get(newPath);
    	Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, "Getting position for "+newPath);
    	loadDirectory(newPath);
    	// Set selection but only if navigating back
    	if (position != null && hasBack)
    		getListView().setSelection(position);
    }
    
    private void loadDirectory(final String path)
    {
    	pathView.setText(this.getText(R.string.location) +": "+ path);
    	currentPath = path;
       	entryNames = new ArrayList<String>();
       	entryPaths = new ArrayList<String>();
	    rowData = new ArrayList<HashMap<String, Object>>();
      	final File f = new File(path);
        final File[] listed = f.listFiles();
        // A missing or unlistable directory lists no subdirectories.
        final File[] files = listed != null ? listed : new File[0];
        // Listings other than the root start with two fixed rows, the root and then the parent,
        // ahead of the sorted subdirectories.
        if (!path.equals(rootPath))
        {
        	entryNames.add(rootPath);
        	addRow(rootPath);
        	entryPaths.add(rootPath);
        	
        	entryNames.add("../");
        	addRow("../");
        	entryPaths.add(f.getParent());
        	parentPath = f.getParent();
        }

        // Add directories to be displayed
        SortedMap<String, String> directories= new TreeMap<String, String>();
        SortedMap<String, String> directoryPaths = new TreeMap<String, String>();
        
        for (final File file : files)
        {
        	if (file.isDirectory())
        	{
        		final String dirName = file.getName();
        		directories.put(dirName, dirName);
        		directoryPaths.put(dirName,  file.getPath());
        	}
        }
        // Paths are appended in the same name order as the rows added below, so positions stay
        // aligned across the lists.
        entryNames.addAll(directories.tailMap("").values());
        entryPaths.addAll(directoryPaths.tailMap("").values());
        
        SimpleAdapter fileList = new SimpleAdapter(this, rowData, R.layout.file_dialog_row,
        										   new String[] { ITEM_KEY, ITEM_IMAGE }, new int[] { R.id.fdrowtext, R.id.fdrowimage });

        for (String dir : directories.tailMap("").values())
        {
			addRow(dir);
        }
        
        fileList.notifyDataSetChanged();
        setListAdapter(fileList);
        
    }
    
    private void addRow(final String name)
    {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put(ITEM_KEY, name);
		// Every row gets the folder icon, since only directories are listed.
		item.put(ITEM_IMAGE, R.drawable.folder);
		rowData.add(item);
    }
    
    
    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id)
    {
    	//Check to see if the item is a directory
    	File selectedFile = new File(entryPaths.get(position));
    	if (selectedFile.isDirectory())
    	{
    		disableSelect();
    		//Check to see if directory can be read
    		if (selectedFile.canRead())
    		{
    			// The row is saved before leaving so it can be restored on return. For example,
    			// tapping row 5 in /sdcard stores 5, and backing out of /sdcard/DCIM selects row 5
    			// again.
    			scrollPositions.put(currentPath, position);
    			navigateTo(entryPaths.get(position));
    		}
    		else
    		{
    	    	// Can't read folder due to permissions
	            new AlertDialog.Builder(this)
	                .setIcon(R.drawable.icon)
	                .setTitle("[" + selectedFile.getName() + "] " + getText(R.string.cant_read_folder))
	            .setPositiveButton("OK",  new OkClickListener(this))
	            .show();
    		}
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean handled = false;
    	if (keyCode == KeyEvent.KEYCODE_BACK)
		{
    		// Any back press also turns the select button off.
    		disableSelect();
    		// Switch back to select view if in create view
    		if (createLayout.getVisibility() == View.VISIBLE)
    		{
    			createLayout.setVisibility(View.GONE);
    			selectLayout.setVisibility(View.VISIBLE);
    			handled = true;
    		}
        	else
        	{
    			// At the root the default handling runs, which finishes the activity.
    			if (currentPath.equals(rootPath))
        		{
        			// Let the activity be finished
        			return super.onKeyDown(keyCode, event);
        		}
    			else
    			{
	        		// Navigate back to the parent
	        		navigateTo(parentPath);
    			}
	    		handled = true;
        	}
		}
    	else
    	{
    		handled = super.onKeyDown(keyCode, event);
    	}
    	return handled;
    }

    //Disables the select button
    final void disableSelect() {
    	selectButton.setEnabled(false);
    }
}
