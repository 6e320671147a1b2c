/*
 * An AppCompatImageView that, when inflated, applies y81.e(context).c() as its colour filter, the
 * same value ButtonImage uses and the fast scroller's handle text colour.
 */
package com.cytatia.mediaplayer.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.internal.ads.y81;

public class IconView extends AppCompatImageView {

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        y81 _theme = y81.e(context);
        setColorFilter(_theme.c());
    }
}
