/*
 * Lets the user preview and apply gamma correction to a bitmap handed in through the public bitmap
 * field. Each seek bar change runs GammaCorrectionTransformation.perform on that same unchanged
 * source bitmap with the current level, then shows the result. Adjustments therefore never stack
 * on one another. Apply reads whatever bitmap the ImageView is showing, records a flag in TinyDB
 * and, after a short delay, swaps in a new EditorFragment carrying that result. Cancel and the
 * back key swap in an EditorFragment carrying the original bitmap instead, and every screen change
 * goes through setFragment.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imageprocessing.Gamma.GammaCorrectionTransformation;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class GammaFragment extends Fragment implements View.OnClickListener{

    SeekBar seekBar;
    ImageView image_edit;
    /**
     * bitmap is the untouched source and has to be set before the posted first render runs.
     * applied_bitmap is filled only by save() and is what the apply path passes on to the editor.
     */
    public Bitmap bitmap,applied_bitmap;
    TextView apply_bttn,cancel_bttn,seek_prog_txt;
    /**
     * Main-thread handler used for the delayed hand-off to the editor after apply.
     */
    final Handler handler = new Handler();
    ProgressBar spinner;
    EditorActivity editorActivity;
    TinyDB tinydb;
    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;
    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gamma, container, false);

        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(editorActivity);
        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP reacts to one of the two key events per press.
                // Returning true consumes the press, so the activity does not handle back as well.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Back behaves like cancel: the original, uncorrected bitmap goes back to the
                    // editor.
                    EditorFragment fragment = new EditorFragment();
                    fragment.bitmap_main = bitmap;
                    setFragment(fragment);

                    return true;
                }
                return false;
            }
        } );

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);
        AnalyticsApplication analyticsApp = (AnalyticsApplication) editorActivity.getApplication();
        mTracker = analyticsApp.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        image_edit = (ImageView) view.findViewById(R.id.img_gamma);

        apply_bttn = (TextView) view.findViewById(R.id.apply_gamma);
        apply_bttn.setOnClickListener(this);
        cancel_bttn = (TextView) view.findViewById(R.id.cancel_gamma);
        cancel_bttn.setOnClickListener(this);
        spinner =(ProgressBar) view.findViewById(R.id.loading_gamma);
        seek_prog_txt= (TextView) view.findViewById(R.id.seek_prog_gamma);

        seekBar = (SeekBar) view.findViewById(R.id.seek_gamma);
        // The range is 0..100 and starts at the midpoint 50. The label shows the raw progress
        // followed by a percent sign.
        seekBar.setMax(100);
        seekBar.setProgress(50);
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY));
        seekBar.getThumb().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
        String prog = seekBar.getProgress()+"%";
        seek_prog_txt.setText(prog);



        gammaCorrect = new GammaCorrectionTransformation();

        // Posting defers the first render until after onCreateView returns, so it uses whatever
        // bitmap is set by then. It passes progress 50 directly, without the zero guard used
        // below.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                image_edit.setImageBitmap(gammaCorrect.perform(bitmap, seekBar.getProgress()));

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // perform is never called with level 0 from here: position 0 is raised to 1, so
                // the label reads 1% at the left end. For example, i=0 gives prog=1, while i=37
                // stays 37.
                int prog = (i == 0) ? 1 : i;
                // Each call corrects from the original bitmap rather than the last preview, so
                // moving the bar back reproduces an earlier result.
                image_edit.setImageBitmap(gammaCorrect.perform(bitmap, prog));
                String progress = prog+"%";
                seek_prog_txt.setText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        return view;
    }

    GammaCorrectionTransformation gammaCorrect;

    /**
     * Replaces whatever fragment sits in the activity's root content container, with fade
     * animations, so this fragment leaves the screen.
     */
    protected void setFragment(Fragment fragment) {
        FragmentManager fragmentManager =  editorActivity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(android.R.id.content, fragment);
        ft.commit();

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.apply_gamma){
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Gamma Fragment")
                    .setAction("Apply Gamma")
                    .build());
            // save() runs at once, so the captured result is the preview showing at the moment of
            // the tap. The swap to the editor then waits 300 ms while the spinner shows.
            spinner.setVisibility(View.VISIBLE);
            save();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    EditorFragment fragment = new EditorFragment();
                    fragment.bitmap_main = applied_bitmap;
                    setFragment(fragment);

                    spinner.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.gammaapplied), Toast.LENGTH_SHORT).show();
                }
            }, 300L);
            // This flag is written immediately, before the delayed runnable above has run.
            tinydb.putBoolean("bitmapapplied", true);

        }else if(v.getId()==R.id.cancel_gamma){
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Gamma Fragment")
                    .setAction("Cancel Gamma")
                    .build());
            EditorFragment fragment = new EditorFragment();
            fragment.bitmap_main = bitmap;
            setFragment(fragment);


        }
    }

    public void save() {
        // Takes the bitmap of the drawable currently displayed, which is the most recent gamma
        // preview set through setImageBitmap.
        applied_bitmap = ((BitmapDrawable) image_edit.getDrawable()).getBitmap();
    }
}
