/*
 * Shows the images of one gallery bucket, named by the "bucket_name" and "bucket_id" extras, as a
 * square-celled grid and opens the tapped image in EditorActivity. onCreate sizes the columns from
 * the screen width and resource integers, then starts a GalleryCursorTask. Results come back
 * through itemAdded, which appends them to the adapter and attaches the adapter to the grid on the
 * first non-empty batch. The outer mColumnWidth field is shared: onCreate computes it, the adapter
 * constructor writes it again, and getView reads it for every cell. Back and destroy both cancel
 * the task.
 */
package com.bramerel.studio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.Models.GalleryDetailsCell;
import com.example.utilities.CursorTaskComplete;
import com.example.utilities.GalleryCursorTask;
import com.example.utilities.JsonUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, CursorTaskComplete
{

    private GridView mPhotoGrid;

    private int mColumnWidth;
    private int mNumColumns;
    private String mBucketName;
    private int mBucketId;
    private Context mContext;
    private GalleryCursorTask mCursorTask = null;
    private GridViewAdapter mGridAdapter;
    private int mGridViewWidth;
    private CursorTaskComplete mTaskComplete;
    JsonUtils util;
    ProgressBar loading_img_prog;
    Handler handler;
    /**
     * Returns this activity once onCreate has run and null before that.
     */
    public CursorTaskComplete getTaskComplete()
    {
        return mTaskComplete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.gallery_activity_img);

        util=new JsonUtils(this);
        mGridViewWidth = util.getScreenWidth();

        mBucketName = getIntent().getStringExtra("bucket_name");
        // Defaults to -1 when the extra is absent.
        mBucketId = getIntent().getIntExtra("bucket_id", -1);

        mPhotoGrid = (GridView) findViewById(R.id.photo_grid);
        mPhotoGrid.setOnItemClickListener(this);
        loading_img_prog=(ProgressBar)findViewById(R.id.loading_main);
        handler =new Handler();

        util=new JsonUtils(this);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this
                .getResources().getInteger(R.integer.GRID_PADDING), getResources()
                .getDisplayMetrics());

        // Subtracts the padding of N+2 gaps plus 4 pixels and splits the rest over N columns; e.g.
        // width 1080, N 3, padding 8 gives (1080 - 44) / 3 = 345.
        mColumnWidth = (int) ((util.getScreenWidth() -

                ((getResources().getInteger(R.integer.NUM_OF_COLUMNS) + 2) * padding + 4)) / getResources().getInteger(
                R.integer.NUM_OF_COLUMNS));

        mPhotoGrid.setNumColumns(getResources().getInteger(R.integer.NUM_OF_COLUMNS));
        mNumColumns = getResources().getInteger(R.integer.NUM_OF_COLUMNS);
        mPhotoGrid.setColumnWidth(mColumnWidth);
        mPhotoGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mPhotoGrid.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        mPhotoGrid.setHorizontalSpacing((int) padding);
        mPhotoGrid.setVerticalSpacing((int) padding);

        // The adapter is built now but not attached to the grid until itemAdded receives a
        // non-empty list.
        mGridAdapter = new GridViewAdapter(ImagesActivity.this, mColumnWidth);
        mTaskComplete = this;
        mCursorTask = new GalleryCursorTask(ImagesActivity.this, mBucketName, mBucketId, mNumColumns);

        mCursorTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void itemAdded(ArrayList<GalleryDetailsCell> detailsCells)
    {
        // Null or empty batches are ignored, so the grid stays without an adapter until real
        // results arrive.
        if(!(mGridAdapter == null) && !(detailsCells == null) && detailsCells.size() > 0)
        {
            // Batches are appended, not replaced, so a repeated batch appears twice in the grid.
            mGridAdapter.setDetailsCells(detailsCells);
            if (mPhotoGrid.getAdapter() == null)
            {
                mPhotoGrid.setAdapter(mGridAdapter);
            }
            mGridAdapter.notifyDataSetChanged();
        }
    }

    private class GridViewAdapter extends BaseAdapter
    {

        private LayoutInflater inflater = null;
        private ArrayList<GalleryDetailsCell> mDetailsCells;
        private AbsListView.LayoutParams mImageParams;
        private Context mContext;


        /**
         * Assigns the activity's mColumnWidth, not a field of its own, with the same value
         * onCreate already computed.
         */
        GridViewAdapter(Context context, int colWidth)
        {
            mContext = context;
            // Always true here because the field starts null, so every adapter begins with an
            // empty list.
            if(mDetailsCells == null)
            {
                mDetailsCells = new ArrayList<GalleryDetailsCell>();
            }
            mColumnWidth = colWidth;
            mImageParams = new AbsListView.LayoutParams(colWidth,
                    colWidth);
            // Get layoutinflator instance
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public String getDetailsCell(int position)
        {
            return mDetailsCells.get(position).getImagePath();
        }

        private void setDetailsCells(ArrayList<GalleryDetailsCell> detailsCells)
        {
            mDetailsCells.addAll(detailsCells);
        }

        @Override
        public int getCount() {
            return mDetailsCells.size();
        }

        @Override
        public Object getItem(int position) {
            return mDetailsCells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolder
        {
            private ImageView image_item;
            private RelativeLayout relativeLayout;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup convertGroup)
        {

            // Define a holder object
            final ViewHolder holder;
            // if cell is exists - reuse it, if not - create the new one from resource
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.gallery_image_item, convertGroup, false);
                holder.image_item = (ImageView) convertView.findViewById(R.id.gallery_img_item);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.gallery_img_lay);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The holder's layout is forced square at the shared column width each time, including
            // on recycled views.
            ViewGroup.LayoutParams lp = holder.relativeLayout.getLayoutParams();
            lp.height = mColumnWidth;
            lp.width = mColumnWidth;
            final String thumbPath = mDetailsCells.get(position).getThumbnailPath();
            // Cells without a thumbnail path get no Glide load, so a recycled view may keep the
            // image it showed before.
            if (thumbPath != null)
            {
                Uri imageUri = Uri.fromFile(new File(thumbPath));
                Glide.with(mContext).load(imageUri).into(holder.image_item);
            }
            // Taps are caught on the cell layout rather than through onItemClick, which stays
            // empty; a new listener is set on each bind so position stays current.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String imagePath = GridViewAdapter.this.getDetailsCell(position);
                    if ( imagePath != null)
                    {

                                // This explicit intent has no action, so EditorActivity takes its
                                // file-path branch; this activity then finishes and is dropped
                                // from the back stack.
                                Intent in =new Intent(ImagesActivity.this,EditorActivity.class);
                               in.putExtra("image",imagePath);
                                startActivity(in);
                                ImagesActivity.this.finish();

                    }

                    else
                    {
                        Log.v("PathNUll", "ImagePathNULL");

                    }
                }
            });

            return convertView;
        }

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Dropping the grid and adapter references after the task is cancelled leaves nothing for
        // later results to update.
        if (!(mPhotoGrid == null))
        {
            mPhotoGrid = null;
        }
        if (!(mCursorTask == null))
        {
            mCursorTask.cancel(true);
        }
        if (!(mGridAdapter == null))
        {
            mGridAdapter = null;
        }
        finish();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the task when the activity is destroyed by any route other than back, which
        // already cancelled it.
        if (!(mCursorTask == null))
        {
            mCursorTask.cancel(true);
        }

    }


}
