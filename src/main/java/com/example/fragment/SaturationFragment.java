/*
 * Previews a saturation change to the bitmap it is given, driven by a 0-100 seek bar that starts
 * at 50, and then hands a bitmap to a new EditorFragment. Each slider change reruns
 * SaturationTransformation on the untouched source, so steps never stack. Apply keeps the preview
 * on screen, shows a spinner and swaps in the editor with that result after 300 ms. Cancel and the
 * Back key swap it in with the original instead. Every exit goes through setFragment, which
 * replaces the activity's content view.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imageprocessing.Saturation.SaturationTransformation;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class SaturationFragment extends Fragment implements View.OnClickListener {

    EditorActivity editorActivity;
    TextView apply_bttn, cancel_bttn, seek_prog_txt;
    ImageView image_edit;

    ProgressBar spinner;
    TinyDB tinydb;
    SaturationTransformation satTrans;

    /**
     * bitmap is the source that every preview reads and that Cancel and Back return unchanged;
     * applied_bitmap is filled only by save() on Apply.
     */
    public Bitmap bitmap, applied_bitmap;

    SeekBar seekBar;

    /**
     * Used for the delayed Apply swap; it posts to the looper of the thread that built the
     * fragment.
     */
    final Handler handler = new Handler();

    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saturation,container, false);
        editorActivity = (EditorActivity) getActivity();

        tinydb = new TinyDB(editorActivity);

        // The root view must be focusable and focused to receive key events, or the Back listener
        // below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Back press swap once, and returning true
                // consumes it.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    // handle back button's click listener
                    EditorFragment editorFragment = new EditorFragment();
                    editorFragment.bitmap_main = bitmap;
                    setFragment(editorFragment);

                    return true;
                }
                return false;
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);

        mTracker = ((AnalyticsApplication) editorActivity.getApplication()).getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        image_edit = (ImageView)view.findViewById(R.id.img_saturation);
        apply_bttn = (TextView) view.findViewById(R.id.apply_saturation);
        apply_bttn.setOnClickListener(this);
        cancel_bttn = (TextView) view.findViewById(R.id.cancel_saturation);
        cancel_bttn.setOnClickListener(this);
        spinner = (ProgressBar) view.findViewById(R.id.loading_saturation);
        seek_prog_txt = (TextView) view.findViewById(R.id.seek_prog_saturation);
        seekBar = (SeekBar) view.findViewById(R.id.seek_saturation);
        // The raw progress, 0-100, is what SaturationTransformation receives.
        seekBar.setMax(100);
        seekBar.setProgress(50);
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY));
        seekBar.getThumb().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
        // The label shows the distance from the midpoint 50, so progress 30 reads "-20%".
        String txt = seekBar.getProgress()-50+"%";
        seek_prog_txt.setText(txt);

        satTrans = new SaturationTransformation();
        // Posted rather than run now, so the first preview is drawn after onCreateView returns; it
        // reads bitmap at that moment, so the field must be set by then.
        new Handler().post(new Runnable() {
            public void run() {
                image_edit.setImageBitmap(satTrans.perform(bitmap, seekBar.getProgress()));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Starts from the source bitmap each time, never from the last preview, so changes
                // do not compound.
                image_edit.setImageBitmap(satTrans.perform(bitmap, i));
                String txt = i-50+"%";
                seek_prog_txt.setText(txt);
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

    protected void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = editorActivity.getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Replacing the whole content view removes this fragment, and nothing is added to the back
        // stack; commit applies the change later, not at once.
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.apply_saturation)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Saturation Fragment")
                    .setAction("Apply Saturation")
                    .build());

            spinner.setVisibility(View.VISIBLE);
            // The preview is captured before the delay, so the result is what was on screen at the
            // click.
            save();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditorFragment editorFragment = new EditorFragment();
                    editorFragment.bitmap_main = applied_bitmap;
                    setFragment(editorFragment);
                    spinner.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.saturationapplied), Toast.LENGTH_SHORT).show();
                }
            }, 300);

            // This flag is written at once, before the delayed swap has run.
            tinydb.putBoolean("bitmapapplied", true);
        }else if(view.getId()==R.id.cancel_saturation)
        {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Saturation Fragment")
                    .setAction("Cancel Saturation")
                    .build());

            EditorFragment editorFragment = new EditorFragment();
            editorFragment.bitmap_main = bitmap;
            setFragment(editorFragment);
        }
    }

    public void save() {
        // The cast holds because the preview is set through setImageBitmap, which wraps it in a
        // BitmapDrawable.
        applied_bitmap = ((BitmapDrawable) image_edit.getDrawable()).getBitmap();
    }
}
