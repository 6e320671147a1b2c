/*
 * A push button whose image is tinted with the text color from ThemeColors. Both constructors
 * apply the tint, so buttons created in code and buttons inflated from XML look the same.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import unnamed.ThemeColors;

public class ButtonImage extends AppCompatImageButton {

    public ButtonImage(Context context) {
        super(context);
        setColorFilter(ThemeColors.getInstance(context).getTextColor());
    }

    public ButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorFilter(ThemeColors.getInstance(context).getTextColor());
    }

}
