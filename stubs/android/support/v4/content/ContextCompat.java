/*
 * Stand-in for the support library's ContextCompat (com.android.support:support-v4):
 * hands on to the platform Context.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // API 23 only, unlike ContextCompat.
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
