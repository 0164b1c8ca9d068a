/*
 * Shows a horizontal strip of nine filters and previews the chosen one applied to the source
 * bitmap. A tap on a strip item stores its index in progpos and starts GetBitmapTask. The task
 * runs setEffects off the UI thread, then puts the result in image_filters. Apply reads back
 * whatever bitmap the preview ImageView holds and, 300 ms later, hands it to a new EditorFragment.
 * Cancel and the back key hand over the untouched bitmap instead. The adapter's label and icon
 * arrays follow the same index order as the branches of setEffects, so index 0 means average
 * smoothing everywhere.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.imageprocessing.Filters.AverageSmoothTransformation;
import com.example.imageprocessing.Filters.EmbossTransformation;
import com.example.imageprocessing.Filters.EngravingTransformation;
import com.example.imageprocessing.Filters.GaussianBlurTransformation;
import com.example.imageprocessing.Filters.LeftRightMotionBlurTransformation;
import com.example.imageprocessing.Filters.RomanticEmbossTransformation;
import com.example.imageprocessing.Filters.SharpenTransformation;
import com.example.imageprocessing.Filters.SmoothTransformation;
import com.example.imageprocessing.Filters.SoftGlowEffectTransformation;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class FiltersFragment extends Fragment implements View.OnClickListener {

    EditorActivity editorActivity;
    /**
     * bitmap is the unfiltered source that every filter reads, and it is returned on cancel or
     * back; nothing in this class assigns it. applied_bitmap holds the preview captured when apply
     * is pressed.
     */
    public Bitmap applied_bitmap, bitmap;
    /**
     * Written by setEffects on the background thread and read in onPostExecute. An index outside
     * 0..8 assigns nothing, so the previous preview would stay.
     */
    Bitmap bitmap_temp;

    TextView apply_filters;
    TextView cancel_filters;
    /**
     * Runs the delayed apply step; onCreateView declares its own local handler for the first
     * preview.
     */
    final Handler handler = new Handler();
    ImageView image_filters;
    ProgressBar spinner;
    TinyDB tinydb;
    RecyclerView filtersPager;
    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;

    FiltersAdapterFactory filtersAdapter;
    /**
     * pos_selected is the highlighted row, used to ignore repeat taps; progpos is the index the
     * background task passes to setEffects.
     */
    int pos_selected, progpos;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_filters, container, false);

        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(editorActivity);

        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one press once instead of on both down and up.
                // Returning true consumes the key so the default back handling does not also run.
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
        // The tracker is used for the apply and cancel events sent in onClick.
        mTracker.enableAdvertisingIdCollection(true);
        image_filters = (ImageView) rootView.findViewById(R.id.img_filters);
        spinner = (ProgressBar) rootView.findViewById(R.id.loading_filters);
        LinearLayoutManager layoutManager = new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false);
        filtersPager = (RecyclerView) rootView.findViewById(R.id.rc_filters);
        // The strip's size does not depend on adapter content, so RecyclerView can skip relayout
        // when items change.
        filtersPager.setHasFixedSize(true);
        filtersPager.setLayoutManager(layoutManager);

        apply_filters = (TextView) rootView.findViewById(R.id.apply_filters);
        apply_filters.setOnClickListener(this);
        cancel_filters = (TextView) rootView.findViewById(R.id.cancel_filters);
        cancel_filters.setOnClickListener(this);
        filtersAdapter = new FiltersAdapterFactory();
        filtersPager.setAdapter(filtersAdapter);
        filtersPager.addOnItemTouchListener(new RecyclerItemClickListener(editorActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the filter that is already selected does nothing, so the same filter is
                // not computed again. Example: with 0 selected, tapping item 3 sets progpos to 3,
                // starts the task and moves the highlight to 3.
                if (pos_selected != position) {
                    progpos = position;
                    setBitmap();
                    pos_selected = position;
                    // Rebinds every row so onBindViewHolder redraws both the old and the new
                    // highlight.
                    filtersAdapter.notifyDataSetChanged();
                }
            }
        }));
        // The first preview uses filter 0. Posting to a handler defers the task until the current
        // main-thread message, this view creation, has finished.
        progpos = 0;

        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                setBitmap();
            }
        });

        // Matches progpos so the first item is highlighted from the start and a tap on it is
        // ignored.
        pos_selected = 0;
        filtersAdapter.notifyDataSetChanged();
        return rootView;
    }

    private void setBitmap() {
        // Builds a new task for each call, since an AsyncTask instance can execute only once.
        new GetBitmapTask().execute();
    }

    protected void setFragment(Fragment frag) {
        // Replaces whatever occupies the activity's content view with a fade. commit() only
        // schedules the transaction, so the swap happens shortly after.
        FragmentTransaction trans = editorActivity.getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        trans.replace(android.R.id.content, frag);
        trans.commit();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.apply_filters) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Filters Fragment")
                    .setAction("Apply Filters")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            // Captures the preview at tap time, before the delay, so the handed-over bitmap is the
            // one on screen now.
            save();
            // The spinner stays visible for 300 ms, then the editor replaces this fragment and
            // receives the captured bitmap.
            handler.postDelayed(new Runnable() {
                public void run() {
                    EditorFragment frag = new EditorFragment();
                    frag.bitmap_main = applied_bitmap;
                    setFragment(frag);
                    spinner.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.filterapplied),
                            Toast.LENGTH_SHORT).show();
                }
            }, 300);
            // Runs right away, before the delayed swap, and marks in TinyDB that an edit was
            // applied.
            tinydb.putBoolean("bitmapapplied", true);
        } else if (v.getId() == R.id.cancel_filters) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Filters Fragment")
                    .setAction("Cancel Filters")
                    .build());
            // Passes the original bitmap, so the filtered preview is discarded.
            EditorFragment frag = new EditorFragment();
            frag.bitmap_main = bitmap;
            setFragment(frag);
        }
    }

    public void save() {
        // setImageBitmap wraps its bitmap in a BitmapDrawable, so the cast recovers the preview
        // bitmap. With no tap on another filter, that is the filter 0 result.
        applied_bitmap = ((BitmapDrawable) image_filters.getDrawable()).getBitmap();
    }

    /**
     * Maps a strip index to a filter, creates a fresh transformation each time and writes the
     * result to bitmap_temp. It is called from the background thread, so it must not touch views.
     */
    public void setEffects(int progpos) {
        if (progpos == 0)
            bitmap_temp = new AverageSmoothTransformation().perform(bitmap);
        else if (progpos == 1)
            bitmap_temp = new EmbossTransformation().perform(bitmap);
        else if (progpos == 2)
            bitmap_temp = new EngravingTransformation().perform(bitmap);
        else if (progpos == 3)
            bitmap_temp = new GaussianBlurTransformation().perform(bitmap);
        else if (progpos == 4)
            bitmap_temp = new LeftRightMotionBlurTransformation().perform(bitmap);
        else if (progpos == 5)
            bitmap_temp = new RomanticEmbossTransformation().perform(bitmap);
        else if (progpos == 6)
            bitmap_temp = new SharpenTransformation().perform(bitmap);
        else if (progpos == 7)
            bitmap_temp = new SmoothTransformation().perform(bitmap);
        else if (progpos == 8)
            bitmap_temp = new SoftGlowEffectTransformation().perform(bitmap);
    }

    private class FiltersAdapterFactory extends RecyclerView.Adapter<FiltersAdapterFactory.FilterHolder> {

        /**
         * Keeps only the most recently created holder; binding uses the holder it is passed.
         */
        private FilterHolder viewHolder;
        /**
         * Labels in setEffects index order. getItemCount uses this array's length, so itemimg
         * needs at least as many entries.
         */
        private String[] itemData = new String[]{
                editorActivity.getResources().getString(R.string.average),
                editorActivity.getResources().getString(R.string.emboss),
                editorActivity.getResources().getString(R.string.engraving),
                editorActivity.getResources().getString(R.string.blur),
                editorActivity.getResources().getString(R.string.lrmotion),
                editorActivity.getResources().getString(R.string.roman),
                editorActivity.getResources().getString(R.string.sharpen),
                editorActivity.getResources().getString(R.string.smooth),
                editorActivity.getResources().getString(R.string.glow),
        };

        /**
         * Icons parallel to itemData; entry i shows beside label i.
         */
        private int[] itemimg = new int[]{
                R.drawable.average_bttn,
                R.drawable.emboss_bttn,
                R.drawable.engrav_bttn,
                R.drawable.blur_bttn,
                R.drawable.lrmotion_bttn,
                R.drawable.roman_bttn,
                R.drawable.sharpen_bttn,
                R.drawable.smooth_bttn,
                R.drawable.glow_bttn,
        };


        class FilterHolder extends RecyclerView.ViewHolder {
            ImageView imgFilter;
            TextView effctext;
            LinearLayout editoreffect_item_lay;

            FilterHolder(View itemView) {
                super(itemView);
                imgFilter = (ImageView) itemView.findViewById(R.id.effect_item);
                effctext = (TextView) itemView.findViewById(R.id.effect_text);
                editoreffect_item_lay = (LinearLayout) itemView.findViewById(R.id.editoreffect_item);
            }
        }

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.edit_tools_item, parent, false);
            // Each row inflates the shared tool-item layout; the holder caches its three child
            // views.
            viewHolder = new FilterHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FilterHolder holder, int position) {
            // Uses the holder's adapter position for label, icon and highlight alike, so all three
            // refer to the same index.
            String title = itemData[holder.getAdapterPosition()];
            holder.effctext.setText(title);
            holder.imgFilter.setImageResource(itemimg[holder.getAdapterPosition()]);
            // Only the row equal to pos_selected gets the selected background; all others are
            // reset, because recycled rows may still carry it.
            if (pos_selected == holder.getAdapterPosition()) {
                holder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond_selected);
            } else {
                holder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond);
            }
        }

        @Override
        public int getItemCount() {
            // Nine entries, one per branch of setEffects.
            return this.itemData.length;
        }
    }

    private class GetBitmapTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog prog;

        @Override
        protected void onPreExecute() {
            // A non-cancelable spinner dialog blocks further taps until the preview is ready, so
            // tasks do not overlap through the strip.
            prog = new ProgressDialog(editorActivity);
            prog.setMessage("Processing");
            prog.setIndeterminate(false);
            prog.setMax(100);
            prog.setProgress(0);
            prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            prog.setCancelable(false);
            prog.show();
        }

        protected Void doInBackground(Void... unused) {
            // Reads progpos at run time, not at task creation.
            setEffects(progpos);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so it is the one place the computed bitmap reaches the
            // ImageView.
            image_filters.setImageBitmap(bitmap_temp);
            // Dismisses only if still showing, so the call is skipped when the dialog is already
            // gone.
            if (prog.isShowing()) {
                prog.dismiss();
            }
        }
    }
}
