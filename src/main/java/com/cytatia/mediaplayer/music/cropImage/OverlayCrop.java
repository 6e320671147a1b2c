package com.cytatia.mediaplayer.music.cropImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cytatia.mediaplayer.music.R;

import unnamed.CropFrame;

/**
 * Shades everything outside the crop frame, draws corner handles, and lets corners or the whole
 * frame be dragged while keeping the aspect ratio.
 */
public class OverlayCrop extends View {

	public CropFrame innerFrame; // frame along which the corner handles are drawn
	public CropFrame frame; // frame of crop
	public int widthLayout, heightLayout; // size of layout

	/**
	 * Height divided by width: a ratio of 1.5 on a 400-wide frame gives 600 tall.
	 */
	public float aspectRatio;
	public int bgColor, lineColor;
	public int cornerThickness, handleSize;

	public int dragMode; // which corner is dragged, 5 moves the whole frame, 0 none
	// offset between the touch point and the dragged corner
	public float dragOffsetX, dragOffsetY;

	public Paint paint;

	public OverlayCrop(Context context) {
		super(context);
		initialize(context);
	}

	public OverlayCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public final void initialize(Context context) {
		paint = new Paint();
		innerFrame = new CropFrame();
		frame = new CropFrame();
		// Thickness and hit size are converted once from 4dp and 30dp to whole pixels.
		cornerThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		handleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
		bgColor = context.getColor(R.color.colorPaintCropBG);
		lineColor = context.getColor(R.color.colorLineCrop);
	}

	public CropFrame getFrame() {
		return frame;
	}

	public int getHeightLayout() {
		return heightLayout;
	}

	public int getWidthLayout() {
		return widthLayout;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw frame background
		paint.setColor(bgColor);
		// The four shaded rectangles cover the area outside the frame without overlapping; only
		// the top one spans the full width.
		paint.setStyle(Paint.Style.FILL);
		// top
		canvas.drawRect(0, 0, widthLayout, frame.top, paint);
		// left
		canvas.drawRect(0, frame.top, frame.left, heightLayout, paint);
		// bottom
		canvas.drawRect(frame.left, frame.bottom, frame.right, heightLayout, paint);
		// right
		canvas.drawRect(frame.right, frame.top, widthLayout, heightLayout, paint);

		// draw corner handles
		paint.setColor(lineColor);

		// Inset by the corner thickness so each L-shaped handle lies just inside the frame edge.
		innerFrame.left = frame.left + cornerThickness;
		innerFrame.top = frame.top + cornerThickness;
		innerFrame.bottom = frame.bottom - cornerThickness;
		innerFrame.right = frame.right - cornerThickness;

		// top-left h
		canvas.drawRect(innerFrame.left, innerFrame.top - cornerThickness, innerFrame.left + handleSize, innerFrame.top, paint);
		// top-left v
		canvas.drawRect(innerFrame.left - cornerThickness, innerFrame.top - cornerThickness, innerFrame.left, innerFrame.top + handleSize, paint);

		// top-right h
		canvas.drawRect(innerFrame.right - handleSize, innerFrame.top - cornerThickness, innerFrame.right, innerFrame.top, paint);
		// top-right v
		canvas.drawRect(innerFrame.right, innerFrame.top - cornerThickness, innerFrame.right + cornerThickness, innerFrame.top + handleSize, paint);

		// bottom-right
		canvas.drawRect(innerFrame.right, innerFrame.bottom - handleSize, innerFrame.right + cornerThickness, innerFrame.bottom, paint);
		canvas.drawRect(innerFrame.right - handleSize, innerFrame.bottom, innerFrame.right + cornerThickness, innerFrame.bottom + cornerThickness, paint);

		// bottom-left
		canvas.drawRect(innerFrame.left, innerFrame.bottom, innerFrame.left + handleSize, innerFrame.bottom + cornerThickness, paint);
		canvas.drawRect(innerFrame.left - cornerThickness, innerFrame.bottom - handleSize, innerFrame.left, innerFrame.bottom + cornerThickness, paint);

		paint.setColor(lineColor);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);

		// draw stroke frame
		canvas.drawRect(frame.left, frame.top, frame.right, frame.bottom, paint);
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		widthLayout = right - left;
		heightLayout = bottom - top;

		// The user's frame is kept across layout passes that change nothing here (e.g. the
		// progress bar hiding); only a new size, or no frame yet, sets the default frame.
		if (!changed && frame.width > 0) {
			return;
		}

		int wNewDefault, hNewDefault;

		// The default frame: 90% of width, or 90% of height if too tall, then centred. E.g.
		// 1000x800 at ratio 1 gives 900 tall, so 720x720 at left 140, top 40.
		wNewDefault = (int) (0.9f * widthLayout);
		hNewDefault = (int) (wNewDefault * aspectRatio);

		// if height new greater height layout then change
		if (wNewDefault * aspectRatio > heightLayout) {
			hNewDefault = (int) (0.9f * heightLayout);
			wNewDefault = (int) (hNewDefault / aspectRatio);
		}

		frame.width = wNewDefault;
		frame.height = hNewDefault;

		int l, t;
		l = (int) (widthLayout / 2f - frame.width / 2f); // left
		t = (int) (heightLayout / 2f - frame.height / 2f); // top

		frame.left = l;
		frame.top = t;
		frame.right = l + wNewDefault;
		frame.bottom = t + hNewDefault;

		invalidate();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragOffsetX = event.getX();
			dragOffsetY = event.getY();

			float x = dragOffsetX;
			float y = dragOffsetY;

			// Corner zones reach handleSize on both sides of each corner and are tested in this
			// order, so where zones overlap the earlier corner wins.
			if (x > frame.right - handleSize && x < frame.right + handleSize && y > frame.bottom - handleSize && y < frame.bottom + handleSize) {
				// bottom-right
				dragMode = 3;
				// offset between the touch position and the corner
				dragOffsetX -= frame.right;
				// Storing touch minus corner keeps the grab point under the finger: touching at
				// 205 with the edge at 200 and moving to 305 puts the edge at 300.
				dragOffsetY -= frame.bottom;
			} else if (x > frame.right - handleSize && x < frame.right + handleSize && y > frame.top - handleSize && y < frame.top + handleSize) {
				// top-right
				dragMode = 2;
				// offset between the touch position and the corner
				dragOffsetX -= frame.right;
				dragOffsetY -= frame.top;
			} else if (x > frame.left - handleSize && x < frame.left + handleSize && y > frame.bottom - handleSize && y < frame.bottom + handleSize) {
				// bottom-left
				dragMode = 4;
				// offset between the touch position and the corner
				dragOffsetX -= frame.left;
				dragOffsetY -= frame.bottom;
			} else if (x > frame.left - handleSize && x < frame.left + handleSize && y > frame.top - handleSize && y < frame.top + handleSize) {
				// top-left
				dragMode = 1;
				// offset between the touch position and the corner
				dragOffsetX -= frame.left;
				dragOffsetY -= frame.top;
			} else if (x > frame.left && x < frame.right && y > frame.top && y < frame.bottom) {
				// move
				dragMode = 5;
				// offset between the touch position and the top-left corner
				dragOffsetX -= frame.left;
				dragOffsetY -= frame.top;
			} else {
				dragMode = 0;
				// Returning false leaves the gesture unclaimed, so its later move events do not
				// reach this view.
				return false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			float xMove = event.getX();
			float yMove = event.getY();

			// new position of the dragged corner
			int dxM = (int) (xMove - dragOffsetX);
			int dyM = (int) (yMove - dragOffsetY);

			switch (dragMode) {
			case 1: {
				// top-left
				int top = Math.max(Math.min(frame.bottom - handleSize * 2, dyM), 0);
				// Each dragged edge is clamped to the layout and to at least twice handleSize from
				// the opposite edge.
				int left = Math.max(Math.min(dxM, frame.right - handleSize * 2), 0);
				// Width implied by the clamped top. The smaller of the two candidate sizes is
				// kept, so the derived edge stays within the other edge's clamp.
				int distH = (int) ((frame.bottom - top) / aspectRatio);
				// keep the aspect ratio, following whichever edge limits the frame
				if (frame.right - distH > left) {
					frame.top = top;
					frame.left = frame.right - distH;
				} else {
					frame.left = left;
					frame.top = frame.bottom - (int) ((frame.right - left) * aspectRatio);
				}
				invalidate();
				break;
			}
			case 2: {
				// top-right
				int right = Math.max(Math.min(widthLayout, dxM), frame.left + handleSize * 2);
				int top = Math.max(Math.min(frame.bottom - handleSize * 2, dyM), 0);
				int dist = (int) ((frame.bottom - top) / aspectRatio);
				if (frame.left + dist < right) {
					frame.top = top;
					frame.right = frame.left + dist;
				} else {
					frame.right = right;
					frame.top = frame.bottom - (int) ((right - frame.left) * aspectRatio);
				}
				invalidate();
				break;
			}
			case 3: {
				// bottom-right
				int right = Math.max(Math.min(widthLayout, dxM), frame.left + handleSize * 2);
				int bottom = Math.max(Math.min(heightLayout, dyM), frame.top + handleSize * 2);
				int ogWidth = (int) ((bottom - frame.top) / aspectRatio);
				if (frame.left + ogWidth < right) {
					frame.bottom = bottom;
					frame.right = frame.left + ogWidth;
				} else {
					frame.right = right;
					frame.bottom = frame.top + (int) ((right - frame.left) * aspectRatio);
				}
				invalidate();
				break;
			}
			case 4: {
				// bottom-left
				int left = Math.max(0, Math.min(dxM, frame.right - handleSize * 2));
				int bottom = Math.max(Math.min(heightLayout, dyM), frame.top + handleSize * 2);
				int cropWidth = (int) ((bottom - frame.top) / aspectRatio);
				if (frame.right - cropWidth > left) {
					frame.bottom = bottom;
					frame.left = frame.right - cropWidth;
				} else {
					frame.left = left;
					frame.bottom = frame.top + (int) ((frame.right - left) * aspectRatio);
				}
				invalidate();
				break;
			}
			case 5:
				// move, keeping the frame inside the layout
				frame.top = Math.max(Math.min(heightLayout - frame.height, dyM), 0);
				frame.left = (int) Math.max(0f, Math.min(xMove - dragOffsetX, widthLayout - frame.width));
				frame.right = frame.left + frame.width;
				frame.bottom = frame.top + frame.height;
				invalidate();
				break;
			default:
				// With no drag in progress the event is declined and the stored size is left as it
				// was.
				return false;
			}

			// then width = right - left, height = bottom - top
			frame.width = frame.right - frame.left;
			frame.height = frame.bottom - frame.top;
		}
		return true;
	}

	public void setRatio(float ra) {
		aspectRatio = ra;
	}
}
