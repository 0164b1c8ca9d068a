/*
 * Reads and writes ints, booleans and a joined string list in default SharedPreferences. Missing
 * keys read as 0, false or an empty list, and every write uses apply().
 */
package com.example.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/** Small key-value store over the app's default SharedPreferences. */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** A list stored as one string, its items joined by "‚‗‚". */
    public ArrayList<String> getListString(String key) {
        // An empty stored string splits to no items, so a missing key gives an empty but
        // modifiable list.
        return new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(key, ""), "‚‗‚")));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
