/*
 * Shows a color-boost preview of the source bitmap. The user picks a channel with the red, green
 * or blue buttons and a strength on a 0 to 100 seek bar, and each change re-renders the preview
 * through ColorBostUpTransformation. The channel lives in the color field and the strength in the
 * seek bar, and each render combines them with the unchanged source bitmap. Apply copies the
 * displayed preview into applied_bitmap and, after 300 ms, hands it to a new EditorFragment.
 * Cancel and the back key hand back the untouched source instead, and both paths replace the
 * activity's content view through setFragment.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imageprocessing.ColorLighten.ColorBostUpTransformation;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class ColorLightFragment extends Fragment implements View.OnClickListener {

    /**
     * Cast from getActivity, so the fragment works only inside an EditorActivity; it supplies the
     * fragment manager, resources and application used below.
     */
    EditorActivity editorActivity;
    TextView apply_bttn, cancel_bttn;
    ImageView image_edit;

    ProgressBar spinner;

    TinyDB tinydb;

    ColorBostUpTransformation colorTrans;

    /**
     * Channel code passed to the transformation: the red button sets 1, green sets 2 and blue sets
     * 3; it starts at 1 to match red.
     */
    private int color;

    /**
     * bitmap is the source image and is only read here, so it must be assigned before the posted
     * first render runs; applied_bitmap receives the displayed preview in save().
     */
    public Bitmap bitmap, applied_bitmap;

    SeekBar seekBar;
    ImageButton red_color_bttn, green_color_bttn, blue_color_bttn;

    /**
     * Shared by the spinner-hiding delay and the apply delay; a no-argument Handler binds to the
     * looper of the thread that constructs the fragment.
     */
    final Handler handler = new Handler();

    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        View view = inflater.inflate(R.layout.fragment_colorlight,container, false);
        editorActivity = (EditorActivity) getActivity();

        tinydb = new TinyDB(editorActivity);

        // The root view must hold focus for its key listener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_UP makes one press navigate once, since each press delivers a
                // down event and an up event; returning true consumes it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    // handle back button's click listener
                    EditorFragment newFragmnet = new EditorFragment();
                    // Back discards the preview and returns the original source.
                    newFragmnet.bitmap_main = bitmap;
                    setFragment(newFragmnet);

                    return true;
                }
                return false;
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);

        // The cast assumes the application class is AnalyticsApplication; every click branch below
        // sends its event through this tracker.
        mTracker = ((AnalyticsApplication) editorActivity.getApplication()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);


        image_edit = (ImageView)view.findViewById(R.id.img_colorlight);
        apply_bttn = (TextView) view.findViewById(R.id.apply_colorlight);
        apply_bttn.setOnClickListener(this);
        cancel_bttn = (TextView) view.findViewById(R.id.cancel_colorlight);
        cancel_bttn.setOnClickListener(this);
        spinner = (ProgressBar) view.findViewById(R.id.loading_colorlight);


        red_color_bttn = (ImageButton) view.findViewById(R.id.red_colorlight);
        red_color_bttn.setOnClickListener(this);

        green_color_bttn = (ImageButton) view.findViewById(R.id.green_colorlight);
        green_color_bttn.setOnClickListener(this);

        blue_color_bttn = (ImageButton) view.findViewById(R.id.blue_colorlight);
        blue_color_bttn.setOnClickListener(this);


        seekBar = (SeekBar) view.findViewById(R.id.seek_colorlight);
        // Progress spans 0 to 100 and starts in the middle; the listener is attached later, so
        // this setProgress triggers no render.
        seekBar.setMax(100);
        seekBar.setProgress(50);
        // MULTIPLY tints the track yellow while keeping its shading; SRC_IN paints the thumb solid
        // yellow within its own shape.
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY));
        seekBar.getThumb().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);




        color = 1;
        colorTrans = new ColorBostUpTransformation();
        // Posting defers the first preview to a later pass of the main message queue, after
        // onCreateView returns, and renders the red channel at strength 50.
        new Handler().post(new Runnable() {
            public void run() {
                image_edit.setImageBitmap(colorTrans.perform(bitmap, color, seekBar.getProgress()));
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int i, boolean b) {




                    // Each step, whether from touch or from setProgress, recomputes the preview
                    // from the source bitmap, so successive effects never stack.
                    image_edit.setImageBitmap(colorTrans.perform(bitmap, color, i));



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The spinner shows while the user drags and hides 300 ms after release through
                // the shared handler.
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.INVISIBLE);

                    }
                }, 300);
            }
        });



        return view;
    }
    /**
     * Replaces whatever occupies the activity's android.R.id.content container, with a fade;
     * commit() schedules the transaction rather than running it at once.
     */
    protected void setFragment(Fragment fragment) {


        FragmentManager fragmentManager = editorActivity.getSupportFragmentManager();


        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();

    }
    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.apply_colorlight)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Colorlight Fragment")
                    .setAction("Apply Colorlight")
                    .build());

            spinner.setVisibility(View.VISIBLE);

            // Captures the preview before the delay, so the next fragment gets exactly what was on
            // screen when apply was pressed.
            save();
            // The 300 ms delay keeps the spinner visible before the editor replaces this fragment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditorFragment newFragmnet = new EditorFragment();
                    newFragmnet.bitmap_main = applied_bitmap;
                    setFragment(newFragmnet);

                    spinner.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.colorapplied), Toast.LENGTH_SHORT).show();
                }
            }, 300);


            // Runs at once, before the delayed navigation, so the flag is stored while the spinner
            // is still showing.
            tinydb.putBoolean("bitmapapplied", true);

        }else if(view.getId()==R.id.cancel_colorlight)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Colorlight Fragment")
                    .setAction("Cancel Colorlight")
                    .build());

            EditorFragment newFragmnet = new EditorFragment();
            newFragmnet.bitmap_main = bitmap;
            setFragment(newFragmnet);

        }else if(view.getId()==R.id.red_colorlight)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Colorlight Fragment")
                    .setAction("Red Button")
                    .build());

            color = 1;
            // setProgress fires onProgressChanged only when the value changes. If the bar already
            // sits at 50, no callback runs, so the next line renders the new channel explicitly.
            seekBar.setProgress(50);
            image_edit.setImageBitmap(colorTrans.perform(bitmap, color, seekBar.getProgress()));
            // Only the chosen channel's button gets the selected background; the other two are
            // reset.
            red_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
            green_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            blue_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

        }  else if(view.getId()==R.id.green_colorlight)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Colorlight Fragment")
                    .setAction("Green Button")
                    .build());

            color = 2;
            seekBar.setProgress(50);
            image_edit.setImageBitmap(colorTrans.perform(bitmap, color, seekBar.getProgress()));
            red_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            green_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
            blue_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond);

        }else if(view.getId()==R.id.blue_colorlight)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Colorlight Fragment")
                    .setAction("Blue Button")
                    .build());

            color = 3;
            seekBar.setProgress(50);
            image_edit.setImageBitmap(colorTrans.perform(bitmap, color, seekBar.getProgress()));
            red_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            green_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            blue_color_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
        }
    }

    public void save() {
        // setImageBitmap wraps its bitmap in a BitmapDrawable, so this cast recovers the last
        // rendered preview rather than the source.
        applied_bitmap = ((BitmapDrawable) image_edit.getDrawable()).getBitmap();
    }



}
