package com.example.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.studio.R;
import com.example.Models.GalleryBucketCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridAdapterTest {

    @Test
    public void showsEachAlbumsCoverAndName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<GalleryBucketCell> cells = new ArrayList<>();
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            File cover = new File(context.getCacheDir(), "cover" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            FileOutputStream out = new FileOutputStream(cover);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            GalleryBucketCell cell = new GalleryBucketCell();
            cell.setBucketName("Album" + i);
            cell.setThumbnailPath(cover.getPath());
            cells.add(cell);
        }

        View item = new GalleryGridAdapter(context, 40, cells).getView(1, null, new GridView(context));
        assertEquals("Album1", ((TextView) item.findViewById(R.id.gallery_folder_name)).getText().toString());
        ImageView cover = (ImageView) item.findViewById(R.id.gallery_folder_img);
        assertEquals(40, cover.getLayoutParams().width);
        assertEquals(40, cover.getLayoutParams().height);

        for (int i = 0; i < 500 && cover.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cover.getDrawable());
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        cover.getDrawable().setBounds(0, 0, 40, 40);
        cover.getDrawable().draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(20, 20));
    }
}
