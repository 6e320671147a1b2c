/*
 * A v_2 subclass that, when inflated, applies y81.e(context).b() as its colour filter, the same
 * colour the bars and wave here fill with.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.internal.ads.y81;

import r.v_2;

public class ButtonImageColorAccent extends v_2 {
    public ButtonImageColorAccent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorFilter(y81.e(context).b());
    }
}
