/*
 * Exercises the folder picker for the save location and its link from the preferences screen, with
 * each activity built under Robolectric on the emulated external storage root. Helpers open the
 * picker at that root, read a row's key from the list adapter, click a row and read the location
 * label; back() sends a full key press. Each test makes its folders on disk first, and the checks
 * rely on the picker listing what is really there.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The empty-name check counts on this folder holding nothing but what the test itself makes.
     */
    private final File root = Environment.getExternalStorageDirectory();

    private FileDialog openPicker() {
        Intent intent = new Intent().putExtra("START_PATH", root.getAbsolutePath());
        return Robolectric.buildActivity(FileDialog.class, intent).setup().get();
    }

    /**
     * Rows are maps, and the folder name shown is stored under "key".
     */
    private static String row(FileDialog fd, int position) {
        return (String) ((Map) fd.getListAdapter().getItem(position)).get("key");
    }

    private static void click(FileDialog fd, int position) {
        ListView list = fd.getListView();
        // A null view is passed, and position and id are both the row number.
        list.performItemClick(null, position, position);
    }

    private static String path(FileDialog fd) {
        return ((TextView) fd.findViewById(R.id.path)).getText().toString();
    }

    @Test
    public void folderChosenInPickerBecomesSaveLocation() {
        File photos = new File(root, "Photos");
        photos.mkdir();
        Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
        // The first preference row starts the picker for a result with request code 1. The picker
        // is then built from that same intent, and its result is handed back through
        // receiveResult, as the system would do.
        prefs.getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(prefs).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(FileDialog.class.getName(), started.intent.getComponent().getClassName());

        FileDialog fd = Robolectric.buildActivity(FileDialog.class, started.intent).setup().get();
        Button select = fd.findViewById(R.id.fdButtonSelect);
        assertFalse(select.isEnabled());
        // Select stays disabled until a folder is long-pressed; row 0 is Photos here.
        fd.getListView().getOnItemLongClickListener().onItemLongClick(fd.getListView(), null, 0, 0);
        select.performClick();
        assertTrue(fd.isFinishing());
        shadowOf(prefs).receiveResult(started.intent, shadowOf(fd).getResultCode(), shadowOf(fd).getResultIntent());

        // The stored value ends in a slash, and the preference summary shows the same string.
        String expected = photos.getPath() + "/";
        assertEquals(expected, PreferenceManager.getDefaultSharedPreferences(prefs).getString("saveLoc", null));
        assertEquals(expected, prefs.saveLocPref.getSummary().toString());
    }

    @Test
    public void openingFolderAndBackGoesUpThenBackAtRootCancels() {
        new File(root, "Photos/2024").mkdirs();
        FileDialog fd = openPicker();
        click(fd, 0);
        assertEquals("Location: " + new File(root, "Photos").getPath(), path(fd));
        // Inside Photos the list has three rows: "../" at 1 and the subfolder at 2.
        assertEquals(3, fd.getListAdapter().getCount());
        assertEquals("../", row(fd, 1));
        assertEquals("2024", row(fd, 2));

        // The first back goes up one folder without closing; the second, at the starting folder,
        // finishes with RESULT_CANCELED.
        back(fd);
        assertEquals("Location: " + root.getAbsolutePath(), path(fd));
        assertFalse(fd.isFinishing());
        back(fd);
        assertTrue(fd.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fd).getResultCode());
    }

    @Test
    public void missingStartFolderListsOnlyTheWayUp() {
        Intent intent = new Intent().putExtra("START_PATH", new File(root, "Gone").getPath());
        FileDialog fd = Robolectric.buildActivity(FileDialog.class, intent).setup().get();
        // For a start path that does not exist, the list holds only two rows, and row 1 leads to
        // the root.
        assertEquals(2, fd.getListAdapter().getCount());
        click(fd, 1);
        assertEquals("Location: " + root.getAbsolutePath(), path(fd));
    }

    private static void back(FileDialog fd) {
        // Both key actions are sent, so the press counts whether back is handled on key down or
        // key up.
        fd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        fd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void newFolderIsMadeAndListedButEmptyNameMakesNone() {
        FileDialog fd = openPicker();
        fd.findViewById(R.id.fdButtonNew).performClick();
        assertEquals(View.VISIBLE, fd.findViewById(R.id.fdLinearLayoutCreate).getVisibility());
        assertEquals(View.GONE, fd.findViewById(R.id.fdLinearLayoutSelect).getVisibility());

        TextView name = fd.findViewById(R.id.fdEditTextFile);
        name.setText("");
        fd.findViewById(R.id.fdButtonCreate).performClick();
        // An empty name makes nothing, so the root still lists no entries. A real name makes the
        // folder, and it shows at row 0 at once.
        assertEquals(0, root.list().length);
        name.setText("Trips");
        fd.findViewById(R.id.fdButtonCreate).performClick();
        assertTrue(new File(root, "Trips").isDirectory());
        assertEquals("Trips", row(fd, 0));

        // The keyboard is shown first, so the check proves that Cancel hides it.
        fd.inputMethodManager.showSoftInput(name, 0);
        fd.findViewById(R.id.fdButtonCancel).performClick();
        assertFalse(shadowOf(fd.inputMethodManager).isSoftInputVisible());
        assertEquals(View.GONE, fd.findViewById(R.id.fdLinearLayoutCreate).getVisibility());
        assertEquals(View.VISIBLE, fd.findViewById(R.id.fdLinearLayoutSelect).getVisibility());
    }

    @Test
    public void unreadableFolderGivesAlert() {
        final File locked = new File(root, "Locked");
        locked.mkdir();
        FileDialog fd = openPicker();
        // Root reads any folder, so the folder vanishes right after FileDialog's isDirectory
        // check (disableSelect runs between it and canRead): canRead is then false for anyone.
        fd.selectButton = new Button(fd) {
            @Override
            public void setEnabled(boolean enabled) {
                locked.delete();
            }
        };
        click(fd, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("[Locked] folder can't be read", shadowOf(alert).getTitle().toString());
        // Dismissing the alert leaves the picker at the root, not inside the unreadable folder.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertEquals("Location: " + root.getAbsolutePath(), path(fd));
    }
}
