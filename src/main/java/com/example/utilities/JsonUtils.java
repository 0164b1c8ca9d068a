/*
 * Wraps a Context to read the current screen width in pixels from its display metrics.
 */
package com.example.utilities;

import android.content.Context;

public class JsonUtils {

    private final Context _context;

    public JsonUtils(Context context) {
        this._context = context;
    }

    /** The screen's width in pixels. */
    public int getScreenWidth() {
        return _context.getResources().getDisplayMetrics().widthPixels;
    }
}
