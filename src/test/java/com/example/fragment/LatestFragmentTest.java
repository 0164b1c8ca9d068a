/*
 * Saves four PNGs with dated names into the app's folder, then checks the latest grid's order,
 * tapping and select mode. A tap opens the editor on that file. A long press enters select mode,
 * and further taps toggle marks. Delete removes the marked files from disk and from the media
 * store and clears the TinyDB flags. Cancel leaves select mode with every file kept.
 */
package com.example.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.bramerel.studio.MainActivity;
import com.bramerel.studio.R;
import com.example.utilities.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bramerel.studio.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LatestFragmentTest {

    private final File SAVED = new File(Environment.getExternalStorageDirectory(), "Photo Studio Editor");
    // saved in this order; listed newest name first: 3, 1, 0, 2
    private static final String[] NAMES = {"Image-20240101_100000.png", "Image-20250101_100000.png",
            "Image-20230101_100000.png", "Image-20260101_100000.png"};

    /**
     * The files exist before home() starts, so the grid is filled from them.
     */
    private MainActivity saveAndOpen() throws Exception {
        for (String name : NAMES) {
            savePng(photo(20, 20), new File(SAVED, name));
        }
        return home();
    }

    @Test
    public void listsSavedImagesNewestNameFirstAndTapOpensTheEditor() throws Exception {
        MainActivity main = saveAndOpen();
        GridView grid = (GridView) main.findViewById(R.id.latest_grid);
        // By name descending, the embedded years 2026, 2025, 2024 and 2023 give indices 3, 1, 0
        // and 2.
        assertEquals(Arrays.asList(path(3), path(1), path(0), path(2)), items(grid));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals("com.bramerel.studio.EditorActivity", editor.getComponent().getClassName());
        assertEquals(path(1), editor.getStringExtra("image"));
    }

    @Test
    public void longPressSelectsTapsToggleAndDeleteRemovesExactlyThePicked() throws Exception {
        MainActivity main = saveAndOpen();
        mediaRows(main); // the media store indexes the files
        GridView grid = (GridView) main.findViewById(R.id.latest_grid);
        // Marks grid position 0.
        longPress(grid, 0);
        assertTrue(main.findViewById(R.id.menu_select).isShown());
        // Position 2 is marked once. Position 3 is toggled on and then off, so only positions 0
        // and 2 stay marked.
        for (int i : new int[]{2, 3, 3}) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        idle(100);
        assertEquals(Arrays.asList(true, false, true, false), marked(grid));
        // The label is the delete text followed by the count of marked items, 2.
        assertEquals(main.getString(R.string.delete) + "\f2", ((Button) main.findViewById(R.id.delete_menu)).getText().toString());

        tap(main, R.id.delete_menu);
        // Positions 0 and 2 held path(3) and path(0), so path(1) and path(2) remain.
        List<String> left = Arrays.asList(path(1), path(2));
        assertEquals(left, items((GridView) main.findViewById(R.id.latest_grid)));
        assertEquals(2, SAVED.list().length);
        // Rows come back sorted by path, descending, so the 2025 file comes before the 2023 one.
        assertEquals(left, mediaRows(main));
        assertEquals("\f2\f" + main.getString(R.string.imagedeleted), ShadowToast.getTextOfLatestToast());
        TinyDB tinydb = new TinyDB(main);
        // The select flag and the flags of the deleted positions must all be cleared.
        assertFalse(tinydb.getBoolean("check") || tinydb.getBoolean("delimage0") || tinydb.getBoolean("delimage2"));
    }

    @Test
    public void cancelLeavesTheSelectModeAndTheFiles() throws Exception {
        MainActivity main = saveAndOpen();
        GridView grid = (GridView) main.findViewById(R.id.latest_grid);
        longPress(grid, 1);
        tap(main, R.id.cancel_menu);
        assertFalse(main.findViewById(R.id.menu_select).isShown());
        assertEquals(Arrays.asList(false, false, false, false), marked(grid));
        assertEquals(4, SAVED.list().length);
        // No deletion flag is left set for the long-pressed position 1.
        assertFalse(new TinyDB(main).getBoolean("delimage1"));

        // After cancel, a tap opens the editor again instead of toggling a mark.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(path(3), shadowOf(main).getNextStartedActivity().getStringExtra("image"));
    }

    private static void longPress(GridView grid, int i) {
        AdapterView.OnItemLongClickListener listener = grid.getOnItemLongClickListener();
        assertTrue(listener.onItemLongClick(grid, grid.getChildAt(i), i, i));
        idle(500);
    }

    private String path(int i) {
        return new File(SAVED, NAMES[i]).getPath();
    }

    private static List<Object> items(GridView grid) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            items.add(grid.getItemAtPosition(i));
        }
        return items;
    }

    /**
     * Reads only the laid-out children. A cell counts as marked when its check view is shown.
     */
    private static List<Boolean> marked(GridView grid) {
        List<Boolean> marked = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            marked.add(grid.getChildAt(i).findViewById(R.id.latest_item_check).isShown());
        }
        return marked;
    }

    private static List<String> mediaRows(MainActivity main) {
        Cursor cursor = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATA + " DESC");
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }
}
