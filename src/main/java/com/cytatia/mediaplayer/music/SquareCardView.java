package com.cytatia.mediaplayer.music;

public class SquareCardView extends androidx.cardview.widget.CardView {
	public SquareCardView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set a square layout: the smaller side's spec, where an unspecified side sets no limit.
		int squareSpec = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				|| MeasureSpec.getSize(widthMeasureSpec) <= MeasureSpec.getSize(heightMeasureSpec)) ? widthMeasureSpec : heightMeasureSpec;
		super.onMeasure(squareSpec, squareSpec);
	}
}
