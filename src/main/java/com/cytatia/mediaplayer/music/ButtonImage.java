/*
 * A v_2 subclass that, when inflated from layout attributes, applies the colour returned by
 * y81.e(context).c() as its colour filter.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.internal.ads.y81;

import r.v_2;

public class ButtonImage extends v_2 {
    public ButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        y81 _theme = y81.e(context);
        setColorFilter(_theme.c());
    }
}
