package com.example.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.bramerel.studio.R;
import com.example.utilities.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LatestGridAdapterTest {

    @Test
    public void showsItemSelectedOnlyWhileCheckIsOnAndItsDelimageIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        TinyDB tinydb = new TinyDB(context);
        String dir = context.getCacheDir() + "/";
        LatestGridAdapter adapter = new LatestGridAdapter(context,
                new String[]{dir + "c.png", dir + "b.png", dir + "a.png"}, 120);
        GridView grid = new GridView(context);

        tinydb.putBoolean("delimage1", true);
        View item = adapter.getView(1, null, grid);
        assertEquals(120, item.getLayoutParams().width);
        assertEquals(120, item.getLayoutParams().height);
        assertEquals(View.INVISIBLE, checkOf(item));

        tinydb.putBoolean("check", true);
        assertEquals(View.VISIBLE, checkOf(adapter.getView(1, item, grid)));
        assertEquals(View.INVISIBLE, checkOf(adapter.getView(0, item, grid)));

        tinydb.putBoolean("delimage1", false);
        tinydb.putBoolean("delimage2", true);
        assertEquals(View.INVISIBLE, checkOf(adapter.getView(1, item, grid)));
        assertEquals(View.VISIBLE, checkOf(adapter.getView(2, item, grid)));
    }

    private static int checkOf(View item) {
        return item.findViewById(R.id.latest_item_check).getVisibility();
    }
}
