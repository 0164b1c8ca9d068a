/*
 * Lists the device's image albums in a grid. GetPhotoBucketsTask queries MediaStore on a
 * background thread for one row per album, newest first, and collects GalleryBucketCell entries
 * into mBucketCells. onPostExecute sizes the grid columns from the screen width and attaches a
 * GalleryGridAdapter with a slide-up layout animation. Tapping a cell opens ImagesActivity with
 * that album's name and id after a 150 ms delay. A long press only shows a toast.
 */
package com.example.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.Models.GalleryBucketCell;
import com.example.adapter.GalleryGridAdapter;
import com.example.utilities.JsonUtils;
import com.bramerel.studio.ImagesActivity;
import com.bramerel.studio.MainActivity;
import com.bramerel.studio.R;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {

    MainActivity mainActivity;
    GridView grid;
    Handler handler;
    JsonUtils util;
    int columnWidth;
    ProgressBar spinner, loading_gall_prog;
    public GalleryGridAdapter galleryGridAdapter;

    /**
     * A new list replaces this one on each task run. It is filled on the background thread and
     * read on the UI thread in onPostExecute and the click handler.
     */
    private ArrayList<GalleryBucketCell> mBucketCells;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_gallery_folder, container, false);

        mainActivity = (MainActivity) getActivity();

        grid = (GridView) rootView.findViewById(R.id.gallery_grid);
        loading_gall_prog = (ProgressBar) rootView.findViewById(R.id.load_gallfold);
        handler = new Handler();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                loading_gall_prog.setVisibility(View.VISIBLE);
                // The 150 ms delay lets the progress bar appear before the activity starts; the
                // cell at the tapped position supplies the extras.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        String bucket_name = mBucketCells.get(position).getBucketName();
                        int bucket_id = mBucketCells.get(position).getBucketId();

                        Intent i = new Intent(getActivity(), ImagesActivity.class);
                        i.putExtra("bucket_name", bucket_name);
                        i.putExtra("bucket_id", bucket_id);
                        startActivity(i);

                        // Hidden right after startActivity returns; the new activity then covers
                        // this screen.
                        loading_gall_prog.setVisibility(View.INVISIBLE);
                    }
                }, 150);
            }
        });

        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           final int position, long id) {
                Toast.makeText(mainActivity,
                        mainActivity.getResources().getString(R.string.open_album),
                        Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
        setAlbumList();
        return rootView;
    }

    private void setAlbumList() {
        GetPhotoBucketsTask getPhotoBucketsTask = new GetPhotoBucketsTask();
        getPhotoBucketsTask.execute();
    }

    /**
     * Only calls super; the album list is loaded once per view creation, not on resume.
     */
    public void onResume() {
        super.onResume();
    }

    private class GetPhotoBucketsTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... unused) {
            // Created inside the task, so onPostExecute always finds a list, even when the query
            // returns nothing.
            mBucketCells = new ArrayList<GalleryBucketCell>();
            String[] projection = {
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN,
                    MediaStore.Images.Media.ORIENTATION,
                    MediaStore.Images.Media.DATA};

            // The provider wraps the selection in parentheses, so the WHERE clause becomes (1)
            // GROUP BY 1,(2). That keeps every row and groups them by the first projected column,
            // the bucket id, giving one row per album.
            String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
            // Orders the groups by their newest date taken, so the most recently used album comes
            // first.
            String BUCKET_ORDER_BY = "MAX(datetaken) DESC";

            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = mainActivity.getContentResolver().query(images,
                    projection, // Which columns to return
                    BUCKET_GROUP_BY, // One row per bucket
                    null,
                    BUCKET_ORDER_BY);

            // moveToFirst is false for an empty result. The list then stays empty, and
            // onPostExecute leaves the grid untouched.
            if (cursor != null && cursor.moveToFirst()) {
                String bucket;
                String date;
                String photoPath;
                int bucketId;
                // Column indexes are looked up once, outside the row loop.
                int bucketColumn = cursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dateColumn = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIdColumn = cursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                do {
                    bucket = cursor.getString(bucketColumn);
                    date = cursor.getString(dateColumn);
                    photoPath = cursor.getString(dataColumn);
                    bucketId = cursor.getInt(bucketIdColumn);
                    // Rows with a null or empty album name are skipped, so such images get no
                    // cell.
                    if (bucket != null && bucket.length() > 0) {
                        GalleryBucketCell photoBucketCell = new GalleryBucketCell();
                        photoBucketCell.setBucketId(bucketId);
                        photoBucketCell.setBucketName(bucket);
                        photoBucketCell.setDateTaken(date);
                        // In a grouped row, date and path come from one image within the group;
                        // that image's path serves as the album thumbnail.
                        photoBucketCell.setThumbnailPath(photoPath);
                        mBucketCells.add(photoBucketCell);
                    }
                } while (cursor.moveToNext());
            }
            // Closed whether or not any rows were read.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // With no albums, the grid keeps its default layout and gets no adapter.
            if (mBucketCells.size() > 0) {
                util = new JsonUtils(mainActivity);
                Resources r = mainActivity.getResources();
                // Converts the GRID_PADDING dp value to pixels for this screen.
                float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        r.getInteger(R.integer.GRID_PADDING), r.getDisplayMetrics());
                // Splits the screen width, minus padding around and between the columns plus 4 px,
                // evenly across the columns. Example: with width 1080, 3 columns and 8 px padding,
                // (1080 - (5 * 8 + 4)) / 3 = 1036 / 3 = 345 after truncation.
                columnWidth = (int) ((util.getScreenWidth() - ((r
                        .getInteger(R.integer.NUM_OF_COLUMNS) + 2) * padding + 4)) / r
                        .getInteger(R.integer.NUM_OF_COLUMNS));

                grid.setNumColumns(r.getInteger(R.integer.NUM_OF_COLUMNS));
                grid.setColumnWidth(columnWidth);
                // Lets the grid widen columns to absorb any width left after truncation.
                grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                grid.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
                grid.setHorizontalSpacing((int) padding);
                grid.setVerticalSpacing((int) padding);

                // The adapter receives the same column width the grid uses, so cells are sized to
                // match.
                galleryGridAdapter = new GalleryGridAdapter(mainActivity, columnWidth, mBucketCells);
                galleryGridAdapter.notifyDataSetChanged();
                grid.setAdapter(galleryGridAdapter);

                AnimationSet set = new AnimationSet(true);
                // Each cell starts offset downward by the grid's measured height and slides up to
                // its place over 220 ms; fill-after keeps it at the end position.
                Animation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, grid.getMeasuredHeight(),
                        Animation.ABSOLUTE, 0.0f);
                animation.setDuration(220);
                animation.setFillAfter(true);
                set.addAnimation(animation);

                // The 0.1 delay staggers cells: each one starts 10% of the duration, 22 ms, after
                // the previous one.
                LayoutAnimationController controller = new LayoutAnimationController(
                        set, 0.1f);
                grid.setLayoutAnimation(controller);
            }
        }
    }
}
