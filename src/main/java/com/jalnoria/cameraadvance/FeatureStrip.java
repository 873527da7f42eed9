/*
 * Feature detection and matching for images cut into column strips. The constructor scans a
 * SharpnessGrid built on the strip's integral image. It keeps each cell whose response exceeds
 * THRESHOLD and is strictly greater than all eight neighbours, and files it with a 32-value
 * descriptor in the list for its sign. matchWith compares two strips list by list and keeps only
 * unambiguous nearest pairs.
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The features of one vertical strip of a bitmap: local maxima of the Hessian response on a
 * SharpnessGrid over the strip's integral image, each described by box-sum gradients around it.
 * Coordinates are strip pixels; matchWith turns them into whole-image pixels.
 */
final class FeatureStrip {
    private static final int STRIDE = 1;
    private static final int BLOCK_SIZE = 9;
    // The descriptor is a 4 x 4 grid of CELL x CELL cells centred on the feature.
    private static final int CELL = 6;
    private static final double THRESHOLD = 0.002;
    // The nearest match must be clearly closer than the second nearest.
    private static final double RATIO = 0.7;
    // Features split by their SharpnessGrid sign flag, so only like signs are compared.
    private final ArrayList[] features = new ArrayList[] {new ArrayList(), new ArrayList()};

    FeatureStrip(Bitmap bitmap, int startCol, int endCol) {
        FloatMatrix integral = new FloatMatrix(IntegralImage.buildIntegralRows(bitmap, startCol, endCol));
        SharpnessGrid grid = new SharpnessGrid((endCol - startCol) / STRIDE, bitmap.getHeight() / STRIDE, STRIDE, BLOCK_SIZE, integral);
        // Grid cells this close to the strip's edge would read boxes cut off by it.
        int margin = (2 * CELL + BLOCK_SIZE / 2) / STRIDE + 1;
        for (int c = margin; c < grid.getColumns() - margin; c++) {
            for (int r = margin; r < grid.getRows() - margin; r++) {
                double response = grid.valueAt(c, r);
                boolean peak = response > THRESHOLD;
                // A tie with any neighbour counts as no peak, and the peak flag ends both loops at
                // the first neighbour that is not lower.
                for (int i = -1; peak && i <= 1; i++) {
                    for (int j = -1; peak && j <= 1; j++) {
                        peak = (i == 0 && j == 0) || grid.valueAt(c + i, r + j) < response;
                    }
                }
                if (!peak) continue;
                // The sign is used as an index into features, so it must come out as 0 or 1.
                int sign = (int) grid.scaledSignAt(c, r, grid);
                FeatureSample sample = new FeatureSample(c * STRIDE, r * STRIDE, (float) response, sign);
                sample.setValues(describe(integral, c * STRIDE, r * STRIDE));
                features[sign].add(sample);
            }
        }
    }

    /** Per cell the horizontal and vertical half-cell brightness differences, scaled to unit length. */
    private static float[] describe(FloatMatrix integral, int x, int y) {
        // The 16 cells tile a 24 x 24 square from (x - 12, y - 12) to (x + 12, y + 12). Cell i has
        // column i % 4 - 2 and row i / 4 - 2, so cell 5 starts at (x - 6, y - 6). Entry 2i is the
        // right half minus the left half, and 2i + 1 is the bottom half minus the top half; each
        // half is 3 pixels thick.
        float[] values = new float[32];
        int half = CELL / 2;
        float norm = 0.0f;
        for (int i = 0; i < 16; i++) {
            int left = x + (i % 4 - 2) * CELL;
            int top = y + (i / 4 - 2) * CELL;
            values[2 * i] = box(integral, left + half, top, half, CELL) - box(integral, left, top, half, CELL);
            values[2 * i + 1] = box(integral, left, top + half, CELL, half) - box(integral, left, top, CELL, half);
            norm += values[2 * i] * values[2 * i] + values[2 * i + 1] * values[2 * i + 1];
        }
        norm = (float) Math.sqrt(norm);
        for (int i = 0; i < values.length; i++) {
            values[i] /= norm;
        }
        return values;
    }

    // The integral table is indexed [x][y], so boxSum takes y as its first ("col") coordinate.
    private static float box(FloatMatrix integral, int x, int y, int width, int height) {
        return IntegralImage.boxSum(integral, y, x, height, width);
    }

    /**
     * Returns {x, y, x', y'} for each of this strip's features whose nearest feature of the same
     * sign in other passes the ratio test; x, y are in this strip's image, x', y' in the other's.
     * rightStart is added to x' when otherShifted is true, otherwise to x.
     */
    ArrayList matchWith(FeatureStrip other, boolean otherShifted, int rightStart) {
        // Example with rightStart 500: a feature at x 40 here, matched at x 10 in the other strip,
        // gives 540 and 10 when otherShifted is false, and 40 and 510 when it is true.
        ArrayList<int[]> matches = new ArrayList<int[]>();
        int shift = otherShifted ? 0 : rightStart;
        int otherShift = otherShifted ? rightStart : 0;
        for (int sign = 0; sign < 2; sign++) {
            for (Object own : features[sign]) {
                FeatureSample sample = (FeatureSample) own;
                FeatureSample best = null;
                double nearest = Double.MAX_VALUE;
                double second = Double.MAX_VALUE;
                // One pass keeps the two smallest distances: a new best pushes the old best down
                // to second; otherwise the candidate can only improve second.
                for (Object candidate : other.features[sign]) {
                    double distance = sample.distanceTo((FeatureSample) candidate);
                    if (distance < nearest) {
                        second = nearest;
                        nearest = distance;
                        best = (FeatureSample) candidate;
                    } else if (distance < second) {
                        second = distance;
                    }
                }
                // A feature needs a candidate of the same sign and a best distance under 0.7 of
                // the runner-up: 3 against 5 passes (3 < 3.5), while 3 against 4 fails (3 >= 2.8).
                // With a single candidate, second stays Double.MAX_VALUE, so any finite best
                // passes.
                if (best == null || nearest >= RATIO * second) continue;
                // y is never shifted, since strips split the bitmap only by columns and each spans
                // its full height.
                matches.add(new int[] {(int) sample.getX() + shift, (int) sample.getY(),
                        (int) best.getX() + otherShift, (int) best.getY()});
            }
        }
        return matches;
    }
}
