package com.bramerel.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does, for the tests. */
public class TestApp {

    /** Lets the app's main thread run for ms of its time: posted and delayed work, frames. */
    public static void idle(long ms) {
        // Robolectric's main looper runs only when told. This advances its clock and runs whatever
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles until done() holds, while the app's background tasks run (10 s at most). */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms real sleep, which lets background threads work, and 20 ms of
        // looper time to run what they post. Returns without failing if done() never holds, so
        // callers check the state after.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    /** A w x h photo: left half red, right half blue, a white square in the top left quarter. */
    public static Bitmap photo(int w, int h) {
        // For 200 x 300 the blue half starts at x 100, and the white square spans x 25 to 75, y 37
        // to 112.
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2, 0, w, h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(w / 8, h / 8, w * 3 / 8, h * 3 / 8, paint);
        return photo;
    }

    public static File savePng(Bitmap bitmap, File file) throws IOException {
        // Creates missing folders. An existing file is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Opens the editor on a photo file, as the Latest and Gallery pages do. */
    public static EditorActivity openEditor(Bitmap photo) throws IOException {
        // Always the same path, so each call replaces the previous photo.
        File file = savePng(photo, new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("image", file.getPath());
        return start(EditorActivity.class, intent);
    }

    /** Opens the home screen, its media store stand-in registered. */
    public static MainActivity home() {
        // Registered on every call, so each test has the provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() takes the activity through create, start and resume. The idle runs work it
        // posted.
        idle(500);
        return activity;
    }

    /** Taps a view of the shown screen and lets the app answer. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1000);
    }

    public static void back(Activity activity) {
        // Both halves are sent because Activity handles back on key up, after a tracked key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1000);
    }

    /** The bitmap an image view of the shown screen holds. */
    public static Bitmap shown(Activity activity, int id) {
        // Throws ClassCastException if the view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }
}
