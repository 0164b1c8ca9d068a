/*
 * Lets the user flip the source bitmap vertically and horizontally, then apply or discard the
 * result. Two ints, value_ver and value_hor, hold the current flip codes. Each tap on a flip
 * button toggles its code, then redraws from the untouched bitmap by running
 * FlippingTransformation twice: first with the vertical code, then with the horizontal one. Apply
 * reads the displayed bitmap and passes it to a new EditorFragment after 300 ms. Cancel and back
 * pass the original bitmap.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imageprocessing.Flipping.FlippingTransformation;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class FlippingFragment extends Fragment implements View.OnClickListener {

    EditorActivity editorActivity;
    public Bitmap applied_bitmap;
    /**
     * Unflipped source; nothing in this class assigns it. It is shown first and returned on cancel
     * or back.
     */
    public Bitmap bitmap;

    TextView apply_bttn;
    TextView cancel_bttn;
    FlippingTransformation flippingTrans;
    /**
     * Runs the delayed apply step; onCreateView declares its own local handler for the first
     * display.
     */
    final Handler handler = new Handler();
    ImageView image_edit;
    ProgressBar spinner;
    ImageButton flip_ver, flip_hor;
    /**
     * Both start at 0. The vertical code alternates between 1 and 2 on each tap, and the
     * horizontal code between 3 and 4.
     */
    private int value_ver, value_hor;
    TinyDB tinydb;
    private Tracker mTracker;

    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_flipping, container, false);


        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(editorActivity);

        // Focus is required for the root view's key listener to receive the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles back once per press, on key up, and consumes it so default back handling
                // does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    EditorFragment frag = new EditorFragment();
                    frag.bitmap_main = bitmap;
                    setFragment(frag);
                    return true;
                } else {
                    return false;
                }
            }
        });

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);
        AnalyticsApplication application = (AnalyticsApplication) editorActivity.getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        image_edit = (ImageView) rootView.findViewById(R.id.img_flip);
        apply_bttn = (TextView) rootView.findViewById(R.id.apply_flip);
        apply_bttn.setOnClickListener(this);
        cancel_bttn = (TextView) rootView.findViewById(R.id.cancel_flip);
        cancel_bttn.setOnClickListener(this);
        spinner = (ProgressBar) rootView.findViewById(R.id.loading_flip);

        flip_ver = (ImageButton) rootView.findViewById(R.id.ver_flip);
        flip_ver.setOnClickListener(this);

        flip_hor = (ImageButton) rootView.findViewById(R.id.hor_flip);
        flip_hor.setOnClickListener(this);

        // Defers showing the source until the current main-thread message, this view creation, has
        // finished.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                image_edit.setImageBitmap(bitmap);
            }
        });
        // One transformation object is reused for every flip.
        flippingTrans = new FlippingTransformation();
        return rootView;
    }

    protected void setFragment(Fragment frag) {
        FragmentTransaction trans = editorActivity.getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        trans.replace(android.R.id.content, frag);
        trans.commit();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.apply_flip) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Flip Fragment")
                    .setAction("Apply Flip")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            // Captures the displayed bitmap now, before the 300 ms delay.
            save();
            handler.postDelayed(new Runnable() {
                public void run() {
                    EditorFragment frag = new EditorFragment();
                    frag.bitmap_main = applied_bitmap;
                    setFragment(frag);
                    spinner.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.flipapplied),
                            Toast.LENGTH_SHORT).show();
                }
            }, 300);
            // Set immediately, ahead of the delayed fragment swap.
            tinydb.putBoolean("bitmapapplied", true);
        } else if (v.getId() == R.id.cancel_flip) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Flip Fragment")
                    .setAction("Cancel Flip")
                    .build());
            EditorFragment frag = new EditorFragment();
            // Discards any flips by passing the original bitmap.
            frag.bitmap_main = bitmap;
            setFragment(frag);
        } else if (v.getId() == R.id.ver_flip) {
            // First tap: value_ver goes from 0 to 1, and the image is redrawn as
            // perform(perform(bitmap, 1), value_hor). The next tap sets 2, then 1 again, and so
            // on.
            if (value_ver != 1) {
                value_ver = 1;
                // Every redraw starts from bitmap, not from the displayed image. The result
                // therefore depends only on the two stored codes, not on how many taps came
                // before.
                image_edit.setImageBitmap(flippingTrans.perform(flippingTrans.perform(bitmap, value_ver), value_hor));
            } else {
                value_ver = 2;
                image_edit.setImageBitmap(flippingTrans.perform(flippingTrans.perform(bitmap, value_ver), value_hor));
            }
        } else if (v.getId() == R.id.hor_flip) {
            // Same toggle for the horizontal code: 0 or 4 becomes 3, and 3 becomes 4. The current
            // vertical code is still applied first.
            if (value_hor != 3) {
                value_hor = 3;
                image_edit.setImageBitmap(flippingTrans.perform(flippingTrans.perform(bitmap, value_ver), value_hor));
            } else {
                value_hor = 4;
                image_edit.setImageBitmap(flippingTrans.perform(flippingTrans.perform(bitmap, value_ver), value_hor));
            }
        }
    }

    public void save() {
        // setImageBitmap stores a BitmapDrawable, so the cast yields the last displayed flip.
        applied_bitmap = ((BitmapDrawable) image_edit.getDrawable()).getBitmap();
    }
}
