/*
 * Writes small PNGs into external-storage folders and sets their modification times. The album
 * grid must list only folders holding images, newest first by their latest image. A long press on
 * an album toasts. A tap opens ImagesActivity for that bucket, and its photos are listed newest
 * first. Tapping a photo starts the editor with that file's path and finishes ImagesActivity.
 */
package com.example.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.studio.ImagesActivity;
import com.bramerel.studio.MainActivity;
import com.bramerel.studio.R;
import com.example.Models.GalleryDetailsCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    private final File STORAGE = Environment.getExternalStorageDirectory();

    /**
     * The time given to setLastModified is the one the expected orderings are based on.
     */
    private File image(String path, long taken) throws Exception {
        File file = savePng(photo(20, 20), new File(STORAGE, path));
        file.setLastModified(taken);
        return file;
    }

    @Test
    public void albumsNewestFirstOpenTheirPhotosAndTheEditor() throws Exception {
        // DCIM holds 4 images (two batches of a grid row of 3), Pictures the newest one
        File[] dcim = {image("DCIM/a.png", 1000000), image("DCIM/b.png", 4000000),
                image("DCIM/c.png", 2000000), image("DCIM/d.png", 3000000)};
        // Pictures holds the single newest file (9000000), so it comes before DCIM despite having
        // fewer images.
        image("Pictures/e.png", 9000000);
        // A folder holding only a text file; the count of 2 shows it is not listed as an album.
        new File(STORAGE, "Notes").mkdirs();
        new FileWriter(new File(STORAGE, "Notes/n.txt")).close();

        MainActivity main = home();
        tap(main, R.id.gallery_bttn);
        final GridView albums = (GridView) main.findViewById(R.id.gallery_grid);
        // Waits until the grid has laid out both album cells before reading them.
        waitUntil(() -> albums.getChildCount() == 2);
        assertEquals(2, albums.getCount());
        assertEquals("Pictures", name(albums, 0));
        assertEquals("DCIM", name(albums, 1));
        final ImageView cover = (ImageView) albums.getChildAt(0).findViewById(R.id.gallery_folder_img);
        waitUntil(() -> cover.getDrawable() != null);
        Bitmap shown = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
        cover.draw(new Canvas(shown));
        // Pixels 2 px in from the cover's bottom-left and bottom-right corners.
        assertEquals(Color.RED, shown.getPixel(2, shown.getHeight() - 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 2, shown.getHeight() - 2));

        // The listener must return true, consuming the long press, and the toast asks for a tap to
        // open.
        assertTrue(albums.getOnItemLongClickListener().onItemLongClick(albums, albums.getChildAt(1), 1, 1));
        assertEquals(main.getString(R.string.open_album), ShadowToast.getTextOfLatestToast());

        albums.performItemClick(albums.getChildAt(1), 1, 1);
        idle(200);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("DCIM", open.getStringExtra("bucket_name"));
        ImagesActivity images = start(ImagesActivity.class, open);
        final GridView photos = (GridView) images.findViewById(R.id.photo_grid);
        waitUntil(() -> photos.getChildCount() == 4);
        // Times for a, b, c and d are 1, 4, 2 and 3 million. Newest first, that gives b, d, c, a,
        // which are indices 1, 3, 2 and 0.
        int[] newestFirst = {1, 3, 2, 0};
        for (int i = 0; i < 4; i++) {
            assertEquals(dcim[newestFirst[i]].getPath(), ((GalleryDetailsCell) photos.getItemAtPosition(i)).getImagePath());
        }

        // The third cell holds c, which is dcim[2].
        photos.getChildAt(2).performClick();
        Intent editor = shadowOf(images).getNextStartedActivity();
        assertEquals("com.bramerel.studio.EditorActivity", editor.getComponent().getClassName());
        assertEquals(dcim[2].getPath(), editor.getStringExtra("image"));
        assertTrue(images.isFinishing());
    }

    private static String name(GridView albums, int i) {
        return ((TextView) albums.getChildAt(i).findViewById(R.id.gallery_folder_name)).getText().toString();
    }
}
