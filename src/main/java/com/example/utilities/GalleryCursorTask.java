/*
 * The query runs off the main thread, and each full row of images goes back to the UI thread
 * through onProgressUpdate.
 */
package com.example.utilities;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.bramerel.studio.ImagesActivity;
import com.example.Models.GalleryDetailsCell;

import java.util.ArrayList;

/** Reads one album's images from the media store, newest first, a grid row at a time. */
public class GalleryCursorTask extends AsyncTask<Void, ArrayList<GalleryDetailsCell>, Void> {

    private final ImagesActivity mActivity;
    private final int mBucketId;
    private final int mNumColumns;

    public GalleryCursorTask(ImagesActivity activity, String bucketName, int bucketId, int numColumns) {
        mActivity = activity;
        mBucketId = bucketId;
        mNumColumns = numColumns;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Void... unused) {
        // Only the file path is selected, so column 0 is always DATA and serves as both image and
        // thumbnail path.
        Cursor cursor = mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(mBucketId)},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // With no cursor nothing is published.
        if (cursor == null) {
            return null;
        }
        ArrayList<GalleryDetailsCell> batch = new ArrayList<>();
        // When cancelled, reading stops and a partly filled batch is dropped.
        while (!isCancelled() && cursor.moveToNext()) {
            GalleryDetailsCell cell = new GalleryDetailsCell();
            cell.setImagePath(cursor.getString(0));
            cell.setThumbnailPath(cursor.getString(0));
            batch.add(cell);
            // With 7 images and 3 columns the batches are 3, 3 and then 1 through isLast; a fresh
            // list follows each publish so the sent one is never changed.
            if (batch.size() == mNumColumns || cursor.isLast()) {
                publishProgress(batch);
                batch = new ArrayList<>();
            }
        }
        cursor.close();
        return null;
    }

    @Override
    protected void onProgressUpdate(ArrayList<GalleryDetailsCell>... batches) {
        // Runs on the UI thread with one batch per call.
        mActivity.getTaskComplete().itemAdded(batches[0]);
    }
}
