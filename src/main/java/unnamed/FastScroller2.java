/*
 * Draws scrollbar thumbs and tracks over a RecyclerView and lets the user drag a thumb to scroll
 * the list. The constructor sizes the drawables, hooks up the fade animator and attaches to the
 * given RecyclerView. A press on a thumb while state is 1 starts a drag (state 2), and
 * onTouchEvent turns each later move into a scrollBy call through computeScrollDelta. setState and
 * show tie the state to the fade animator and to hideRunnable, which is posted on the list after a
 * delay. onDrawOver reads the shared viewport size, thumb centers and thumb lengths to place the
 * drawables, and the hit tests use the same values.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class FastScroller2 extends ItemDecorationBase implements ItemTouchListener {
    /**
     * Applied to the vertical thumb when a drag starts and swapped for EMPTY_STATE_SET when it
     * ends; the horizontal thumb's drawable state is not changed anywhere in this class.
     */
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] EMPTY_STATE_SET = new int[0];
    public final StateListDrawable verticalThumb;
    public final Drawable verticalTrack;
    public final StateListDrawable horizontalThumb;
    public final Drawable horizontalTrack;
    public final int verticalThumbWidth;
    public final int verticalTrackWidth;
    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;
    public final int edgeInset;
    public final int thumbInset;
    public RecyclerView recyclerView;
    /**
     * Last list size seen by onDrawOver; it starts at 0, so the first draw only records the size
     * and draws nothing.
     */
    public int viewportWidth = 0;
    public int viewportHeight = 0;
    public boolean verticalVisible = false;
    public boolean horizontalVisible = false;
    /**
     * 0: touches are ignored; 1: a press on a thumb starts a drag; 2: a drag is in progress and
     * every intercepted event is claimed.
     */
    public int state = 0;
    /**
     * Which thumb is being dragged: 1 horizontal, 2 vertical, 0 none.
     */
    public int dragState = 0;
    /**
     * Scratch [start, end] drag ranges, rewritten on every move event before computeScrollDelta
     * reads them.
     */
    public final int[] verticalBounds = new int[2];
    public final int[] horizontalBounds = new int[2];
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0, 1);
    private static final int ANIMATION_STATE_OUT = 0;
    private static final int ANIMATION_STATE_FADING_IN = 1;
    private static final int ANIMATION_STATE_IN = 2;
    private static final int ANIMATION_STATE_FADING_OUT = 3;
    /**
     * show() sets this to FADING_IN; onDrawOver draws nothing while it is OUT (0).
     */
    public int animationState = ANIMATION_STATE_OUT;
    /**
     * Posted on the RecyclerView by setState with a 1200 or 1500 ms delay, and removed when a drag
     * starts.
     */
    public final TaskRunnable hideRunnable = new TaskRunnable(10, this);
    /**
     * Pointer position at the previous drag step along the dragged axis; computeScrollDelta
     * measures each movement from it.
     */
    public float verticalDragPosition;
    public float horizontalDragPosition;

    /**
     * Position along the axis; the thumb spans center - length/2 to center + length/2 both when
     * drawn and when hit-tested.
     */
    public int verticalThumbCenter;

    public int verticalThumbLength;

    public int horizontalThumbCenter;
    public int horizontalThumbLength;
    public FastScroller2(RecyclerView recyclerView, StateListDrawable verticalThumb,
                  Drawable verticalTrack, StateListDrawable horizontalThumb,
                  Drawable horizontalTrack, int defaultWidth, int scrollbarMargin,
                  int verticalMargin) {
        ScrollCallback scrollListener = new ScrollCallback(this);
        this.verticalThumb = verticalThumb;
        this.verticalTrack = verticalTrack;
        this.horizontalThumb = horizontalThumb;
        this.horizontalTrack = horizontalTrack;
        // Each size is the larger of defaultWidth and the drawable's intrinsic width, so a
        // drawable with no intrinsic size (-1) still gets defaultWidth.
        verticalThumbWidth = Math.max(defaultWidth, verticalThumb.getIntrinsicWidth());
        verticalTrackWidth = Math.max(defaultWidth, verticalTrack.getIntrinsicWidth());
        horizontalThumbHeight = Math.max(defaultWidth, horizontalThumb.getIntrinsicWidth());
        horizontalTrackHeight = Math.max(defaultWidth, horizontalTrack.getIntrinsicWidth());
        edgeInset = scrollbarMargin;
        thumbInset = verticalMargin;

        // Only the vertical drawables are set to full opacity (255) here.
        verticalThumb.setAlpha(255);
        verticalTrack.setAlpha(255);

        showHideAnimator.addListener(new AnimatorCallback(1, this));

        ValueAnimator.AnimatorUpdateListener updateListener = new AnimatorUpdateHandler(3, this);

        showHideAnimator.addUpdateListener(updateListener);

        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.e0(this);

                // stop receiving item touch events
                RecyclerView rv = this.recyclerView;
                rv.J.remove(this);
                if (rv.K == this) {
                    rv.K = null;
                }

                ArrayList arrayList = this.recyclerView.C0;
                if (arrayList != null) {
                    arrayList.remove(scrollListener);
                }

                this.recyclerView.removeCallbacks(hideRunnable);
            }
            this.recyclerView = recyclerView;
            this.recyclerView.i(this);

            // receive item touch events
            recyclerView.J.add(this);

            this.recyclerView.j(scrollListener);
        }
    }

    // Converts a thumb movement into a scroll distance; 0 if the result would leave the scroll range.
    public static int computeScrollDelta(
            float delta, float tp,  int[] bounds, int scrollExtent, int scrollOffset, int containerLength) {
        // A collapsed range (length 0) would divide by zero, so it returns 0 instead.
        int length = bounds[1] - bounds[0];
        if (length != 0) {
            int maxScroll = scrollExtent - containerLength;
            // Example: bounds [10, 110] give length 100; scrollExtent 1100 and containerLength 100
            // give maxScroll 1000; moving from 40 to 50 gives (50 - 40) / 100 * 1000 = 100 pixels.
            int scrollDelta = (int) ((tp - delta) / (float) length * maxScroll);
            int nScrollOffset = scrollOffset + scrollDelta;
            // With scrollOffset 200 the new offset 300 lies in [0, 1000), so 100 is returned; a
            // result landing exactly on maxScroll or below 0 returns 0, so the list is not moved
            // at all rather than clamped.
            if (nScrollOffset < maxScroll && nScrollOffset >= 0) {
                return scrollDelta;
            }
        }
        return 0;
    }

    @Override
    public final void onTouchEvent(MotionEvent event) {
        // In state 0 every event is ignored, including a press on a thumb.
        if (state == 0) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean onVerticalThumb = isPointInsideVerticalThumb(event.getX(), event.getY());
            boolean onHorizontalThumb = isPointInsideHorizontalThumb(event.getX(), event.getY());
            if (onVerticalThumb || onHorizontalThumb) {
                // If a press hits both thumbs, as in the bottom corner, the horizontal one wins.
                if (onHorizontalThumb) {
                    dragState = 1;
                    horizontalDragPosition = (int) event.getX();// for thumb drag start
                } else if (onVerticalThumb) {
                    dragState = 2;
                    verticalDragPosition = (int) event.getY();// for thumb drag start
                }
                setState(2);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && state == 2) {
            this.verticalDragPosition = 0f;
            this.horizontalDragPosition = 0f;
            setState(1);
            this.dragState = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && state == 2) {
            // Each move restarts the fade-in if the bars were fading out or gone.
            show();

            int dState = dragState;
            RecyclerView rv = recyclerView;
            int thumbInset = this.thumbInset;
            if (dState == 1) {
                float x = event.getX();
                int[] horizontalBounds = this.horizontalBounds;
                // Example: viewportWidth 500 and thumbInset 20 give the range [20, 480], so a
                // pointer at x = 600 is treated as 480.
                horizontalBounds[0] = thumbInset;
                horizontalBounds[1] = viewportWidth - thumbInset;
                x = Math.max(horizontalBounds[0], Math.min(horizontalBounds[1], x));
                //noinspection SuspiciousNameCombination
                if (Math.abs(horizontalThumbCenter - x) < 2) {// ignore moves under two pixels
                    // The check is against the thumb's center, not the last pointer position, and
                    // returning here leaves horizontalDragPosition unchanged.
                    return;
                }

                int scrollTo = computeScrollDelta(horizontalDragPosition, x, horizontalBounds, rv.computeHorizontalScrollRange(), rv.computeHorizontalScrollOffset(), viewportWidth);
                if (scrollTo != 0) {
                    rv.scrollBy(scrollTo, 0);
                }
                // Stored even when the delta was 0, so an out-of-range move is dropped rather than
                // carried into the next delta.
                horizontalDragPosition = x; // for thumb move / scroll

            }

            // dragState holds one value, so only one of the two branches runs for a move.
            if (dragState == 2) {
                float y = event.getY();
                int[] verticalBounds = this.verticalBounds;
                verticalBounds[0] = thumbInset;
                verticalBounds[1] = viewportHeight - thumbInset;
                y = Math.max(verticalBounds[0], Math.min(verticalBounds[1], y));
                if (Math.abs(verticalThumbCenter - y) < 2) {// ignore moves under two pixels
                    return;
                }

                int scrollTo = computeScrollDelta(verticalDragPosition, y, verticalBounds, rv.computeVerticalScrollRange(), rv.computeVerticalScrollOffset(), viewportHeight);
                if (scrollTo != 0) {
                    rv.scrollBy(0, scrollTo);
                }
                verticalDragPosition = y;// for thumb move / scroll
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {

        // In state 0 nothing is claimed, so presses pass on to the list.
        if (state == 1) {
            boolean onVerticalThumb = isPointInsideVerticalThumb(event.getX(), event.getY());
            boolean onHorizontalThumb = isPointInsideHorizontalThumb(event.getX(), event.getY());

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (onVerticalThumb || onHorizontalThumb) {
                    if (onHorizontalThumb) {
                        this.dragState = 1;
                        this.horizontalDragPosition = (int) event.getX();// for onscroll / move
                    } else if (onVerticalThumb) {
                        this.dragState = 2;
                        this.verticalDragPosition = (int) event.getY();// for onscroll / move
                    }
                    setState(2);
                    // Returning true claims the press for this listener once the drag state is
                    // set.
                    return true;
                }
            }


        } else if (state == 2) {
            // while dragging, every event is taken
            return true;
        }

        return false;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean flag) {
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent) {
        // On a size change the new size is recorded and nothing is drawn this frame; setState(0)
        // only invalidates, so the next frame draws with the new size.
        if (viewportWidth != recyclerView.getWidth() || viewportHeight != recyclerView.getHeight()) {
            viewportWidth = recyclerView.getWidth();
            viewportHeight = recyclerView.getHeight();
            setState(0);
            return;
        }

        // Nothing is drawn while animationState is OUT (0).
        if (animationState != 0) {
            if (verticalVisible) {

                // Left edge of the right-hand bar, e.g. 1080 - 24 = 1056 for a 1080 px wide list
                // and a 24 px thumb.
                int verticalThumbOffset = viewportWidth - verticalThumbWidth;

                // Top of the thumb, e.g. center 300 and length 100 give 250.
                int left = verticalThumbCenter - verticalThumbLength / 2;

                verticalThumb.setBounds(0, 0, verticalThumbWidth, verticalThumbLength);
                verticalTrack.setBounds(0, 0, verticalTrackWidth, viewportHeight);
                // In right-to-left layouts the bar sits at the left edge: the track is drawn at x
                // = 0, and the thumb is mirrored by scale(-1, 1) after shifting by its width, so
                // it still covers 0 to verticalThumbWidth.
                if (recyclerView.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL) {
                    verticalTrack.draw(canvas);
                    canvas.translate(verticalThumbWidth, left);
                    canvas.scale(-1, 1);
                    verticalThumb.draw(canvas);
                    canvas.scale(-1, 1);
                    // Each translate and scale is undone in reverse order, so the canvas leaves
                    // this method as it came.
                    canvas.translate(-verticalThumbWidth, -left);
                } else {
                    canvas.translate(verticalThumbOffset, 0);
                    verticalTrack.draw(canvas);
                    canvas.translate(0, left);
                    verticalThumb.draw(canvas);
                    canvas.translate(-verticalThumbOffset, -left);
                }
            }

            if (horizontalVisible) {
                // The horizontal bar runs along the bottom edge, placed viewportHeight -
                // horizontalThumbHeight from the top.
                int horizontalThumbOffset = viewportHeight - horizontalThumbHeight;
                int left = horizontalThumbCenter - horizontalThumbLength / 2;
                horizontalThumb.setBounds(0, 0, horizontalThumbLength, horizontalThumbHeight);
                horizontalTrack.setBounds(0, 0, viewportWidth, horizontalTrackHeight);
                canvas.translate(0, horizontalThumbOffset);
                horizontalTrack.draw(canvas);
                canvas.translate(left, 0);
                horizontalThumb.draw(canvas);
                canvas.translate(-left, -horizontalThumbOffset);
            }
        }
    }

    public final boolean isPointInsideHorizontalThumb(float x, float y) {
        // The hit area is the bottom strip of thumb height, and the x bounds are inclusive;
        // integer division makes a 101 px thumb reach 50 px each side of center.
        return y >= (float) (viewportHeight - horizontalThumbHeight)
                && x >= (float) (horizontalThumbCenter - horizontalThumbLength / 2)
                && x <= (float) (horizontalThumbCenter + horizontalThumbLength / 2);
    }

    public final boolean isPointInsideVerticalThumb(float x, float y) {
        // The vertical hit strip is the left edge in right-to-left layouts and the right edge
        // otherwise, matching where onDrawOver draws it.
        return (recyclerView.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL ? x <= verticalThumbWidth : x >= viewportWidth - verticalThumbWidth) && y >= (float) (verticalThumbCenter - verticalThumbLength / 2) && y <= (float) (verticalThumbCenter + verticalThumbLength / 2);
    }

    public final void setState(int state) {
        RecyclerView rv = recyclerView;
        TaskRunnable hideRunnable = this.hideRunnable;
        StateListDrawable verticalThumb = this.verticalThumb;

        // The checks compare against the old this.state, which is why the new state is stored only
        // at the end.
        if (state == 2 && this.state != 2) {
            verticalThumb.setState(PRESSED_STATE_SET);
            rv.removeCallbacks(hideRunnable);
        }
        // State 0 only requests a redraw; every other state restarts the fade-in through show().
        if (state == 0) {
            rv.invalidate();
        } else {
            show();
        }
        // Leaving a drag posts the 1200 ms hide, and the else-if keeps the 1500 ms branch for
        // entering state 1 from anywhere else; a pending hide is removed first, so only one is
        // queued.
        if (this.state == 2 && state != 2) {
            verticalThumb.setState(EMPTY_STATE_SET);
            rv.removeCallbacks(hideRunnable);
            rv.postDelayed(hideRunnable, 1200);
        } else if (state == 1) {
            rv.removeCallbacks(hideRunnable);
            rv.postDelayed(hideRunnable, 1500);
        }
        this.state = state;
    }

    public final void show() {
        // Only OUT and FADING_OUT start a fade-in; IN and FADING_IN return at once because the
        // bars are already showing or on their way.
        switch (animationState) {
            case ANIMATION_STATE_OUT:
                break;
            case ANIMATION_STATE_FADING_OUT:
                showHideAnimator.cancel();
                break;
            default:
                return;
        }
        animationState = ANIMATION_STATE_FADING_IN;
        // It starts from the animator's current value rather than 0, so a fade-out that was cut
        // short turns around where it stood, then runs for 500 ms with no delay.
        showHideAnimator.setFloatValues((Float) showHideAnimator.getAnimatedValue(), 1);
        showHideAnimator.setDuration(500);
        showHideAnimator.setStartDelay(0);
        showHideAnimator.start();
    }
}
