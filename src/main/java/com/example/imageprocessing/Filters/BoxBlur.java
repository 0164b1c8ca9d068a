package com.example.imageprocessing.Filters;

/** Wide blur at any radius in linear time: running-sum box means, twice across and twice down (close to a Gaussian). */
public class BoxBlur {

    /** Returns the blurred pixels; samples past the border repeat the edge pixel, alpha is kept. */
    public static int[] blur(int[] pixels, int w, int h, int radius) {
        int[] tmp = new int[pixels.length];
        int[] out = new int[pixels.length];
        pass(pixels, tmp, h, w, w, 1, radius);
        pass(tmp, out, w, h, 1, w, radius);
        pass(out, tmp, h, w, w, 1, radius);
        pass(tmp, out, w, h, 1, w, radius);
        return out;
    }

    /** Mean of 2r+1 samples along each line (a row: step 1, or a column: step w). */
    private static void pass(int[] src, int[] dst, int lines, int length, int lineStep, int step, int r) {
        int n = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            int sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[start + Math.min(length - 1, Math.max(0, k)) * step];
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int k = 0; k < length; k++) {
                int i = start + k * step;
                dst[i] = (src[i] & 0xff000000) | (sr / n) << 16 | (sg / n) << 8 | sb / n;
                int in = src[start + Math.min(length - 1, k + r + 1) * step];
                int out = src[start + Math.max(0, k - r) * step];
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
