/*
 * A v_2 subclass that, when inflated, applies y81.e(context).d() as its colour filter; the
 * horizontal seek bar derives its track colour from the same value.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.internal.ads.y81;

import r.v_2;

public class ButtonImageNone extends v_2 {
    public ButtonImageNone(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorFilter(y81.e(context).d());
    }
}
