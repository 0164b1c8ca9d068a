/*
 * Drives the photo editor screen through TestApp's helpers and checks what it shows, writes and
 * says. Photos come in as a shared stream, a background name or a file path. The tests then check
 * the save, share and wallpaper buttons, the back key before and after an applied flip, and long
 * presses on the tools. They compare bitmaps with sameAs and read the latest toast or dialog and
 * the intents the activity started.
 */
package com.bramerel.studio;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /**
     * listFiles on this folder gives null while it does not exist, which the discard check relies
     * on.
     */
    private final File SAVED = new File(Environment.getExternalStorageDirectory(), "Photo Studio Editor");

    @Test
    public void opensTheImageSharedToTheApp() throws Exception {
        Bitmap photo = photo(200, 300);
        Intent send = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savePng(photo, new File(Environment.getExternalStorageDirectory(), "shared.png"))));
        EditorActivity editor = start(EditorActivity.class, send);
        // sameAs needs every pixel to be equal, which holds because PNG is lossless.
        assertTrue(photo.sameAs(shown(editor, R.id.img_editor)));
    }

    @Test
    public void opensABackgroundScaledToTheScreenWhenItIs720High() {
        Intent wallpapers = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).setAction("wallpapers");
        // putExtra replaces the image name on the reused intent, so the second start opens back_3.
        Bitmap shown = shown(start(EditorActivity.class, wallpapers.putExtra("image", "back_1.png")), R.id.img_editor);
        assertEquals(1080, shown.getWidth());
        assertEquals(1920, shown.getHeight());
        shown = shown(start(EditorActivity.class, wallpapers.putExtra("image", "back_3.png")), R.id.img_editor);
        assertEquals(600, shown.getWidth());
    }

    @Test
    public void saveWritesTheShownImage() throws Exception {
        EditorActivity editor = openEditor(photo(200, 300));
        tap(editor, R.id.bar_save);
        File[] saved = SAVED.listFiles();
        assertEquals(1, saved.length);
        // For example Image-12345678_123456.png.
        assertTrue(saved[0].getName().matches("Image-\\d{8}_\\d{6}\\.png"));
        assertTrue(shown(editor, R.id.img_editor).sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
        // The expected text is read from the app's resources, so it follows whatever the strings
        // hold.
        assertEquals(editor.getString(R.string.savedtogallery), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveOfAnImageThatCouldNotBeReadFails() throws Exception {
        File notAnImage = new File(Environment.getExternalStorageDirectory(), "notes.png");
        FileWriter writer = new FileWriter(notAnImage);
        writer.write("not an image");
        writer.close();
        // No action, only an image path; the file holds plain text, so it does not decode as an
        // image.
        EditorActivity editor = start(EditorActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("image", notAnImage.getPath()));
        tap(editor, R.id.bar_save);
        assertEquals(editor.getString(R.string.imagenotsaved), ShadowToast.getTextOfLatestToast());
        // The folder exists by now but holds nothing.
        assertEquals(0, SAVED.listFiles().length);
    }

    @Test
    public void shareWritesTheImageAndOffersAChooser() throws Exception {
        EditorActivity editor = openEditor(photo(200, 300));
        tap(editor, R.id.bar_share);
        File temp = new File(editor.getExternalCacheDir(), "tempshare.png");
        assertTrue(shown(editor, R.id.img_editor).sameAs(BitmapFactory.decodeFile(temp.getPath())));
        // The first intent the activity started.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(temp), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperIsSetToTheImage() throws Exception {
        EditorActivity editor = openEditor(photo(200, 300));
        tap(editor, R.id.bar_wallpaper);
        // The shadow keeps the bitmap last set for the system wallpaper.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(editor)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(shown(editor, R.id.img_editor).sameAs(wallpaper));
        // This toast text is compared as a literal, not read from resources.
        assertEquals("Wallpaper successfully changed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAtOnceWhenNothingWasApplied() throws Exception {
        EditorActivity editor = openEditor(photo(200, 300));
        back(editor);
        assertTrue(editor.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backAfterAnAppliedEditAsksToSaveOrDiscard() throws Exception {
        EditorActivity editor = openEditor(photo(200, 300));
        applyFlip(editor);
        back(editor);
        // Still open: the back key brought up the dialog instead.
        assertFalse(editor.isFinishing());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        // Null, not empty: discarding never created the folder.
        assertNull(SAVED.listFiles());

        // A fresh editor and the same flip; this time the positive button saves before finishing.
        editor = openEditor(photo(200, 300));
        applyFlip(editor);
        back(editor);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertEquals(1, SAVED.listFiles().length);
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Lets the button's action and the finish run.
        idle(100);
    }

    /**
     * Opens the flip tool, picks vertical and applies it, each tap followed by a second of idling.
     */
    private static void applyFlip(EditorActivity editor) {
        tap(editor, R.id.flipping_editor);
        tap(editor, R.id.ver_flip);
        tap(editor, R.id.apply_flip);
    }

    @Test
    public void longPressOnAToolShowsItsName() throws Exception {
        EditorActivity editor = openEditor(photo(200, 300));
        // Paired by index with names; the last three names come from string resources.
        int[] tools = {R.id.crop_editor, R.id.crop_shapes_editor, R.id.effects_editor, R.id.filters_editor,
                R.id.enhances_editor, R.id.draw_editor, R.id.add_text_editor, R.id.brightness_editor,
                R.id.contrast_editor, R.id.saturation_editor, R.id.gamma_editor, R.id.colorligh_editor,
                R.id.flipping_editor, R.id.bar_share, R.id.bar_save, R.id.bar_wallpaper};
        String[] names = {"Crop and rotate", "Crop Shapes", "Effects", "Filters", "Enhances", "Draw on image",
                "Add text", "Brightness", "Contrast", "Saturation", "Gamma", "Color Lighten", "Flipping",
                editor.getString(R.string.shareimg), editor.getString(R.string.saveimg), editor.getString(R.string.setwall)};
        for (int i = 0; i < tools.length; i++) {
            // performLongClick is true only if a long-click listener consumed it.
            assertTrue(editor.findViewById(tools[i]).performLongClick());
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
