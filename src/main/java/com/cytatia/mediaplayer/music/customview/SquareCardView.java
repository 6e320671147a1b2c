package com.cytatia.mediaplayer.music.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {
    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Passing one spec for both sides makes the card measure square: the smaller side's, where
        // an unspecified side sets no limit.
        int minimumMeasuredSize = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED
                && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(widthSpec) <= MeasureSpec.getSize(heightSpec)) ? widthSpec : heightSpec;
        super.onMeasure(minimumMeasuredSize, minimumMeasuredSize);
    }
}
