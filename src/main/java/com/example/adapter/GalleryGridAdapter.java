/*
 * Feeds a grid with one cell per album from the given list. Each cell shows the album's cover,
 * centre-cropped into a square of the column width, and the album name. A cell is inflated only
 * when no recycled view is offered and is otherwise reused, with Glide loading the cover from its
 * file path.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.studio.R;
import com.bumptech.glide.Glide;
import com.example.Models.GalleryBucketCell;

import java.io.File;
import java.util.ArrayList;

/** The gallery's albums: a square cover and the album's name. */
public class GalleryGridAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Edge length in pixels of the square cover, applied when a cell is inflated.
     */
    private final int mColumnWidth;
    private final ArrayList<GalleryBucketCell> mBucketCells;

    public GalleryGridAdapter(Context context, int columnWidth, ArrayList<GalleryBucketCell> bucketCells) {
        mContext = context;
        mColumnWidth = columnWidth;
        mBucketCells = bucketCells;
    }

    @Override
    public int getCount() {
        return mBucketCells.size();
    }

    @Override
    public Object getItem(int position) {
        return mBucketCells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cover size is set only on fresh inflation; recycled views keep the size they
            // already have.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gallery_folder_item, parent, false);
            View cover = convertView.findViewById(R.id.gallery_folder_img);
            cover.getLayoutParams().width = mColumnWidth;
            cover.getLayoutParams().height = mColumnWidth;
        }
        GalleryBucketCell cell = mBucketCells.get(position);
        // The thumbnail path must be set, since new File throws on a null path; the cover is
        // looked up again on each bind.
        Glide.with(mContext).load(new File(cell.getThumbnailPath())).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.gallery_folder_img));
        ((TextView) convertView.findViewById(R.id.gallery_folder_name)).setText(cell.getBucketName());
        return convertView;
    }
}
