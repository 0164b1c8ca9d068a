/*
 * Shows one image with a horizontal strip of seven effects and lets the user preview one and keep
 * it. Tapping an item stores its position and starts GetBitmapTask, which calls setEffects on a
 * worker thread to build bitmap_temp from bitmap and then shows the result in image_effects. The
 * adapter then redraws so that pos_selected is highlighted. Apply reads the shown bitmap into
 * applied_bitmap and, after a short delay, hands it to a new EditorFragment; Cancel and Back hand
 * over the untouched bitmap. The strip position is passed straight through as the effect index, so
 * the strip order and the setEffects order must stay the same.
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

import com.example.imageprocessing.Effects.EffectCreator;
import com.example.imageprocessing.Effects.EffectTransformation;
import com.example.imageprocessing.Effects.GrayscaleTransformation;
import com.example.imageprocessing.Effects.InvertTransformation;
import com.example.imageprocessing.Effects.LomoEffectTransformation;
import com.example.imageprocessing.Effects.NeonEffectTransformation;
import com.example.imageprocessing.Effects.SketchEffectTransformation;
import com.example.imageprocessing.Effects.TVTransformation;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TinyDB;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

public class EffectsFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity. It is the Context for TinyDB, analytics, the dialog and toasts, and it
     * supplies the fragment manager. The adapter's field initialisers also read resources through
     * it, so it must be assigned before the adapter is built.
     */
    EditorActivity editorActivity;
    /**
     * Source image for every effect. It is not overwritten here, so each new choice starts from
     * the same pixels, and Cancel and Back can return it unchanged. setEffects reads it, so it has
     * to hold the image before the first task runs.
     */
    public Bitmap bitmap;
    /**
     * Output of the latest setEffects call. It is written on the worker thread and shown in
     * onPostExecute.
     */
    Bitmap bitmap_temp;
    /**
     * Bitmap taken from the preview by save and passed to the editor when Apply is pressed.
     */
    public Bitmap applied_bitmap;
    ImageView image_effects;
    ProgressBar spinner;
    RecyclerView effectPager;
    TextView apply_effects, cancel_effects;
    /**
     * Effect index that GetBitmapTask reads in the background. It is set before each task starts.
     */
    int progpos;
    /**
     * Position the adapter draws as selected. Taps on this position are ignored.
     */
    int pos_selected;
    /**
     * Bound to the looper of the thread that creates the fragment. It runs the delayed switch back
     * to the editor after Apply.
     */
    final Handler handler = new Handler();
    EffectsAdapterFactory effectsAdapter;
    /**
     * Each transformation field is filled anew inside setEffects whenever its effect is chosen.
     */
    EffectTransformation sepia;
    TVTransformation tveffect;
    NeonEffectTransformation neon;
    SketchEffectTransformation sketch;
    LomoEffectTransformation lomo;
    GrayscaleTransformation grayscale;
    InvertTransformation negative;
    TinyDB tinydb;
    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds the view, then wires Back, Apply, Cancel and the strip, and finally schedules the
     * first preview with effect 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_effects, container, false);
        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(editorActivity);
        // The root view must hold focus for its key listener to receive the Back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled; the press falls through and returns false. Back
                // acts like Cancel but sends no analytics event.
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
        image_effects = (ImageView) v.findViewById(R.id.img_effects);
        spinner = (ProgressBar) v.findViewById(R.id.loading_effects);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false);
        effectPager = (RecyclerView) v.findViewById(R.id.rc_effects);
        effectPager.setHasFixedSize(true);
        effectPager.setLayoutManager(linearLayoutManager1);
        apply_effects = (TextView) v.findViewById(R.id.apply_effects);
        apply_effects.setOnClickListener(this);
        cancel_effects = (TextView) v.findViewById(R.id.cancel_effects);
        cancel_effects.setOnClickListener(this);
        // Created only after editorActivity is set, because its label array is built from activity
        // resources.
        effectsAdapter = new EffectsAdapterFactory();
        effectPager.setAdapter(effectsAdapter);
        effectPager.addOnItemTouchListener(new RecyclerItemClickListener(editorActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the item already shown does nothing, so the same effect is not computed
                // twice. progpos is assigned before setBitmap because the task reads it from its
                // worker thread.
                if (pos_selected != position) {
                    progpos = position;
                    setBitmap();
                    pos_selected = position;
                    effectsAdapter.notifyDataSetChanged();
                }
            }
        }));
        progpos = 0;
        // Posting defers the first preview (effect 0) until after onCreateView has returned,
        // instead of starting it during view creation.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setBitmap();
            }
        });
        // Marks the first item as selected, to match the preview just scheduled.
        pos_selected = 0;
        effectsAdapter.notifyDataSetChanged();
        return v;
    }

    /**
     * A new task is created on every call, because an AsyncTask instance can only be executed
     * once.
     */
    private void setBitmap() {
        new GetBitmapTask().execute();
    }

    /**
     * Replaces the whole content area with the given fragment, using a fade in and out. The
     * transaction is not added to the back stack.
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
        if (v.getId() == R.id.apply_effects) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Effects Fragment")
                    .setAction("Apply Effects")
                    .build());
            // The spinner stays visible through the 300 ms delay, until the editor takes over.
            spinner.setVisibility(View.VISIBLE);
            // save reads whatever bitmap is on screen now, so the last preview shown is the one
            // applied.
            save();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditorFragment editorFragment = new EditorFragment();
                    editorFragment.bitmap_main = applied_bitmap;
                    setFragment(editorFragment);
                    spinner.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.effectapplied), Toast.LENGTH_SHORT).show();
                }
            }, 300);
            // The flag is stored immediately, before the delayed switch runs.
            tinydb.putBoolean("bitmapapplied", true);
        } else if (v.getId() == R.id.cancel_effects) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Effects Fragment")
                    .setAction("Cancel Effects")
                    .build());
            // Cancel hands back the original bitmap and drops the previewed effect.
            EditorFragment editorFragment = new EditorFragment();
            editorFragment.bitmap_main = bitmap;
            setFragment(editorFragment);
        }
    }

    /**
     * The cast holds because onPostExecute sets the preview with setImageBitmap, which wraps it in
     * a BitmapDrawable.
     */
    public void save() {
        applied_bitmap = ((BitmapDrawable) image_effects.getDrawable()).getBitmap();
    }

    /**
     * Maps a strip position to one transformation of bitmap and leaves the result in bitmap_temp.
     * The order matches the adapter: 0 sepia, 1 TV, 2 sketch, 3 neon, 4 lomo, 5 grayscale, 6
     * negative. Any other value leaves bitmap_temp as it was. It runs on GetBitmapTask's worker
     * thread.
     */
    public void setEffects(int i) {
        if (i == 0) {
            // Nine coefficients, a depth of 30 and the BLUE tone setting go to
            // EffectCreator.extractEffect, and its result configures the EffectTransformation.
            float[] sepia_matrix = {0.393f,0.769f, 0.189f, 0.349f, 0.686f, 0.168f, 0.272f, 0.534f, 0.131f,};
            short sepiaDepth = 30;
            sepia = new EffectTransformation(EffectCreator.extractEffect(sepia_matrix ,EffectCreator.ColorToneIntensity.BLUE, sepiaDepth));
            bitmap_temp = sepia.perform(bitmap);
        } else if (i == 1) {
            tveffect = new TVTransformation();
            bitmap_temp = tveffect.perform(bitmap);
        } else if (i == 2) {
            sketch = new SketchEffectTransformation();
            bitmap_temp = sketch.perform(bitmap);
        } else if (i == 3) {
            neon = new NeonEffectTransformation();
            bitmap_temp = neon.perform(bitmap);
        } else if (i == 4) {
            lomo = new LomoEffectTransformation();
            bitmap_temp = lomo.perform(bitmap);
        } else if (i == 5) {
            grayscale = new GrayscaleTransformation();
            bitmap_temp = grayscale.perform(bitmap);
        } else if (i == 6) {
            negative = new InvertTransformation();
            bitmap_temp = negative.perform(bitmap);
        }
    }

    /**
     * Computes one effect off the main thread while a modal spinner dialog is shown. It takes no
     * parameters and returns nothing; the input comes from progpos and the output goes through
     * bitmap_temp.
     */
    private class GetBitmapTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog prog;

        @Override
        protected void onPreExecute() {
            prog = new ProgressDialog(editorActivity);
            prog.setMessage("Processing");
            prog.setIndeterminate(false);
            prog.setMax(100);
            prog.setProgress(0);
            prog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled, so it stays up until the effect is shown.
            prog.setCancelable(false);
            prog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            setEffects(progpos);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread, so it may touch the ImageView. The dialog is dismissed
            // only if it is still showing.
            image_effects.setImageBitmap(bitmap_temp);
            if (prog.isShowing()) {
                prog.dismiss();
            }
        }
    }

    /**
     * Fills the strip from two parallel arrays, labels in itemData and icons in itemimg, which
     * share the same index. The item count comes from itemData, so both arrays need seven entries
     * in setEffects order.
     */
    private class EffectsAdapterFactory extends RecyclerView.Adapter<EffectsAdapterFactory.FilterHolder> {
        /**
         * Holds only the most recently created holder.
         */
        private FilterHolder viewHolder;
        private String itemData[] = {editorActivity.getResources().getString(R.string.sepia), editorActivity.getResources().getString(R.string.tveffect), editorActivity.getResources().getString(R.string.sketch),
                editorActivity.getResources().getString(R.string.neon), editorActivity.getResources().getString(R.string.lomo), editorActivity.getResources().getString(R.string.grayscale),
                editorActivity.getResources().getString(R.string.negative)};
        private int itemimg[] = {R.drawable.sepia_bttn, R.drawable.tv_bttn, R.drawable.sketch_bttn,
                R.drawable.neon_bttn, R.drawable.lomo_bttn, R.drawable.gray_bttn, R.drawable.negative_bttn};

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
            // getAdapterPosition picks both the label and the icon from the same index.
            final String str = itemData[holder.getAdapterPosition()];
            holder.effctext.setText(str);
            holder.imgFilter.setImageResource(itemimg[holder.getAdapterPosition()]);
            // Holders are reused, so every bind must set one of the two backgrounds, not only the
            // selected one.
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
