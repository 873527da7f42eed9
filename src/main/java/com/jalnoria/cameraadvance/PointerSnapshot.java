package com.jalnoria.cameraadvance;

/**
 * A lightweight snapshot of touch pointer locations from a touch event.
 *
 * <p>
 * Uses floats for most locations. To make it more efficient, some
 * calculations are cached and lazily evaluated.
 */
public final class PointerSnapshot {
    /**
     * Capacity of every per-pointer array. set and copyFrom write indexes 0 to count-1, so a count
     * above 20 throws ArrayIndexOutOfBoundsException.
     */
    static final int MAX_POINTER_ID = 20;
    /** The actual count of pointers downs. */
    int count;
    /** The x location of each down pointer. */
   float[] xs;
    /** The y location of each down pointer. */
   float[] ys;
    /** The pressure of each touch event. */
   float[] pressures;
    /** The ids of each pointer. */
   int[] ids;
    /** Cached center x. */
   float centerX;
    /** Cached center y. */
   float centerY;
    /** Cached center pressure. */
   float centerPressure;
    /** Cached width of rectangle. */
   float width;
    /** Cached height of rectangle. */
   float height;
    /** Cached diagonal distance of rectangle. */
   private float diagonal;
    /** Cached diagonal distance of rectangle, squared. */
   private float diagonalSquared;
    /** Cached angle between first and second pointer. */
   private float angle;
    /** Whether the primary pointer is down. */
   boolean down;
    /** Cached type of action. */
   int action;
    /** Whether at least two pointers are down. */
   boolean multiTouch;
    /** If the diagonal is cached. */
   boolean diagonalValid;
    /** If the squared diagonal is cached. */
   boolean diagonalCached;
    /** If the angle is valid. */
   boolean angleValid;
    /** Cached time of event. */
    long time;

    /** Instantiates a new pointer snapshot. */
    public PointerSnapshot() {
        // Allocated once and overwritten in place by set and copyFrom, so one snapshot can be
        // refilled for every event without new arrays.
        xs = new float[MAX_POINTER_ID];
        ys = new float[MAX_POINTER_ID];
        pressures = new float[MAX_POINTER_ID];
        ids = new int[MAX_POINTER_ID];
    }

    /**
     * Fills a pointer snapshot with the state of a touch event and clears
     * its cached values.
     */
    static void set(PointerSnapshot snapshot, int count, float[] xs,
            float[] ys, float[] pressures, int[] ids, int action,
            boolean down, long time) {
        snapshot.time = time;
        snapshot.action = action;
        snapshot.count = count;
        // Only the first count entries are replaced. Entries past count keep whatever an earlier
        // event left there.
        for (int i = 0; i < count; i++) {
            snapshot.xs[i] = xs[i];
            snapshot.ys[i] = ys[i];
            snapshot.pressures[i] = pressures[i];
            snapshot.ids[i] = ids[i];
        }
        snapshot.down = down;
        // Center, width and height use only the first two pointers. A third or later pointer never
        // moves them.
        snapshot.multiTouch = count >= 2;
        if (snapshot.multiTouch) {
            snapshot.centerX = (xs[0] + xs[1]) * 0.5f;
            snapshot.centerY = (ys[0] + ys[1]) * 0.5f;
            snapshot.centerPressure = (pressures[0] + pressures[1]) * 0.5f;
            snapshot.width = Math.abs(xs[1] - xs[0]);
            snapshot.height = Math.abs(ys[1] - ys[0]);
        } else {
            // This branch reads index 0 of the source arrays even when count is 0, so callers must
            // pass arrays of at least length 1.
            snapshot.centerX = xs[0];
            snapshot.centerY = ys[0];
            snapshot.centerPressure = pressures[0];
            snapshot.height = 0;
            snapshot.width = 0;
        }
        // Clears the lazy flags so getDiagonal and getAngle recompute from the new positions
        // instead of returning the previous event's values.
        snapshot.angleValid = false;
        snapshot.diagonalValid = false;
        snapshot.diagonalCached = false;
    }

    /**
     * Assigns this pointer snapshot to the state of a supplied pointer
     * snapshot.
     *
     * @param another
     *            The pointer state to use.
     */
    public void copyFrom(PointerSnapshot another) {
        // Copies the cached values and their flags too, so a diagonal or angle already computed on
        // another carries over without recomputing.
        count = another.count;
        for (int i = 0; i < count; i++) {
            xs[i] = another.xs[i];
            ys[i] = another.ys[i];
            pressures[i] = another.pressures[i];
            ids[i] = another.ids[i];
        }
        centerX = another.centerX;
        centerY = another.centerY;
        centerPressure = another.centerPressure;
        width = another.width;
        height = another.height;
        diagonal = another.diagonal;
        diagonalSquared = another.diagonalSquared;
        angle = another.angle;
        down = another.down;
        action = another.action;
        multiTouch = another.multiTouch;
        diagonalValid = another.diagonalValid;
        diagonalCached = another.diagonalCached;
        angleValid = another.angleValid;
        time = another.time;
    }

    /**
     * Checks if is multi touch.
     *
     * @return the multiTouch
     */
    public boolean isMultiTouch() {
        return multiTouch;
    }

    /**
     * Gets the width.
     *
     * @return the width (the x separation of the first two pointers).
     */
    public float getWidth() {
        // A single pointer reports 0 here, whatever is stored in width.
        return multiTouch ? width : 0;
    }

    /**
     * Gets the height.
     *
     * @return the height (the y separation of the first two pointers).
     */
    public float getHeight() {
        return multiTouch ? height : 0;
    }

    /**
     * Gets the diagonal of the bounding rectangle.
     *
     * @return the diagonal (the distance between the first two pointers,
     *         calculated using the Pythagorean theorem).
     */
    public float getDiagonal() {
        // Computed at most once after each set. Later calls return the cached value until set
        // clears diagonalValid.
        if (!diagonalValid) {
            if (!multiTouch) {
                diagonal = 0;
            } else {
                if (!diagonalCached) {
                    diagonalSquared = multiTouch ? width * width + height
                            * height : 0;
                    diagonalCached = true;
                }

                // Calculate the square root manually, bit by bit in fixed
                // point.
                if (diagonalSquared != 0) {
                    // Scaling by 256 gives 4 fractional bits in the root: sqrt(v*256) =
                    // 16*sqrt(v). For width 3 and height 4, 25*256 = 6400, the loop yields 80, and
                    // 80/16 = 5.0. The loop is a bit-by-bit integer square root with trial =
                    // (2*result + bit) * bit. The float-to-int cast clamps at Integer.MAX_VALUE,
                    // which caps the result near 2896.25.
                    int value = (int) (diagonalSquared * 256);
                    int result = 0;
                    for (int bit = 32768, shift = 15; bit > 0; bit >>= 1, shift--) {
                        int trial = ((result << 1) + bit) << shift;
                        if (value >= trial) {
                            value -= trial;
                            result += bit;
                        }
                    }

                    // Truncation to 1/16 can leave this just under width or height, which the
                    // checks below raise.
                    diagonal = result / 16.0f;
                } else {
                    diagonal = 0;
                }
                // Cannot be less than any of the distances between pointers.
                if (diagonal < width) {
                    diagonal = width;
                }
                if (diagonal < height) {
                    diagonal = height;
                }
            }
            diagonalValid = true;
        }
        return diagonal;
    }

    /**
     * Gets the angle between the first and the second pointer.
     *
     * @return the angle between the first two pointers in radians.
     */
    public float getAngle() {
        // atan2(dy, dx) from the first pointer to the second, in -π to π. A second pointer
        // straight along +x gives 0, and one along +y gives π/2.
        if (!angleValid) {
            if (!multiTouch) {
                angle = 0;
            } else {
                angle = (float) Math
                        .atan2(ys[1] - ys[0], xs[1]
                                - xs[0]);
            }
            angleValid = true;
        }
        return angle;
    }

    /**
     * Gets the count.
     *
     * @return the count of pointers.
     */
    public int getCount() {
        return count;
    }

    /**
     * Gets the center x.
     *
     * @return the centerX (the midpoint of the first two pointers).
     */
    public float getCenterX() {
        return centerX;
    }

    /**
     * Gets the x coordinates of all the pointers in this touch event.
     *
     * @return An array whose first <code>count</code> entries are x
     *         coordinates.
     */
    public float[] getXs() {
        // Returns the internal array itself, of length 20. Only the first count entries belong to
        // the current event, and the next set overwrites them.
        return xs;
    }

    /**
     * Gets the center y.
     *
     * @return the centerY (the midpoint of the first two pointers).
     */
    public float getCenterY() {
        return centerY;
    }

    /**
     * Gets the y coordinates of all the pointers in this touch event.
     *
     * @return An array whose first <code>count</code> entries are y
     *         coordinates.
     */
    public float[] getYs() {
        return ys;
    }

    /**
     * Gets the pressures of all the pointers in this touch event.
     *
     * @return An array containing the pressure of each individual pointer.
     */
    public float[] getPressures() {
        return pressures;
    }

    /**
     * Checks if the first pointer is down.
     *
     * @return the down value (true if a pointer is touching the screen).
     */
    public boolean isDown() {
        return down;
    }

    /**
     * Gets the time at which the event occured.
     *
     * @return the timestamp.
     */
    public long getTime() {
        return time;
    }

}
