/*
 * Feeds a grid with square, centre-cropped thumbnails of the image files at the given paths,
 * loaded with Glide. Each cell also shows a check mark decided by boolean flags read from TinyDB
 * on every bind. The marks therefore follow whatever those flags hold when the grid redraws.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramerel.studio.R;
import com.bumptech.glide.Glide;
import com.example.utilities.TinyDB;

import java.io.File;

/** Square thumbnails of the saved images; marks the ones picked while the select mode is on. */
public class LatestGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] mPaths;
    private final int mColumnWidth;
    private final TinyDB mTinyDB;

    public LatestGridAdapter(Context context, String[] paths, int columnWidth) {
        mContext = context;
        mPaths = paths;
        mColumnWidth = columnWidth;
        mTinyDB = new TinyDB(context);
    }

    @Override
    public int getCount() {
        return mPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return mPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.latest_grid_item, parent, false);
            convertView.getLayoutParams().width = mColumnWidth;
            convertView.getLayoutParams().height = mColumnWidth;
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.latest_item_img);
        Glide.with(mContext).load(new File(mPaths[position])).centerCrop().into(image);

        // A mark needs both the check flag and the per-position flag named delimage plus the
        // index, e.g. delimage3 for the fourth cell; the flags follow positions, not paths.
        boolean selected = mTinyDB.getBoolean("check") && mTinyDB.getBoolean("delimage" + position);
        // INVISIBLE rather than GONE keeps the cell layout the same whether or not the mark shows.
        convertView.findViewById(R.id.latest_item_check).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
