/*
 * Applies a fixed integer kernel to an Android Bitmap. perform copies the source pixels out as
 * packed ARGB ints and convolve builds the new values. The result goes into a fresh ARGB_8888
 * bitmap of the same size. The kernel, factor and offset are set once and shared by every call;
 * the kernel array is kept as passed, not copied.
 */
package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Convolves an image with an integer kernel: each channel = sum(kernel * neighbours) / factor + offset. */
class ConvolutionMatrix {

    /**
     * Row i, column j samples the pixel i - rows/2 down and j - cols/2 right, so odd sizes sit
     * centred on the pixel.
     */
    private final int[][] mKernel;
    /**
     * Must not be zero, as integer division by zero throws; the division truncates toward zero.
     */
    private final int mFactor;
    private final int mOffset;

    ConvolutionMatrix(int[][] kernel, int factor, int offset) {
        mKernel = kernel;
        mFactor = factor;
        mOffset = offset;
    }

    Bitmap perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(convolve(pixels, w, h), 0, w, 0, 0, w, h);
        return out;
    }

    /** The convolved pixels; neighbours beyond the border repeat the edge pixel, alpha is kept. */
    private int[] convolve(int[] pixels, int w, int h) {
        int[] out = new int[pixels.length];
        int rows = mKernel.length;
        int cols = mKernel[0].length;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0;
                for (int i = 0; i < rows; i++) {
                    // Clamping repeats the edge row; e.g. y = 0 with 3 rows and i = 0 asks for row
                    // -1 and reads row 0.
                    int yy = Math.min(h - 1, Math.max(0, y + i - rows / 2));
                    for (int j = 0; j < cols; j++) {
                        int k = mKernel[i][j];
                        // A zero weight adds nothing, so the neighbour read is skipped.
                        if (k == 0) {
                            continue;
                        }
                        int xx = Math.min(w - 1, Math.max(0, x + j - cols / 2));
                        int p = pixels[yy * w + xx];
                        r += k * ((p >> 16) & 0xff);
                        g += k * ((p >> 8) & 0xff);
                        b += k * (p & 0xff);
                    }
                }
                // Each channel is divided, offset and clamped on its own; e.g. sum -30, factor 1,
                // offset 128 gives 98.
                out[y * w + x] = (pixels[y * w + x] & 0xff000000)
                        | clamp(r / mFactor + mOffset) << 16 | clamp(g / mFactor + mOffset) << 8 | clamp(b / mFactor + mOffset);
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}
