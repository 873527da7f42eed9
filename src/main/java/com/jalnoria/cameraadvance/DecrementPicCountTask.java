/*
 * Runnable that lowers the number shown in the pic_cnt text view by one.
 */
package com.jalnoria.cameraadvance;

import android.widget.TextView;

final class DecrementPicCountTask implements Runnable {
    private CameraAdvance activity;

    DecrementPicCountTask(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TextView text = (TextView) this.activity
                .findViewById(R.id.pic_cnt);
        // Parsing throws NumberFormatException if the view text is not a plain integer.
        int count = Integer.parseInt("" + text.getText()) - 1;
        // A shown 0 stays 0 rather than becoming -1.
        text.setText("" + (count < 0 ? 0 : count));
    }
}
