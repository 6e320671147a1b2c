package com.cytatia.mediaplayer.music;

public class SquareCardView extends androidx.cardview.widget.CardView {
	public SquareCardView(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set a square layout.
		int squareSpec = Math.min(widthMeasureSpec,heightMeasureSpec);
		super.onMeasure(squareSpec, squareSpec);
	}
}
