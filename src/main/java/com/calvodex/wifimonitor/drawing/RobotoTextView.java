package com.calvodex.wifimonitor.drawing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;

import java.util.HashMap;

/**
 * TextView drawn in a Roboto face from assets/fonts. The face is named by the font_name attribute,
 * with or without ".ttf"; without it, Roboto-Regular is used. A name whose file is missing also
 * falls back to Roboto-Regular. Loaded faces are shared by all instances.
 */
public class RobotoTextView extends TextView {

    private static final String DEFAULT_FONT = "Roboto-Regular";
    /**
     * Keyed by the file name with ".ttf", shared by every instance. A failed load is never stored,
     * so each new view with that name tries the file again.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public RobotoTextView(Context context) {
        super(context);
        applyFont(context, null, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs, 0);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs, defStyle);
    }

    private void applyFont(Context context, AttributeSet attrs, int defStyle) {
        // The layout editor cannot load assets, so it keeps the plain face.
        if (isInEditMode()) {
            return;
        }
        String fontName = null;
        if (attrs != null) {
            // Passing defStyle as the default style attribute lets a style or theme supply
            // font_name too. The array is recycled as soon as the one value is read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, defStyle, 0);
            fontName = a.getString(R.styleable.RobotoTextView_font_name);
            a.recycle();
        }
        // A name that loads nothing falls through to Roboto-Regular. If that file is also missing,
        // the view keeps the platform face.
        Typeface typeface = fontName != null ? getTypeface(context, fontName) : null;
        if (typeface == null) {
            typeface = getTypeface(context, DEFAULT_FONT);
        }
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Returns the cached face for the name, loading it on first use; null when the file cannot be
     * loaded.
     */
    private static Typeface getTypeface(Context context, String fontName) {
        // "Roboto-Light" and "Roboto-Light.ttf" become the same key, so both share one loaded
        // face.
        if (!fontName.endsWith(".ttf")) {
            fontName = fontName + ".ttf";
        }
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            } catch (RuntimeException e) {
                return null;
            }
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
