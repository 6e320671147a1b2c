/*
 * Shows a bitmap scaled to fit and centred, with a crop overlay stacked on it, and cuts the chosen
 * region out of the bitmap. setBitmap stores the image and asks for layout; onLayout then gives
 * both children the same fitted rectangle.
 */
package com.cytatia.mediaplayer.music.cropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.CropFrame;

public class ContentViewCrop extends ViewGroup {

	public Bitmap bitmap;
	public final ImageView imageView;
	public final OverlayCrop overlayCrop;

	public ContentViewCrop(Context context) {
		super(context);
		imageView = new ImageView(context);
		addView(imageView);
		overlayCrop = new OverlayCrop(context);
		addView(overlayCrop);
	}

	public ContentViewCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		addView(imageView);
		overlayCrop = new OverlayCrop(context);
		addView(overlayCrop);
	}

	public final Bitmap getCroppedBitmap() {
		if (bitmap == null)
			return null;

		// get size view, rectCrop get size view
		int wLayout = overlayCrop.getWidthLayout();
		int hLayout = overlayCrop.getHeightLayout();

		CropFrame rectCrop = overlayCrop.getFrame();

		float l = rectCrop.left;
		float t = rectCrop.top;
		// The frame's size as a fraction of the overlay, which matches the shown image, so it
		// scales straight to bitmap pixels.
		float ratioW = rectCrop.width / (float) wLayout;
		float ratioH = rectCrop.height / (float) hLayout;

		int lC, tC, wC, hC;

		// get top left
		lC = (int) Math.max((l / wLayout) * bitmap.getWidth(), 0);
		tC = (int) Math.max((t / hLayout) * bitmap.getHeight(), 0);

		// get size
		wC = (int) Math.min(ratioW * bitmap.getWidth(), bitmap.getWidth() - lC);
		hC = (int) Math.min(ratioH * bitmap.getHeight(), bitmap.getHeight() - tC);

		// Bitmap.createBitmap rejects an empty region, so the whole bitmap is used instead.
		if (wC <= 0 || hC <= 0) {
			lC = 0;
			tC = 0;
			wC = bitmap.getWidth();
			hC = bitmap.getHeight();
		}

		// create bitmap crop
		return Bitmap.createBitmap(bitmap, lC, tC, wC, hC);
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (bitmap == null)
			return;

		int wBitmap, hBitmap, wLayout, hLayout;
		wBitmap = bitmap.getWidth();
		hBitmap = bitmap.getHeight();
		wLayout = right - left;
		hLayout = bottom - top;

		float ratioW = wLayout / (float) wBitmap;
		float ratioH = hLayout / (float) hBitmap;

		int newWLayout, newHLayout;
		newWLayout = wLayout;
		newHLayout = (int) (hBitmap * ratioW);

		// Fit by width first, else by height. E.g. a 1000x800 layout with a 500x500 bitmap gives
		// 1000 tall, so 800x800 at left 100, top 0.
		if (newHLayout > hLayout) {
			newHLayout = hLayout;
			newWLayout = (int) (wBitmap * ratioH);
		}

		int l = (int) (wLayout / 2f - newWLayout / 2f);
		int t = (int) (hLayout / 2f - newHLayout / 2f);

		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(l, t, l + newWLayout, t + newHLayout);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageView.setImageBitmap(bitmap);
		// onLayout skips all work until a bitmap is set, so a new layout pass is needed here.
		requestLayout();
	}

	public void setRatio(float ratio) {
		overlayCrop.setRatio(ratio);
	}
}
