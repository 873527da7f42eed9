/*
 * Posted for the end of CountdownRunnable's countdown; it reaches the activity through that
 * runnable's activity field and calls shoot.
 */
package com.jalnoria.cameraadvance;

/**
 * Takes the self-timer's shot once the countdown has reached zero.
 */
final class DelayedCaptureTask implements Runnable {
    private CountdownRunnable owner;
    DelayedCaptureTask(CountdownRunnable owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        owner.activity.shoot();
    }
}
