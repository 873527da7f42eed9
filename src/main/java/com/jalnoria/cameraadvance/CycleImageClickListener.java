/*
 * Click handler that advances the activity's shared fibonacciIndex through 0 to 3, wrapping back
 * to 0, and shows the matching icon in the given image view.
 */
package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.ImageView;

final class CycleImageClickListener implements View.OnClickListener {
    private CameraAdvance activity;
    private final ImageView imageView;

    CycleImageClickListener(CameraAdvance activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {

        // Index 3 wraps to 0, so fibonacciIcons needs at least four entries.
        if (this.activity.fibonacciIndex == 3) {
            this.activity.fibonacciIndex = 0;
        } else {
            this.activity.fibonacciIndex++;
        }
        this.imageView.setImageResource(this.activity.fibonacciIcons[activity.fibonacciIndex]);

    }
};
