/*
 * For the test host only: Robolectric 4.18.1's wallpaper shadow names this class of a later
 * Android, which its SDK 35 android-all jar lacks, so WallpaperManager fails to load without it.
 */
package android.app.wallpaper;

/**
 * Empty, because it only has to exist for the class to load.
 */
public final class WallpaperDescription {
}
