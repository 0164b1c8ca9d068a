/*
 * Hosts the main photo editor screen: it shows the working bitmap in a zoomable image view and
 * routes each toolbar button to a child editing fragment, a share sheet, a gallery save or a
 * wallpaper change. The image view's measured size is recorded once in TinyDB under "width" and
 * "Height", and every tool button later reads those keys to scale the bitmap before handing it to
 * the new fragment. Clicks show a progress spinner and defer the work through a Handler so the
 * spinner becomes visible first. The back key goes to a close routine that reads the shared
 * "bitmapapplied" flag and this fragment's isSaved flag to decide whether to prompt for a save,
 * showing an interstitial ad when one has loaded. A fresh interstitial is requested on every
 * resume.
 */
package com.example.fragment;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utilities.AnalyticsApplication;
import com.example.utilities.TinyDB;
import com.example.view.ZoomViewSingle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as both the click and the long-click listener for all sixteen image buttons, dispatching
 * on the view id in each callback.
 */
public class EditorFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Editing tools plus the share, save and wallpaper bar buttons; each is found in onCreateView
     * and given this fragment as both listeners.
     */
    ImageButton crop_edit, effect_edit, draw_edit, add_text_edit, brightness_edit, flipping_edit, filters_edit, enhances_edit, contrast_edit, saturation_edit, gamma_edit, colorligh_edit, bar_share_bttn, bar_save_bttn, bar_wallpaper_bttn, crop_shapes_edit;
    ImageView imageView;
    String mobileAds;
    String imgroot;
    EditorActivity editorActivity;

    /**
     * Working image; it must be assigned before onCreateView runs, because onCreateView displays
     * it and every click handler reads it for scaling, sharing, saving or setting the wallpaper.
     */
    public Bitmap bitmap_main;

    /**
     * Measured image view size, filled in by the one-shot pre-draw listener and mirrored into
     * TinyDB so the tool handlers can read it.
     */
    int hBitmap;
    int wBitmap;

    /**
     * Key-value store shared with the rest of the app; this class reads and writes "width",
     * "Height", "image_saved" and "bitmapapplied" through it.
     */
    TinyDB tinydb;

    ProgressBar spinner;

    FirebaseAnalytics mFirebaseAnalytics;

    //ZOOM
    ZoomViewSingle mZoomViewSingle;

    //ADS
    InterstitialAd mInterstitialAdEd;

    /**
     * Created when the fragment object is built, so the delayed click work runs on the looper of
     * the thread that constructed the fragment.
     */
    final Handler handler = new Handler();

    private Tracker mTracker;

    /**
     * Set only by a successful SaveImage; finishActivity skips the save prompt once it is true.
     */
    boolean isSaved = false;

    /**
     * Builds the view, initializes analytics and ads, wires every button, installs the back-key
     * handler and schedules the one-time size capture; it returns before any layout pass, so
     * hBitmap and wBitmap are still unset when it ends.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor, container, false);
        editorActivity = (EditorActivity) getActivity(); //Activity

        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);

        //Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) editorActivity.getApplication();
        mTracker = application.getDefaultTracker();
        // Turns on advertising-id collection on the shared tracker obtained from the application
        // object.
        mTracker.enableAdvertisingIdCollection(true);

        mobileAds = editorActivity.getResources().getString(R.string.admob_ads_id);
        // Initializes the Mobile Ads SDK with the id string read from resources; the interstitial
        // itself is created later in onResume.
        MobileAds.initialize(editorActivity, mobileAds);

        Toolbar toolbarEditor = (Toolbar) view.findViewById(R.id.toolbar_editor);
        toolbarEditor.setTitleTextColor(editorActivity.getResources().getColor(R.color.textColorPrimary));
        toolbarEditor.setLogo(editorActivity.getResources().getDrawable(R.mipmap.app_icon_editor));
        // The toolbar has to be given its colour and logo before it becomes the activity's support
        // action bar.
        editorActivity.setSupportActionBar(toolbarEditor);

        tinydb = new TinyDB(editorActivity);

        // Loading indicator shown while a deferred click action runs and hidden again at the end
        // of that action.
        spinner = (ProgressBar) view.findViewById(R.id.loading_bitmap);


        /**
         * IMAGE BUTTONS
         */

        crop_edit = (ImageButton) view.findViewById(R.id.crop_editor);
        // Every button gets the same two listeners; onClick and onLongClick tell them apart only
        // by view id.
        crop_edit.setOnClickListener(this);
        crop_edit.setOnLongClickListener(this);

        effect_edit = (ImageButton) view.findViewById(R.id.effects_editor);
        effect_edit.setOnClickListener(this);
        effect_edit.setOnLongClickListener(this);

        draw_edit = (ImageButton) view.findViewById(R.id.draw_editor);
        draw_edit.setOnClickListener(this);
        draw_edit.setOnLongClickListener(this);

        add_text_edit= (ImageButton) view.findViewById(R.id.add_text_editor);
        add_text_edit.setOnClickListener(this);
        add_text_edit.setOnLongClickListener(this);

        brightness_edit = (ImageButton) view.findViewById(R.id.brightness_editor);
        brightness_edit.setOnClickListener(this);
        brightness_edit.setOnLongClickListener(this);

        flipping_edit = (ImageButton) view.findViewById(R.id.flipping_editor);
        flipping_edit.setOnClickListener(this);
        flipping_edit.setOnLongClickListener(this);

        filters_edit = (ImageButton) view.findViewById(R.id.filters_editor);
        filters_edit.setOnClickListener(this);
        filters_edit.setOnLongClickListener(this);

        enhances_edit = (ImageButton) view.findViewById(R.id.enhances_editor);
        enhances_edit.setOnClickListener(this);
        enhances_edit.setOnLongClickListener(this);

        contrast_edit = (ImageButton) view.findViewById(R.id.contrast_editor);
        contrast_edit.setOnClickListener(this);
        contrast_edit.setOnLongClickListener(this);

        saturation_edit = (ImageButton) view.findViewById(R.id.saturation_editor);
        saturation_edit.setOnClickListener(this);
        saturation_edit.setOnLongClickListener(this);

        gamma_edit = (ImageButton) view.findViewById(R.id.gamma_editor);
        gamma_edit.setOnClickListener(this);
        gamma_edit.setOnLongClickListener(this);

        colorligh_edit = (ImageButton) view.findViewById(R.id.colorligh_editor);
        colorligh_edit.setOnClickListener(this);
        colorligh_edit.setOnLongClickListener(this);

        bar_share_bttn = (ImageButton) view.findViewById(R.id.bar_share);
        bar_share_bttn.setOnClickListener(this);
        bar_share_bttn.setOnLongClickListener(this);

        bar_save_bttn = (ImageButton) view.findViewById(R.id.bar_save);
        bar_save_bttn.setOnClickListener(this);
        bar_save_bttn.setOnLongClickListener(this);

        bar_wallpaper_bttn = (ImageButton) view.findViewById(R.id.bar_wallpaper);
        bar_wallpaper_bttn.setOnClickListener(this);
        bar_wallpaper_bttn.setOnLongClickListener(this);

        crop_shapes_edit = (ImageButton) view.findViewById(R.id.crop_shapes_editor);
        crop_shapes_edit.setOnClickListener(this);
        crop_shapes_edit.setOnLongClickListener(this);

        imageView = (ImageView) view.findViewById(R.id.img_editor);

        mZoomViewSingle = (ZoomViewSingle) view.findViewById(R.id.img_zoom);

        // Shows the working bitmap at once; if bitmap_main has not been set by now, the view
        // starts out empty.
        imageView.setImageBitmap(bitmap_main);

        /** SetOnKeyListener for the fragment.*/
        view.setFocusableInTouchMode(true);
        // The root view must be focusable in touch mode and actually hold focus, or the key
        // listener below never receives the back key.
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Reacts only to the release of the back key, so a single press triggers
                // finishActivity once rather than on both down and up; returning true consumes the
                // event.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    finishActivity();
                    return true;
                }
                return false;
            }
        } );

        // The measured size is only known after layout, so it is captured in the first pre-draw
        // callback instead of in onCreateView.
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        // Unregistering first makes this run only once; later layout passes do not
                        // overwrite the stored size.
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        hBitmap = imageView.getMeasuredHeight();
                        wBitmap = imageView.getMeasuredWidth();

                        // These keys, with their exact capitalization, are what every tool handler
                        // reads; for example a 1080 by 1440 view makes each child fragment receive
                        // a 1080 by 1440 bitmap.
                        tinydb.putInt("width", wBitmap);
                        tinydb.putInt("Height", hBitmap);
                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });
        return view;
    }

    /**
     * Shows a short toast naming the tool for a long press; the bar buttons use localized strings
     * from resources while the editing tools use fixed English text.
     */
    @Override
    public boolean onLongClick(View v) {

        int id = v.getId();

        if(id == R.id.crop_editor) {
            Toast.makeText(editorActivity, "Crop and rotate", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.effects_editor) {
            Toast.makeText(editorActivity, "Effects", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.draw_editor) {
            Toast.makeText(editorActivity, "Draw on image", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.add_text_editor) {
            Toast.makeText(editorActivity, "Add text", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.brightness_editor) {
            Toast.makeText(editorActivity, "Brightness", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.flipping_editor) {
            Toast.makeText(editorActivity, "Flipping", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.filters_editor) {
            Toast.makeText(editorActivity, "Filters", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.enhances_editor) {
            Toast.makeText(editorActivity, "Enhances", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.contrast_editor) {
            Toast.makeText(editorActivity, "Contrast", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.saturation_editor) {
            Toast.makeText(editorActivity, "Saturation", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.gamma_editor) {
            Toast.makeText(editorActivity, "Gamma", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.colorligh_editor) {
            Toast.makeText(editorActivity, "Color Lighten", Toast.LENGTH_SHORT).show();
        } else if(id == R.id.bar_share) {
            Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.shareimg), Toast.LENGTH_SHORT).show();
        } else if(id == R.id.bar_save) {
            Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.saveimg), Toast.LENGTH_SHORT).show();
        } else if(id == R.id.bar_wallpaper) {
            Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.setwall), Toast.LENGTH_SHORT).show();
        } else if(id == R.id.crop_shapes_editor) {
            Toast.makeText(editorActivity, "Crop Shapes", Toast.LENGTH_SHORT).show();
        }

        // Returning true consumes the long press, so releasing the finger afterwards does not also
        // fire onClick.
        return true;

    }

    /**
     * Every branch follows the same order: send an analytics event, show the spinner, then after
     * 300 ms either open a child fragment or run a share, save or wallpaper action and hide the
     * spinner again; any id not listed is ignored.
     */
    @Override
    public void onClick(View v) {

        final int id = v.getId();

        if(id == R.id.crop_editor) {
            // Event category and action strings identify which button was pressed in the analytics
            // reports.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Crop Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            // Posting with a delay returns control to the UI thread so the spinner can be drawn
            // before the blocking bitmap work starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final CropFragment cropFragment = new CropFragment();
                    // createScaledBitmap stretches to exactly the stored view width and height
                    // without keeping the aspect ratio, and the false filter flag picks
                    // nearest-neighbour sampling over bilinear.
                    cropFragment.bitmap_main = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    // Swapping in the child fragment is posted once more by setFragment, so the
                    // spinner is hidden here before the transaction actually commits.
                    setFragment(cropFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.crop_shapes_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Crop Shapes Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final CropShapesFragment cropShapesFragment = new CropShapesFragment();
                    // Same hand-off as the crop tool; each editing fragment receives its own
                    // view-sized bitmap through a field assigned before it is attached.
                    cropShapesFragment.bitmap_main = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(cropShapesFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.effects_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Effects Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final EffectsFragment effectsFragment = new EffectsFragment();
                    // Effect-style fragments take the scaled image in a field called bitmap, while
                    // the two crop fragments use bitmap_main.
                    effectsFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(effectsFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.draw_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Draw Button")
                    .build());

            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final PaintFragment paintFragment = new PaintFragment();
                    paintFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(paintFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.add_text_editor) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("AddText Button")
                    .build());

            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final AddTextFragment addTextFragment = new AddTextFragment();
                    addTextFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(addTextFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.filters_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Filters Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final FiltersFragment filtersFragment = new FiltersFragment();
                    filtersFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(filtersFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.enhances_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Enhances Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final EnhanceFragment enhanceFragment = new EnhanceFragment();
                    enhanceFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(enhanceFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.brightness_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Brightness Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final BrightnessFragment brightnessFragment = new BrightnessFragment();
                    brightnessFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(brightnessFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.contrast_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Contrast Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ContrastFragment contrastFragment = new ContrastFragment();
                    contrastFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(contrastFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.saturation_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Saturation Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final SaturationFragment saturationFragment = new SaturationFragment();
                    saturationFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(saturationFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.gamma_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Gamma Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final GammaFragment gammaFragment = new GammaFragment();
                    gammaFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(gammaFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.colorligh_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("ColorLight Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ColorLightFragment colorLightFragment = new ColorLightFragment();
                    colorLightFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(colorLightFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.flipping_editor) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Flipping Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final FlippingFragment flippingFragment = new FlippingFragment();
                    flippingFragment.bitmap = Bitmap.createScaledBitmap(bitmap_main, tinydb.getInt("width"), tinydb.getInt("Height"), false);
                    setFragment(flippingFragment);
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.bar_share) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Share Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Writes a fixed file name in the app's external cache directory, so each
                        // share overwrites the previous temporary image.
                        File file = new File(editorActivity.getExternalCacheDir(), "tempshare.png");
                        // try-with-resources closes the stream even if compress throws; PNG is
                        // lossless, so the quality argument of 100 has no effect on the output.
                        try (FileOutputStream fOut = new FileOutputStream(file)) {
                            bitmap_main.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                        }
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // NEW_TASK allows the chooser activity to launch in its own task, and the
                        // grant flag lets the receiving app read the attached image.
                        share.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        share.setType("image/png");
                        // Wrapping in a chooser makes the user pick a target app each time instead
                        // of a stored default.
                        startActivity(Intent.createChooser(share, "Share Image"));
                    } catch (Exception e) {
                        // Any failure, from file creation through starting the chooser, ends in
                        // the generic error toast instead of crashing.
                        e.printStackTrace();
                        Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.wentwrong), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both the success and the failure path, so the spinner never stays
                    // visible.
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.bar_save) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Save Button")
                    .build());

            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Saving runs on the handler's thread too, after the spinner has had a chance
                    // to appear.
                    SaveImage();
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        } else if(id == R.id.bar_wallpaper) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Editor Fragment")
                    .setAction("Wallpaper Button")
                    .build());
            spinner.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sets the full working bitmap, not the view-sized copy, as the system
                    // wallpaper; only an IOException is reported to the user.
                    WallpaperManager myWallpaperManager
                            = WallpaperManager.getInstance(editorActivity);
                    try {
                        myWallpaperManager.setBitmap(bitmap_main);
                        Toast.makeText(editorActivity, "Wallpaper successfully changed", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(editorActivity, "Wallpaper not changed", Toast.LENGTH_SHORT).show();
                    }
                    spinner.setVisibility(View.INVISIBLE);
                }
            }, 300);
        }

    }

 /**
  * Writes bitmap_main as a PNG into a fixed folder at the external storage root, asks the media
  * scanner to index it, and on success marks the image saved both in TinyDB and in isSaved.
  */
 private void SaveImage() {

     // The yyyyMMdd_HHmmss pattern changes once per second, so two saves within the same second
     // produce the same name and the second write replaces the first file.
     SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
     String format = s.format(new Date());
     String file = "Image-" + format + ".png";

     imgroot = Environment.getExternalStorageDirectory().toString();

     // mkdir creates only this last folder level; when it cannot be created the method ends
     // without writing and without showing any toast.
     File mediaStorageDir = new File(imgroot + "/Photo Studio Editor/");
     boolean isCreated = mediaStorageDir.exists();

     if (!isCreated) {
         isCreated = mediaStorageDir.mkdir();
     }

     // The whole write path and both result toasts sit inside this check.
     if (isCreated) {
         File imageFile = new File(mediaStorageDir, file);
         // Becomes true only after the PNG has been compressed, flushed and the stream closed
         // without an exception.
         boolean written = false;

         try {

             // Scaling to the bitmap's own width and height leaves its pixel dimensions unchanged.
             int h = bitmap_main.getHeight();
             int w = bitmap_main.getWidth();
             //Scale the image
             Bitmap outputbitmap = Bitmap.createScaledBitmap(bitmap_main, w, h, true);
             Bitmap bitmap = Bitmap.createBitmap(outputbitmap);

             //Open the output file for writing and write the bitmap to the file.
             try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                 // Lossless PNG output; the stream is closed by try-with-resources even on
                 // failure.
                 bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                 fos.flush();
             }
             // Reached only if the write block above finished, so a failed write skips both this
             // flag and the media scan request.
             written = true;

             //tell the media scanner about the new file so that it is immediately available to the user.
             MediaScannerConnection.scanFile(editorActivity, new String[]{imageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                 // The scan result is only logged; the user feedback comes from the toasts below
                 // and does not wait for the scan.
                 public void onScanCompleted(String path, Uri uri) {
                     Log.i("ExternalStorage", "Scanned " + path + ":");
                     Log.i("ExternalStorage", "-> uri=" + uri);
                 }
             });


         } catch (Exception e) {
            e.printStackTrace();
         }

         // imgroot was just assigned from a File path, so success here depends on the written
         // flag.
         if (imgroot != null && written) {
             // Clearing "bitmapapplied" together with setting isSaved means a following back press
             // closes without the save prompt.
             tinydb.putBoolean("image_saved", true);
             tinydb.putBoolean("bitmapapplied", false);

             isSaved = true;

             Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.savedtogallery), Toast.LENGTH_SHORT).show();
         } else {
             Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.imagenotsaved), Toast.LENGTH_SHORT).show();
         }
     }
 }

    /**
     * Decides how the editor closes: with an applied edit and no save, it shows a Save or Discard
     * dialog; otherwise it closes at once, each closing path first showing the interstitial ad if
     * one has loaded.
     */
    private void finishActivity() {

        // This flag is written elsewhere in the app through TinyDB; this class only reads it here
        // and clears it on the close and save paths.
        boolean bitmapapplied = tinydb.getBoolean("bitmapapplied");

        if(bitmapapplied) {
            if(!isSaved) {

                // Prompt shown only for applied but unsaved edits.
                AlertDialog.Builder adb = new AlertDialog.Builder(editorActivity);
                adb.setTitle(editorActivity.getResources().getString(R.string.savedraw));
                adb.setMessage(editorActivity.getResources().getString(R.string.savebeforeclosing));
                adb.setPositiveButton(editorActivity.getResources().getString(R.string.save), new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving runs synchronously before finishing, so its toast is shown before
                        // the activity closes; the activity closes even if the save failed.
                        SaveImage();
                        if(mInterstitialAdEd.isLoaded())
                        {
                            mInterstitialAdEd.show();
                            editorActivity.finish();
                        }
                        else
                        {
                            editorActivity.finish();
                        }
                    }
                });
                adb.setNegativeButton(editorActivity.getResources().getString(R.string.discard), new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Discarding closes without writing and resets the applied flag so the
                        // next editing session starts clean.
                        dialog.cancel();
                        if(mInterstitialAdEd.isLoaded())
                        {
                            mInterstitialAdEd.show();
                            editorActivity.finish();
                        }
                        else
                        {
                            editorActivity.finish();
                        }
                        tinydb.putBoolean("bitmapapplied", false);
                    }
                });

                AlertDialog dialog=adb.show();
                // Looks up the platform's dialog title view by its fully qualified resource name
                // to colour it black; getIdentifier with null type and package expects that full
                // form.
                TextView messageText = (TextView)dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
                messageText.setTextColor(Color.BLACK);

                // Dialog buttons exist only after show(), which is why they are fetched and styled
                // after adb.show().
                Button btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                btn.setTextColor(Color.BLUE);
                Button btn2 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn2.setTextColor(Color.BLUE);

                // getIdentifier returns 0 when no such resource exists, and findViewById then
                // finds nothing, so the divider colour is applied only when it is found.
                int dividerId = editorActivity.getResources().getIdentifier("titleDivider", "id", "android");
                View divider = dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(ContextCompat.getColor(editorActivity, R.color.colorPrimaryDark));
                }
            } else {
                // Edits were already saved, so close directly.
                if(mInterstitialAdEd.isLoaded())
                {
                    mInterstitialAdEd.show();
                    editorActivity.finish();
                }
                else
                {
                    editorActivity.finish();
                }
                // Clears the flag on close so a later editor session does not inherit it.
                tinydb.putBoolean("bitmapapplied", false);
            }

        } else {
            // Nothing applied, so no prompt is needed.
            if(mInterstitialAdEd.isLoaded())
            {
                mInterstitialAdEd.show();
                editorActivity.finish();
            }
            else
            {
                editorActivity.finish();
            }
            tinydb.putBoolean("bitmapapplied", false);
        }

    }

    /**
     * Replaces the whole activity content with the given fragment using a fade in and fade out;
     * the transaction is posted to the current thread's looper so it runs after the code that
     * called this method finishes.
     */
    protected void setFragment(final Fragment fragment) {
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                FragmentTransaction transaction = editorActivity.getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // android.R.id.content is the activity's root content container, so the new
                // fragment takes over the whole screen in place of this one.
                transaction.replace(android.R.id.content, fragment);
                // No back-stack entry is added, so the back key does not return to this fragment
                // through the fragment manager.
                transaction.commit();

            }
        });

    }

    /**
     * Runs each time the fragment becomes visible again, including on return from a child tool,
     * and prepares the screen and the close-time ad.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Any zoom above 1 left from an earlier visit is cleared so the image starts at its fitted
        // size.
        if(mZoomViewSingle.getZoom() > 1.f) {
            mZoomViewSingle.resetZoom();
        }

        // A new interstitial is created and loaded on every resume; finishActivity shows it only
        // if this load has completed by the time the user closes.
        mInterstitialAdEd = new InterstitialAd(editorActivity);

        // set the ad unit ID
        mInterstitialAdEd.setAdUnitId(editorActivity.getResources().getString(R.string.interstitial_ad_id));

        // Load ads into Interstitial Ads
        mInterstitialAdEd.loadAd(new AdRequest.Builder().build());

    }
}
