/*
 * Decodes an image in two passes over a freshly opened stream. The first pass reads only the
 * dimensions. The second decodes with a power-of-two sample size chosen so the result fits the
 * screen's pixel size.
 */
package com.example.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class BitmapScalingUtil {

    /** Decodes the image behind a file: or content: Uri, scaled down by powers of two until it fits the screen. */
    public static Bitmap bitmapFromUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are filled; decode closes the
        // stream, so the real pass opens it again.
        decode(context, uri, options);

        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        // Integer division; e.g. 4000x3000 on a 1080x1920 screen: sample 2 still gives 2000 wide,
        // sample 4 gives 1000x750 and stops.
        while (options.outWidth / options.inSampleSize > screen.widthPixels
                || options.outHeight / options.inSampleSize > screen.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally so a failing decode still releases the stream.
            in.close();
        }
    }
}
