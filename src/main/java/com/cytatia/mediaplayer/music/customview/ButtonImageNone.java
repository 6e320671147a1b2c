/*
 * A push button whose image is tinted with the neutral color from ThemeColors. Both constructors
 * apply the tint, so buttons created in code and buttons inflated from XML look alike.
 */
package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import unnamed.ThemeColors;

public class ButtonImageNone extends AppCompatImageButton {

    public ButtonImageNone(Context context) {
        super(context);
        setColorFilter(ThemeColors.getInstance(context).getNeutralColor());
    }

    public ButtonImageNone(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorFilter(ThemeColors.getInstance(context).getNeutralColor());
    }

}
