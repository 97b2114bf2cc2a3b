/*
 * Copies a bitmap's pixels into an int array, blurs that array in place and returns it as a new
 * ARGB_8888 bitmap, leaving the source bitmap as it was. The blur slides a window of 2*radius+1
 * pixels along each row and stores per-channel averages in separate arrays. It then slides the
 * same window down each column of those arrays and packs the final channels back into the pixel
 * array. Running sums make each step cost the same amount of work whatever the radius.
 */
package com.alsadex.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with the stack blur algorithm (Mario Klingemann): a fast approximation of a
 * gaussian blur, done as a horizontal then a vertical pass.
 */
public class StackBlurManager {

    private final Bitmap mImage;

    public StackBlurManager(Bitmap image) {
        mImage = image;
    }

    /**
     * A new blurred copy of the image; radius 1 or more (below 1 gives an unblurred copy).
     */
    public Bitmap process(int radius) {
        final int w = mImage.getWidth();
        final int h = mImage.getHeight();
        final int[] pix = new int[w * h];
        // Reads row-major: pixel (x, y) sits at index y*w + x, the layout blur relies on for both
        // passes.
        mImage.getPixels(pix, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            blur(pix, w, h, radius);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    static void blur(int[] pix, int w, int h, int radius) {
        final int wm = w - 1;
        final int hm = h - 1;
        final int wh = w * h;
        // Window length: radius 2 gives 5 pixels.
        final int div = radius + radius + 1;

        final int[] r = new int[wh];
        final int[] g = new int[wh];
        final int[] b = new int[wh];
        final int[] a = new int[wh];
        // Caches the clamped index of the pixel entering the window; it is filled on the first row
        // (or column) and reused by every other one.
        final int[] vmin = new int[Math.max(w, h)];

        // Total weight of the triangular kernel, ((div+1)/2)^2 = (radius+1)^2: radius 2 weights
        // 1,2,3,2,1, which sum to 9.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // Lookup table that turns a weighted sum into an average; a sum reaches at most 255 times
        // the total weight, so 256*divsum entries cover every value.
        final int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }

        // Circular buffer holding the four channels of each pixel currently in the window.
        final int[][] stack = new int[div][4];
        final int r1 = radius + 1;
        int yi = 0;
        int yw = 0;

        for (int y = 0; y < h; y++) {
            int rinsum = 0, ginsum = 0, binsum = 0, ainsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0, aoutsum = 0;
            int rsum = 0, gsum = 0, bsum = 0, asum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices left of the row or past its end take the edge pixel, so the edges are
                // extended rather than treated as black.
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // The unsigned shift keeps alpha in 0..255; a signed shift would make opaque
                // pixels negative and index dv out of range.
                sir[3] = (p >>> 24);
                // Weight falls from radius+1 at the centre to 1 at the window's ends.
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                asum += sir[3] * rbs;
                // The in-sums hold the pixels right of the centre, whose weights grow as the
                // window slides toward them; the out-sums hold the centre and the left side, whose
                // weights shrink.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }
            }
            int stackpointer = radius;

            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                a[yi] = dv[asum];

                // Sliding one pixel lowers every weight on the outgoing side by one, so the
                // out-sums come off the weighted sums.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;

                // Adding div before the modulo keeps the index positive; this slot holds the
                // oldest pixel, which leaves the window and is overwritten by the entering one.
                int stackstart = stackpointer - radius + div;
                int[] sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];

                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >>> 24);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];

                // Each pixel on the incoming side, the new one included, gains one unit of weight.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];

                // The pixel that becomes the new centre moves from the in-sums to the out-sums.
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];

                yi++;
            }
            yw += w;
        }

        for (int x = 0; x < w; x++) {
            int rinsum = 0, ginsum = 0, binsum = 0, ainsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0, aoutsum = 0;
            int rsum = 0, gsum = 0, bsum = 0, asum = 0;
            // Starts radius rows above the top; Math.max(0, yp) below clamps those rows to row 0.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                sir[3] = a[yi];
                int rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                asum += a[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }
                // Stops yp at the last row once the window reaches past the bottom, so a radius
                // larger than the image repeats the bottom row.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            int stackpointer = radius;
            for (int y = 0; y < h; y++) {
                // The vertical pass writes straight into pix, packing alpha, red, green and blue
                // back into one ARGB int.
                pix[yi] = (dv[asum] << 24) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;

                int stackstart = stackpointer - radius + div;
                int[] sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];

                if (x == 0) {
                    // Here vmin stores a row offset (row index times w) rather than a column
                    // index.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                sir[3] = a[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];

                yi += w;
            }
        }
    }
}
