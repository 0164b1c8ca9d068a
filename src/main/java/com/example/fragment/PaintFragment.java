/*
 * Runs a drawing screen over an image. It wires several parts together: a PaintingView canvas
 * inside a ZoomViewDraw, a brush panel (brush-type strip, size and opacity bars, a hue strip with
 * a saturation/value square, and six recent-color swatches) and a clear panel. The chosen color
 * lives in currentColorHsv, which the picker touches write. setBrushSizeIndicator combines that
 * color with brush_size and the opacity bar, redraws the preview strip, pushes size, color and
 * alpha into the PaintingView, and repaints the brush button through setpaintbttncolor. Eraser,
 * random and rainbow are flags on the PaintingView that the handlers switch off against one
 * another. Closing a panel records the color in the swatches through lastColorsStore, and cancel
 * or apply replaces this fragment with an EditorFragment carrying either the incoming bitmap or a
 * capture of the drawn layout.
 */
package com.example.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.BrushTypes;
import com.example.utilities.BrushTypesArray;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TinyDB;
import com.example.view.Brush_Type_List;
import com.example.view.Brush_Type_button;
import com.example.view.ColorPickerView;
import com.example.view.LastColorsView_1;
import com.example.view.LastColorsView_2;
import com.example.view.LastColorsView_3;
import com.example.view.LastColorsView_4;
import com.example.view.LastColorsView_5;
import com.example.view.LastColorsView_6;
import com.example.view.ZoomViewDraw;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.PaintingView;
import com.bramerel.studio.R;

import java.util.ArrayList;

/**
 * Registers itself in onCreateView as the PaintingView touch listener and the ZoomViewDraw
 * listener. The overridden isTwoFingers, onPaintClickUpdate, updateUndo and updateRedo are the
 * callbacks of those two interfaces. Every click and long click on the panel buttons is routed
 * through onClick and onLongClick below.
 */
public class PaintFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, PaintingView.OnPaintTouchListener, ZoomViewDraw.ZoomViewListener2{

    private Tracker mTracker;
    FirebaseAnalytics mFirebaseAnalytics;
    Animation show_fTop,hide_toTop, hide_toBottom, enter_f_down_anim;
    /**
     * Main-thread Handler, created with the fragment, that runs the short delayed tasks:
     * re-enabling drawing after a panel closes and switching fragments after apply.
     */
    final Handler handler = new Handler();
    TinyDB tinydb;
    TextView seek_p_brush_size_txt,cancel_draw_bttn,apply_draw_bttn;
    ImageButton brush_paint_bttn, clear_paint_bttn, eraser_bttn, random_bttn, rainbow_bttn, remove_brush_size_bttn, add_brush_size_bttn;
    ImageButton paint_bttn_undo,paint_bttn_redo;
    private SeekBar mSeekBar_brush_seek_size;
    LinearLayout lay_clear_zoom_paint_bttn, lay_clear_draw_paint_bttn;
    FrameLayout masterpiece_lay;
    MaterialRippleLayout rip_brush_paint_lay_bttn,rip_clear_paint_bttn;
    BrushTypes mBrushTypes;
    Brush_Type_button brush_paint_bttn_type;
    AnimationSet animationSet;
    /**
     * bitmap is the image shown under the canvas and handed back unchanged on cancel or back.
     * applied_bitmap is only filled by saveDraw and is handed on after apply.
     */
    public Bitmap bitmap,applied_bitmap;
    ViewGroup viewContainer;
    View viewHue;
    ImageView viewCursor_1,viewCursor_2,viewTarget_2,viewTarget_1,paint_backs_size_indicator_img,mpaint_backs_imgview;
    private ZoomViewDraw mZoomView;
    private LinearLayout brush_paint_dialog_lay, clear_paint_dialog_lay, p_bottombtts_lay;
    /**
     * All four sizes stay 0 until the brush button handler reads them from the laid-out views. The
     * preview and opacity-strip bitmaps are created with these sizes.
     */
    private int width_seek_opc, height_seek_opc, brush_lay_width,brush_lay_height;
    RelativeLayout draw_alllayout_lay;
    EditorActivity editorActivity;
    public SeekBar mSeekBar_opacity;
    PaintingView mPaintingView;
    ProgressBar loading_draw_prog;
    private RelativeLayout paint_backs_size_rel_lay;
    RecyclerView rc_brush_types_view;
    /**
     * Initial size label. onCreateView builds it as the size text plus "20%", matching the
     * starting brush_size.
     */
    String level_brush_size;
    private BrushTypeAdapter mBrushTypeAdapter;
    BrushTypesArray typesArray = new BrushTypesArray();
    /**
     * Brush size in the range 1 to 100, kept in step with the size bar. Starts at 20.
     */
    private int brush_size = 20;
    /**
     * HSV color of the picker: index 0 is hue in degrees from 0 up to 360, and 1 and 2 are
     * saturation and value from 0 to 1. Java zero-fills the array, so getColor starts out as
     * opaque black.
     */
    final float[] currentColorHsv = new float[3];
    /**
     * Oval thumb for the opacity bar. It is only created in the brush button handler, so every
     * later use of it (picker touches, swatches, mode toggles) relies on that handler having run
     * at least once.
     */
    ShapeDrawable thumbdrawb_brush;
    /**
     * lastcolor1 to lastcolor6 are the six swatch colors, with -1 meaning empty. color_opacity is
     * the 0 to 255 alpha derived from the opacity bar, and lastopqSize1 to lastopqSize6 are the
     * alphas stored with each swatch. rainbow_shader2 remembers the last color given to
     * rainbowAlpha2.
     */
    private int newcolor, lastcolor1, lastcolor2, lastcolor3, lastcolor4,
            lastcolor5, lastcolor6, pos_selected_brush, rainbow_shader2, color_opacity = 255, lastopacity, lastopqSize1, lastopqSize2,
            lastopqSize3, lastopqSize4, lastopqSize5, lastopqSize6;
    /**
     * Saturation, value and hue stored per swatch slot, so that clicking a swatch can put the
     * picker markers back where that color was chosen.
     */
    private float lastsat1, lastsat2, lastsat3, lastsat4, lastsat5, lastsat6, lastval1, lastval2, lastval3, lastval4, lastval5, lastval6,
            lasthue1, lasthue2, lasthue3, lasthue4, lasthue5, lasthue6;
    /**
     * Stacks used by lastColorsStore. On each call it appends the current values of slots 1 to 5,
     * and when a new color arrives it pops the top of each stack into the next slot down.
     */
    ArrayList<Integer> color_last1 = new ArrayList<>();
    ArrayList<Integer> color_last2 = new ArrayList<>();
    ArrayList<Integer> color_last3 = new ArrayList<>();
    ArrayList<Integer> color_last4 = new ArrayList<>();
    ArrayList<Integer> color_last5 = new ArrayList<>();
    ArrayList<Float> sat_last1 = new ArrayList<>();
    ArrayList<Float> sat_last2 = new ArrayList<>();
    ArrayList<Float> sat_last3 = new ArrayList<>();
    ArrayList<Float> sat_last4 = new ArrayList<>();
    ArrayList<Float> sat_last5 = new ArrayList<>();
    ArrayList<Float> val_last1 = new ArrayList<>();
    ArrayList<Float> val_last2 = new ArrayList<>();
    ArrayList<Float> val_last3 = new ArrayList<>();
    ArrayList<Float> val_last4 = new ArrayList<>();
    ArrayList<Float> val_last5 = new ArrayList<>();
    ArrayList<Float> hue_last1 = new ArrayList<>();
    ArrayList<Float> hue_last2 = new ArrayList<>();
    ArrayList<Float> hue_last3 = new ArrayList<>();
    ArrayList<Float> hue_last4 = new ArrayList<>();
    ArrayList<Float> hue_last5 = new ArrayList<>();
    ArrayList<Integer> opacity_last1 = new ArrayList<>();
    ArrayList<Integer> opacity_last2 = new ArrayList<>();
    ArrayList<Integer> opacity_last3 = new ArrayList<>();
    ArrayList<Integer> opacity_last4 = new ArrayList<>();
    ArrayList<Integer> opacity_last5 = new ArrayList<>();
    private LastColorsView_1 lastColorsView_1;
    private LastColorsView_2 lastColorsView_2;
    private LastColorsView_3 lastColorsView_3;
    private LastColorsView_4 lastColorsView_4;
    private LastColorsView_5 lastColorsView_5;
    private LastColorsView_6 lastColorsView_6;
    private String sizetxt,emptycanvastxt,emptytxt;
    /**
     * Copied from the PaintingView by setbrushType, so that the preview stroke uses the same dash
     * and mask as the selected brush type.
     */
    private DashPathEffect mDash;
    private MaskFilter mMaskFilter;
    private ColorPickerView colorPickerView;

    /**
     * Builds the whole screen in one pass: it loads the views, attaches every listener, sets the
     * starting size and opacity, and applies brush type 0. Several values are given before their
     * listeners are attached, so those first settings do not trigger the handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_paint, container, false);
        //Analytics
            editorActivity = (EditorActivity) getActivity();
            // Analytics handles. mTracker is used by nearly every handler in the fragment to send
            // an event.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(editorActivity);
            AnalyticsApplication application = (AnalyticsApplication) editorActivity.getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.enableAdvertisingIdCollection(true);

            show_fTop = AnimationUtils.loadAnimation(editorActivity, R.anim.enter_f_top);
            hide_toTop = AnimationUtils.loadAnimation(editorActivity, R.anim.leave_to_top);
            hide_toBottom = AnimationUtils.loadAnimation(editorActivity, R.anim.leave_to_down);
            enter_f_down_anim = AnimationUtils.loadAnimation(editorActivity, R.anim.enter_f_down);

            tinydb = new TinyDB(editorActivity);
            masterpiece_lay = (FrameLayout) view.findViewById(R.id.masterpiece);


            // Horizontal, non-reversed list for the brush-type strip.
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false);

            rc_brush_types_view = (RecyclerView) view.findViewById(R.id.rc_brush_types);
            // Item size does not depend on adapter content, so the RecyclerView can skip
            // re-measuring itself when items change.
            rc_brush_types_view.setHasFixedSize(true);
            rc_brush_types_view.setLayoutManager(layoutManager);
            mBrushTypeAdapter = new BrushTypeAdapter(editorActivity);
            rc_brush_types_view.setAdapter(mBrushTypeAdapter);

            //*Loading  Animation on draw */
            loading_draw_prog = (ProgressBar) view.findViewById(R.id.loading_draw);

            //*UNDO / REDO */
            paint_bttn_undo = (ImageButton) view.findViewById(R.id.paint_undo);
            paint_bttn_undo.setOnClickListener(this);
            paint_bttn_redo = (ImageButton) view.findViewById(R.id.paint_redo);
            paint_bttn_redo.setOnClickListener(this);

            //*Floating Dialog ripple buttons */
            rip_brush_paint_lay_bttn = (MaterialRippleLayout) view.findViewById(R.id.rip_brush_paint_lay);
            rip_clear_paint_bttn = (MaterialRippleLayout) view.findViewById(R.id.rip_clear_paint);

            //*CANCEL/SAVE*/
            cancel_draw_bttn = (TextView) view.findViewById(R.id.cancel_draw);
            cancel_draw_bttn.setOnClickListener(this);
            apply_draw_bttn = (TextView) view.findViewById(R.id.apply_draw);
            apply_draw_bttn.setOnClickListener(this);

            //*Floatin Dialog BACKGROUNDS BUTTONS*/
            brush_paint_bttn = (ImageButton) view.findViewById(R.id.brush_paint);
            brush_paint_bttn.setOnClickListener(this);
            clear_paint_bttn = (ImageButton) view.findViewById(R.id.clear_paint);
            clear_paint_bttn.setOnClickListener(this);
            lay_clear_zoom_paint_bttn = (LinearLayout) view.findViewById(R.id.lay_clear_zoom_paint);
            lay_clear_zoom_paint_bttn.setOnClickListener(this);
            lay_clear_draw_paint_bttn = (LinearLayout) view.findViewById(R.id.lay_clear_draw_paint);
            lay_clear_draw_paint_bttn.setOnClickListener(this);

            clear_paint_dialog_lay = (LinearLayout) view.findViewById(R.id.clear_paint_dialog);
            brush_paint_dialog_lay = (LinearLayout) view.findViewById(R.id.brush_paint_dialog);

            mpaint_backs_imgview = (ImageView) view.findViewById(R.id.paint_backs_imgview);

            //*Set image bitmap background for draw canvas */
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs from a posted message rather than inline, so the bitmap field is read
                    // after onCreateView has returned. A value assigned to the public field in
                    // that gap is still the one shown.
                    mpaint_backs_imgview.setImageBitmap(bitmap);
                }
            });
            
            draw_alllayout_lay =  (RelativeLayout) view.findViewById(R.id.draw_alllayout);
            // The drawing area takes its size from the integers stored under "width" and "Height"
            // in TinyDB rather than from the layout file.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tinydb.getInt("width"),tinydb.getInt("Height"));
            draw_alllayout_lay.setLayoutParams(layoutParams);
            
            paint_backs_size_rel_lay = (RelativeLayout) view.findViewById(R.id.paint_backs_size_rel);
            paint_backs_size_indicator_img = (ImageView) view.findViewById(R.id.paint_backs_size_indicator);
            mZoomView = (ZoomViewDraw) view.findViewById(R.id.layout_paint);
            // Lets ZoomViewDraw call isTwoFingers.
            mZoomView.setZoomViewListener2(this);
            p_bottombtts_lay = (LinearLayout) view.findViewById(R.id.p_bottombtts);

            //*Paint View*/
            mPaintingView = (PaintingView) view.findViewById(R.id.drawing);
            // Lets PaintingView call onPaintClickUpdate, updateUndo and updateRedo.
            mPaintingView.setOnPaintTouchListener(this);

            //*Paint Bttns*//
            eraser_bttn = (ImageButton) view.findViewById(R.id.eraser);
            eraser_bttn.setOnClickListener(this);
            // Long-press on these buttons only shows the name toast from onLongClick.
            eraser_bttn.setOnLongClickListener(this);
            random_bttn = (ImageButton) view.findViewById(R.id.random);
            random_bttn.setOnClickListener(this);
            random_bttn.setOnLongClickListener(this);
            rainbow_bttn = (ImageButton) view.findViewById(R.id.rainbow);
            rainbow_bttn.setOnClickListener(this);
            rainbow_bttn.setOnLongClickListener(this);
            mSeekBar_opacity = (SeekBar) view.findViewById(R.id.v_alpha_slider);
            //set maximum value for progress seekbar(default value is 100)
            mSeekBar_opacity.setMax(100);
            // Full opacity at start, so the first setBrushSizeIndicator computes round(100 / 100 *
            // 255) = 255.
            mSeekBar_opacity.setProgress(100);
            mSeekBar_brush_seek_size = (SeekBar) view.findViewById(R.id.brush_seek_size);
            // The progress track is tinted by MULTIPLY and the thumb by SRC_IN, both with the
            // primary dark color.
            mSeekBar_brush_seek_size.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(editorActivity.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
            mSeekBar_brush_seek_size.getThumb().setColorFilter(editorActivity.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
            seek_p_brush_size_txt = (TextView) view.findViewById(R.id.p_brush_size_txt);
            //set maximum value for progress seekbar(default value is 100)
            mSeekBar_brush_seek_size.setMax(100);
            sizetxt = editorActivity.getResources().getString(R.string.size);
            emptycanvastxt = editorActivity.getResources().getString(R.string.emptycanvas);
            emptytxt = editorActivity.getResources().getString(R.string.empty);
            // The label is the localized size word, a \f escape, then the number and a percent
            // sign. Every size change rebuilds it in this same form.
            level_brush_size = sizetxt + "\f20%";
            seek_p_brush_size_txt.setText(level_brush_size);
            // The size bar listener is attached further down, so this setProgress(20) fires
            // nothing. That is why the starting size is handed to the PaintingView directly on the
            // next line.
            mSeekBar_brush_seek_size.setProgress(brush_size);
            //Set initial Brush Size
            mPaintingView.setBrushSize(brush_size);
            remove_brush_size_bttn = (ImageButton) view.findViewById(R.id.remove_brush_size);
            remove_brush_size_bttn.setOnClickListener(this);
            remove_brush_size_bttn.setOnLongClickListener(this);
            add_brush_size_bttn = (ImageButton) view.findViewById(R.id.add_brush_size);
            add_brush_size_bttn.setOnClickListener(this);
            add_brush_size_bttn.setOnLongClickListener(this);

            // Tapping a brush type selects it, redraws the preview and refreshes the adapter so
            // the highlight moves. In random mode the PaintingView's own paint color is used;
            // otherwise the picker color is used.
            rc_brush_types_view.addOnItemTouchListener(
                    new RecyclerItemClickListener(editorActivity, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override public void onItemClick(View view, int position) {
                            // Must run before the preview is redrawn, because setbrushType copies
                            // the new type's mask and dash into the fields that
                            // setBrushSizeIndicator reads.
                            setbrushType(position);
                            if(mPaintingView.isRandomColor)
                            {
                                setBrushSizeIndicator(mPaintingView.getPaintColor());
                            }else
                            {
                                setBrushSizeIndicator(getColor());
                            }
                            mBrushTypeAdapter.notifyDataSetChanged();
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Draw Fragment")
                                    .setAction("Brush Types-" + String.valueOf(position))
                                    .build());
                        }
                    })
            );
            // perform seek bar change listener event used for getting the progress value
            mSeekBar_brush_seek_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean fromUser) {
                    // A progress of 0 is not accepted. The bar is pushed back to 1, which calls
                    // this listener again with 1 and takes the normal branch, so brush_size also
                    // ends at 1. Example: dragging to 0 gives the label "…1%", a PaintingView size
                    // of 1f, then a second pass with progressChanged = 1.
                    if(progressChanged != 0){
                        String sizeLevel = sizetxt + "\f" + String.valueOf(progressChanged) + "%";
                        seek_p_brush_size_txt.setText(sizeLevel);
                        // brush_size is stored before the preview redraw, because
                        // setBrushSizeIndicator both draws with it and sends it to the
                        // PaintingView.
                        brush_size  = progressChanged;
                        if(mPaintingView.isRandomColor)
                        {
                            setBrushSizeIndicator(mPaintingView.getPaintColor());
                        }else
                        {
                            setBrushSizeIndicator(getColor());
                        }
                    }else {
                        String sizeLevel = sizetxt + "\f" + String.valueOf(1) + "%";
                        seek_p_brush_size_txt.setText(sizeLevel);
                        mPaintingView.setBrushSize(1f);
                        mSeekBar_brush_seek_size.setProgress(1);
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Only recolors the thumb around a drag and returns false, so the SeekBar still
            // receives the touch and moves. On down the thumb gets alpha 200. On up, setColor
            // again sets the full ARGB including alpha, so the thumb goes back to the color's own
            // opaque alpha.
            mSeekBar_opacity.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Draw Fragment")
                                    .setAction("Brush Alpha SeekBar")
                                    .build());
                            if(mPaintingView.isRandomColor) {
                                // Pure white is drawn as a gray thumb. The white test uses the
                                // picker color even in random mode, while the color that is shown
                                // comes from getPaintColorOnly.
                                if(getColor() ==  Color.parseColor("#ffffff"))
                                {
                                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                                }else
                                {
                                    thumbdrawb_brush.getPaint().setColor(mPaintingView.getPaintColorOnly());
                                }
                                thumbdrawb_brush.getPaint().setAlpha(200);
                                mSeekBar_opacity.setThumb(thumbdrawb_brush);
                            } else {
                                if(getColor() == Color.parseColor("#ffffff"))
                                {
                                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                                }else
                                {
                                    thumbdrawb_brush.getPaint().setColor(getColor());
                                }
                                thumbdrawb_brush.getPaint().setAlpha(200);
                                mSeekBar_opacity.setThumb(thumbdrawb_brush);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if(mPaintingView.isRandomColor) {
                                if(getColor() == Color.parseColor("#ffffff"))
                                {
                                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                                }else
                                {
                                    thumbdrawb_brush.getPaint().setColor( mPaintingView.getPaintColorOnly());
                                }
                                mSeekBar_opacity.setThumb(thumbdrawb_brush);
                            } else {
                                if(getColor() == Color.parseColor("#ffffff"))
                                {
                                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                                }else
                                {
                                    thumbdrawb_brush.getPaint().setColor(getColor());
                                }
                                mSeekBar_opacity.setThumb(thumbdrawb_brush);
                            }
                            break;
                    }
                    return false;
                }
            });

            // perform seek bar change listener event used for getting the progress value
            mSeekBar_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs on every progress change, including the setProgress calls made when a
                    // swatch is clicked. The preview redraw recomputes color_opacity from the new
                    // progress and sends it to the PaintingView.
                    if(mPaintingView.isRandomColor)
                    {
                        setBrushSizeIndicator(mPaintingView.getPaintColorOnly());
                    }else
                    {
                        setBrushSizeIndicator(getColor());
                    }

                    // Moving the opacity bar leaves eraser mode. The eraser button is reset and
                    // the saved brush type is reapplied so its mask and dash return.
                    if (mPaintingView.erase) {
                        eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                        mPaintingView.setErase(false);
                        setbrushType(pos_selected_brush);
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            //*Color Picker*//
            colorPickerView = (ColorPickerView) view.findViewById(R.id.color_picker_viewSatBri);
            viewHue = view.findViewById(R.id.color_picker_viewHue);
            viewCursor_1 = (ImageView) view.findViewById(R.id.color_picker_cursor_1);
            viewCursor_2 = (ImageView) view.findViewById(R.id.color_picker_cursor_2);
            viewTarget_1 = (ImageView) view.findViewById(R.id.color_picker_target_1);
            viewTarget_2 = (ImageView) view.findViewById(R.id.color_picker_target_2);
            viewContainer = (ViewGroup) view.findViewById(R.id.color_picker_viewContainer);

            // Gives the saturation/value square the starting hue, which is 0 from the zero-filled
            // array.
            colorPickerView.setHue(getHue());

            // Maps a vertical touch on the hue strip to a hue, with the top of the strip near 360
            // and the bottom at 0. It then updates the square, the markers, the thumb and the
            // preview. It returns true so the strip keeps receiving the gesture.
            viewHue.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down, move and up all set the hue. Other actions, such as cancel, return
                    // false and change nothing.
                    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                        float y = event.getY();
                        // Clamps the touch to the strip. A y past the bottom becomes height -
                        // 0.001, so the hue ends just above 0 instead of reaching it exactly.
                        if (y < 0.f) {
                            y = 0.f;
                        }
                        if (y > viewHue.getMeasuredHeight()) {
                            y = viewHue.getMeasuredHeight() - 0.001f;
                        }
                        // Example: with a measured height of 360, y = 90 gives 360 - 1 * 90 = 270.
                        // y = 0 gives 360, which the next check wraps to 0, keeping the hue below
                        // 360.
                        float hue = 360f - 360f / viewHue.getMeasuredHeight() * y;
                        if (hue == 360f) {
                            hue = 0f;
                        }
                        // setHue writes the array and invalidates the square.
                        // colorPickerView.setHue then gives the square its new base hue.
                        setHue(hue);
                        // update view
                        colorPickerView.setHue(getHue());
                        // Besides placing the cursor, moveCursor turns random and rainbow modes
                        // off, so any hue change returns to a solid color.
                        moveCursor();
                        if (mPaintingView.erase) {
                            eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                            mPaintingView.setErase(false);
                            setbrushType(pos_selected_brush);
                        }
                        if(getColor() == Color.parseColor("#ffffff"))
                        {
                            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                        }else
                        {
                            thumbdrawb_brush.getPaint().setColor(getColor());
                        }
                        // With an ordinary color this clears any rainbow shader left on the thumb,
                        // because only the marker color keeps one.
                        rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());
                        mSeekBar_opacity.setThumb(thumbdrawb_brush);
                        setBrushSizeIndicator(getColor());
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Draw Fragment")
                                .setAction("ColorPicker Hue Brush")
                                .build());
                        return true;
                    }
                    return false;
                }
            });

            // Maps a touch in the square to saturation along x and value along y. Both coordinates
            // are clamped to the measured size first, so each result stays within 0 to 1.
            colorPickerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                        float x = event.getX();
                        float y = event.getY();
                        if (x < 0.f) {
                            x = 0.f;
                        }
                        if (x > colorPickerView.getMeasuredWidth()) {
                            x = colorPickerView.getMeasuredWidth();
                        }
                        if (y < 0.f) {
                            y = 0.f;
                        }
                        if (y > colorPickerView.getMeasuredHeight()) {
                            y = colorPickerView.getMeasuredHeight();
                        }

                        // Example: in a 200 by 200 square, x = 50 gives saturation 0.25 and y = 50
                        // gives value 1 - 0.25 = 0.75. The top edge is full value.
                        setSat(1f / colorPickerView.getMeasuredWidth() * x);
                        setVal(1f - 1f / colorPickerView.getMeasuredHeight() * y);

                        // update view
                        moveTarget();
                        if (mPaintingView.erase) {
                            eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                            mPaintingView.setErase(false);
                            setbrushType(pos_selected_brush);
                        }

                        if(getColor() == Color.parseColor("#ffffff"))
                        {
                            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                        }else
                        {
                            thumbdrawb_brush.getPaint().setColor(getColor());
                        }
                        rainbowAlpha2(getColor(), thumbdrawb_brush.getPaint());
                        mSeekBar_opacity.setThumb(thumbdrawb_brush);

                        setBrushSizeIndicator(getColor());

                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Draw Fragment")
                                .setAction("ColorPicker Val Brush")
                                .build());
                        return true;
                    }
                    return false;
                }
            });
            // Places the cursor and the target once, after the first layout, when measured sizes
            // exist. Before layout, moveCursor and moveTarget would compute positions from zero
            // sizes.
            colorPickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Because moveCursor and moveTarget call setRainbowRandomfalse, this first
                    // layout also leaves random and rainbow off.
                    moveCursor();
                    moveTarget();

                    // Removing the listener keeps later layout passes from moving the markers
                    // back.
                    colorPickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            //*Last Colors */
            lastColorsView_1 = (LastColorsView_1) view.findViewById(R.id.lastcolor_1);
            lastColorsView_1.setOnClickListener(this);

            lastColorsView_2 = (LastColorsView_2) view.findViewById(R.id.lastcolor_2);
            lastColorsView_2.setOnClickListener(this);

            lastColorsView_3 = (LastColorsView_3) view.findViewById(R.id.lastcolor_3);
            lastColorsView_3.setOnClickListener(this);

            lastColorsView_4 = (LastColorsView_4) view.findViewById(R.id.lastcolor_4);
            lastColorsView_4.setOnClickListener(this);

            lastColorsView_5 = (LastColorsView_5) view.findViewById(R.id.lastcolor_5);
            lastColorsView_5.setOnClickListener(this);

            lastColorsView_6 = (LastColorsView_6) view.findViewById(R.id.lastcolor_6);
            lastColorsView_6.setOnClickListener(this);

            //*initial value Last Colors */
            lastcolor1 = -1;
            // With lastcolor1 above, -1 marks every slot as empty. -1 is the int value of opaque
            // white, and lastColorsStore never stores that color, so the marker cannot match a
            // real swatch.
            lastcolor2 = -1;
            lastcolor3 = -1;
            lastcolor4 = -1;
            lastcolor5 = -1;
            lastcolor6 = -1;

            // A zero alpha goes with each empty slot.
            lastopqSize1 = 0;
            lastopqSize2 = 0;
            lastopqSize3 = 0;
            lastopqSize4 = 0;
            lastopqSize5 = 0;
            lastopqSize6 = 0;

            //*Set First Brush when the fragment loads */
            setbrushType(0);
            // Paints the brush button for the starting state. The picker color is black, the
            // opacity is 255, and the type, dash and line flags come from the type just applied.
            setpaintbttncolor(getColor(),color_opacity,pos_selected_brush, mDash, mPaintingView.typepos,mPaintingView.isLine);

            // The root view must be focusable and focused for the key listener below to receive
            // the back key.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Acts only on release, so one back press is handled once. If either panel is
                    // open, the panels are closed; otherwise the editor fragment is restored with
                    // the unchanged incoming bitmap. Returning true consumes the key in both
                    // cases.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (brush_paint_dialog_lay.getVisibility() == View.VISIBLE | clear_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                            onPaintClickUpdate();
                        }
                        else {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Draw Fragment")
                                    .setAction("Draw BackButton")
                                    .build());
                            EditorFragment state = new EditorFragment();
                            state.bitmap_main = bitmap;
                            setFragment(state);
                        }
                        return true;
                    }
                    return false;
                }
            });

            return view;
        }


    /**
     * Shows the button's name as a toast. Returning true marks the long press as handled, so
     * Android does not also deliver a click for it.
     */
    @Override
    public boolean onLongClick(View v) {
        if(v.getId() == R.id.eraser){
            Toast.makeText(editorActivity, "Eraser", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.remove_brush_size){
            Toast.makeText(editorActivity, "Brush size -1", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.add_brush_size){
            Toast.makeText(editorActivity, "Brush size +1", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.random){
            Toast.makeText(editorActivity, "Random color", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.rainbow){
            Toast.makeText(editorActivity, "Rainbow color", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
    /**
     * Supplies the horizontal brush-type strip. There is one item per mask filter from its own
     * BrushTypesArray, and each item is a small bitmap preview. The selected item is highlighted
     * by comparing against the outer pos_selected_brush, which is why the item click calls
     * notifyDataSetChanged after changing the selection.
     */
    private class BrushTypeAdapter extends RecyclerView.Adapter<BrushTypeAdapter.BrushTypeHolder> {
        private Context mContext;
        BrushTypesArray typesArray = new BrushTypesArray();
        private MaskFilter[] filters = typesArray.getMask();
        /**
         * Holds only the most recently created holder. Binding works on the holder passed in.
         */
        private BrushTypeHolder viewHolder = null;
        /**
         * Adapter positions 5, 11, 17, 23 and 29 get a dashed preview; every other position gets
         * none.
         */
        private ArrayList<Integer> dashpos = new ArrayList<>();

        BrushTypeAdapter(Context context) {
            mContext = context;
            dashpos.add(5);
            dashpos.add(11);
            dashpos.add(17);
            dashpos.add(23);
            dashpos.add(29);
        }

        @Override
        public BrushTypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view =
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brush_type_item,
                            viewGroup, false);
            viewHolder = new BrushTypeHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BrushTypeHolder holder, int i) {
            int adapterPosition = holder.getAdapterPosition();
            MaskFilter filter = filters[i];
            // A fixed dash of 4 on and 10 off with a phase of 1. It is used only for positions in
            // dashpos.
            DashPathEffect mDash = new DashPathEffect(new float[]{4f, 10f},1);
            holder.mBrush_type_list = new Brush_Type_List();
            if((dashpos.contains(holder.getAdapterPosition())))
            {
                holder.mBrush_type_list.setDashEffect(mDash);
            }else
            {
                holder.mBrush_type_list.setDashEffect(null);
            }
            holder.mBrush_type_list.setMFilter(filter);
            // Highlights the currently selected type. When the selection changes, the other items
            // lose the highlight only after the adapter is told its data changed.
            if ((pos_selected_brush == holder.getAdapterPosition())) {
                holder.brush_type_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond_selected);
            } else {
                holder.brush_type_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
            }
            BitmapDrawable drawableBtmaps = new BitmapDrawable(editorActivity.getResources(), holder.mBrush_type_list.drawBrush(mContext,adapterPosition));
            holder.brush_type_bttn.setImageDrawable(drawableBtmaps);
        }

        @Override
        public int getItemCount() {
            // Item count equals the number of mask filters.
            return filters.length;
        }

        class BrushTypeHolder extends RecyclerView.ViewHolder {
            Brush_Type_List mBrush_type_list;
            ImageButton brush_type_bttn;

            BrushTypeHolder(View itemView) {
                super(itemView);
                brush_type_bttn = (ImageButton) itemView.findViewById(R.id.brush_type_item);
            }
        }
    }

    /**
     * Sets or clears a rainbow shader on the thumb paint. The marker color #62060f selects a
     * radial rainbow; any other color removes the shader. The color is also stored in
     * rainbow_shader2, and the brush button handler checks it to restore the rainbow thumb when
     * the panel is reopened.
     */
    private void rainbowAlpha2(int color,  Paint paint) {
        rainbow_shader2 = color;

        if (rainbow_shader2 == Color.parseColor("#62060f") ) {
            int color2[] = new int[]{
                    Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"),
                    Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")
            };
            // Seven colors spaced evenly in steps of 1/6, from 0 to 1.
            float stops2[] = new float[]{0.00f, 0.16666667f, 0.33333333f, 0.5f, 0.66666666f, 0.83333333f, 1.00f};
            // Centered on the thumb, with radius equal to thumb height minus 10. Example: a 40 px
            // thumb gives center (20, 20) and radius 30. MIRROR reflects the bands beyond the
            // radius.
            Shader shader2 = new RadialGradient(thumbdrawb_brush.getIntrinsicWidth()/2, thumbdrawb_brush.getIntrinsicHeight()/2,thumbdrawb_brush.getIntrinsicHeight()-10, color2, stops2, Shader.TileMode.MIRROR);
            paint.setShader(shader2);
        }
        else {
            paint.setShader(null);
        }
    }

    /**
     * Moves the hue cursor to the strip height for the current hue and tints both cursors and the
     * target preview. It also turns off random and rainbow modes, so every caller, including the
     * layout listener and swatch clicks, does so as well.
     */
    protected void moveCursor() {
        // The inverse of the hue strip touch mapping. Example: hue 270 on a 360 px strip gives y =
        // 360 - 270 = 90.
        float y = viewHue.getMeasuredHeight() - (getHue() * viewHue.getMeasuredHeight() / 360.f);
        // Hue 0 would land at the bottom edge. It is moved to the top instead, where hue 360 would
        // be, so the strip's two ends meet.
        if (y == viewHue.getMeasuredHeight()) {
            y = 0.f;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewCursor_1.getLayoutParams();
        int left = viewHue.getLeft();
        int halfX = (int) Math.floor(viewCursor_1.getMeasuredWidth() / 2);
        // Centers the cursor horizontally on the left edge of the hue strip by subtracting half
        // its measured width.
        layoutParams.leftMargin = left - halfX;

        int top = viewHue.getTop();
        int halfY = (int) Math.floor(viewCursor_1.getMeasuredHeight() / 2);
        // Centers the cursor vertically on y inside the container, which is why the container's
        // top padding is removed.
        layoutParams.topMargin = (int) (top + y - halfY - viewContainer.getPaddingTop());
        layoutParams.bottomMargin = -5;
        viewCursor_1.setLayoutParams(layoutParams);
        // Both cursor images get the same LayoutParams instance, so they always sit at the same
        // spot.
        viewCursor_2.setLayoutParams(layoutParams);
        // This cursor shows the pure hue at full saturation and value. The target preview shows
        // the full picked color.
        viewCursor_2.setColorFilter(Color.HSVToColor(new float[]{getHue(), 1f, 1f}));
        viewTarget_2.setColorFilter(getColor());
        setRainbowRandomfalse();
    }

    /**
     * Moves the target to the point in the square for the current saturation and value, with full
     * value at the top. Example: saturation 0.25 and value 0.75 in a 200 by 200 square put the
     * target at x = 50, y = 50.
     */
    protected void moveTarget() {
        float x = getSat() * colorPickerView.getMeasuredWidth();
        float y = (1f - getVal()) * colorPickerView.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTarget_1.getLayoutParams();

        int left = colorPickerView.getLeft();
        int halfX = (int) Math.floor(viewTarget_1.getMeasuredWidth() / 2);
        layoutParams.leftMargin = (int) (left + x - halfX - viewContainer.getPaddingLeft());

        int top = colorPickerView.getTop();
        int halfY = (int) Math.floor(viewTarget_1.getMeasuredHeight() / 2);
        layoutParams.topMargin = (int) (top + y - halfY - viewContainer.getPaddingTop());
        viewTarget_1.setLayoutParams(layoutParams);
        viewTarget_2.setLayoutParams(layoutParams);
        viewTarget_2.setColorFilter(getColor());
        setRainbowRandomfalse();

    }

    /**
     * Always returns an opaque color. The brush alpha is kept separately, in color_opacity,
     * derived from the opacity bar.
     */
    public int getColor() {
        return Color.HSVToColor(currentColorHsv);
    }

    private float getHue() {
        return currentColorHsv[0];
    }

    private float getSat() {
        return currentColorHsv[1];
    }

    private float getVal() {
        return currentColorHsv[2];
    }

    /**
     * Only the hue setter invalidates the square, because the square's drawing depends on hue.
     * Saturation and value changes are shown by moveTarget moving the target.
     */
    private void setHue(float hue) {
        currentColorHsv[0] = hue;
        colorPickerView.invalidate();
    }

    private void setSat(float sat) {
        currentColorHsv[1] = sat;
    }

    private void setVal(float val) {
        currentColorHsv[2] = val;
    }
    // runs when 2 fingers are touching screen
    @Override
    public void isTwoFingers() {
        // Clears the PaintingView's in-progress path and requests a redraw when ZoomViewDraw
        // reports two fingers.
        mPaintingView.mPath.reset();
        mPaintingView.invalidate();
    }

    /**
     * Closes whichever panels are open with the shrink animation, records the current color in the
     * swatches and, in random mode, repaints the brush button with the PaintingView paint color.
     * Drawing is switched back on after a 100 ms delay. It is called for the back key, for a
     * second tap on a panel button, and by the PaintingView.
     */
    @Override
    public void onPaintClickUpdate() {
        if (clear_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX(), p_bottombtts_lay.getY()));
            clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
            clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
        }
        if (brush_paint_dialog_lay.getVisibility() == View.VISIBLE) {
            brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX(), p_bottombtts_lay.getY()));
            brush_paint_dialog_lay.setVisibility(View.INVISIBLE);
            brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
        }
        // Runs on every close, so the swatches reflect the color that was in use when the panel
        // went away.
        lastColorsStore();
        if(mPaintingView.isRandomColor)
        {
            setpaintbttncolor(mPaintingView.getPaintColor(), color_opacity, pos_selected_brush, mDash, mPaintingView.typepos,mPaintingView.isLine);
        }
        // Re-enable drawing shortly after the dialogs close
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPaintingView.isDraw)
                    mPaintingView.isDraw = true;
            }
        }, 100);

    }

    @Override
    public void updateUndo(boolean isAbleToUndo) {
        if (isAbleToUndo) {
            paint_bttn_undo.setImageResource(R.drawable.undo_active);
        } else {
            paint_bttn_undo.setImageDrawable(ContextCompat.getDrawable(editorActivity, R.drawable.undo));
            if(mPaintingView.erase)
            {
                mPaintingView.setErase(false);
                setbrushType(pos_selected_brush);
                setBrushSizeIndicator(getColor());
                eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
            }
        }
    }

    @Override
    public void updateRedo(boolean isAbleToRedo) {
        if (isAbleToRedo) {
            paint_bttn_redo.setImageResource(R.drawable.redo_active);
        } else {
            paint_bttn_redo.setImageDrawable(ContextCompat.getDrawable(editorActivity, R.drawable.redo));
        }
    }

    /**
     * Keeps the six recent-color slots, most recent first. A color already present in a slot only
     * has that slot's opacity updated. A new color enters slot 1, and slots 1 to 5 move down one
     * place, losing slot 6. Example: [A, B, C, D, E, F] with new G becomes [G, A, B, C, D, E],
     * while a repeat of C only changes C's stored alpha.
     */
    private void lastColorsStore() {
        newcolor = getColor();
        // Pushes the current contents of slots 1 to 5 before any slot changes, so the shift below
        // can read each old value back after slot 1 is overwritten.
        color_last1.add(lastcolor1);
        color_last2.add(lastcolor2);
        color_last3.add(lastcolor3);
        color_last4.add(lastcolor4);
        color_last5.add(lastcolor5);
        sat_last1.add(lastsat1);
        sat_last2.add(lastsat2);
        sat_last3.add(lastsat3);
        sat_last4.add(lastsat4);
        sat_last5.add(lastsat5);
        val_last1.add(lastval1);
        val_last2.add(lastval2);
        val_last3.add(lastval3);
        val_last4.add(lastval4);
        val_last5.add(lastval5);
        hue_last1.add(lasthue1);
        hue_last2.add(lasthue2);
        hue_last3.add(lasthue3);
        hue_last4.add(lasthue4);
        hue_last5.add(lasthue5);
        opacity_last1.add(lastopqSize1);
        opacity_last2.add(lastopqSize2);
        opacity_last3.add(lastopqSize3);
        opacity_last4.add(lastopqSize4);
        opacity_last5.add(lastopqSize5);

        // Opaque white is -1, the empty marker, so white is never recorded.
        if (newcolor != -1) {
            // Checks slots 1 to 6 in order. The first slot holding the same color takes the
            // current opacity and the chain stops there.
            if (lastcolor1 != newcolor) {// Change Alpha
                if (lastcolor2 != newcolor) {
                    if (lastcolor3 != newcolor) {
                        if (lastcolor4 != newcolor) {
                            if (lastcolor5 != newcolor) {
                                if (lastcolor6 != newcolor) {// New Color
                                    // Lastcolor 1
                                    lastcolor1 = newcolor;
                                    lastopqSize1 = color_opacity;
                                    lastsat1 = getSat();
                                    lastval1 = getVal();
                                    lasthue1 = getHue();
                                    // Lastcolor 2
                                    lastcolor2 = color_last1.remove(color_last1.size() - 1);
                                    lastopqSize2 = opacity_last1.remove(opacity_last1.size() - 1);
                                    lastsat2 = sat_last1.remove(sat_last1.size() - 1);
                                    lastval2 = val_last1.remove(val_last1.size() - 1);
                                    lasthue2 = hue_last1.remove(hue_last1.size() - 1);
                                    // Lastcolor 3
                                    lastcolor3 = color_last2.remove(color_last2.size() - 1);
                                    lastopqSize3 = opacity_last2.remove(opacity_last2.size() - 1);
                                    lastsat3 = sat_last2.remove(sat_last2.size() - 1);
                                    lastval3 = val_last2.remove(val_last2.size() - 1);
                                    lasthue3 = hue_last2.remove(hue_last2.size() - 1);
                                    // Lastcolor 4
                                    lastcolor4 = color_last3.remove(color_last3.size() - 1);
                                    lastopqSize4 = opacity_last3.remove(opacity_last3.size() - 1);
                                    lastsat4 = sat_last3.remove(sat_last3.size() - 1);
                                    lastval4 = val_last3.remove(val_last3.size() - 1);
                                    lasthue4 = hue_last3.remove(hue_last3.size() - 1);
                                    // Lastcolor 5
                                    lastcolor5 = color_last4.remove(color_last4.size() - 1);
                                    lastopqSize5 = opacity_last4.remove(opacity_last4.size() - 1);
                                    lastsat5 = sat_last4.remove(sat_last4.size() - 1);
                                    lastval5 = val_last4.remove(val_last4.size() - 1);
                                    lasthue5 = hue_last4.remove(hue_last4.size() - 1);
                                    // Lastcolor 6
                                    lastcolor6 = color_last5.remove(color_last5.size() - 1);
                                    lastopqSize6 = opacity_last5.remove(opacity_last5.size() - 1);
                                    lastsat6 = sat_last5.remove(sat_last5.size() - 1);
                                    lastval6 = val_last5.remove(val_last5.size() - 1);
                                    lasthue6 = hue_last5.remove(hue_last5.size() - 1);
                                } else { //lastcolor6
                                    // Same color found in slot 6: only its alpha changes. The else
                                    // branches below do the same for slots 5 down to 1.
                                    lastopqSize6 = color_opacity;
                                }
                            } else { //lastcolor5
                                lastopqSize5 = color_opacity;
                            }
                        } else {//lastcolor4
                            lastopqSize4 = color_opacity;
                        }
                    } else {//lastcolor3
                        lastopqSize3 = color_opacity;
                    }
                } else {//lastcolor2
                    lastopqSize2 = color_opacity;
                }
            } else {//lastcolor1
                lastopqSize1 = color_opacity;
            }
        }
        // All six views are refreshed even when nothing moved, which also applies an opacity-only
        // update.
        lastColorsView_1.setLastColorsView1(lastcolor1, lastopqSize1, lastsat1, lastval1, lasthue1);
        lastColorsView_2.setLastColorsView2(lastcolor2, lastopqSize2, lastsat2, lastval2, lasthue2);
        lastColorsView_3.setLastColorsView3(lastcolor3, lastopqSize3, lastsat3, lastval3, lasthue3);
        lastColorsView_4.setLastColorsView4(lastcolor4, lastopqSize4, lastsat4, lastval4, lasthue4);
        lastColorsView_5.setLastColorsView5(lastcolor5, lastopqSize5, lastsat5, lastval5, lasthue5);
        lastColorsView_6.setLastColorsView6(lastcolor6, lastopqSize6, lastsat6, lastval6, lasthue6);
    }

    /**
     * Redraws the brush button preview from the color, alpha, brush type, dash, shape index and
     * line flag. The mask is looked up in a BrushTypesArray by the type index. The dash argument
     * only acts as an on/off switch, because a fixed dash pattern is drawn whenever it is
     * non-null.
     */
    private void setpaintbttncolor(int color, int colorOpacity, int pos_selected_brush, DashPathEffect mDash, int typepos, boolean isLine) {
        brush_paint_bttn_type = new Brush_Type_button();
        // The parameter pos_selected_brush hides the field of the same name, so the index passed
        // in is used here.
        MaskFilter mMaskFilter = typesArray.getMask()[pos_selected_brush];
        DashPathEffect mDash1 = new DashPathEffect(new float[]{4, 10}, 1);
        brush_paint_bttn_type.setColor(color);
        brush_paint_bttn_type.setPaintAlpha(colorOpacity);
        brush_paint_bttn_type.setMFilter(mMaskFilter);
        if (mDash != null) {
            brush_paint_bttn_type.setDashEffect(mDash1);
        } else {
            brush_paint_bttn_type.setDashEffect(null);
        }
        brush_paint_bttn_type.setLine(isLine);
        brush_paint_bttn_type.typepos = typepos;
        // Rainbow mode puts a fixed linear gradient from (15, 40) to (55, 30) over the button
        // preview, mirrored beyond those ends.
        if(mPaintingView.isRainbow)
        {
            Shader shader =  new LinearGradient(15f,40f,55f,30f,
                    new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"),
                            Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")},
                    new float[]{0.00f, 0.16666667f, 0.33333333f, 0.5f, 0.66666666f, 0.83333333f, 1.00f},Shader.TileMode.MIRROR);
            brush_paint_bttn_type.setRainbow(shader);
        }else
        {
            brush_paint_bttn_type.setRainbow(null);
        }
        // The eraser preview and the brush preview use different icon padding dimensions on the
        // button.
        if (mPaintingView.erase) {
            brush_paint_bttn_type.setErase(true);
            int myPadding = (int) editorActivity.getResources().getDimension(R.dimen.padding_icon);
            brush_paint_bttn.setPadding(myPadding, myPadding, myPadding, myPadding);
        }
        else {
            brush_paint_bttn_type.setErase(false);
            int myPadding = (int) editorActivity.getResources().getDimension(R.dimen.padding_icon_med);
            brush_paint_bttn.setPadding(myPadding, myPadding, myPadding, myPadding);
        }

        BitmapDrawable drawableBtmaps = new BitmapDrawable(editorActivity.getResources(), brush_paint_bttn_type.Brushbttn(editorActivity));
        brush_paint_bttn.setImageDrawable(drawableBtmaps);
    }

    protected void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = editorActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }
    /**
     * Central refresh after any brush change. It recomputes color_opacity from the opacity bar,
     * draws a preview stroke for the current type into a bitmap the size of the preview panel,
     * then passes the color to the opacity bar, sends size, color and alpha to the PaintingView,
     * and repaints the brush button. Callers pass the PaintingView paint color in random mode and
     * the picker color otherwise.
     */
    private void setBrushSizeIndicator(int color) {

        // Converts the 0 to 100 bar to a 0 to 255 alpha. Example: progress 50 gives round(127.5) =
        // 128.
        color_opacity = Math.round(mSeekBar_opacity.getProgress() / 100f * 255);
        // setting some path properties like color, size, shader etc.
        Paint brush = new Paint();
        brush.setAntiAlias(true);
        brush.setColor(color);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeCap(Paint.Cap.ROUND);

        brush.setAlpha(color_opacity);
        // Integer division: brush_size 20 gives a stroke width of 6, and sizes 1 and 2 give 0.
        brush.setStrokeWidth(brush_size / 3);

        mBrushTypes = new BrushTypes();
        Path mPath = new Path();
        // Bitmap.createBitmap throws for a zero width or height. This drawing therefore depends on
        // the brush button handler having stored a non-zero panel size first.
        final Bitmap bmp = Bitmap.createBitmap(brush_lay_width, brush_lay_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // Checks if Erase is clicked draw Full Rainbow
        if (mPaintingView.erase) {
            // In erase mode a rainbow gradient fills the panel first, and the stroke is drawn with
            // CLEAR. Pixels under the stroke are cleared, so the brush shape appears as a
            // transparent cut through the gradient.
            brush.setMaskFilter(null);
            brush.setPathEffect(null);
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"),
                    Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")});
            gradient.setCornerRadius(5f);
            gradient.setBounds(0, 0, (brush_lay_width), (brush_lay_height));
            gradient.draw(canvas);
        }
        else {
            brush.setMaskFilter(mMaskFilter);
            brush.setPathEffect(mDash);
            brush.setXfermode(null);
        }
        // The rainbow shader runs horizontally from x = 30 to width - 30 at mid-height, the same
        // span as the default stroke.
        if (mPaintingView.isRainbow) {
            Shader shader = new LinearGradient(30f, brush_lay_height / 2, (brush_lay_width) - 30, brush_lay_height / 2,
                    new int[]{
                            Color.parseColor("#FF0000"), Color.parseColor("#FF7F00"), Color.parseColor("#FFFF00"), Color.parseColor("#00FF00"),
                            Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")
                    }, new float[]{0.00f, 0.16666667f, 0.33333333f, 0.5f, 0.66666666f, 0.83333333f, 1.00f}, Shader.TileMode.MIRROR);
            brush.setShader(shader);
        } else {
            brush.setShader(null);
        }
        //choose max size of brush and center for any type used
        mPath.moveTo(30f, brush_lay_height / 2);
        // Line mode always draws a straight segment. Otherwise typepos picks a shape, and an
        // unmatched index leaves only the starting point.
        if(!mPaintingView.isLine){
            switch (mPaintingView.typepos) {
                case 0:
                    // Wavy stroke from (30, h/2) to (w - 30, h/2). The first control point sits
                    // near the bottom and the second at y = 5. Example: w = 300, h = 100 gives
                    // controls (62, 95) and (186, 5), using integer division.
                    mPath.cubicTo((brush_lay_width - 50) / 4, brush_lay_height - 5, (brush_lay_width - 50) / 4 * 3, brush_lay_height + 5 - brush_lay_height, brush_lay_width - 30, brush_lay_height / 2);
                    break;
                case 1:
                    // Types 1, 2, 3, 5 and 7 take their shape from BrushTypes, drawn either around
                    // the panel center or inside a box inset 25 by 22 from the edges.
                    mBrushTypes.addtype1(mPath, brush_lay_width / 2, brush_lay_height / 2, brush_lay_width / 2, 3f);
                    break;
                case 2:
                    mBrushTypes.addtype2(mPath, 25f, 22f, brush_lay_width - 25, brush_lay_height - 22);
                    break;
                case 3:
                    mBrushTypes.addtype3(mPath, 25f, 22f, brush_lay_width - 25, brush_lay_height - 22);
                    break;
                case 4: {
                    // Closed four-curve shape around the center. Stroke width is brush_size capped
                    // at 10, and the offsets grow with the size through integer halves. Example:
                    // brush_size 20 gives offsets (44 + 20) / 2 = 32, (70 + 20) / 2 = 45 and (64 +
                    // 20) / 2 = 42.
                    float center_x = brush_lay_width / 2;
                    float center_y = brush_lay_height / 2;
                    if (brush_size <= 10) {
                        brush.setStrokeWidth(brush_size);
                    } else {
                        brush.setStrokeWidth(10f);
                    }
                    // Drops the earlier moveTo, so this shape starts at the center.
                    mPath.reset();
                    mPath.moveTo(center_x, center_y);
                    mPath.cubicTo(center_x, center_y - ((44 + brush_size) / 2), center_x - ((70 + brush_size) / 2), center_y - ((44 + brush_size) / 2), center_x - ((64 + brush_size) / 2), center_y);
                    mPath.cubicTo(center_x - ((64 + brush_size) / 2), center_y, center_x - ((64 + brush_size) / 2), center_y + ((44 + brush_size) / 2), center_x, center_y + ((70 + brush_size) / 2));
                    mPath.cubicTo(center_x, center_y + (((70) + brush_size) / 2), center_x + ((64 + brush_size) / 2), center_y + ((44 + brush_size) / 2), center_x + ((64 + brush_size) / 2), center_y);
                    mPath.cubicTo(center_x + ((70 + brush_size) / 2), center_y - ((44 + brush_size) / 2), center_x, center_y - ((44 + brush_size) / 2), center_x, center_y);
                    break;
                }
                case 5:
                    // Both the stroke width and the value passed to addtype5 are brush_size / 5,
                    // for example 4 at size 20.
                    brush.setStrokeWidth(brush_size/5);
                    mBrushTypes.addtype5(brush_size/5,mPath, brush_lay_width / 2, brush_lay_height / 2);
                    break;
                case 6: {
                    // Stroke width is brush_size capped at 20. The shape is a closed curve whose
                    // top point sits further from the center, (45 + size) / 2, than its other
                    // points, (15 + size) / 2. Example: size 20 gives 32 and 17.
                    if (brush_size <= 20) {
                        brush.setStrokeWidth(brush_size);
                    } else {
                        brush.setStrokeWidth(20f);
                    }
                    float center_x = brush_lay_width / 2;
                    float center_y = brush_lay_height / 2;
                    mPath.reset();
                    mPath.moveTo(center_x, center_y - (45 + brush_size) / 2);
                    mPath.cubicTo(center_x, center_y - ((45 + brush_size) / 2), center_x - ((15 + brush_size) / 2), center_y - ((15 + brush_size) / 2), center_x - ((15 + brush_size) / 2), center_y);
                    mPath.cubicTo(center_x - ((15 + brush_size) / 2), center_y, center_x - ((15 + brush_size) / 2), center_y + ((15 + brush_size) / 2), center_x, center_y + ((15 + brush_size) / 2));
                    mPath.cubicTo(center_x, center_y + (((15) + brush_size) / 2), center_x + ((15 + brush_size) / 2), center_y + ((15 + brush_size) / 2), center_x + ((15 + brush_size) / 2), center_y);
                    mPath.cubicTo(center_x + ((15 + brush_size) / 2), center_y, center_x + ((15 + brush_size) / 2), center_y - ((15 + brush_size) / 2), center_x, center_y - ((45 + brush_size) / 2));
                    break;
                }
                case 7: {
                    // Stroke width is brush_size capped at 15, while addtype7 gets brush_size / 4,
                    // for example 5 at size 20.
                    if (brush_size <= 15) {
                        brush.setStrokeWidth(brush_size);
                    } else {
                        brush.setStrokeWidth(15f);
                    }
                    mBrushTypes.addtype7(brush_size/4,mPath, brush_lay_width / 2, brush_lay_height / 2);
                    break;
                }
            }
        }else
        {
            // Same end points as the default curve, joined by a straight line.
            mPath.lineTo(brush_lay_width - 30, brush_lay_height / 2);
        }

        canvas.drawPath(mPath, brush);
        // finally drawing path and assigning that to ImageView
        paint_backs_size_indicator_img.setImageBitmap(bmp);

        // color_opacity was computed at the top of this method, so the PaintingView receives the
        // alpha matching the bar as it is now.
        setupSeekBarOpacity(color);
        mPaintingView.setBrushSize(brush_size);
        mPaintingView.setColor(color);
        mPaintingView.setPaintAlpha(color_opacity);
        setpaintbttncolor(color, color_opacity, pos_selected_brush, mDash, mPaintingView.typepos, mPaintingView.isLine);
    }

    /**
     * Dispatches every click by view id. Panel buttons toggle their panel, size buttons step the
     * size, swatches restore a stored color, mode buttons toggle eraser, random or rainbow, and
     * cancel or apply leave the fragment. Each branch first sends its own analytics event.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_paint) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Clear Button")
                    .build());
            // Opening the clear panel stops drawing until it closes. A second tap closes it
            // through onPaintClickUpdate, which also records the current color.
            if (clear_paint_dialog_lay.getVisibility() == View.INVISIBLE) {
                mPaintingView.isDraw = false;
                clear_paint_dialog_lay.setVisibility(View.VISIBLE);
                clear_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_clear_paint_bttn.getX(), p_bottombtts_lay.getY()));
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
            } else {
                onPaintClickUpdate();
            }
            // Only one panel is open at a time, so the brush panel is closed when the clear panel
            // is toggled.
            if (brush_paint_dialog_lay.getVisibility() == View.VISIBLE) {
                brush_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_brush_paint_lay_bttn.getX(), p_bottombtts_lay.getY()));
                brush_paint_dialog_lay.setVisibility(View.INVISIBLE);
                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }
        } else if (v.getId() == R.id.lay_clear_zoom_paint) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Clear Zoom")
                    .build());
            // Closes the clear panel, resets the zoom and switches drawing back on at once,
            // without the swatch update that onPaintClickUpdate would do.
            clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX(), p_bottombtts_lay.getY()));
            clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
            clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            mZoomView.zoomreset();
            mPaintingView.isDraw = true;
        } else if (v.getId() == R.id.lay_clear_draw_paint) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Clear Canvas")
                    .build());
            // With no history there is nothing to clear, so only a toast is shown.
            if (mPaintingView.historyCount <= 0) {
                Toast.makeText(editorActivity, emptycanvastxt, Toast.LENGTH_SHORT).show();
            } else {
                // The panel is closed and drawing re-enabled before the dialog appears, whichever
                // button is chosen.
                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
                mPaintingView.isDraw = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(editorActivity);
                builder.setTitle(editorActivity.getResources().getString(R.string.clear_canvas));
                builder.setMessage(editorActivity.getResources().getString(R.string.clearallcanvas));
                builder.setPositiveButton(editorActivity.getResources().getString(R.string.clear), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Only the positive button clears. The negative button just cancels the
                        // dialog.
                        mPaintingView.clearDrawing();
                    }
                });
                builder.setNegativeButton(editorActivity.getResources().getString(R.string.discard), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.show();
                // Styled after show(), because the title and divider views only exist once the
                // dialog is shown.
                setAlertDialogStyle(alert);
            }
        } else if (v.getId() == R.id.brush_paint) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Brush Button")
                    .build());
            //Color Picker
            thumbdrawb_brush = new ShapeDrawable(new OvalShape());
            // The thumb is a circle 5 px smaller than the opacity bar's height. A new drawable is
            // made on every tap of the brush button.
            thumbdrawb_brush.setIntrinsicWidth(mSeekBar_opacity.getHeight() - 5);
            thumbdrawb_brush.setIntrinsicHeight(mSeekBar_opacity.getHeight() - 5);
            if(getColor() == Color.parseColor("#ffffff"))
            {
                thumbdrawb_brush.getPaint().setColor(Color.GRAY);
            }else
            {
                thumbdrawb_brush.getPaint().setColor(getColor());
            }
            // If the last shader color was the rainbow marker, the rainbow thumb is kept;
            // otherwise the thumb gets the plain color.
            if(rainbow_shader2 == Color.parseColor("#62060f"))
            {
                rainbowAlpha2(Color.parseColor("#62060f"),thumbdrawb_brush.getPaint());
            }else
            {
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
            }

            mSeekBar_opacity.setThumb(thumbdrawb_brush);

            // get width and height of seekbar for create Brush Indicator
            brush_lay_width = paint_backs_size_rel_lay.getWidth();
            // The panels toggle between VISIBLE and INVISIBLE, and an INVISIBLE view keeps its
            // laid-out size, so these reads return real sizes even while the panel is hidden.
            // These are the values the preview and opacity-strip bitmaps are created with.
            brush_lay_height = paint_backs_size_rel_lay.getHeight();
            height_seek_opc = mSeekBar_opacity.getHeight();
            width_seek_opc = mSeekBar_opacity.getWidth();
            // The preview is drawn before the panel opens, so the panel appears already showing
            // the current brush.
            if(mPaintingView.isRandomColor)
            {
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            }else
            {
                setBrushSizeIndicator(getColor());
            }
            // Scrolls the type strip so the selected type is in view.
            rc_brush_types_view.smoothScrollToPosition(pos_selected_brush);
            if (brush_paint_dialog_lay.getVisibility() == View.INVISIBLE) {
                mPaintingView.isDraw = false;
                brush_paint_dialog_lay.setVisibility(View.VISIBLE);
                brush_paint_dialog_lay.startAnimation(setAnimDialog(1, rip_brush_paint_lay_bttn.getX(), p_bottombtts_lay.getY()));
                brush_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond_selected);
            } else {
                onPaintClickUpdate();
            }
            if(clear_paint_dialog_lay.getVisibility() == View.VISIBLE){

                clear_paint_dialog_lay.startAnimation(setAnimDialog(2, rip_clear_paint_bttn.getX(), p_bottombtts_lay.getY()));
                clear_paint_dialog_lay.setVisibility(View.INVISIBLE);
                clear_paint_bttn.setBackgroundResource(R.drawable.buttons_backgrond);
            }
        } else if (v.getId() == R.id.remove_brush_size) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Remove Brush Size")
                    .build());
            // Does nothing at 1, so the size never drops below 1. Example: 20 becomes 19, and the
            // label reads "…19%".
            if (mSeekBar_brush_seek_size.getProgress() > 1 ){
                mSeekBar_brush_seek_size.setProgress(mSeekBar_brush_seek_size.getProgress() - 1);
                String sizeLevel = sizetxt + "\f" + String.valueOf(mSeekBar_brush_seek_size.getProgress()) + "%";
                seek_p_brush_size_txt.setText(sizeLevel);

                brush_size= mSeekBar_brush_seek_size.getProgress();
                if(mPaintingView.isRandomColor)
                {
                    setBrushSizeIndicator(mPaintingView.getPaintColor());
                }else
                {
                    setBrushSizeIndicator(getColor());
                }
            }
        } else if (v.getId() == R.id.add_brush_size) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Add Brush Size")
                    .build());
            // Steps up only from 1 to 99, so the size stops at 100.
            if (mSeekBar_brush_seek_size.getProgress() < 100 & mSeekBar_brush_seek_size.getProgress() >= 1){
                mSeekBar_brush_seek_size.setProgress(mSeekBar_brush_seek_size.getProgress() + 1);
                String sizeLevel = sizetxt + "\f" + String.valueOf(mSeekBar_brush_seek_size.getProgress()) + "%";
                seek_p_brush_size_txt.setText(sizeLevel);
                brush_size= mSeekBar_brush_seek_size.getProgress();
                if(mPaintingView.isRandomColor)
                {
                    setBrushSizeIndicator(mPaintingView.getPaintColor());
                }else
                {
                    setBrushSizeIndicator(getColor());
                }
            }
        } else if (v.getId() == R.id.lastcolor_1) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("LastColor-1")
                    .build());
            // A swatch with a color restores it fully: the opacity bar first, then the preview
            // with the stored color, then the picker HSV and both markers. An empty slot (-1) only
            // shows a toast.
            if (lastcolor1 != -1) {
                // The stored 0 to 255 alpha is turned back into bar progress. Example: 128 gives
                // round(50.2) = 50. Setting the bar also runs its change listener.
                lastopacity = Math.round(lastColorsView_1.getOpqsize1() / 255f * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_1.getLastColor1());
                //Color picker
                setSat(lastColorsView_1.sat);
                setVal(lastColorsView_1.val);
                // Saturation and value are set before moveTarget, and hue before moveCursor, so
                // each marker is placed from the restored values. moveCursor also turns off random
                // and rainbow.
                moveTarget();
                setHue(lastColorsView_1.hue);
                colorPickerView.setHue(lastColorsView_1.hue);
                moveCursor();
                // Leaving eraser mode redraws the preview with the now-restored picker color.
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }
                if(getColor() == Color.parseColor("#ffffff"))
                {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                }else
                {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }
                // Clears any rainbow shader from the thumb, since the stored color is an ordinary
                // color.
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
            }else {
                Toast.makeText(editorActivity, emptytxt, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.lastcolor_2) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("LastColor-2")
                    .build());
            if (lastcolor2 != -1) {
                // Same restore sequence as swatch 1, for slot 2.
                lastopacity = Math.round(lastColorsView_2.getOpqsize2() / 255f * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_2.getLastColor2());
                //Color picker
                setSat(lastColorsView_2.sat);
                setVal(lastColorsView_2.val);
                moveTarget();
                setHue(lastColorsView_2.hue);
                colorPickerView.setHue(lastColorsView_2.hue);
                moveCursor();
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }
                if(getColor() == Color.parseColor("#ffffff"))
                {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                }else
                {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
            }else {
                Toast.makeText(editorActivity, emptytxt, Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.lastcolor_3) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("LastColor-3")
                    .build());
            if (lastcolor3 != -1) {
                // Same restore sequence as swatch 1, for slot 3.
                lastopacity = Math.round(lastColorsView_3.getOpqsize3() / 255f * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_3.getLastColor3());
                //Color picker
                setSat(lastColorsView_3.sat);
                setVal(lastColorsView_3.val);
                moveTarget();
                setHue(lastColorsView_3.hue);
                colorPickerView.setHue(lastColorsView_3.hue);
                moveCursor();
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }
                if(getColor() == Color.parseColor("#ffffff"))
                {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                }else
                {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
            }else {
                Toast.makeText(editorActivity, emptytxt, Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.lastcolor_4) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("LastColor-4")
                    .build());
            if (lastcolor4 != -1) {
                // Same restore sequence as swatch 1, for slot 4.
                lastopacity = Math.round(lastColorsView_4.getOpqsize4() / 255f * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_4.getLastColor4());
                //Color picker
                setSat(lastColorsView_4.sat);
                setVal(lastColorsView_4.val);
                moveTarget();
                setHue(lastColorsView_4.hue);
                colorPickerView.setHue(lastColorsView_4.hue);
                moveCursor();
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }
                if(getColor() == Color.parseColor("#ffffff"))
                {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                }else
                {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
            }else {
                Toast.makeText(editorActivity, emptytxt, Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.lastcolor_5) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("LastColor-5")
                    .build());
            if (lastcolor5 != -1) {
                // Same restore sequence as swatch 1, for slot 5.
                lastopacity = Math.round(lastColorsView_5.getOpqsize5() / 255f * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_5.getLastColor5());
                //Color picker
                setSat(lastColorsView_5.sat);
                setVal(lastColorsView_5.val);
                moveTarget();
                setHue(lastColorsView_5.hue);
                colorPickerView.setHue(lastColorsView_5.hue);
                moveCursor();
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }
                if(getColor() == Color.parseColor("#ffffff"))
                {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                }else
                {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
            }else {
                Toast.makeText(editorActivity, emptytxt, Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.lastcolor_6) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("LastColor-6")
                    .build());
            if (lastcolor6 != -1) {
                // Same restore sequence as swatch 1, for slot 6.
                lastopacity = Math.round(lastColorsView_6.getOpqsize6() / 255f * 100);
                mSeekBar_opacity.setProgress(lastopacity);
                setBrushSizeIndicator(lastColorsView_6.getLastColor6());

                //Color picker
                setSat(lastColorsView_6.sat);
                setVal(lastColorsView_6.val);
                moveTarget();
                setHue(lastColorsView_6.hue);
                colorPickerView.setHue(lastColorsView_6.hue);
                moveCursor();
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                }
                if(getColor() == Color.parseColor("#ffffff"))
                {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                }else
                {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
            }else {
                Toast.makeText(editorActivity, emptytxt, Toast.LENGTH_SHORT).show();
            }

        }else if (v.getId() == R.id.paint_undo) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Draw Undo")
                    .build());
            // Undo and redo are carried out by the PaintingView; this fragment only forwards the
            // click.
            mPaintingView.undo();

        }else if (v.getId() == R.id.paint_redo) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Draw Redo")
                    .build());
            mPaintingView.redo();
        }

        else if (v.getId() == R.id.eraser) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Draw Eraser")
                    .build());
            // The eraser can only be switched on or off when the canvas has history; with none,
            // only a toast is shown.
            if(mPaintingView.historyCount>0){
                if(!mPaintingView.erase){
                    // Entering eraser mode switches off line mode, random color and rainbow. Where
                    // rainbow was on, the thumb gets back its plain color.
                    mPaintingView.setLine(false);
                    mPaintingView.setErase(true);
                    if (mPaintingView.isRandomColor) {
                        mPaintingView.setRandomColors(false);
                        random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                    }

                    if (mPaintingView.isRainbow) {
                        mPaintingView.setRainbow(false);
                        rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                        if(getColor() == Color.parseColor("#ffffff"))
                        {
                            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                        }else
                        {
                            thumbdrawb_brush.getPaint().setColor(getColor());
                        }
                        rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
                        mSeekBar_opacity.setThumb(thumbdrawb_brush);
                    }
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond_selected);
                    // With erase set, the preview draws the cleared stroke over the rainbow strip.
                    setBrushSizeIndicator(getColor());
                }else {
                    // Leaving eraser mode: setBrushType restores the saved type's mask and dash
                    // before the preview is redrawn.
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                    setBrushSizeIndicator(getColor());
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                }
            }else {
                Toast.makeText(editorActivity, emptycanvastxt, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.random) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Draw Random")
                    .build());
            // Turning random color on ends eraser and rainbow modes. The preview still uses the
            // picker color, because random mode was off when this branch started.
            if (!mPaintingView.isRandomColor) {
                // Clears any rainbow shader from the thumb.
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                }
                if (mPaintingView.isRainbow) {
                    rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                    mPaintingView.setRainbow(false);
                }
                mPaintingView.setRandomColors(true);
                random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond_selected );
                setBrushSizeIndicator(getColor());
            } else {
                random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                mPaintingView.setRandomColors(false);
                // Turning random color off reapplies the saved brush type and redraws with the
                // picker color.
                setbrushType(pos_selected_brush);
                setBrushSizeIndicator(getColor());
            }
        } else if (v.getId() == R.id.rainbow) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Draw Rainbow")
                    .build());
            // Turning rainbow on passes the marker color, which gives the thumb its radial rainbow
            // and stores the marker in rainbow_shader2, so reopening the brush panel keeps the
            // rainbow thumb. Eraser and random modes are switched off first.
            if (!mPaintingView.isRainbow) {
                rainbowAlpha2(Color.parseColor("#62060f"),thumbdrawb_brush.getPaint());
                mSeekBar_opacity.setThumb(thumbdrawb_brush);
                if (mPaintingView.erase) {
                    eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
                    mPaintingView.setErase(false);
                    setbrushType(pos_selected_brush);
                }
                if (mPaintingView.isRandomColor) {
                    mPaintingView.setRandomColors(false);
                    random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                }
                mPaintingView.setRainbow(true);
                setBrushSizeIndicator(getColor());
                rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond_selected);
            } else {
                // Turning rainbow off restores the plain thumb and redraws the preview, and only
                // then reapplies the brush type.
                rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
                mPaintingView.setRainbow(false);
                if(getColor() == Color.parseColor("#ffffff"))
                {
                    thumbdrawb_brush.getPaint().setColor(Color.GRAY);
                }else
                {
                    thumbdrawb_brush.getPaint().setColor(getColor());
                }
                rainbowAlpha2(getColor(),thumbdrawb_brush.getPaint());
                mSeekBar_opacity.setThumb(thumbdrawb_brush);
                setBrushSizeIndicator(getColor());
                setbrushType(pos_selected_brush);
            }
        } else if (v.getId() == R.id.cancel_draw) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Draw Cancel")
                    .build());
                // Cancel goes back to the editor with the incoming bitmap, discarding the drawing.
                EditorFragment state = new EditorFragment();
                state.bitmap_main = bitmap;
                setFragment(state);
        } else if (v.getId() == R.id.apply_draw) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Draw Fragment")
                    .setAction("Draw Apply")
                    .build());
            // Apply captures the drawing at once through saveDraw, shows the spinner, and hands
            // applied_bitmap to the editor after 300 ms.
            loading_draw_prog.setVisibility(View.VISIBLE);
            saveDraw();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditorFragment state = new EditorFragment();
                    state.bitmap_main = applied_bitmap;
                    setFragment(state);
                    loading_draw_prog.setVisibility(View.INVISIBLE);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.drawapplied), Toast.LENGTH_SHORT).show();
                }
            }, 300);
            // Set as soon as apply is tapped, before the delayed switch runs.
            tinydb.putBoolean("bitmapapplied",true);
        }
    }

    /**
     * Captures the drawing cache of the whole masterpiece layout, holding the image and the
     * strokes over it, scaled with filtering to the incoming bitmap's size. Example: a 1080 by
     * 1080 layout applied over a 2000 by 1500 bitmap is stretched to 2000 by 1500.
     */
    public void saveDraw() {
        masterpiece_lay.setDrawingCacheEnabled(true);
        masterpiece_lay.buildDrawingCache();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(masterpiece_lay.getDrawingCache(), bitmap.getWidth(), bitmap.getHeight(), true);
        applied_bitmap  =  Bitmap.createBitmap(scaledBitmap);
        // The cache is released once the scaled bitmap exists; later captures build a new one.
        masterpiece_lay.destroyDrawingCache();
    }

    /**
     * Finds the platform dialog title and divider by resource name, making the title black and the
     * divider the primary dark color. The divider is only recolored when a view with that name is
     * found.
     */
    private void setAlertDialogStyle(AlertDialog alert) {
        //Get alert dialog title by id
        int titleId = alert.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        // creating text view object.
        TextView mTextView = (TextView) alert.findViewById(titleId);
        //set alert dialog title color
        mTextView.setTextColor(Color.BLACK);
        // Change the AlertDialog Divider color
        int dividerId = editorActivity.getResources().getIdentifier("titleDivider", "id", "android");
        View view = alert.findViewById(dividerId);
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(editorActivity, R.color.colorPrimaryDark));
        }
    }

    /**
     * Builds the panel animation around a pivot at the button's x plus half the brush button
     * width, at the bottom bar's y. Type 1 grows and fades in over 350 ms. Type 2 shrinks and
     * fades out over 300 ms. Both keep their end state through setFillAfter.
     */
    private AnimationSet setAnimDialog(int type, float clear_paint_bttn_x, float clear_paint_brush_y) {
        if (type == 1) {
            animationSet = new AnimationSet(true);
            // Absolute pivot coordinates, so the panel appears to grow out of, or shrink back
            // into, its button.
            Animation a1 = new ScaleAnimation(0, 1, 0, 1, Animation.ABSOLUTE, clear_paint_bttn_x + (brush_paint_bttn.getWidth() / 2),
                    Animation.ABSOLUTE, clear_paint_brush_y);
            a1.setDuration(350);
            a1.setFillAfter(true);
            Animation a2 = new AlphaAnimation(0.00f, 1.00f);
            a2.setDuration(350);
            a2.setFillAfter(true);
            animationSet.addAnimation(a1);
            animationSet.addAnimation(a2);
        }
        if (type == 2) {
            animationSet = new AnimationSet(true);
            Animation a1 = new ScaleAnimation(1, 0, 1, 0, Animation.ABSOLUTE, clear_paint_bttn_x + (brush_paint_bttn.getWidth() / 2),
                    Animation.ABSOLUTE, clear_paint_brush_y);
            a1.setDuration(300);
            a1.setFillAfter(true);
            Animation a2 = new AlphaAnimation(1.00f, 0.00f);
            a2.setDuration(300);
            a2.setFillAfter(true);
            animationSet.addAnimation(a1);
            animationSet.addAnimation(a2);
        }
        // Any other type builds nothing and returns the set from the previous call, which is null
        // if none has been built yet.
        return animationSet;
    }
    /**
     * Switches off random color and rainbow on the PaintingView and resets both buttons.
     * moveCursor and moveTarget call it, so every picker interaction ends those modes.
     */
    private void setRainbowRandomfalse()
    {
        //RAINBOW RANDOM False
        if(mPaintingView.isRandomColor)
        {
            mPaintingView.setRandomColors(false);
            random_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond);
        }
        if (mPaintingView.isRainbow) {
            mPaintingView.setRainbow(false);
            rainbow_bttn.setBackgroundResource(R.drawable.dialog_bttn_backgrond );
        }
    }
    /**
     * Selects a brush type by index. If eraser mode is on, it is left first and the preview is
     * redrawn. The index is then stored and sent to the PaintingView, and its mask filter and dash
     * are copied back for the preview and brush button.
     */
    public void setbrushType(int pos_selected_brush) {
        // This redraw still uses the old mMaskFilter and mDash, since they are updated only at the
        // end of this method.
        if (mPaintingView.erase) {
            mPaintingView.setErase(false);
            if(mPaintingView.isRandomColor)
            {
                setBrushSizeIndicator(mPaintingView.getPaintColor());
            }else
            {
                setBrushSizeIndicator(getColor());
            }
            eraser_bttn.setBackgroundResource(R.drawable.eraser_backgrond);
        }
        this.pos_selected_brush = pos_selected_brush;
        mPaintingView.setbrushTypeView(pos_selected_brush);
        mMaskFilter = mPaintingView.mMaskFilter;
        mDash =  mPaintingView.mDash;
    }
    /**
     * Replaces the opacity bar's track with a horizontal stroke drawn into a bitmap the size of
     * the bar, and sets the thumb color. It needs width_seek_opc and height_seek_opc from the
     * brush button handler; with zero sizes Bitmap.createBitmap throws.
     */
    private void setupSeekBarOpacity(int color) {

        Paint brush = new Paint();
        brush.setAntiAlias(true);
        brush.setColor(color);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeCap(Paint.Cap.ROUND);

        brush.setAlpha(255);
        brush.setStrokeWidth(7);
        Shader shader;

        // An ordinary color fades from white to that color over the bar width plus 50. White (-1)
        // instead fades from transparent to white over width minus 100. CLAMP holds the end color
        // past those points.
        if (color != -1) {
            shader = new LinearGradient(0, 0, width_seek_opc + 50, 0, Color.WHITE, color, Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(0, 0, width_seek_opc - 100, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
        }
        // Rainbow mode replaces both gradients with a mirrored rainbow. Its first four stops are
        // written as eight-digit ARGB strings whose alpha rises, so that end of the strip is
        // partly transparent.
        if (mPaintingView.isRainbow) {
            shader = new LinearGradient(0, 0, width_seek_opc + 50, 0,
                    new int[]{
                            Color.parseColor("#00FF0000"), Color.parseColor("#1AFF7F00"), Color.parseColor("#40FFFF00"), Color.parseColor("#6600FF00"),
                            Color.parseColor("#0000FF"), Color.parseColor("#4B0082"), Color.parseColor("#9400D3")
                    }, new float[]{0.00f, 0.16666667f, 0.33333333f, 0.5f, 0.66666666f, 0.83333333f, 1.00f}, Shader.TileMode.MIRROR);
        }
        brush.setShader(shader);

        //Color picker
        if(getColor() == Color.parseColor("#ffffff"))
        {
            // The gray test uses the picker color, while the non-gray case uses the color passed
            // in.
            thumbdrawb_brush.getPaint().setColor(Color.GRAY);
        }else
        {
            thumbdrawb_brush.getPaint().setColor(color);
        }
        mSeekBar_opacity.setThumb(thumbdrawb_brush);

        Path mPath = new Path();
        Bitmap bmp1 = Bitmap.createBitmap(width_seek_opc, height_seek_opc, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bmp1);

        // Horizontal stroke at mid-height, from 5 px in to 4 px before the right edge.
        mPath.moveTo(5f, (height_seek_opc / 2));
        mPath.lineTo(width_seek_opc - 4, (height_seek_opc / 2));

        canvas1.drawPath(mPath, brush);

        BitmapDrawable drawableBtmap = new BitmapDrawable(editorActivity.getResources(), bmp1);
        // The drawn strip becomes the bar's progress drawable.
        mSeekBar_opacity.setProgressDrawable(drawableBtmap);
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
