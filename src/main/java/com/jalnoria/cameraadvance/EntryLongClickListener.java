/*
 * The row position is used directly as an index into entryPaths; the chosen File lands in
 * pendingFile, which SelectClickListener later returns.
 */
package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A long press on a folder row makes that folder the choice and enables Select.
 */
final class EntryLongClickListener implements AdapterView.OnItemLongClickListener {
    private FileDialog owner;

    EntryLongClickListener(FileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        owner.pendingFile = new File(owner.entryPaths.get(position));
        owner.selectButton.setEnabled(true);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
