/*
 * Lets the user rotate and crop the bitmap handed in through bitmap_main, then hands a bitmap back
 * to a new EditorFragment. A RotateView does the drawing: the seek bar feeds it a rotation value,
 * and the six ratio buttons set a fixed crop ratio or return to free cropping. Apply asks the view
 * to crop, then swaps fragments after a 700 ms delay using the view's croppedBitmap. Cancel and
 * the back key swap back at once with the unchanged bitmap. The caller must set bitmap_main before
 * the view is created.
 */
package com.example.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.example.view.RotateView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class CropFragment extends Fragment implements View.OnClickListener {

    TextView apply_crop, cancel_crop;
    /**
     * Set by the caller before onCreateView, which reads its width and height straight away; a
     * null value would throw there.
     */
    public Bitmap bitmap_main;
    EditorActivity editorActivity;
    Button btnRatioFree, btnRatio1_1, btnRatio3_4, btnRatio4_3, btnRatio9_16, btnRatio16_9;

    SeekBar seekBar;
    RotateView rotateView;
    /**
     * Shared with rotateView: it is installed as the image matrix and passed to every rotate call,
     * so rotation builds on this one instance.
     */
    Matrix m = new Matrix();
    /**
     * When false, the next onProgressChanged call is skipped and flag turns true again, so a seek
     * bar reset does not rotate the image.
     */
    private boolean flag = true;
    ProgressBar spinner_crop;

    FirebaseAnalytics mFirebaseAnalytics;
    private Tracker mTracker;
    RectF rect;
    int w_bitmap, h_bitmap;
    float h, oldDegree, w;
    TinyDB tinydb;

    /**
     * Height over width of the source bitmap; for 1200x800 it is 800/1200 ≈ 0.667.
     */
    float origRatio = 1;
    /**
     * Zero means free cropping. Each ratio button stores the inverse of its name's pair, so
     * btn_3_4 stores 4/3 ≈ 1.333, in the same height-over-width form as origRatio.
     */
    float fix_ratio = 0;

    /**
     * Created with the fragment on the main thread and used only to delay the fragment swap after
     * a crop.
     */
    final Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crop, container, false);
        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(getActivity());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);
        // Obtain the shared Tracker instance.
        AnalyticsApplication analyticsApplication = (AnalyticsApplication) editorActivity.getApplication();
        mTracker = analyticsApplication.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);

        // The root view must be focusable and hold focus, or its key listener never gets the back
        // key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press cause one swap; returning true
                // stops the activity from also handling back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    EditorFragment editorFragment = new EditorFragment();
                    editorFragment.bitmap_main = bitmap_main;
                    setFragment(editorFragment);
                    return true;
                }
                return false;
            }
        });

        w_bitmap = bitmap_main.getWidth();
        h_bitmap = bitmap_main.getHeight();
        // The float cast avoids integer division, which would give 0 for any landscape image.
        origRatio = (float) h_bitmap / w_bitmap;


        btnRatioFree = (Button) rootView.findViewById(R.id.btn_free);
        btnRatioFree.setOnClickListener(this);
        btnRatio1_1 = (Button) rootView.findViewById(R.id.btn_1_1);
        btnRatio1_1.setOnClickListener(this);
        btnRatio3_4 = (Button) rootView.findViewById(R.id.btn_3_4);
        btnRatio3_4.setOnClickListener(this);
        btnRatio4_3 = (Button) rootView.findViewById(R.id.btn_4_3);
        btnRatio4_3.setOnClickListener(this);
        btnRatio9_16 = (Button) rootView.findViewById(R.id.btn_9_16);
        btnRatio9_16.setOnClickListener(this);
        btnRatio16_9 = (Button) rootView.findViewById(R.id.btn_16_9);
        btnRatio16_9.setOnClickListener(this);

        // Free cropping starts selected, and the other five buttons get the normal background.
        btnRatioFree.setBackgroundResource(R.drawable.crop_backgrond_selected);
        SetBackgroundBttn(btnRatio1_1, btnRatio3_4, btnRatio4_3, btnRatio9_16, btnRatio16_9);


        apply_crop = (TextView) rootView.findViewById(R.id.apply_crop);
        apply_crop.setOnClickListener(this);
        cancel_crop = (TextView) rootView.findViewById(R.id.cancel_crop);
        cancel_crop.setOnClickListener(this);

        spinner_crop = (ProgressBar) rootView.findViewById(R.id.loading_crop);

        rotateView = (RotateView) rootView.findViewById(R.id.rotate);
        // The view gets the full bitmap size, a 35 px inset for its crop rectangle and photo
        // bounds that cover the whole bitmap.
        rotateView.setOriginal(w_bitmap, h_bitmap);
        rotateView.setRectPadding(35);
        w = w_bitmap;
        h = h_bitmap;
        rect = new RectF(0, 0, w, h);
        rotateView.setPhotoBounds(rect);

        rotateView.setImageBitmap(this.bitmap_main);
        rotateView.setImageMatrix(m);

        seekBar = (SeekBar) rootView.findViewById(R.id.crop_seek_rotate);
        // The progress value, from 0 to 360, is passed unchanged to rotate.
        seekBar.setMax(360);
        seekBar.setProgress(0);
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY));
        seekBar.getThumb().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("debug", "  onStopTrackingTouch  seekBar");
                // Releasing the thumb ends the current rotation gesture in the view.
                rotateView.stopRotate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("debug", "  ionStartTrackingTouch");
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (flag) {
                    // Rotate first, then rescale, and return so that flag stays true.
                    rotateView.rotate(progress, m);
                    rotateView.scaleImage();
                    return;
                }
                flag = true;
            }
        });

        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_free:
                fix_ratio = 0;
                rotateView.updateCropRatio(fix_ratio);
                oldDegree = 0;
                // The reset at the end of onClick only reports a change when progress was nonzero.
                // Here flag becomes false in that case, so that one callback is swallowed. If
                // progress is already 0, no callback comes and flag stays true.
                flag = seekBar.getProgress() == 0;
                // Free mode also clears the rectangle ratio and resets the view, so any rotation
                // and crop bounds are rebuilt from the start.
                rotateView.setRectRatio(0);
                rotateView.reset();
                rotateView.updateCropBound();
                rotateView.calRotate();
                btnRatioFree.setBackgroundResource(R.drawable.crop_backgrond_selected);
                SetBackgroundBttn(btnRatio1_1, btnRatio3_4, btnRatio4_3, btnRatio9_16, btnRatio16_9);
                break;

            case R.id.btn_1_1:
                // Only the crop ratio changes here; the seek bar reset after the switch still
                // applies.
                fix_ratio = 1;
                rotateView.updateCropRatio(fix_ratio);
                btnRatio1_1.setBackgroundResource(R.drawable.crop_backgrond_selected);
                SetBackgroundBttn(btnRatioFree, btnRatio3_4, btnRatio4_3, btnRatio9_16, btnRatio16_9);
                break;

            case R.id.btn_3_4:
                fix_ratio = (float) 4 / 3;
                rotateView.updateCropRatio(fix_ratio);
                btnRatio3_4.setBackgroundResource(R.drawable.crop_backgrond_selected);
                SetBackgroundBttn(btnRatioFree, btnRatio1_1, btnRatio4_3, btnRatio9_16, btnRatio16_9);
                break;

            case R.id.btn_4_3:
                fix_ratio = (float) 3 / 4;
                rotateView.updateCropRatio(fix_ratio);
                btnRatio4_3.setBackgroundResource(R.drawable.crop_backgrond_selected);
                SetBackgroundBttn(btnRatioFree, btnRatio3_4, btnRatio1_1, btnRatio9_16, btnRatio16_9);
                break;

            case R.id.btn_9_16:
                fix_ratio = (float) 16 / 9;
                rotateView.updateCropRatio(fix_ratio);
                btnRatio9_16.setBackgroundResource(R.drawable.crop_backgrond_selected);
                SetBackgroundBttn(btnRatioFree, btnRatio3_4, btnRatio4_3, btnRatio16_9, btnRatio1_1);
                break;

            case R.id.btn_16_9:
                fix_ratio = (float) 9 / 16;
                rotateView.updateCropRatio(fix_ratio);
                btnRatio16_9.setBackgroundResource(R.drawable.crop_backgrond_selected);
                SetBackgroundBttn(btnRatioFree, btnRatio3_4, btnRatio4_3, btnRatio9_16, btnRatio1_1);
                break;


            case R.id.apply_crop:

                mTracker.send(new HitBuilders.EventBuilder().setCategory("Crop Fragment").setAction("Apply Crop").build());
                spinner_crop.setVisibility(View.VISIBLE);

                // The crop result is read 700 ms later from rotateView.croppedBitmap, not returned
                // here, so the delayed swap relies on it being ready by then.
                rotateView.cropImage();

                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EditorFragment editorFragment = new EditorFragment();
                                            editorFragment.bitmap_main = rotateView.croppedBitmap;
                                            setFragment(editorFragment);
                                            spinner_crop.setVisibility(View.INVISIBLE);
                                            Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.cropbttn_apply), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                        , 700);

                // Written at once, before the delayed swap runs.
                tinydb.putBoolean("bitmapapplied", true);
                break;

            case R.id.cancel_crop:
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Crop Fragment").setAction("Cancel Crop").build());
                EditorFragment editorFragment = new EditorFragment();
                editorFragment.bitmap_main = bitmap_main;
                setFragment(editorFragment);
                break;
        }
        // Runs after every click, including apply and cancel, so the seek bar goes back to 0
        // before the delayed swap happens.
        seekBar.setProgress(0);
        rotateView.stopRotate();
    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gives exactly five buttons the unselected background; each caller passes every button except
     * the one it has just marked as selected.
     */
    private void SetBackgroundBttn(Button sb1, Button sb2, Button sb3, Button sb4, Button sb5) {
        sb1.setBackgroundResource(R.drawable.buttons_backgrond);
        sb2.setBackgroundResource(R.drawable.buttons_backgrond);
        sb3.setBackgroundResource(R.drawable.buttons_backgrond);
        sb4.setBackgroundResource(R.drawable.buttons_backgrond);
        sb5.setBackgroundResource(R.drawable.buttons_backgrond);

    }

    /**
     * Replaces whatever is in the activity's content container with a fade, and commit only
     * schedules the change. Every exit path from this fragment goes through here.
     */
    protected void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = editorActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }
}
