/*
 * Holds a sticker's text, the TextPaint it is drawn with, and the colour and font positions picked
 * for it. The paint is kept as passed, so the colour, font and locale setters change the caller's
 * paint object.
 */
package com.example.item;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.example.view.ColorsView_List;

import java.util.Locale;

/** The text of one text sticker and the paint it is drawn with. */
public class TextViewItem {

    private static final int MAX_CHARS = 20;

    private String mTextView;
    private final TextPaint mPainttxt;
    /**
     * Indices of the chosen colour and font; they are only stored, nothing here applies them to
     * the paint.
     */
    private int mColorPos, mFontPos;

    public TextViewItem(String text, TextPaint paint) {
        mTextView = text;
        mPainttxt = paint;
    }

    public String getTextView() {
        return mTextView;
    }

    public void setTextView(String text) {
        mTextView = text;
    }

    public TextPaint getPainttxt() {
        return mPainttxt;
    }

    public void setPainttxtcolor(int color) {
        mPainttxt.setColor(color);
        // The rainbow colour also gets a mirrored rainbow shader repeating every three text sizes;
        // any other colour clears the shader so the plain colour shows.
        mPainttxt.setShader(color == ColorsView_List.RAINBOW ? ColorsView_List.rainbow(mPainttxt.getTextSize() * 3) : null);
    }

    public void setPainttxtFont(Typeface typeface) {
        mPainttxt.setTypeface(typeface);
    }

    public int getcolorPos() {
        return mColorPos;
    }

    public void setcolorPos(int pos) {
        mColorPos = pos;
    }

    public int getFontPos() {
        return mFontPos;
    }

    public void setFontPos(int pos) {
        mFontPos = pos;
    }

    public void setTextLang(String lang) {
        // lang is used as the language of the paint's text locale.
        mPainttxt.setTextLocale(new Locale(lang));
    }

    /** The most characters one sticker takes. */
    public int getNums() {
        // The same 20 for every item; the text itself is not shortened here.
        return MAX_CHARS;
    }
}
