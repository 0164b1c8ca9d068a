/*
 * Lets the user mask the editor's current bitmap with one of six shapes, then returns to a fresh
 * EditorFragment. onCreateView reads the target size from TinyDB and posts a scaled copy of
 * bitmap_main to CropShapesView. It selects shape 1 by default. Taps store the chosen shape as an
 * integer in the view's position field and highlight its button. Apply takes the view's crop and
 * hands it on after a short delay. Cancel and the back key hand on the untouched bitmap_main
 * instead.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.example.view.CropShapesView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

/**
 * Every click target in the layout routes to onClick below, which tells them apart by view id.
 */
public class CropShapesFragment extends Fragment implements View.OnClickListener {


    /**
     * The shape to cut is chosen by writing 1 to 6 into this view's public position field, which
     * getCrop is expected to read.
     */
    CropShapesView cropShapesView;
    ImageButton crops_circle_bttn, crops_heart_bttn, crops_droplet_bttn, crops_bunny_bttn, crops_rhombus_bttn, crops_traingle_bttn;
    TextView apply_crop, cancel_crop;
    /**
     * Must be assigned by whoever creates this fragment before its view is built, because the
     * runnable posted in onCreateView scales it.
     */
    public Bitmap bitmap_main;
    EditorActivity editorActivity;

    FirebaseAnalytics mFirebaseAnalytics;
    private Tracker mTracker;
    /**
     * Target size for the scaled copy, read from TinyDB keys "width" and "Height";
     * createScaledBitmap rejects a width or height of zero or less.
     */
    int wBitmap, hBitmap;
    TinyDB tinydb;

    /**
     * Holds the crop between the apply tap and the delayed runnable that passes it to the editor.
     */
    Bitmap bitmapApplied;
    ProgressBar spinner_crop;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment; the
     * apply step uses it for its delayed hand-off.
     */
    final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crop_shapes, container, false);
        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(getActivity());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);
        // Obtain the shared Tracker instance.
        AnalyticsApplication analyticsApplication = (AnalyticsApplication) editorActivity.getApplication();
        mTracker = analyticsApplication.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        // The root view must hold focus for its key listener to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP so one press triggers one switch, and returns true to
                // consume the event. The original bitmap goes back, so nothing cropped here
                // survives.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    EditorFragment editorFragment = new EditorFragment();
                    editorFragment.bitmap_main = bitmap_main;
                    setFragment(editorFragment);
                    return true;
                }
                return false;
            }
        });

        wBitmap = this.tinydb.getInt("width");
        hBitmap = this.tinydb.getInt("Height");
        cropShapesView = (CropShapesView) rootView.findViewById(R.id.crop_circle_photo);

        // Posting defers the scaling until after onCreateView returns. The view then receives a
        // bitmap of exactly wBitmap by hHeight pixels; the false flag turns off filtering.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                cropShapesView.setBitmapCrop(Bitmap.createScaledBitmap(bitmap_main, wBitmap, hBitmap, false));
            }
        });

        crops_circle_bttn = (ImageButton) rootView.findViewById(R.id.crops_circle);
        crops_circle_bttn.setOnClickListener(this);
        crops_heart_bttn = (ImageButton) rootView.findViewById(R.id.crops_heart);
        crops_heart_bttn.setOnClickListener(this);
        crops_droplet_bttn = (ImageButton) rootView.findViewById(R.id.crops_droplet);
        crops_droplet_bttn.setOnClickListener(this);
        crops_bunny_bttn = (ImageButton) rootView.findViewById(R.id.crops_bunny);
        crops_bunny_bttn.setOnClickListener(this);
        crops_rhombus_bttn = (ImageButton) rootView.findViewById(R.id.crops_rhombus);
        crops_rhombus_bttn.setOnClickListener(this);
        crops_traingle_bttn = (ImageButton) rootView.findViewById(R.id.crops_traingle);
        crops_traingle_bttn.setOnClickListener(this);

        apply_crop = (TextView) rootView.findViewById(R.id.apply_crops);
        apply_crop.setOnClickListener(this);
        cancel_crop = (TextView) rootView.findViewById(R.id.cancel_crops);
        cancel_crop.setOnClickListener(this);

        spinner_crop = (ProgressBar) rootView.findViewById(R.id.loading_crops);

        // Starts with shape 1 (bunny) selected and its button highlighted, matching the bunny case
        // in onClick.
        cropShapesView.position = 1;
        crops_bunny_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
        SetBackgroundBttn(crops_heart_bttn, crops_droplet_bttn, crops_circle_bttn, crops_rhombus_bttn, crops_traingle_bttn);

        return rootView;
    }


    @Override
    public void onClick(View v) {

        // Each shape case follows one pattern: log an event, then, only if the shape changes, set
        // position, highlight that button and reset the other five. For example, tapping heart
        // while position is 1 sets it to 2, highlights heart, and resets circle, droplet, bunny,
        // rhombus and triangle.
        switch (v.getId()) {

            case R.id.crops_bunny:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Bunny CropShapes").build());
                if (cropShapesView.position != 1) {
                    cropShapesView.position = 1;
                    crops_bunny_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
                    SetBackgroundBttn(crops_heart_bttn, crops_droplet_bttn, crops_circle_bttn, crops_rhombus_bttn, crops_traingle_bttn);
                }
                break;

            case R.id.crops_heart:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Heart CropShapes").build());
                if (cropShapesView.position != 2) {
                    cropShapesView.position = 2;
                    crops_heart_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
                    SetBackgroundBttn(crops_circle_bttn, crops_droplet_bttn, crops_bunny_bttn, crops_rhombus_bttn, crops_traingle_bttn);
                }
                break;

            case R.id.crops_droplet:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Droplet CropShapes").build());
                if (cropShapesView.position != 3) {
                    cropShapesView.position = 3;
                    crops_droplet_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
                    SetBackgroundBttn(crops_heart_bttn, crops_circle_bttn, crops_bunny_bttn, crops_rhombus_bttn, crops_traingle_bttn);
                }
                break;

            case R.id.crops_circle:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Circle CropShapes").build());
                if (cropShapesView.position != 4) {
                    cropShapesView.position = 4;
                    crops_circle_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
                    SetBackgroundBttn(crops_heart_bttn, crops_droplet_bttn, crops_bunny_bttn, crops_rhombus_bttn, crops_traingle_bttn);
                }
                break;

            case R.id.crops_rhombus:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Rhombus CropShapes").build());
                if (cropShapesView.position != 5) {
                    cropShapesView.position = 5;
                    crops_rhombus_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
                    SetBackgroundBttn(crops_heart_bttn, crops_droplet_bttn, crops_bunny_bttn, crops_circle_bttn, crops_traingle_bttn);
                }
                break;

            case R.id.crops_traingle:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Traingle CropShapes").build());
                if (cropShapesView.position != 6) {
                    cropShapesView.position = 6;
                    crops_traingle_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
                    SetBackgroundBttn(crops_heart_bttn, crops_droplet_bttn, crops_bunny_bttn, crops_rhombus_bttn, crops_circle_bttn);
                }
                break;

            case R.id.apply_crops:

                // The spinner is shown before getCrop runs; getCrop runs synchronously here, on
                // the same thread as this click handler.
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Apply CropShapes").build());
                spinner_crop.setVisibility(View.VISIBLE);

                bitmapApplied = cropShapesView.getCrop();

                // The editor swap, spinner hide and toast run 700 ms later on the handler. If the
                // fragment is no longer attached by then, the transaction still goes through
                // editorActivity captured in onCreateView.
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EditorFragment editorFragment = new EditorFragment();
                                            editorFragment.bitmap_main = bitmapApplied;
                                            setFragment(editorFragment);
                                            spinner_crop.setVisibility(View.INVISIBLE);
                                            Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.cropbttn_apply), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                        , 700);

                // The flag is written at once, before the delayed swap has happened.
                tinydb.putBoolean("bitmapapplied", true);
                break;

            case R.id.cancel_crops:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("CropShapes Fragment").setAction("Cancel CropShapes").build());
                // Cancel swaps immediately, with no spinner or delay, and passes the original
                // bitmap rather than any crop.
                EditorFragment editorFragment = new EditorFragment();
                editorFragment.bitmap_main = bitmap_main;
                setFragment(editorFragment);
                break;
        }
    }

    @Override
    public void onResume() {
        // Only defers to the superclass; no state is refreshed on resume.
        super.onResume();
    }

    /**
     * Gives the unselected background to the five buttons passed in; each caller passes every
     * shape button except the one it has just highlighted.
     */
    private void SetBackgroundBttn(ImageButton b1, ImageButton b2, ImageButton b3, ImageButton b4, ImageButton b5) {
        b1.setBackgroundResource(R.drawable.buttons_backgrond);
        b2.setBackgroundResource(R.drawable.buttons_backgrond);
        b3.setBackgroundResource(R.drawable.buttons_backgrond);
        b4.setBackgroundResource(R.drawable.buttons_backgrond);
        b5.setBackgroundResource(R.drawable.buttons_backgrond);

    }


    /**
     * Replaces whatever occupies the activity's root content view, fading between them. Commit
     * schedules the transaction rather than running it at once, so the new fragment appears on a
     * later pass of the main loop.
     */
    protected void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = editorActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }
}
