/*
 * Makes a glow by blurring a copy of the pixels with BoxBlur.blur and mixing it back in. Each
 * colour channel is screened with its blurred counterpart and averaged with the original, and the
 * original alpha is kept. The blur radius grows with the image, e.g. 19 for a 1920-pixel-wide
 * picture.
 */
package com.example.imageprocessing.Filters;

import android.graphics.Bitmap;

/** Soft glow: a widely blurred copy screened over the image at half strength, so light areas bloom. */
public class SoftGlowEffectTransformation {

    public Bitmap perform(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // Radius is a hundredth of the longer side, but at least 1 for small images.
        int[] blur = BoxBlur.blur(pixels, w, h, Math.max(1, Math.max(w, h) / 100));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int q = blur[i];
            pixels[i] = (p & 0xff000000)
                    | screen((p >> 16) & 0xff, (q >> 16) & 0xff) << 16
                    | screen((p >> 8) & 0xff, (q >> 8) & 0xff) << 8
                    | screen(p & 0xff, q & 0xff);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int screen(int a, int b) {
        // Screen is 255 - (255-a)(255-b)/255, then averaged with a; e.g. a 100, b 200: 255 - 33 =
        // 222, (100 + 222) / 2 = 161.
        return (a + 255 - (255 - a) * (255 - b) / 255) / 2;
    }
}
