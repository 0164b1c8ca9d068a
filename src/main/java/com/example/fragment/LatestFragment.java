/*
 * Shows the image files found in a fixed folder on external storage as a grid, ordered by name
 * descending. The user can open one in EditorActivity, or select several and delete them.
 * ImageListFiles rescans the folder on every onResume, rebuilds the path arrays and adapter, and
 * resets selection state. Selection mode is shared through TinyDB: check marks that the mode is
 * on, and a delimage<position> flag marks each selected cell, while imgDelete holds the selected
 * paths in parallel. onClick either cancels the mode or deletes the files in imgDelete from disk
 * and from MediaStore, then clears the flags.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.LatestGridAdapter;
import com.example.utilities.JsonUtils;
import com.example.utilities.TinyDB;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.MainActivity;
import com.bramerel.studio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class LatestFragment extends Fragment implements View.OnClickListener{

    GridView grid;
    /**
     * Absolute paths in grid order; index i matches grid position i and the key delimage<i>.
     */
    private String[] FilePathStrings;
    private String[] FileNameStrings;
    private File[] listFile;
    ArrayList<String> allListImage;
    ArrayList<String> allListImageCatName;
    JsonUtils util;
    private TinyDB tinydb;
    private LatestGridAdapter adapter;
    private int columnWidth;
    TextView txt_no;
    private RelativeLayout gridlayout;
    Animation showanim,hideanim;
    ArrayList<String> favposition = new ArrayList<>();
    LinearLayout menubttn;
    Button deletebttn,cancelbttn;
    final Handler handler = new Handler();
    File root;
    /**
     * Paths selected for deletion; its size is what the delete button shows.
     */
    ArrayList<String> imgDelete = new ArrayList<>();
    MainActivity mainActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);

        mainActivity = (MainActivity) getActivity();
        grid = (GridView) view.findViewById(R.id.latest_grid);
        txt_no=(TextView) view.findViewById(R.id.textViewlatest);
        menubttn = (LinearLayout) view.findViewById(R.id.menu_select);
        cancelbttn= (Button) view.findViewById(R.id.cancel_menu);
        cancelbttn.setOnClickListener(this);
        deletebttn= (Button) view.findViewById(R.id.delete_menu);
        deletebttn.setOnClickListener(this);
        gridlayout=(RelativeLayout) view.findViewById(R.id.grid_layout);

        tinydb=new TinyDB(getActivity());
        allListImage=new ArrayList<>();
        allListImageCatName=new ArrayList<>();
        ImageListFiles();
        showanim= AnimationUtils.loadAnimation(getActivity(),R.anim.enter_f_down);
        hideanim=AnimationUtils.loadAnimation(getActivity(),R.anim.leave_to_down);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // "check" is set while the multi-select delete menu is open
                boolean check = tinydb.getBoolean("check");
                if (check) {

                    adapter.notifyDataSetChanged();
                    // Each tap flips this position's flag and adds or removes its path. For
                    // example, tapping position 2 twice selects and then deselects
                    // FilePathStrings[2].
                    boolean boolimgDelete = tinydb.getBoolean("delimage" + String.valueOf(i));

                    if (!boolimgDelete) {

                        tinydb.putBoolean("delimage" + String.valueOf(i), true);
                        imgDelete.add(FilePathStrings[i]);


                    } else {

                        tinydb.putBoolean("delimage" + String.valueOf(i), false);

                        imgDelete.remove(FilePathStrings[i]);
                    }

                    // The button text is the delete label, a form-feed character and the count, so
                    // two selections show the label followed by \f and 2.
                    deletebttn.setText(getString(R.string.delete)+"\f"+imgDelete.size());

                } else {



                    // Outside selection mode a tap opens the editor with the file's absolute path,
                    // and no intent action is set.
                    if (FilePathStrings[i] != null) {
                        Intent intent = new Intent(mainActivity,EditorActivity.class);
                        intent.putExtra("image",FilePathStrings[i]);
                        startActivity(intent);
                    } else {
                        Log.v("PathNUll","ImagePathNULL");

                    }
                }

            }
        });

        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                // Only a long press while the menu is hidden enters selection mode. While the menu
                // is visible, a long press is consumed and does nothing.
                if (menubttn.getVisibility() == View.INVISIBLE) {
                    adapter.notifyDataSetChanged();
                    tinydb.putBoolean("check", true);

                    menubttn.setVisibility(View.VISIBLE);
                    menubttn.startAnimation(showanim);

                    // 350 ms after the menu appears, the grid is laid out above the menu so the
                    // two no longer overlap.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                            params.addRule(RelativeLayout.ABOVE,R.id.menu_select);
                            gridlayout.setLayoutParams(params);

                        }
                    }, 350L);


                    // The long-pressed cell becomes the first selection, so the button immediately
                    // shows a count of 1.
                    tinydb.putBoolean("delimage" + String.valueOf(i), true);

                    imgDelete.add(FilePathStrings[i]);
                    deletebttn.setText(getString(R.string.delete)+"\f"+imgDelete.size());

                    }
                return true;
            }

        });

        return view;
    }


    private void ImageListFiles() {



        // The folder under the external storage root whose files this screen lists.
        root = new File(Environment.getExternalStorageDirectory() .getAbsoluteFile() + File.separator + "/Photo Studio Editor/");

        // Asks the media scanner to index the folder path; the callback only logs the path and
        // resulting URI.
        MediaScannerConnection.scanFile(getActivity(),
                new String[] { root.toString() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });


        // A missing folder is created, and nothing is listed on this pass.
        if (!root.exists()) {
            root.mkdir();
        }

        else if (root.isDirectory()) {

            // Both arrays are sized to the file count here; showimage later fills FilePathStrings
            // in place.
            listFile = root.listFiles();


            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];
            // For an empty folder, the no-images text shows and the grid is hidden. The adapter
            // rebuild and selection reset below are skipped.
            if(listFile.length==0){
                txt_no.setVisibility(View.VISIBLE);
                grid.setVisibility(View.INVISIBLE);
            }
            else {
                txt_no.setVisibility(View.INVISIBLE);
                grid.setVisibility(View.VISIBLE);

                if (listFile.length > 1) {

                    // Sorts by name descending, so b.jpg, c.jpg, a.jpg become c.jpg, b.jpg, a.jpg.
                    // The sort must finish before showimage, which copies paths in listFile order.
                    Arrays.sort(listFile, new Comparator<File>() {

                        @Override
                        public int compare(File lhs, File rhs) {
                            return rhs.getName().compareTo(lhs.getName());
                        }
                    });
                }

                InitilizeGridLayout();
                showimage();

                // Each reload that finds files leaves selection mode. The flag for each position
                // is removed and the menu hidden, so no selection survives a rescan that may have
                // shifted positions.
                tinydb.putBoolean("check", false);

                for (int x = 0; x < FilePathStrings.length; x++) {
                    imgDelete.remove(FilePathStrings[x]);
                    tinydb.remove("delimage" + String.valueOf(x));
                }

                menubttn.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                gridlayout.setLayoutParams(params);

                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_menu) {

            adapter.notifyDataSetChanged();
            tinydb.putBoolean("check", false);
            imgDelete.clear();

            // Keys 0..length-1 are removed, which covers every position the current grid shows.
            for (int x = 0; x < FilePathStrings.length; x++) {

                tinydb.remove("delimage" + String.valueOf(x));
            }
            deletebttn.setText(R.string.delete);
            menubttn.startAnimation(hideanim);
            menubttn.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            gridlayout.setLayoutParams(params);

        } else

        if (v.getId() == R.id.delete_menu) {

            tinydb.putBoolean("check", false);
            menubttn.startAnimation(hideanim);
            menubttn.setVisibility(View.INVISIBLE);

            favposition = tinydb.getListString("favpos");
            for (String pos : imgDelete) {

                File imgFile = new File(pos);

                if (imgFile.exists()) {

                    // Each deletion overwrites the deleted key, so afterwards it holds only the
                    // outcome for the last existing file.
                    boolean delete = imgFile.delete();
                    tinydb.putBoolean("deleted", delete);

                    try {
                        // Removes the MediaStore row whose DATA column equals the file path, so
                        // the media index stops listing the deleted file. Any exception is printed
                        // and the loop moves on to the next path.
                        if (getContext() != null)
                            getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[] { imgFile.getPath() });
                    } catch (Exception e) {

                        e.printStackTrace();
                    }





                }
            }
            // Tells the host activity's pager adapter that its data changed.
            mainActivity.viewPager.getAdapter().notifyDataSetChanged();
            // The count is read before imgDelete is cleared, and it includes every selected path,
            // even ones whose file no longer existed.
            Toast.makeText(getActivity(), "\f" + imgDelete.size() + "\f" + getString(R.string.imagedeleted), Toast.LENGTH_SHORT).show();
            imgDelete.clear();

            for (int x = 0; x < FilePathStrings.length; x++) {
                tinydb.remove("delimage" + String.valueOf(x));
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            gridlayout.setLayoutParams(params);
            // The arrays still hold the deleted paths until ImageListFiles runs again, as it does
            // on the next onResume.
            adapter.notifyDataSetChanged();
        }


    }

    private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.GRID_PADDING),
                r.getDisplayMetrics());

        util = new JsonUtils(getActivity());

        // Same column-width formula as the asset grid: the screen width minus (columns + 2)
        // paddings and 4 px, divided by the column count.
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
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

        allListImage.clear();
        allListImageCatName.clear();
        // Since both arrays were sized to the file count, toArray writes into them in place. After
        // the loop, index i holds the i-th sorted file's path and name.
        for (File file : listFile) {
            allListImage.add(file.getAbsolutePath());

            FilePathStrings = allListImage.toArray(FilePathStrings);
            allListImageCatName.add(file.getName());

            FileNameStrings = allListImageCatName.toArray(FileNameStrings);
        }




        // The adapter gets the path array itself, so its positions line up with FilePathStrings[i]
        // and the key delimage<i>.
        adapter = new LatestGridAdapter(getActivity(), FilePathStrings, columnWidth);

        grid.setAdapter(adapter);

    }



    @Override
    public void onResume() {
        super.onResume();
        // Rescans the folder each time the screen returns, picking up files added or removed while
        // it was away and clearing any selection.
        ImageListFiles();
    }
}
