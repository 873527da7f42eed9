/*
 * Stitches a row of bitmaps into one panorama in the middle image's frame. stitch matches features
 * in the overlap strips of neighbouring images. For each side image it fits a homography into the
 * centre's coordinates from randomly sampled matches, then refits it on the best inlier set.
 * computeBounds projects each image's corners, and renderPanorama maps every output pixel back
 * into its source image and blends across overlaps. The static fields are reset at the start of
 * stitch and read by the helpers, so they hold one call's settings.
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularMatrixException;

import java.util.ArrayList;

public final class PanoramaStitcher {
    /**
     * Index of the image whose pixel frame becomes the panorama's frame; with three bitmaps it is
     * 1.
     */
    private static int centerIndex;
    /**
     * Fraction of bitmaps[0]'s width, at each image edge, that is searched for matches.
     */
    private static float overlapRatio;
    /**
     * Pixel-count cap for the output bitmap; stitch sets it to 2,500,000.
     */
    private static int maxArea;
    /**
     * Holds 1 where an image takes part and 0 where it was dropped for having too few matches; its
     * three slots are indexed by image number, so at most three bitmaps fit.
     */
    private static int[] includeFlags = new int[] {1, 1, 1};

    // Each match is {x, y, x', y'}; the homography is the eigenvector of A^T * A
    // that belongs to the smallest eigenvalue.
    private static double[] estimateHomography(ArrayList matches, ArrayList inliers, int sampleCount) {
        int pointCount;
        int rowCount;
        int[] samples = null;
        // Without inliers, up to sampleCount matches are drawn at random with replacement, so a
        // sample can repeat a match; with inliers, every listed match is used and sampleCount is
        // ignored.
        if (inliers == null) {
            pointCount = Math.min(matches.size(), sampleCount);
            samples = new int[pointCount];
            for (int i = 0; i < pointCount; ++i) {
                samples[i] = (int)(matches.size() * Math.random());
            }
        } else {
            pointCount = inliers.size();
        }
        // Each point gives two rows, one for the target x and one for the target y.
        rowCount = pointCount * 2;
        double[][] system = new double[rowCount][9];
        int next = 0;
        // i moves by two per pass (the loop step plus the ++i at the end) and fills rows i and
        // i+1, while next walks through the points once.
        for (int i = 0; i < rowCount; ++i) {
            int index;
            if (inliers == null) {
                index = samples[next];
            } else {
                index = (Integer) inliers.get(next);
            }
            int x = ((int[])matches.get(index))[0];
            int y = ((int[])matches.get(index))[1];
            int targetX = ((int[])matches.get(index))[2];
            int targetY = ((int[])matches.get(index))[3];
            next += 1;
            system[i][0] = x;
            system[i][1] = y;
            system[i][2] = 1.0;
            system[i][3] = 0.0;
            system[i][4] = 0.0;
            system[i][5] = 0.0;
            system[i][6] = - targetX * x;
            system[i][7] = - targetX * y;
            system[i][8] = - targetX;
            system[i + 1][0] = 0.0;
            system[i + 1][1] = 0.0;
            system[i + 1][2] = 0.0;
            system[i + 1][3] = x;
            system[i + 1][4] = y;
            system[i + 1][5] = 1.0;
            system[i + 1][6] = x * - targetY;
            system[i + 1][7] = y * - targetY;
            system[i + 1][8] = - targetY;
            ++i;
        }
        RealMatrix matrix = new Array2DRowRealMatrix(system);
        // A^T A is 9x9 whatever the point count, and its eigenvector for the smallest eigenvalue
        // is the unit h that minimises |Ah|.
        RealMatrix normalMatrix = matrix.transpose().multiply(matrix);
        EigenDecomposition eigen = new EigenDecomposition(normalMatrix);
        double[] eigenvalues = eigen.getRealEigenvalues();
        double smallest = eigenvalues[0];
        int smallestIndex = 0;
        for (int i = 1; i < eigenvalues.length; ++i) {
            if (!(eigenvalues[i] < smallest)) continue;
            smallest = eigenvalues[i];
            smallestIndex = i;
        }
        // The nine values are the homography row by row, the layout projectPoint reads.
        return eigen.getEigenvector(smallestIndex).toArray();
    }

    /**
     * Returns the indices of matches whose projected point lies within squared distance 75 of its
     * target: an error of (5, 7) gives 74 and is kept, while (5, 8) gives 89 and is dropped.
     */
    private static ArrayList filterInliers(ArrayList matches, double[] homography) {
        ArrayList<Integer> inliers = new ArrayList<Integer>(matches.size() / 2);
        for (int i = 0; i < matches.size(); ++i) {
            int x = ((int[])matches.get(i))[0];
            int y = ((int[])matches.get(i))[1];
            int targetX = ((int[])matches.get(i))[2];
            int targetY = ((int[])matches.get(i))[3];
            float[] projected = PanoramaStitcher.projectPoint(x, y, homography);
            // Projected coordinates are truncated to int before the distance is taken.
            int projectedX = (int)projected[0];
            int projectedY = (int)projected[1];
            double squaredDistance = Math.pow(projectedX - targetX, 2.0) + Math.pow(projectedY - targetY, 2.0);
            if ((int)squaredDistance >= 75) continue;
            inliers.add(i);
        }
        return inliers;
    }

    /**
     * Applies the row-major homography to (x, y) and divides by the third row; a zero denominator
     * gives infinite or NaN coordinates, not an exception.
     */
    private static float[] projectPoint(int x, int y, double[] homography) {
        float denominator = (float)(homography[6] * x + homography[7] * y + homography[8]);
        float projectedX = (float)((homography[0] * x + homography[1] * y + homography[2]) / denominator);
        float projectedY = (float)((homography[3] * x + homography[4] * y + homography[5]) / denominator);
        return new float[]{projectedX, projectedY};
    }

    /**
     * Draws every included image into a new bitmap spanning their joined column range and the
     * centre image's rows; it returns null if that bitmap cannot be allocated.
     */
    private static Bitmap renderPanorama(Bitmap[] bitmaps, double[][] homographies, int[][] bounds, int quality) {
        int left = bounds[0][0];
        int right = bounds[0][1];
        // Rows come from the centre image alone, so the panorama is exactly as tall as the centre
        // image and the other images are cut to its rows.
        int top = bounds[PanoramaStitcher.centerIndex][2];
        int bottom = bounds[PanoramaStitcher.centerIndex][3];
        // Image 0's columns set the starting range whether or not it is included; later images
        // widen the range only when included.
        for (int i = 1; i < bitmaps.length; ++i) {
            if (PanoramaStitcher.includeFlags[i] != 1) continue;
            if (bounds[i][0] < left) {
                left = bounds[i][0];
            }
            if (bounds[i][1] <= right) continue;
            right = bounds[i][1];
        }
        int width = right - left + 1;
        int height = bottom - top + 1;
        // Over the cap, columns are trimmed equally at both ends. Height 1000 and width 3000 give
        // excess 3000 - 2500 = 500, so 250 columns come off each side and the width becomes 2500.
        // An odd excess leaves one column more than the cap.
        if (width * height > PanoramaStitcher.maxArea) {
            int excess = width - PanoramaStitcher.maxArea / height;
            left += excess / 2;
            right -= excess / 2;
            width = right - left + 1;
        }
        Bitmap result = null;
        // An OutOfMemoryError returns null, which stitch passes on with status 1.
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError e) {
            return result;
        }
        // Inverse homographies map panorama coordinates back into each source image.
        double[][] inverses = new double[homographies.length][];
        // The centre is sampled at the panorama coordinates themselves and needs no inverse;
        // excluded images leave null slots.
        for (int i = 0; i < homographies.length; ++i) {
            if (i == PanoramaStitcher.centerIndex || PanoramaStitcher.includeFlags[i] != 1) continue;
            double[] homography = homographies[i];
            double[][] square = new double[3][3];
            // Unpacks the flat row-major vector into a 3x3 matrix: row 1 starts at 1 + 2 = 3 and
            // row 2 at 2 + 4 = 6, and the next loop packs the inverse back the same way.
            for (int j = 0; j < 3; ++j) {
                for (int k = 0; k < 3; ++k) {
                    if (j == 1) {
                        square[j][k] = homography[j + 2 + k];
                        continue;
                    }
                    if (j == 2) {
                        square[j][k] = homography[j + 4 + k];
                        continue;
                    }
                    square[j][k] = homography[j + k];
                }
            }
            Array2DRowRealMatrix matrix = new Array2DRowRealMatrix(square);
            // A singular homography throws SingularMatrixException, which stitch turns into status
            // 0; the inverse's scale does not matter because projectPoint divides by its third
            // row.
            double[][] inverseSquare = new LUDecomposition(matrix).getSolver().getInverse().getData();
            double[] inverse = new double[9];
            for (int j = 0; j < 3; ++j) {
                for (int k = 0; k < 3; ++k) {
                    if (j == 1) {
                        inverse[j + 2 + k] = inverseSquare[j][k];
                        continue;
                    }
                    if (j == 2) {
                        inverse[j + 4 + k] = inverseSquare[j][k];
                        continue;
                    }
                    inverse[j + k] = inverseSquare[j][k];
                }
            }
            inverses[i] = inverse;
        }
        // Images are drawn in index order, and the blend reads pixels that image i - 1 has already
        // written, so that order is required.
        for (int i = 0; i < bitmaps.length; ++i) {
            if (PanoramaStitcher.includeFlags[i] != 1) continue;
            int startX = bounds[i][0] < left ? left : bounds[i][0];
            int endX = bounds[i][1] > right ? right : bounds[i][1];
            for (int j = top; j <= bottom; ++j) {
                for (int k = startX; k <= endX; ++k) {
                    float[] source;
                    int targetX = k - left;
                    int targetY = j - top;
                    if (i != PanoramaStitcher.centerIndex) {
                        source = PanoramaStitcher.projectPoint(k, j, inverses[i]);
                    } else {
                        source = new float[]{k, j};
                    }
                    // Pixels whose source point falls outside image i are left as they are.
                    if (source[0] >= 0.0f && source[1] >= 0.0f && source[0] < bitmaps[i].getWidth() && source[1] < bitmaps[i].getHeight()) {
                        // The overlap zone runs from image i's left edge to image i - 1's right
                        // edge, within image i's vertical range.
                        if (i != 0 && k >= bounds[i][0] && k <= bounds[i - 1][1] && j >= bounds[i][2] && j <= bounds[i][3]) {
                            // Blend linearly across the overlap with the previous image.
                            int existing = result.getPixel(targetX, targetY);
                            int red = Color.red(existing);
                            int green = Color.green(existing);
                            int blue = Color.blue(existing);
                            // Pixels not yet written read as black, so there the new sample is
                            // taken in full with weight 1.
                            boolean isBlack = (red == 0) & (green == 0) & (blue == 0);
                            // The weight rises linearly from 0 at image i's left edge to 1 at the
                            // previous image's right edge. With an overlap from 800 to 1000,
                            // column 850 gives 0.25: 75% existing colour and 25% new sample.
                            float weight = !isBlack ? 1.0f / (bounds[i - 1][1] - bounds[i][0]) * (k - bounds[i][0]) : 1.0f;
                            int sample = PanoramaStitcher.samplePixel(bitmaps, i, source[0], source[1], quality);
                            int newRed = Math.min((int)(red * (1.0f - weight) + Color.red(sample) * weight), 255);
                            int newGreen = Math.min((int)(green * (1.0f - weight) + Color.green(sample) * weight), 255);
                            int newBlue = Math.min((int)(blue * (1.0f - weight) + Color.blue(sample) * weight), 255);
                            result.setPixel(targetX, targetY, Color.argb(255, newRed, newGreen, newBlue));
                            continue;
                        }
                        // Outside the overlap, a later image overwrites whatever an earlier one
                        // drew.
                        int sample = PanoramaStitcher.samplePixel(bitmaps, i, source[0], source[1], quality);
                        result.setPixel(targetX, targetY, sample);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns image index's colour at a non-negative point, by truncation to the nearest pixel
     * unless quality is 2 and the image is not the centre (whose points are always whole).
     */
    private static int samplePixel(Bitmap[] bitmaps, int index, float x, float y, int quality) {
        // Points on the last row or column skip interpolation, so the next neighbours stay
        // inside the bitmap.
        if (quality != 2 || index == PanoramaStitcher.centerIndex || x >= bitmaps[index].getWidth() - 1 || y >= bitmaps[index].getHeight() - 1) {
            return bitmaps[index].getPixel((int)x, (int)y);
        }
        // Bilinear interpolation between the four neighbouring pixels.
        int x0 = (int)Math.floor(x);
        int y0 = (int)Math.floor(y);
        int x1 = x0 + 1;
        int y1 = y0 + 1;
        int topLeft = bitmaps[index].getPixel(x0, y0);
        int topRight = bitmaps[index].getPixel(x1, y0);
        int bottomLeft = bitmaps[index].getPixel(x0, y1);
        int bottomRight = bitmaps[index].getPixel(x1, y1);
        int red = (int)(Color.red(topLeft) * (x1 - x) * (y1 - y) + Color.red(topRight) * (x - x0) * (y1 - y)
                + Color.red(bottomLeft) * (x1 - x) * (y - y0) + Color.red(bottomRight) * (x - x0) * (y - y0));
        int green = (int)(Color.green(topLeft) * (x1 - x) * (y1 - y) + Color.green(topRight) * (x - x0) * (y1 - y)
                + Color.green(bottomLeft) * (x1 - x) * (y - y0) + Color.green(bottomRight) * (x - x0) * (y - y0));
        int blue = (int)(Color.blue(topLeft) * (x1 - x) * (y1 - y) + Color.blue(topRight) * (x - x0) * (y1 - y)
                + Color.blue(bottomLeft) * (x1 - x) * (y - y0) + Color.blue(bottomRight) * (x - x0) * (y - y0));
        // Channels are truncated to int and alpha is forced to 255, so any transparency in the
        // source does not carry over.
        return Color.argb(255, red, green, blue);
    }

    /**
     * Gives each image its {left, right, top, bottom} in centre coordinates; the centre and
     * excluded images keep their own pixel extent.
     */
    private static int[][] computeBounds(Bitmap[] bitmaps, double[][] homographies) {
        int[][] bounds = new int[bitmaps.length][4];
        for (int i = 0; i < bitmaps.length; ++i) {
            if (i == PanoramaStitcher.centerIndex || PanoramaStitcher.includeFlags[i] != 1) {
                bounds[i][0] = 0;
                bounds[i][1] = bitmaps[i].getWidth() - 1;
                bounds[i][2] = 0;
                bounds[i][3] = bitmaps[i].getHeight() - 1;
                continue;
            }
            // Corners are projected with homographies[i], which maps image i into the centre's
            // frame, and the results are truncated; images left of the centre get negative
            // columns, which renderPanorama shifts by its left edge.
            float[] topLeft = PanoramaStitcher.projectPoint(0, 0, homographies[i]);
            int topLeftY = (int)topLeft[1];
            int topLeftX = (int)topLeft[0];
            float[] topRight = PanoramaStitcher.projectPoint(bitmaps[i].getWidth() - 1, 0, homographies[i]);
            int topRightY = (int)topRight[1];
            int topRightX = (int)topRight[0];
            float[] bottomLeft = PanoramaStitcher.projectPoint(0, bitmaps[i].getHeight() - 1, homographies[i]);
            int bottomLeftY = (int)bottomLeft[1];
            int bottomLeftX = (int)bottomLeft[0];
            float[] bottomRight = PanoramaStitcher.projectPoint(bitmaps[i].getWidth() - 1, bitmaps[i].getHeight() - 1, homographies[i]);
            int bottomRightY = (int)bottomRight[1];
            int bottomRightX = (int)bottomRight[0];
            // Horizontally the inner edge on each side is kept, vertically the outer: a top-left
            // corner at x = -820 and a bottom-left at -790 give left = -790.
            bounds[i][0] = Math.max(topLeftX, bottomLeftX);
            bounds[i][1] = Math.min(topRightX, bottomRightX);
            bounds[i][2] = Math.min(topLeftY, topRightY);
            bounds[i][3] = Math.max(bottomLeftY, bottomRightY);
        }
        return bounds;
    }

    /**
     * Returns {status, bitmap}. Success gives {1, panorama}. Running out of memory gives {1,
     * null}. Too few matches on both sides of the centre, or a singular homography, gives {0,
     * null}.
     */
    public static Object[] stitch(Bitmap[] bitmaps, int quality) {
        PanoramaStitcher.overlapRatio = 0.45f;
        PanoramaStitcher.maxArea = 5000000 / 2;
        // Every image takes part until its matches prove too weak.
        for (int i = 0; i < PanoramaStitcher.includeFlags.length; ++i) {
            PanoramaStitcher.includeFlags[i] = 1;
        }
        // With three bitmaps this is (int)(1.5 - 0.5) = 1; the checks below read match lists on
        // both sides of it, so the centre needs a neighbour on each side.
        PanoramaStitcher.centerIndex = (int)(bitmaps.length / 2.0f - 0.5);
        double[][] homographies;
        try {
            FeatureStrip[] leftStrips = new FeatureStrip[bitmaps.length];
            FeatureStrip[] rightStrips = new FeatureStrip[bitmaps.length];
            // Strip positions come from bitmaps[0] and apply to every image: width 1000 gives
            // overlapWidth 450 and rightStart 550, so the strips cover columns 0 to 450 and 550 to
            // 1000.
            int overlapWidth = (int)(PanoramaStitcher.overlapRatio * bitmaps[0].getWidth());
            int width = bitmaps[0].getWidth();
            int rightStart = width - overlapWidth;
            for (int i = 0; i < bitmaps.length; ++i) {
                if (i != 0) {
                    leftStrips[i] = new FeatureStrip(bitmaps[i], 0, overlapWidth);
                }
                if (i == bitmaps.length - 1) continue;
                rightStrips[i] = new FeatureStrip(bitmaps[i], rightStart, width);
            }
            ArrayList[] matches = new ArrayList[bitmaps.length];
            // Images left of the centre match their right strip against the next image's left
            // strip, and images to the right match their left strip against the previous image's
            // right strip; the centre gets no list.
            for (int i = 0; i < bitmaps.length; ++i) {
                if (i < PanoramaStitcher.centerIndex) {
                    matches[i] = rightStrips[i].matchWith(leftStrips[i + 1], false, rightStart);
                    continue;
                }
                if (i <= PanoramaStitcher.centerIndex) continue;
                matches[i] = leftStrips[i].matchWith(rightStrips[i - 1], true, rightStart);
            }
            // Fewer than eight matches on both sides aborts the stitch, while a shortfall on one
            // side only excludes that image.
            if (matches[PanoramaStitcher.centerIndex - 1].size() < 8 && matches[PanoramaStitcher.centerIndex + 1].size() < 8) {
                homographies = null;
            } else {
                if (matches[PanoramaStitcher.centerIndex - 1].size() < 8) {
                    PanoramaStitcher.includeFlags[PanoramaStitcher.centerIndex - 1] = 0;
                }
                if (matches[PanoramaStitcher.centerIndex + 1].size() < 8) {
                    PanoramaStitcher.includeFlags[PanoramaStitcher.centerIndex + 1] = 0;
                }
                homographies = new double[bitmaps.length][];
                for (int i = 0; i < bitmaps.length; ++i) {
                    if (i == PanoramaStitcher.centerIndex || PanoramaStitcher.includeFlags[i] != 1) continue;
                    // The inlier target is 85% of the matches, e.g. 34 of 40.
                    int targetInliers = (int)(matches[i].size() * 0.85);
                    // A first fit uses six random matches, and up to nine more use seven, eight
                    // and so on up to fifteen, stopping once the target is met; the largest inlier
                    // set seen is kept throughout.
                    homographies[i] = PanoramaStitcher.estimateHomography(matches[i], null, 6);
                    ArrayList inliers = PanoramaStitcher.filterInliers(matches[i], homographies[i]);
                    ArrayList bestInliers = (ArrayList)inliers.clone();
                    int sampleCount = 6;
                    for (int j = 1; j < 10 && inliers.size() < targetInliers; ++j) {
                        homographies[i] = PanoramaStitcher.estimateHomography(matches[i], null, ++sampleCount);
                        inliers = PanoramaStitcher.filterInliers(matches[i], homographies[i]);
                        bestInliers = inliers.size() > bestInliers.size() ? (ArrayList)inliers.clone() : bestInliers;
                    }
                    // The final homography is fitted to every match in the best inlier set.
                    homographies[i] = PanoramaStitcher.estimateHomography(matches[i], bestInliers, sampleCount);
                }
            }
        }
        catch (OutOfMemoryError outOfMemoryError) {
            // Running out of memory during matching or fitting returns status 1 with no bitmap.
            return new Object[]{1, null};
        }
        if (homographies == null) {
            return new Object[]{0, null};
        }
        System.gc();
        int[][] bounds = PanoramaStitcher.computeBounds(bitmaps, homographies);
        try {
            return new Object[]{1, PanoramaStitcher.renderPanorama(bitmaps, homographies, bounds, quality)};
        }
        catch (SingularMatrixException e) {
            return new Object[]{0, null};
        }
    }
}
