/*
 * Runs the screen that places text stickers over an image and flattens them into a new bitmap.
 * onCreateView builds the views and pickers, loads the font list from assets and creates the first
 * placeholder sticker. TextStickerView and ZoomViewSingle2 call back into the listener methods
 * below, which track the selected sticker in textViewItem and switch between the edit box, colour
 * picker and font picker panels. onClick handles the buttons. Apply captures the sticker panel
 * through saveText and, after a short delay, hands the result to a new EditorFragment. Cancel and
 * the back key hand over the untouched bitmap instead.
 */
package com.example.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.item.TextViewItem;
import com.example.utilities.AnalyticsApplication;
import com.example.utilities.RecyclerItemClickListener;
import com.example.utilities.TinyDB;
import com.example.view.ColorsView_List;
import com.example.view.TextStickerView;
import com.example.view.ZoomViewSingle2;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.studio.EditorActivity;
import com.bramerel.studio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Acts as click listener for its own buttons and as the touch listener for both the stickers and
 * the zoom view, so every panel change on this screen passes through the methods of this class.
 */
public class AddTextFragment extends Fragment implements View.OnClickListener,TextStickerView.OnStickerTextTouchListener, ZoomViewSingle2.ZoomViewListener2
{

    /**
     * Typeface most recently loaded by setTextFont; the font picker copies it onto the selected
     * sticker's paint.
     */
    private Typeface mTypeface;

    EditorActivity editorActivity;

    RelativeLayout menu_layout;

    /**
     * bitmap is the incoming image and must be set before onCreateView runs, which reads its size;
     * applied_bitmap is filled by saveText and passed on by Apply.
     */
    public Bitmap bitmap,applied_bitmap;

    /**
     * Container size read from TinyDB under the keys "width" and "Height"; it sizes view_layout,
     * not the sticker panel.
     */
    int wBitmap, hBitmap;


    LinearLayoutManager layoutManager2;
    Animation hide_toTop, hide_toBottom, show_fTop,enter_f_down_anim;
    Animation open_txt_color,close_txt_color;
    AnimationSet animationSet;

    /**
     * Key of the most recently created sticker in textsticker_map. It is pre-incremented before
     * each put, so keys run 1, 2, 3 and so on.
     */
    private int txt_position;
    TextPaint mTextPaint;

    /*RecyclerView */
    private RecyclerView txt_color_rec, txt_font_rec;

    private AddTextColorAdapter text_color_Adapter;
    private AddTextFontAdapter text_font_Adapter;

    /**
     * Every sticker ever created, keyed 1..n in creation order. Entries are never removed, even
     * when the sticker's view is deleted, so the loops from 1 to size() hit every key.
     */
    private LinkedHashMap<Integer, TextStickerView> textsticker_map = new LinkedHashMap<>();
    TextStickerView mTextStickerView;

    RelativeLayout layoutStiker, view_layout;
    ZoomViewSingle2 mZoomViewSingle;

    /**
     * Index into the font list of the font currently chosen; the font adapter highlights this row.
     */
    public int pos_selected_font;
    /**
     * Index into the 21-entry colour list, 0 to 20; it drives both the textcolors switch and the
     * colour adapter highlight.
     */
    int pos_selected_color;

    /**
     * Hex string for pos_selected_color, set by setTextColor and parsed with Color.parseColor
     * wherever a colour is applied.
     */
    String textcolors;
    String newtext;
    char[] text_lang;

    TextView apply_addtext;
    TextView cancel_addtxt;
    ImageButton font_addtxt, color_addtxt, newtxt_addtxt;

    private EditText mInputText;

    TinyDB tinydb;

    String[] font_list;
    ArrayList<String> font_name = new ArrayList<String>();
    final Handler handler = new Handler();

    ProgressBar spinner;
    LinearLayout edittxt_lay,top_bttn_addtxt_lay, editor_txt_lay;

    /**
     * Sticker item that edits and picker choices apply to; it is null until onTextClickCurrentText
     * or onTextDelete first assigns it.
     */
    TextViewItem textViewItem;
    /**
     * Items of tapped stickers, in the order they were first tapped, with no duplicates;
     * onTextDelete indexes it by child count.
     */
    public ArrayList<TextViewItem> text_item = new ArrayList<TextViewItem>();
    /**
     * Set while typing into a sticker, and cleared with a language reset to "en" when editing ends
     * through Done or onClickToHide.
     */
    boolean isNewText = false;
    /**
     * True until some sticker has been tapped; while true the colour and font pickers only show a
     * toast.
     */
    private boolean isFirstStiker;

    /**
     * Becomes true on the first text change and stays true; Apply does nothing but show a toast
     * until then.
     */
    private boolean
            isApplyon = false;

    FirebaseAnalytics mFirebaseAnalytics;
    private Tracker mTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        final View rootView = inflater.inflate(R.layout.fragment_addtext, container, false);
        editorActivity = (EditorActivity) getActivity();
        tinydb = new TinyDB(editorActivity);

        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_UP is handled, so one press of back replaces the fragment once
                // rather than on both down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Fragment").setAction("Text BackButton").build());
                    EditorFragment f = new EditorFragment();
                    // Back discards the stickers and returns the original bitmap, the same as the
                    // Cancel button.
                    f.bitmap_main = bitmap;
                    setFragment(f);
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


        edittxt_lay = (LinearLayout) rootView.findViewById(R.id.textlay_edittxt);
        top_bttn_addtxt_lay = (LinearLayout) rootView.findViewById(R.id.top_bttn_addtxt);

        editor_txt_lay = (LinearLayout) rootView.findViewById(R.id.editor_txt);

        mInputText = (EditText) rootView.findViewById(R.id.edittxt_img);

        mZoomViewSingle= (ZoomViewSingle2) rootView.findViewById(R.id.layer_image_zoom);
        mZoomViewSingle.setOnZoomViewTouchListener(this);


        layoutStiker = (RelativeLayout) rootView.findViewById(R.id.text_sticker_panel);
        layoutStiker.setOnClickListener(this);

        view_layout = (RelativeLayout) rootView.findViewById(R.id.text_sticker_view);
        menu_layout = (RelativeLayout) rootView.findViewById(R.id.text_sticker_Recycl);

        show_fTop = AnimationUtils.loadAnimation(editorActivity, R.anim.enter_f_top);
        hide_toTop = AnimationUtils.loadAnimation(editorActivity, R.anim.leave_to_top);
        hide_toBottom = AnimationUtils.loadAnimation(editorActivity, R.anim.leave_to_down);

        enter_f_down_anim = AnimationUtils.loadAnimation(editorActivity, R.anim.enter_f_down);

        /*Recycler View */
        LinearLayoutManager layoutManager = new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false);
        layoutManager2 = new LinearLayoutManager(editorActivity, LinearLayoutManager.HORIZONTAL, false);

        /*Recycler View1 */
        txt_color_rec = (RecyclerView) rootView.findViewById(R.id.rc_addtxt_color);
        txt_color_rec.setHasFixedSize(true);
        txt_color_rec.setLayoutManager(layoutManager);

        txt_font_rec = (RecyclerView) rootView.findViewById(R.id.rc_addtxt_font);
        txt_font_rec.setHasFixedSize(true);
        txt_font_rec.setLayoutManager(layoutManager2);

        text_color_Adapter = new AddTextColorAdapter();
        txt_color_rec.setAdapter(text_color_Adapter);


        text_font_Adapter = new AddTextFontAdapter(editorActivity);
        txt_font_rec.setAdapter(text_font_Adapter);

        /*Custom Font */

        AssetManager mngr = editorActivity.getAssets();

        // AssetManager.list returns the file names under assets/fonts; setTextFont later loads
        // "fonts/" plus one of these names.
        try {
            font_list = mngr.list("fonts");
            if (font_list == null) {
                // Empty Fonts
                Toast.makeText(editorActivity, "Empty Fonts", Toast.LENGTH_SHORT).show();
            } else {
                // The list is re-sorted case-insensitively after each add, so once the loop ends
                // font_name is in alphabetical order, for example "arial.ttf" before "Bebas.otf",
                // and the picker rows and saved font positions follow that order.
                for (String str : font_list) {
                    font_name.add(str);
                    Collections.sort(font_name, new Comparator<String>() {
                        @Override
                        public int compare(String lhs, String rhs) {
                            return lhs.compareToIgnoreCase(rhs);
                        }
                    });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        spinner = (ProgressBar) rootView.findViewById(R.id.loading_spintext);

        wBitmap = tinydb.getInt("width");
        hBitmap = tinydb.getInt("Height");

        RelativeLayout.LayoutParams ss = new RelativeLayout.LayoutParams(wBitmap, hBitmap);
        view_layout.setLayoutParams(ss);

        // The sticker panel takes the bitmap's exact pixel size and shows it as its background, so
        // stickers are placed over the image itself.
        RelativeLayout.LayoutParams fr = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutStiker.setLayoutParams(fr);
        BitmapDrawable ob = new BitmapDrawable(editorActivity.getResources(), bitmap);
        layoutStiker.setBackground(ob);

        // Must come after the font list is loaded and layoutStiker is found, since
        // addStikerTextView calls setTextFont(0) and adds the sticker to that panel; it also
        // creates mTextPaint, which the text watcher uses.
        addStikerTextView(); //create sticker first
        mTextStickerView.setEditText(mInputText);// add edit text

        /*animation*/
        open_txt_color = AnimationUtils.loadAnimation(editorActivity, R.anim.slidefrombottom_text);
        close_txt_color = AnimationUtils.loadAnimation(editorActivity, R.anim.slidedown_text);


        apply_addtext = (TextView) rootView.findViewById(R.id.apply_addtxt);
        apply_addtext.setOnClickListener(this);


        cancel_addtxt = (TextView) rootView.findViewById(R.id.cancel_addtxt);
        cancel_addtxt.setOnClickListener(this);

        color_addtxt = (ImageButton) rootView.findViewById(R.id.imgtext_color);
        color_addtxt.setOnClickListener(this);

        // Starts with colour index 0 so the colour button's icon matches the default black sticker
        // text.
        setTextColor(0);
        settxtbttncolor(Color.parseColor(textcolors));

        font_addtxt = (ImageButton) rootView.findViewById(R.id.imgtext_font);
        font_addtxt.setOnClickListener(this);

        newtxt_addtxt = (ImageButton) rootView.findViewById(R.id.imgtext_newtext);
        newtxt_addtxt.setOnClickListener(this);

        /*Recycler View Item Click */
        txt_color_rec.addOnItemTouchListener(new RecyclerItemClickListener(editorActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Until a sticker is tapped there is no item to recolour; otherwise the choice is
                // written both to this fragment's state and to the selected item's paint and
                // colour index.
                if (!isFirstStiker) {
                    setTextColor(position);
                    settxtbttncolor(Color.parseColor(textcolors));
                    textViewItem.setPainttxtcolor(Color.parseColor(textcolors));
                    textViewItem.setcolorPos(position);
                    // Rebinding redraws every swatch so the highlight moves to the new
                    // pos_selected_color.
                    text_color_Adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(editorActivity, "Tap to add Text", Toast.LENGTH_SHORT).show();
                }

                // Redraws every sticker so the changed paint shows; keys are 1..size because
                // entries are never removed.
                for (int i = 1; i <= textsticker_map.size(); i++) {
                    textsticker_map.get(i).invalidate();
                }
            }
        }));


        txt_font_rec.addOnItemTouchListener(new RecyclerItemClickListener(editorActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isFirstStiker) {
                    setTextFont(position);
                    /*set font dynamic*/
                    textViewItem.setPainttxtFont(mTypeface);
                    // Saving the font index lets onTextClickCurrentText restore the font picker's
                    // highlight when this sticker is selected again.
                    textViewItem.setFontPos(position);
                    text_font_Adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(editorActivity, "Tap to add Text", Toast.LENGTH_SHORT).show();
                }

                for (int i = 1; i <= textsticker_map.size(); i++) {
                    textsticker_map.get(i).invalidate();
                }
            }
        }));

        /*Input Text*/

        mInputText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any change marks that there is text to apply, even a change caused by setText in
                // onTextClickCurrentText.
                isApplyon = true;

                newtext = s.toString().trim();
                // Drops the glow given to the placeholder paint in addStikerTextView once real
                // text is typed.
                mTextPaint.setShadowLayer(0, 0, 0, 0);
                int mLangth = textViewItem.getNums();
                // Text longer than the item's getNums() limit is not copied to the sticker, so the
                // sticker keeps its last accepted text while the edit box holds more.
                if (s.length() <= mLangth) {
                    isNewText = true;
                    // With only one sticker on the panel, its delete control turns on once it
                    // holds non-empty text; addStikerTextView leaves it off for a lone
                    // placeholder.
                    if (layoutStiker.getChildCount() <= 1 && s.length() != 0) {
                        textsticker_map.get(txt_position).showDelete = true;
                    }
                    textViewItem.setTextView(newtext);
                    for (int i = 1; i <= textsticker_map.size(); i++) {
                        textsticker_map.get(i).invalidate();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done closes the edit panel and keyboard and ends the new-text state in the same
                // way onClickToHide does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    edittxt_lay.setVisibility(View.INVISIBLE);
                    edittxt_lay.startAnimation(close_txt_color);
                    InputMethodManager imm = (InputMethodManager) editorActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    textViewItem.setTextLang("en");
                    isNewText = false;

                }
                mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Fragment").setAction("EditText Button").build());
                // Returning false leaves the IME action to the default handling, so the event is
                // logged for every action, not only Done.
                return false;
            }
        });


        text_lang = "tap".toCharArray();

        text_font_Adapter.notifyDataSetChanged();
        text_color_Adapter.notifyDataSetChanged();
        // Set last so that the setup calls above do not count as a sticker being selected.
        isFirstStiker = true;



        return rootView;
    }

    /**
     * Replaces the whole activity content with a fade; the transaction is committed without being
     * added to the back stack.
     */
    protected void setFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = editorActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();

    }


    /**
     * Builds a new sticker with a fresh black, centred, anti-aliased paint showing the placeholder
     * text, stores it under the next key, applies colour 0 and the first font, and adds it to the
     * panel. mTextStickerView always points at the newest sticker.
     */
    private void addStikerTextView() {


        mTextStickerView = new TextStickerView(editorActivity);
        mTextStickerView.setOnStickerTextTouchListener(this);

        int textSize = (int) editorActivity.getResources().getDimension(R.dimen.text_Size_big);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextStickerView.setText("TAP TO ADD TEXT", mTextPaint);
        // mTextPaint keeps this white glow until onTextChanged clears it on the first edit.
        mTextPaint.setShadowLayer(5, 0, 0, Color.WHITE);


        // Pre-increment makes the first key 1; from then on txt_position names the sticker just
        // added.
        textsticker_map.put(++txt_position, mTextStickerView);
        setTextColor(0);
        setTextFont(0);
        layoutStiker.addView(textsticker_map.get(txt_position));

        // A sticker that is the panel's only child gets no delete control; any later sticker gets
        // one straight away.
        if (layoutStiker.getChildCount() <= 1) {
            textsticker_map.get(txt_position).showDelete = false;
        } else {
            textsticker_map.get(txt_position).showDelete = true;
        }

    }


    /**
     * Removes a sticker's view and its item, closes any open panel, then picks what is shown next.
     * An empty panel gets a new placeholder sticker and a black colour icon. Otherwise, when more
     * than one sticker remains, the item at text_item index childCount-1 is selected, for example
     * index 2 when three stickers remain. With exactly one remaining, nothing is selected.
     */
    @Override
    public void onTextDelete(TextStickerView mTextView, TextViewItem textViewItem, TextViewItem textViewItem2) {

        this.textViewItem = textViewItem;
        // A placeholder or empty sticker is renamed "delete" in both the item and the view, so its
        // text no longer contains the placeholder that Apply searches for.
        if (this.textViewItem.getTextView().equals("TAP TO ADD TEXT") || this.textViewItem.getTextView().equals("")) {
            this.textViewItem.setTextView("delete");
            mTextView.mText = "delete";
        }
        layoutStiker.removeView(mTextView);
        text_item.remove(textViewItem);

        if (edittxt_lay.getVisibility() == View.VISIBLE) {
            edittxt_lay.setVisibility(View.INVISIBLE);
            edittxt_lay.startAnimation(close_txt_color);
            InputMethodManager imm = (InputMethodManager) editorActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (txt_color_rec.getVisibility() == View.VISIBLE) {
            txt_color_rec.setVisibility(View.INVISIBLE);
            txt_color_rec.startAnimation(close_txt_color);
        }
        if (txt_font_rec.getVisibility() == View.VISIBLE) {
            txt_font_rec.setVisibility(View.INVISIBLE);
            txt_font_rec.startAnimation(close_txt_color);

        }

        if (layoutStiker.getChildCount() == 0) {
            addStikerTextView();
            settxtbttncolor(Color.parseColor("#000000"));
        } else if (layoutStiker.getChildCount() != 1) {
            int size = layoutStiker.getChildCount() - 1;
            onTextClickCurrentText(text_item.get(size));

        }

    }

    /**
     * Makes the tapped sticker current: it records the item, opens the edit panel in place of any
     * picker, and restores the colour button, colour and font indexes and picker scroll positions
     * from the item's saved state.
     */
    @Override
    public void onTextClickCurrentText(TextViewItem currentItem) {

        this.textViewItem = currentItem;
        // Each item is kept once, so tapping the same sticker again does not grow text_item.
        if (!text_item.contains(this.textViewItem)) {
            text_item.add(this.textViewItem);
        }
        isFirstStiker = false;
        if (txt_color_rec.getVisibility() == View.VISIBLE) {
            txt_color_rec.setVisibility(View.INVISIBLE);
            txt_color_rec.startAnimation(close_txt_color);
            edittxt_lay.setVisibility(View.VISIBLE);
            edittxt_lay.startAnimation(open_txt_color);
        }
        if (txt_font_rec.getVisibility() == View.VISIBLE) {
            txt_font_rec.setVisibility(View.INVISIBLE);
            txt_font_rec.startAnimation(close_txt_color);
            edittxt_lay.setVisibility(View.VISIBLE);
            edittxt_lay.startAnimation(open_txt_color);
        }

        if (edittxt_lay.getVisibility() == View.INVISIBLE) {
            edittxt_lay.setVisibility(View.VISIBLE);
            edittxt_lay.startAnimation(open_txt_color);
        }
        // The button icon takes the paint's actual colour while setTextColor restores the index,
        // so both pickers match this sticker.
        settxtbttncolor(textViewItem.getPainttxt().getColor());
        setTextColor(textViewItem.getcolorPos());
        setTextFont(textViewItem.getFontPos());
        txt_font_rec.smoothScrollToPosition(textViewItem.getFontPos());
        txt_color_rec.smoothScrollToPosition(textViewItem.getcolorPos());
        text_color_Adapter.notifyDataSetChanged();
        text_font_Adapter.notifyDataSetChanged();

        // The placeholder is not copied into the edit box, so the user starts typing into an empty
        // field.
        if (!textViewItem.getTextView().equals("TAP TO ADD TEXT")) {
            mInputText.setText(textViewItem.getTextView());
            mInputText.setSelection(textViewItem.getTextView().length());
        } else {
            mInputText.setText("");
        }
        // setText("") above fires onTextChanged at once, which trims and stores the empty text on
        // the item; this check puts the placeholder back so the sticker still shows it.
        if (textViewItem.getTextView().equals("")) {
            textViewItem.setTextView("TAP TO ADD TEXT");
        }

        // Cleared when a sticker is tapped; onStickerMove sets it again.
        mZoomViewSingle.isOutClick = false;
    }

    /**
     * Dragging a sticker hides the keyboard and, if the current item's text was emptied, restores
     * the placeholder so the sticker stays visible.
     */
    @Override
    public void onStickerMove() {

        mZoomViewSingle.isOutClick = true;

        InputMethodManager imm = (InputMethodManager) editorActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // textViewItem is null until a sticker has been tapped, so the placeholder check runs only
        // after that.
        if (!isFirstStiker) {
            if (!textViewItem.getTextView().equals("")) {
            } else {
                textViewItem.setTextView("TAP TO ADD TEXT");
            }
        }

    }

    /**
     * Closes whichever of the edit box, colour picker and font picker is open. Emptied text goes
     * back to the placeholder only when the edit box was the open panel.
     */
    @Override
    public void onClickToHide() {
        if (edittxt_lay.getVisibility() == View.VISIBLE) {
            edittxt_lay.setVisibility(View.INVISIBLE);
            edittxt_lay.startAnimation(close_txt_color);
            InputMethodManager imm = (InputMethodManager) editorActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (!textViewItem.getTextView().equals("")) {
            } else {
                textViewItem.setTextView("TAP TO ADD TEXT");
            }

        }
        if (txt_color_rec.getVisibility() == View.VISIBLE) {
            txt_color_rec.setVisibility(View.INVISIBLE);
            txt_color_rec.startAnimation(close_txt_color);

        }
        if (txt_font_rec.getVisibility() == View.VISIBLE) {
            txt_font_rec.setVisibility(View.INVISIBLE);
            txt_font_rec.startAnimation(close_txt_color);

        }

        // Ends the new-text state set by typing, with the same language reset as the Done action.
        if (isNewText) {
            textViewItem.setTextLang("en");
            isNewText = false;
        }
    }

    /*COLOR*/
    private class AddTextColorAdapter extends RecyclerView.Adapter<AddTextColorAdapter.ColorHolder> {
        /**
         * 21 swatches whose order must stay in step with the switch in setTextColor, because both
         * are indexed by pos_selected_color.
         */
        private String colors[] = {"#000000", "#ffffff", "#62060f", "#ff0000", "#E91E63", "#9C27B0", "#673AB7",
                "#3F51B5", "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#00ff1e", "#FFEB3B",
                "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"};

        private ColorHolder viewHolder;

        class ColorHolder extends RecyclerView.ViewHolder {
            ColorsView_List imColor;

            ColorHolder(View view) {
                super(view);
                imColor = (ColorsView_List) view.findViewById(R.id.color_paint_item);
            }


        }

        AddTextColorAdapter() {
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);
            viewHolder = new ColorHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ColorHolder holder, final int pos) {

            String colorstatus = colors[pos];
            holder.imColor.setColorView(Color.parseColor(colorstatus));
            // The swatch at pos_selected_color gets the selected background; notifyDataSetChanged
            // rebinds every row when the selection changes.
            if (pos_selected_color == holder.getAdapterPosition())
                holder.imColor.setBackgroundResource(R.drawable.colors_backgrond_selected);
            else
                holder.imColor.setBackgroundResource(R.drawable.colors_backgrond);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

    }

    /**
     * Redraws the colour button's icon as a 50x50 bitmap showing a filled circle of radius 20 at
     * the centre (25,25). A second paint underneath draws the same circle with a shadow layer,
     * giving it a glow.
     */
    public void settxtbttncolor(int color1) {

        Paint mPathPaint_shadow = new Paint();
        mPathPaint_shadow.setAntiAlias(true);
        mPathPaint_shadow.setStyle(Paint.Style.FILL);
        mPathPaint_shadow.setColor(color1);

        Paint shadow = new Paint();
        shadow.setColor(color1);
        shadow.setStyle(Paint.Style.FILL);
        shadow.setAntiAlias(true);

        // The colour parsed from "#62060f", index 2, is drawn as a seven-colour gradient in both
        // paints instead of a flat fill. Stops are evenly spaced from 0 to 1, and MIRROR repeats
        // the gradient back and forth past its end points.
        if (color1 == Color.parseColor("#62060f")) {
            Shader mShader2 = new LinearGradient(50, 0, 50, 50,
                    new int[]{Color.parseColor("#FF0000"),
                            Color.parseColor("#FF7F00"),
                            Color.parseColor("#FFFF00"),
                            Color.parseColor("#00FF00"),
                            Color.parseColor("#0000FF"),
                            Color.parseColor("#4B0082"),
                            Color.parseColor("#9400D3")
                    },
                    new float[]{0, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 1},
                    Shader.TileMode.MIRROR);
            mPathPaint_shadow.setShader(mShader2);

            Shader mShader1 = new LinearGradient(0, 0, 50, 50,
                    new int[]{Color.parseColor("#FF0000"),
                            Color.parseColor("#FF7F00"),
                            Color.parseColor("#FFFF00"),
                            Color.parseColor("#00FF00"),
                            Color.parseColor("#0000FF"),
                            Color.parseColor("#4B0082"),
                            Color.parseColor("#9400D3")
                    },
                    new float[]{0, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f, 1},
                    Shader.TileMode.MIRROR);
            shadow.setShader(mShader1);
        } else {
            mPathPaint_shadow.setShader(null);
            shadow.setShader(null);
        }


        // White gets a grey glow of radius 4, since a white glow would not show; every other
        // colour glows in its own colour with radius 5.3.
        if (color1 == (Color.parseColor("#ffffff"))) {
            shadow.setShadowLayer(4, 0, 0, Color.GRAY);
        } else {
            shadow.setShadowLayer(5.3f, 0, 0, color1);
        }
        // Partial alpha makes the glow layer translucent under the solid circle.
        shadow.setAlpha(190);


        Bitmap bitmaps = Bitmap.createBitmap(50, 50,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmaps);
        // The shadow circle is drawn first so the solid circle covers its centre and only the glow
        // shows around the edge.
        canvas.drawCircle(25, 25, 20, shadow);
        canvas.drawCircle(25, 25, 20, mPathPaint_shadow);
        BitmapDrawable ob = new BitmapDrawable(editorActivity.getResources(), bitmaps);
        ob.setBounds(0, 0, 50, 50);
        color_addtxt.setImageDrawable(ob);

    }


    @Override
    public void onClick(View v) {
        // One handler serves every clickable view, branching on view id.
        if (v.getId()==R.id.apply_addtxt) {

            // Apply needs at least one text change; before that it only shows the empty-sticker
            // toast.
            if (isApplyon)
            {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Fragment").setAction("Apply Text Button").build());

                // If the current item still holds the placeholder, the newest sticker view is
                // removed.
                if (textViewItem.getTextView().equals("TAP TO ADD TEXT")) {

                    layoutStiker.removeView(mTextStickerView);
                }
                // Before capture, any sticker still showing the placeholder is taken off the panel
                // and every help box is hidden, so only real text ends up in applied_bitmap.
                for (int i = 1; i <= textsticker_map.size(); i++) {

                    if (textsticker_map.get(i).mText.contains("TAP TO ADD TEXT")) {
                        layoutStiker.removeView(textsticker_map.get(i));
                    }
                    textsticker_map.get(i).isShowHelpBox = false;

                }
                // Capture happens here, synchronously, before the spinner shows and before the
                // delayed fragment swap.
                saveText();
                try
                {
                    spinner.setVisibility(View.VISIBLE);
                    // The fragment swap waits 300 ms with the spinner visible; the TinyDB flag and
                    // the toast below run straight away, before the swap.
                    handler.postDelayed(new Runnable() {
                        public void run()
                        {
                            EditorFragment f = new EditorFragment();
                            f.bitmap_main = applied_bitmap;
                            setFragment(f);
                            spinner.setVisibility(View.INVISIBLE);
                        }
                    }, 300);
                    tinydb.putBoolean("bitmapapplied", true);
                    Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.textapplied), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId()==R.id.cancel_addtxt) {
            // Cancel returns the original bitmap, as the back key does.
            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Fragment").setAction("Cancel Text Button").build());
            EditorFragment f = new EditorFragment();
            f.bitmap_main = bitmap;
            setFragment(f);

        } else if (v.getId()==R.id.imgtext_color) {

            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Fragment").setAction("Colors Text Button").build());

            // Pickers need a selected sticker; before the first tap they only show the toast.
            if (isFirstStiker) {
                Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
            } else {
                // Scrolls to the current swatch so the highlighted colour is in view when the
                // picker opens.
                txt_color_rec.smoothScrollToPosition(pos_selected_color);
                if (edittxt_lay.getVisibility() == View.VISIBLE) {
                    edittxt_lay.setVisibility(View.INVISIBLE);
                    edittxt_lay.startAnimation(close_txt_color);
                }
                if (txt_font_rec.getVisibility() == View.VISIBLE) {
                    txt_font_rec.setVisibility(View.INVISIBLE);
                    txt_font_rec.startAnimation(close_txt_color);
                }
                // Acts as a toggle: showing the picker closes it next time. Opening it sets a
                // layout animation in which each row slides up from button_flat_height below over
                // 200 ms, starting a quarter of that time after the row before.
                if (txt_color_rec.getVisibility() == View.INVISIBLE) {
                    txt_color_rec.setVisibility(View.VISIBLE);
                    float adjustValue = editorActivity.getResources().getDimension(R.dimen.button_flat_height);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                            TranslateAnimation.ABSOLUTE, adjustValue, TranslateAnimation.ABSOLUTE, 0f);
                    translateAnimation.setDuration(200);
                    translateAnimation.setFillAfter(true);
                    animationSet.addAnimation(translateAnimation);
                    LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
                            animationSet, 0.25f);
                    txt_color_rec.setLayoutAnimation(layoutAnimationController);

                } else {
                    txt_color_rec.setVisibility(View.INVISIBLE);
                    txt_color_rec.startAnimation(close_txt_color);

                }
            }
        } else if (v.getId()==R.id.imgtext_font) {

            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Fragment").setAction("Fonts Text Button").build());

            if (isFirstStiker) {
                Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
            } else {
                if (edittxt_lay.getVisibility() == View.VISIBLE) {
                    edittxt_lay.setVisibility(View.INVISIBLE);
                    edittxt_lay.startAnimation(close_txt_color);
                }
                if (txt_color_rec.getVisibility() == View.VISIBLE) {
                    txt_color_rec.setVisibility(View.INVISIBLE);
                    txt_color_rec.startAnimation(close_txt_color);
                }


                // The font picker mirrors the colour picker, but without scrolling to the selected
                // font first.
                if (txt_font_rec.getVisibility() == View.INVISIBLE) {
                    txt_font_rec.setVisibility(View.VISIBLE);

                    float adjustValue = editorActivity.getResources().getDimension(R.dimen.button_flat_height);
                    animationSet = new AnimationSet(true);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                            TranslateAnimation.ABSOLUTE, adjustValue, TranslateAnimation.ABSOLUTE, 0f);
                    translateAnimation.setDuration(200);
                    translateAnimation.setFillAfter(true);
                    animationSet.addAnimation(translateAnimation);
                    LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
                            animationSet, 0.25f);
                    txt_font_rec.setLayoutAnimation(layoutAnimationController);

                } else {
                    txt_font_rec.setVisibility(View.INVISIBLE);
                    txt_font_rec.startAnimation(close_txt_color);

                }
            }

        } else if (v.getId()==R.id.imgtext_newtext) {

            mTracker.send(new HitBuilders.EventBuilder().setCategory("AddText Fragment").setAction("New Text Button").build());

            // All three panels close before a sticker is added, so none stays open over the new
            // one.
            if (edittxt_lay.getVisibility() == View.VISIBLE) {
                edittxt_lay.setVisibility(View.INVISIBLE);
                edittxt_lay.startAnimation(close_txt_color);
            }
            if (txt_color_rec.getVisibility() == View.VISIBLE) {
                txt_color_rec.setVisibility(View.INVISIBLE);
                txt_color_rec.startAnimation(close_txt_color);

            }

            if (txt_font_rec.getVisibility() == View.VISIBLE) {
                txt_font_rec.setVisibility(View.INVISIBLE);
                txt_font_rec.startAnimation(close_txt_color);
            }

            // A new sticker is refused while the newest one still shows the placeholder, so at
            // most one untouched placeholder exists at a time.
            if (mTextStickerView.mText.equals("TAP TO ADD TEXT")) {
                Toast.makeText(editorActivity, editorActivity.getResources().getString(R.string.emptysticker), Toast.LENGTH_SHORT).show();
            } else {
                addStikerTextView();
            }

        } else if (v.getId()==R.id.text_sticker_panel) {

            // Tapping the panel outside the stickers hides the keyboard and restores the
            // placeholder on an emptied sticker, as onStickerMove does.
            InputMethodManager imm = (InputMethodManager) editorActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            if (!isFirstStiker) {
                if (!textViewItem.getTextView().equals("")) {
                } else {
                    textViewItem.setTextView("TAP TO ADD TEXT");
                }
            }
        }

    }


    /**
     * Renders the sticker panel with its background bitmap through the drawing cache, scales the
     * result to the source bitmap's size and stores it in applied_bitmap. The cache is released
     * afterwards.
     */
    public void saveText() {

        layoutStiker.setDrawingCacheEnabled(true);
        layoutStiker.buildDrawingCache();
        applied_bitmap = Bitmap.createBitmap(Bitmap.createScaledBitmap(layoutStiker.getDrawingCache(),
                bitmap.getWidth(), bitmap.getHeight(), true));
        layoutStiker.destroyDrawingCache();

    }

    public void setTextColor(int pos) {
        pos_selected_color = pos;
        // Indexes 0 to 20 match the colors array in AddTextColorAdapter; any other index leaves
        // textcolors unchanged.
        switch (pos_selected_color) {
            case 0:
                textcolors = "#000000";
                break;
            case 1:
                textcolors = "#ffffff";
                break;
            case 2:
                textcolors = "#62060f";
                break;
            case 3:
                textcolors = "#ff0000";
                break;
            case 4:
                textcolors = "#E91E63";
                break;
            case 5:
                textcolors = "#9C27B0";
                break;
            case 6:
                textcolors = "#673AB7";
                break;
            case 7:
                textcolors = "#3F51B5";
                break;
            case 8:
                textcolors = "#2196F3";
                break;
            case 9:
                textcolors = "#00BCD4";
                break;
            case 10:
                textcolors = "#009688";
                break;
            case 11:
                textcolors = "#4CAF50";
                break;
            case 12:
                textcolors = "#8BC34A";
                break;

            case 13:
                textcolors = "#00ff1e";
                break;
            case 14:
                textcolors = "#FFEB3B";
                break;
            case 15:
                textcolors = "#FFC107";
                break;
            case 16:
                textcolors = "#FF9800";
                break;
            case 17:
                textcolors = "#FF5722";
                break;
            case 18:
                textcolors = "#795548";
                break;
            case 19:
                textcolors = "#9E9E9E";
                break;
            case 20:
                textcolors = "#607D8B";
                break;
        }
    }

    /**
     * The position indexes the sorted font_name list; a position outside it, or an empty font
     * folder, makes get throw.
     */
    public void setTextFont(int pos) {
        pos_selected_font = pos;
        // A new Typeface is loaded from assets on every call, including each call from
        // onTextClickCurrentText.
        mTypeface = Typeface.createFromAsset(editorActivity.getAssets(), "fonts/" + font_name.get(pos_selected_font));

    }

    /*FONT*/
    private class AddTextFontAdapter extends RecyclerView.Adapter<AddTextFontAdapter.FontHolder> {

        private Context mContext;
        private FontHolder viewHolder;

        class FontHolder extends RecyclerView.ViewHolder {
            TextView font_txt;
            Typeface type_font;

            FontHolder(View view) {
                super(view);
                font_txt = (TextView) view.findViewById(R.id.editorimg_font_text);
            }
        }

        AddTextFontAdapter(Context context) {
            mContext = context;
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fonts_item, parent, false);
            viewHolder = new FontHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FontHolder holder, final int position) {

            // Each row shows the same sample text drawn in its own font, so rows differ only by
            // typeface.
            holder.font_txt.setText(R.string.sample_text);
            holder.font_txt.setTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary));
            // Loads the row's typeface from assets on every bind, using the same "fonts/" path as
            // setTextFont.
            holder.type_font = Typeface.createFromAsset(editorActivity.getAssets(), "fonts/" + font_name.get(holder.getAdapterPosition()));
            holder.font_txt.setTypeface(holder.type_font);

            // The row at pos_selected_font gets the selected background; notifyDataSetChanged
            // after a font choice moves it.
            if (pos_selected_font == holder.getAdapterPosition())
                holder.font_txt.setBackgroundResource(R.drawable.fonts_backgrond_selected);
            else
                holder.font_txt.setBackgroundResource(R.drawable.fonts_backgrond);
        }

        @Override
        public int getItemCount() {
            // One row per entry in the sorted font list, so the row positions match the indexes
            // passed to setTextFont.
            return font_name.size();
        }

    }

}
