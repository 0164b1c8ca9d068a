/*
 * Feeds a grid with square, centre-cropped thumbnails of background images, one per file name in
 * the list, loaded with Glide from the images_new asset folder.
 */
package com.example.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bramerel.studio.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** Square thumbnails of the bundled backgrounds in assets/images_new. */
public class ImagesBacksGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mNames;
    /**
     * Width and height in pixels given to each freshly inflated cell.
     */
    private final int mColumnWidth;

    public ImagesBacksGridAdapter(Context context, ArrayList<String> names, int columnWidth, Fragment fragment) {
        mContext = context;
        mNames = names;
        mColumnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be an ImageView, since the whole cell is cast to one when
            // loading; sizing happens only on inflation.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.images_backs_item, parent, false);
            convertView.getLayoutParams().width = mColumnWidth;
            convertView.getLayoutParams().height = mColumnWidth;
        }
        Glide.with(mContext).load(Uri.parse("file:///android_asset/images_new/" + mNames.get(position)))
                .centerCrop().into((ImageView) convertView);
        return convertView;
    }
}
