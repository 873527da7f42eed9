/*
 * Checks the panorama stitching on made-up input: a fixed scene of coloured blocks is cut into
 * overlapping views, and the stitcher must rebuild the scene from three of them and give up on a
 * flat grey set. Two smaller checks cover the sharpness grid's x and y order and the offsets the
 * feature matcher reports. scene() and view() are static so PanoramaTest can feed the camera the
 * same views.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PanoramaStitcherTest {
    // Three 300-pixel views, each starting 165 pixels after the last: 45% overlap.
    private static final int W = 300, H = 200, STEP = 165, SW = W + 2 * STEP;

    /** A scene of 8 x 8 blocks of random colour. */
    static int[] scene() {
        // Seed 7 gives the same blocks on every run. The cell grid has SW / 8 + 1 = 79 columns and
        // H / 8 + 1 = 26 rows, which covers the 630-pixel width whose last block is partial; pixel
        // (x, y) takes cell (y / 8) * 79 + x / 8.
        Random random = new Random(7);
        int[] cells = new int[(SW / 8 + 1) * (H / 8 + 1)];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        int[] pixels = new int[SW * H];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = cells[(i / SW / 8) * (SW / 8 + 1) + i % SW / 8];
        }
        return pixels;
    }

    static Bitmap view(int[] scene, int x, int y, int w, int h) {
        // Copies a w x h window of the scene whose corner is at (x, y): the offset points at that
        // pixel, and stride SW moves one scene row for each bitmap row.
        return Bitmap.createBitmap(scene, y * SW + x, SW, w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void stitchesOverlappingViewsBackIntoTheSceneButNotFlatOnes() {
        int[] scene = scene();
        Bitmap[] views = {view(scene, 0, 0, W, H), view(scene, STEP, 0, W, H), view(scene, 2 * STEP, 0, W, H)};
        // Element 0 is 1 on success, and element 1 then holds the bitmap; the width may miss 630
        // by 3 pixels because the joins are found, not given.
        Object[] result = PanoramaStitcher.stitch(views, 2);
        assertEquals(1, result[0]);
        Bitmap panorama = (Bitmap) result[1];
        assertEquals(SW, panorama.getWidth(), 3);
        assertEquals(H, panorama.getHeight());
        // Block centres, so a one-pixel shift still lands in the same block.
        for (int x = 12; x < SW - 12; x += 40) {
            for (int y = 12; y < H - 12; y += 40) {
                int expected = scene[y * SW + x];
                int actual = panorama.getPixel(x, y);
                assertEquals(Color.red(expected), Color.red(actual), 2);
                assertEquals(Color.green(expected), Color.green(actual), 2);
                assertEquals(Color.blue(expected), Color.blue(actual), 2);
            }
        }

        // A uniform grey scene has nothing to match, so the result is 0 with no bitmap.
        Arrays.fill(scene, Color.GRAY);
        result = PanoramaStitcher.stitch(new Bitmap[] {view(scene, 0, 0, W, H), view(scene, STEP, 0, W, H), view(scene, 2 * STEP, 0, W, H)}, 1);
        assertEquals(0, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void sharpnessGridReadsByColumnThenRowOnAWideGrid() {
        Bitmap dot = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        dot.eraseColor(Color.BLACK);
        dot.setPixel(40, 10, Color.WHITE);
        SharpnessGrid grid = new SharpnessGrid(60, 20, 1, 9, new FloatMatrix(IntegralImage.buildIntegralRows(dot, 0, 60)));
        // The loops keep the first strict maximum. The bitmap is 60 wide and 20 tall, so a grid
        // read with x and y swapped would not peak at (40, 10).
        int bestX = 0, bestY = 0;
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 20; y++) {
                if (grid.valueAt(x, y) > grid.valueAt(bestX, bestY)) {
                    bestX = x;
                    bestY = y;
                }
            }
        }
        // The box filters sit one pixel off centre, so the peak may be one pixel off the dot.
        assertEquals(40, bestX, 1);
        assertEquals(10, bestY, 1);
    }

    @Test
    public void matchesFollowTheShiftBetweenStrips() {
        int[] scene = scene();
        // Scene columns 100..259 against a view that starts at scene (91, 5).
        FeatureStrip strip = new FeatureStrip(view(scene, 0, 0, SW, H), 100, 260);
        FeatureStrip shifted = new FeatureStrip(view(scene, 91, 5, 200, 180), 0, 200);
        // A scene point (X, Y) sits at (X - 91, Y - 5) in the shifted view, so each match's second
        // pair minus its first is (-91, -5), give or take a pixel; at least eight matches are
        // needed.
        ArrayList matches = strip.matchWith(shifted, false, 100);
        assertTrue(matches.size() >= 8);
        for (Object match : matches) {
            int[] m = (int[]) match;
            assertEquals(-91, m[2] - m[0], 1);
            assertEquals(-5, m[3] - m[1], 1);
        }
    }
}
