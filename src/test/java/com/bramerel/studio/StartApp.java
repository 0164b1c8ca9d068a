/*
 * Walks the app's screens one after another. It starts the launcher activity and then, screen by
 * screen, the next activity the last one started, until one starts none. Each screen is set up and
 * idled half a second. Its decor view is then drawn into a bitmap saved as
 * target/screen-N-Name.png, and the screen is printed with the texts its shown TextViews hold.
 */
package com.bramerel.studio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn test -Dtest=StartApp), not part of the default test run:
 * starts the app from its launcher activity, follows each activity it starts, writes a PNG
 * of each screen under target/ and prints the activity and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registered under the authority "media" so that the home screen's media queries get
        // answers.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            // asSubclass throws ClassCastException if the started class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            show(activity, screen);
            // the splash moves on after 4 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // Only the first activity started is followed; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs the decor view to be laid out; createBitmap rejects a zero width or height.
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        // Relative to the working directory; the target folder must already exist for the stream
        // to open.
        File file = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        png.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " " + texts + " -> " + file);
    }

    private static void collectTexts(View view, ArrayList<String> texts) {
        // A hidden or empty TextView falls through to the ViewGroup check. Hidden groups are still
        // walked, but isShown drops their texts, and the depth-first walk keeps texts in child
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
