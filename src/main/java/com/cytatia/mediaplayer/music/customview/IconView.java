/*
 * An image view that tints its drawable with the theme's text color, applied once in each
 * constructor.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ThemeColors;

public class IconView extends AppCompatImageView {
    public IconView(Context context) {
        super(context);
        setColorFilter(ThemeColors.getInstance(context).getTextColor());
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorFilter(ThemeColors.getInstance(context).getTextColor());
    }
}
