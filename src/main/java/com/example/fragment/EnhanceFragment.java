/*
 * Shows one image with a two-item strip of enhancements and lets the user preview one and keep it.
 * Tapping an item stores its position, and GetBitmapTask runs setEffects on a worker thread to
 * build bitmap_temp from bitmap. The task then shows the result and the adapter highlights
 * pos_selected. Apply reads the shown bitmap into applied_bitmap and hands it to a new
 * EditorFragment after 300 ms; Cancel and Back hand over the untouched bitmap. The strip order and
 * the setEffects branches must stay aligned, since the position is used directly as the index.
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

import com.example.imageprocessing.Enhance.HDRTransformation;
import com.example.imageprocessing.Enhance.HisEqualTransformation;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class EnhanceFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity, used as the Context and fragment manager. The adapter reads resources through
     * it while being constructed.
     */
    EditorActivity editorActivity;
    /**
     * Source image for each enhancement. It stays unchanged, so Cancel and Back return it as
     * given. setEffects reads it, so it must be set before the first task runs.
     */
    public Bitmap bitmap;
    /**
     * Output of the latest setEffects call, written in the background and shown in onPostExecute.
     */
    Bitmap bitmap_temp;
    public Bitmap applied_bitmap;
    ImageView image_effects;
    ProgressBar spinner;
    RecyclerView enhancePager;
    TextView apply_effects, cancel_effects;
    /**
     * Index that the background task passes to setEffects.
     */
    int progpos;
    /**
     * Highlighted position. Taps on it are ignored.
     */
    int pos_selected;
    /**
     * Bound to the creating thread's looper. It runs the delayed switch after Apply.
     */
    final Handler handler = new Handler();
    EnhanceAdapterFactory enhanceAdapterFactory;
    HDRTransformation hd;
    HisEqualTransformation his;
    TinyDB tinydb;
    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_enhance, container, false);
        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(editorActivity);
        // The root view needs focus so that its key listener sees Back.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled. Back returns the original bitmap, like Cancel,
                // but without an analytics event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    EditorFragment editorfrag = new EditorFragment();
                    editorfrag.bitmap_main = bitmap;
                    setFragment(editorfrag);
                    return true;
                }
                return false;
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);
        AnalyticsApplication application = (AnalyticsApplication) editorActivity.getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        image_effects = (ImageView) v.findViewById(R.id.img_enhance);
        spinner = (ProgressBar) v.findViewById(R.id.loading_enhance);
        apply_effects = (TextView) v.findViewById(R.id.apply_enhance);
        apply_effects.setOnClickListener(this);
        cancel_effects = (TextView) v.findViewById(R.id.cancel_enhance);
        cancel_effects.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false);
        enhancePager = (RecyclerView) v.findViewById(R.id.rc_enhance);
        enhancePager.setHasFixedSize(true);
        enhancePager.setLayoutManager(linearLayoutManager1);
        // Must follow the assignment of editorActivity, because the adapter's label array reads
        // activity resources.
        enhanceAdapterFactory = new EnhanceAdapterFactory();
        enhancePager.setAdapter(enhanceAdapterFactory);
        enhancePager.addOnItemTouchListener(new RecyclerItemClickListener(editorActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Re-tapping the shown item does nothing. progpos is set before the task starts
                // because the worker thread reads it.
                if (pos_selected != position) {
                    progpos = position;
                    setBitmap();
                    pos_selected = position;
                    enhanceAdapterFactory.notifyDataSetChanged();
                }
            }
        }));
        progpos = 0;
        // The first preview, index 0, runs after onCreateView has returned rather than during view
        // creation.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setBitmap();
            }
        });
        pos_selected = 0;
        enhanceAdapterFactory.notifyDataSetChanged();
        return v;
    }

    /**
     * Creates a new task for every run, since an AsyncTask can only execute once.
     */
    private void setBitmap() {
        new GetBitmapTask().execute();
    }

    /**
     * Replaces the content area with a fade in and out, without adding to the back stack.
     */
    protected void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = editorActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply_enhance) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Enhance Fragment")
                    .setAction("Apply Enhance")
                    .build());
            // The spinner covers the 300 ms before the editor is shown.
            spinner.setVisibility(View.VISIBLE);
            // Captures whatever preview is on screen at the moment of the tap.
            save();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditorFragment editorFragment = new EditorFragment();
                    editorFragment.bitmap_main = applied_bitmap;
                    setFragment(editorFragment);
                    spinner.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.enhanceapplied), Toast.LENGTH_SHORT).show();
                }
            }, 300);
            // Stored at once, before the delayed switch.
            tinydb.putBoolean("bitmapapplied", true);
        } else if (v.getId() == R.id.cancel_enhance) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Enhance Fragment")
                    .setAction("Cancel Enhance")
                    .build());
            // Cancel discards the preview and returns the original bitmap.
            EditorFragment editorFragment = new EditorFragment();
            editorFragment.bitmap_main = bitmap;
            setFragment(editorFragment);
        }
    }

    /**
     * The cast works because the preview was set with setImageBitmap, which wraps it in a
     * BitmapDrawable.
     */
    public void save() {
        applied_bitmap = ((BitmapDrawable) image_effects.getDrawable()).getBitmap();
    }

    /**
     * Index 1 selects HDRTransformation; any other index, including 0, selects
     * HisEqualTransformation. This matches the adapter order, where HisEqual is first and HDR
     * second. Both read their result from a field of the transformation, not from perform's return
     * value.
     */
    public void setEffects(int i) {
        if (i == 1) {
            hd = new HDRTransformation();
            hd.perform(bitmap);
            bitmap_temp = hd.hdBitmap;
        } else {
            his = new HisEqualTransformation();
            his.perform(bitmap);
            bitmap_temp = his.hisBitmap;
        }
    }

    /**
     * Runs setEffects on a worker thread behind a modal dialog. The declared Bitmap parameters are
     * not used, because the input comes from progpos and bitmap and the result goes through
     * bitmap_temp.
     */
    private class GetBitmapTask extends AsyncTask<Bitmap, Void, Void> {
        ProgressDialog prog;

        @Override
        protected void onPreExecute() {
            prog = new ProgressDialog(editorActivity);
            prog.setMessage("Processing");
            prog.setIndeterminate(false);
            prog.setMax(100);
            prog.setProgress(0);
            prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled, so it stays until onPostExecute.
            prog.setCancelable(false);
            prog.show();
        }

        @Override
        protected Void doInBackground(Bitmap... params) {
            setEffects(progpos);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the ImageView may be updated here. The dialog is
            // dismissed only if it is still showing.
            image_effects.setImageBitmap(bitmap_temp);
            if (prog.isShowing()) {
                prog.dismiss();
            }
        }
    }

    /**
     * Fills the strip from parallel label and icon arrays with two entries each. The item count
     * comes from itemData.
     */
    private class EnhanceAdapterFactory extends RecyclerView.Adapter<EnhanceAdapterFactory.FilterHolder> {
        /**
         * Keeps only the last holder that was created.
         */
        private FilterHolder viewHolder;
        private String itemData[] = {editorActivity.getResources().getString(R.string.hisequal), editorActivity.getResources().getString(R.string.hdr)};
        private int itemimg[] = {R.drawable.his_bttn, R.drawable.hdr_bttn};

        @Override
        public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.edit_tools_item, parent, false);

            viewHolder = new FilterHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FilterHolder holder, int position) {
            // Label and icon share the index from getAdapterPosition.
            final String str = itemData[holder.getAdapterPosition()];
            holder.effctext.setText(str);
            holder.imgFilter.setImageResource(itemimg[holder.getAdapterPosition()]);
            // Holders are reused, so each bind sets either the selected or the plain background.
            if (pos_selected == holder.getAdapterPosition()) {
                holder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond_selected);
            } else {
                holder.editoreffect_item_lay.setBackgroundResource(R.drawable.effects_backgrond);
            }
        }

        @Override
        public int getItemCount() {
            return itemData.length;
        }

        /**
         * Caches the icon, label and background layout of one strip item.
         */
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
    }
}
