/*
 * Shows a grid of the image files bundled under the asset folder images_new and opens the chosen
 * one in EditorActivity. onCreateView builds its state in a fixed order. ImageListFiles reads and
 * sorts the names and creates the JsonUtils helper. InitilizeGridLayout then uses that helper's
 * screen width to size the columns, and showimage binds an adapter to the sorted names at that
 * width.
 */
package com.example.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.example.adapter.ImagesBacksGridAdapter;
import com.example.utilities.JsonUtils;
import com.example.utilities.TinyDB;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.MainActivity;
import com.bramerel.studio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImagesBacksFragment extends Fragment {


    /**
     * Asset names in the order AssetManager.list returned them; image_name holds the same names
     * sorted.
     */
    private String[] FilePathStrings;
    private ImagesBacksGridAdapter adapter;
    GridView grid;
    JsonUtils util;
    private TinyDB tinydb;
    ArrayList<String> allListImage;
    private int columnWidth;
    private RelativeLayout gridlayout;
    final Handler handler = new Handler();
    ArrayList<String> image_name;
    MainActivity mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images_backs, container, false);

        mainActivity = (MainActivity) getActivity();
        grid = (GridView) v.findViewById(R.id.latest_grid);
        gridlayout = (RelativeLayout) v.findViewById(R.id.grid_layout);
        tinydb=new TinyDB(getActivity());
        ImageListFiles();
        InitilizeGridLayout();
        showimage();
        adapter.notifyDataSetChanged();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The null check reads the unsorted array, while the name that is sent comes from
                // the sorted list at the same position.
                if(FilePathStrings[i]!=null) {
                    Intent intent = new Intent(mainActivity,EditorActivity.class);
                    // Only the file name relative to images_new is sent, not a full path. The
                    // action wallpapers sets this launch apart from the file-path launch in the
                    // saved-images grid, which sets no action.
                    intent.putExtra("image",image_name.get(i));
                    intent.setAction("wallpapers");

                    startActivity(intent);

                }else {
                    Log.v("PathNUll","ImagePathNULL");
                }
            }
        });

        return v;
    }
    /**
     * Reads the asset listing. On IOException the stack trace is printed and both name fields stay
     * unset.
     */
    private void ImageListFiles() {

        AssetManager asset = mainActivity.getAssets();
        try {
            FilePathStrings = asset.list("images_new");
            image_name = new ArrayList<>();


            for (String j : FilePathStrings) {
                image_name.add(j);

                // Case-insensitive order, so b.jpg, A.jpg, c.jpg become A.jpg, b.jpg, c.jpg. The
                // sort runs after every add, so the list is fully sorted when the loop ends.
                Collections.sort(image_name, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareToIgnoreCase(rhs);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        allListImage = new ArrayList<>();


        // Created here because InitilizeGridLayout reads its screen width next.
        util = new JsonUtils(getActivity());



    }


    private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.GRID_PADDING),
                r.getDisplayMetrics());

        // Screen width minus padding on both outer edges and between columns, minus 4 more pixels,
        // split across the columns. With width 1080, 3 columns and 8 px padding: (1080 - (5*8 +
        // 4)) / 3 = 1036 / 3, cut to 345.
        columnWidth = (int) ((util.getScreenWidth() - ((getResources().getInteger(R.integer.NUM_OF_COLUMNS) + 2) * padding + 4)) / getResources().getInteger(R.integer.NUM_OF_COLUMNS));

        grid.setNumColumns(getResources().getInteger(R.integer.NUM_OF_COLUMNS));
        grid.setColumnWidth(columnWidth);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        grid.setHorizontalSpacing((int) padding);
        grid.setVerticalSpacing((int) padding);
    }




    private void showimage() {
        adapter = new ImagesBacksGridAdapter(getActivity(), image_name, columnWidth, this);

        grid.setAdapter(adapter);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid when the screen returns; the asset list itself is not reloaded.
        adapter.notifyDataSetChanged();
    }
}
