/*
 * A three-page horizontal swiper for the media screen: three holder objects each keep a
 * FrameLayout page, a card and an image, arranged in a ring around the index currentPage. Touch
 * down queues background bitmap requests for the two neighbouring pages and cancels any running
 * settle animation. Each move drags the three frames together and shrinks the centered one.
 * Release animates all three either back into place or one page over. When that animation ends,
 * onAnimationEnd reads where the centered frame stopped and steps currentPage around the ring; the
 * index changes only there.
 */
package com.cytatia.mediaplayer.music;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.google.android.gms.measurement.internal.b3;

import java.util.ArrayList;

//ViewPager thument for activity media player
public class CustomViewPagerMedia extends FrameLayout implements Animator.AnimatorListener {
    /**
     * width is the view width from onSizeChanged and the release code's stride between pages;
     * currentPage indexes pageHolders for the centered page and starts at 1 to match the layout
     * onSizeChanged sets; duration holds the last settle animation length in ms.
     */
    public int width, currentPage = 1, duration;
    /**
     * touchStartX is reset to the latest x after each move, so the drag is applied in increments;
     * velocityX is in pixels per 100 ms, as set by computeCurrentVelocity(100).
     */
    public float touchStartX, velocityX;
    /**
     * swipeLeft keeps the direction of the last nonzero horizontal velocity and chooses which
     * neighbour the release animation heads for.
     */
    public boolean animating, swipeLeft, swipeEnabled = true;
    /**
     * Three holders indexed 0 to 2 and treated as a ring, where the one after index 2 is 0; the
     * constructor gives each its frame in c_3, card in e and image in d.
     */
    public final b3[] pageHolders;
    public VelocityTracker velocityTracker = null;
    /**
     * Only the release animation is stored here, so ACTION_DOWN can cancel it; animateAlpha and
     * animateScale use their own local sets.
     */
    public AnimatorSet animatorSet;
    /**
     * Read from styled attribute index 0, defaulting to 0.5.
     */
    public final float dragRatio;
    public long lastEventTime;
    public ImageSwitcher backgroundSwitcher;
    public android.support.v4.media.session.m bitmapHandler;
    public HandlerThread bitmapThread;
    public final int styleInteger;
    public final Activity activity;

    /**
     * The context is cast to Activity, so inflating this view with a non-Activity context throws
     * ClassCastException.
     */
    public CustomViewPagerMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.customViewPagerMedia,
                0, 0);

        int layoutId;
        try {
            // Attributes are read by index into StyleableAttrs.customViewPagerMedia: 2 for the
            // style integer, 0 for the drag ratio, 1 for the page layout.
            styleInteger = a.getInteger(2, 0);
            dragRatio = a.getFloat(0, 0.5f);
            layoutId = a.getResourceId(1, R.layout.layout_viewpager_media);

            // Inflating with this as root attaches the layout's views to this FrameLayout, so the
            // findViewById calls below can find them.
            LayoutInflater.from(context).inflate(layoutId, this);
            pageHolders = new b3[3];
            pageHolders[0] = new b3(0);
            pageHolders[1] = new b3(0);
            pageHolders[2] = new b3(0);

            pageHolders[0].d = (ImageView) findViewById(R.id.imageViewMedia0);
            pageHolders[1].d = (ImageView) findViewById(R.id.imageViewMedia1);
            pageHolders[2].d = (ImageView) findViewById(R.id.imageViewMedia2);

            pageHolders[0].c_3 = (FrameLayout) findViewById(R.id.framelayout0);
            pageHolders[1].c_3 = (FrameLayout) findViewById(R.id.framelayout1);
            pageHolders[2].c_3 = (FrameLayout) findViewById(R.id.framelayout2);

            //Add hardware acceleration
            ((FrameLayout) pageHolders[0].c_3).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ((FrameLayout) pageHolders[1].c_3).setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ((FrameLayout) pageHolders[2].c_3).setLayerType(View.LAYER_TYPE_HARDWARE, null);

            pageHolders[0].e = (CardView) findViewById(R.id.cardViewMedia0);
            pageHolders[1].e = (CardView) findViewById(R.id.cardViewMedia1);
            pageHolders[2].e = (CardView) findViewById(R.id.cardViewMedia2);

        } finally {
            // Recycled in finally so the TypedArray is returned even if inflation or a lookup
            // throws.
            a.recycle();
        }
        // Runs after inflation because it looks up the gradient views inside the inflated layout.
        setGradient(layoutId);

    }

    private void setGradient(int layoutId) {
        final AppPreferences ap = AppPreferences.getInstance(getContext());
        int gradientId = 0;
        // Only this layout gets gradient overlay views set; any other layout is left untouched.
        if (layoutId == R.layout.layout_viewpager_media_1) {

            // The light gradient is chosen only when the style_themes value read from preferences
            // is at least 6 and dark mode is off; every other case uses the default gradient.
            if (ap.getInt(0, "style_themes") >= 6 && !ap.getBoolean("dark_mode", false))
                gradientId = R.drawable.bg_gardient_viewpager_light;
            else
                gradientId = R.drawable.bg_gardient_viewpager;

            findViewById(R.id.view_gardient_0).setBackgroundResource(gradientId);
            findViewById(R.id.view_gardient_1).setBackgroundResource(gradientId);
            findViewById(R.id.view_gardient_2).setBackgroundResource(gradientId);
        }
    }

    /**
     * Fades all three cards from start to end alpha together over 400 ms; the set is local, so
     * ACTION_DOWN's cancel does not reach it.
     */
    public final void animateAlpha(float start, float end) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat((CardView) pageHolders[0].e, FrameLayout.ALPHA, start, end).setDuration(400),
                ObjectAnimator.ofFloat((CardView) pageHolders[1].e, FrameLayout.ALPHA, start, end).setDuration(400),
                ObjectAnimator.ofFloat((CardView) pageHolders[2].e, FrameLayout.ALPHA, start, end).setDuration(400));
        animatorSet.start();
    }

    /**
     * Scales the three cards on both axes together over 400 ms; for example, start 1 and end 0.9
     * shrinks every card by a tenth.
     */
    public final void animateScale(float start, float end) {
        //Scale animation
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat((CardView) pageHolders[0].e, FrameLayout.SCALE_X, start, end).setDuration(400),
                ObjectAnimator.ofFloat((CardView) pageHolders[0].e, FrameLayout.SCALE_Y, start, end).setDuration(400),
                ObjectAnimator.ofFloat((CardView) pageHolders[1].e, FrameLayout.SCALE_X, start, end).setDuration(400),
                ObjectAnimator.ofFloat((CardView) pageHolders[1].e, FrameLayout.SCALE_Y, start, end).setDuration(400),
                ObjectAnimator.ofFloat((CardView) pageHolders[2].e, FrameLayout.SCALE_X, start, end).setDuration(400),
                ObjectAnimator.ofFloat((CardView) pageHolders[2].e, FrameLayout.SCALE_Y, start, end).setDuration(400));
        animatorSet.start();
    }

    /**
     * Queues a load for one page: the message carries the page index in arg1, the position in arg2
     * and albumId under action_key, and is handled on the background thread.
     */
    public final void requestBitmap(int page, long albumId, int position) {
        // The thread and handler are created lazily, and again if the thread has died or
        // onDetachedFromWindow has quit and cleared it.
        if (bitmapThread == null || !bitmapThread.isAlive() || bitmapHandler == null) {
            bitmapThread = new HandlerThread("GetBitmap", Process.THREAD_PRIORITY_BACKGROUND);
            bitmapThread.start();
            bitmapHandler = new android.support.v4.media.session.m(this, bitmapThread.getLooper(), 6);
        }
        Message message = bitmapHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putLong("action_key", albumId);
        message.setData(bundle);
        message.arg1 = page;
        message.arg2 = position;
        bitmapHandler.sendMessage(message);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The page change is decided from where the centered frame stopped: within 2 px of a full
        // width to the right means the previous page is now centered, within 2 px of a full width
        // to the left means the next one, and anything else was a snap back that leaves
        // currentPage unchanged.
        float x = ((FrameLayout) pageHolders[currentPage].c_3).getX();
        float w = ((FrameLayout) pageHolders[currentPage].c_3).getWidth();
        if (x >= (w - 2)) {
            // Stepping back wraps 0 to 2 so the index stays on the ring; h.w is then called with
            // the activity and an action string.
            currentPage--;
            com.google.firebase.components.h.w(activity, "action_skip_previous");
            //set new position of view
            if (currentPage < 0) {
                currentPage = 2;
            }
        } else if (x <= (-w + 2)) {
            // Stepping forward wraps 2 to 0.
            currentPage++;
            com.google.firebase.components.h.w(activity, "action_skip_next");
            //set new position of view
            if (currentPage > 2) {
                currentPage = 0;
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    /**
     * Lays the ring out from scratch: holder 0 one width left, holder 1 centered and holder 2 one
     * width right, so width 1080 gives x values of -1080, 0 and 1080.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;

        //Reset the animation bounds
        ((FrameLayout) pageHolders[0].c_3).setX(-width);
        ((FrameLayout) pageHolders[0].c_3).setY(0);

        ((FrameLayout) pageHolders[1].c_3).setX(0);
        ((FrameLayout) pageHolders[1].c_3).setY(0);

        ((FrameLayout) pageHolders[2].c_3).setX(width);
        ((FrameLayout) pageHolders[2].c_3).setY(0);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // The pointer id at the event's action index is used for getXVelocity below.
        final int index = ev.getActionIndex();
        final int pointerId = ev.getPointerId(index);
        // The local width shadows the field: here it holds a page frame's width, while this.width
        // stays the view width from onSizeChanged.
        float scale, width, currX, dis, x, newX;
        int position;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                // Neighbours are preloaded around the stored position with albumId 0; at
                // currentPage 1, for example, holder 2 gets position + 1 and holder 0 gets
                // position - 1.
                position = AppPreferences.getInstance(activity).getCurrentPosition();
                switch (currentPage) {
                    case 0 ->  {
                        requestBitmap(1, 0, position + 1);
                        requestBitmap(2, 0, position - 1);
                    }
                    case 1 ->  {
                        requestBitmap(2, 0, position + 1);
                        requestBitmap(0, 0, position - 1);
                    }
                    case 2 ->  {
                        requestBitmap(0, 0, position + 1);
                        requestBitmap(1, 0, position - 1);
                    }
                }

                // One tracker is kept and reused across gestures; clear drops the samples from the
                // previous gesture.
                if (velocityTracker == null) {
                    //Prepare the VelocityTracker instance for tracking
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    // Reset the velocity tracker back to its initial state.
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(ev);

                //cancel any current animation
                if (animatorSet != null) animatorSet.cancel();

                //record start x for animation
                touchStartX = ev.getX();
                // Resetting velocity makes a tap without movement count as slow on release.
                velocityX = 0;
            }
            case MotionEvent.ACTION_MOVE -> {
                currX = ev.getX();
                //Limit the drag distance of a single move event
                dis = currX - touchStartX;
                // Each move event shifts the pages by at most 50 px, so an 80 px jump moves them
                // 50 px; the remainder is lost because touchStartX is then set to the new finger
                // x.
                if (dis > 50) {
                    dis = 50;
                } else if (dis < -50) {
                    dis = -50;
                }

                //Keep track of the velocity
                velocityTracker.addMovement(ev);
                // Units of 100 ms make velocityX pixels per 100 ms, the value release compares
                // with 40 and subtracts from the duration.
                velocityTracker.computeCurrentVelocity(100);
                velocityX = velocityTracker.getXVelocity(pointerId);
                if (velocityX < 0) {
                    swipeLeft = true;
                } else if (velocityX > 0) {
                    swipeLeft = false;
                }

                //Update scrolled view
                newX = ((FrameLayout) pageHolders[currentPage].c_3).getX() + dis;
                width = ((FrameLayout) pageHolders[currentPage].c_3).getWidth();
                // The centered frame shrinks linearly from 1 at x 0 to 0.6 at a full width away:
                // width 1000 and newX -250 give 0.6 + 0.4 * 0.75 = 0.9; beyond a full width the
                // value falls under 0.6, and a zero width gives NaN; both are clamped to 0.6.
                scale = 0.6f + (1 - 0.6f) * ((width - Math.abs(newX)) / width);
                if (scale < 0.6f || Float.isNaN(scale)) {
                    scale = 0.6f;
                }

                // Walks the ring from the centered holder: the first step moves and scales it, the
                // second puts the next holder one width to its right at full size, and the third
                // puts the previous holder one width to its left; the index wraps past 2 back to
                // 0.
                position = currentPage;
                //Animation background when drag item
                for (int j = 0; j <= 3; j++) {
                    switch (j) {
                        case 0 -> {
                            ((FrameLayout) pageHolders[position].c_3).setX(newX);
                            ((FrameLayout) pageHolders[position].c_3).setScaleX(scale);
                            ((FrameLayout) pageHolders[position].c_3).setScaleY(scale);
                        }
                        case 1 -> {
                            //Reset next item transform
                            ((FrameLayout) pageHolders[position].c_3).setX(newX + width);
                            ((FrameLayout) pageHolders[position].c_3).setScaleX(1);
                            ((FrameLayout) pageHolders[position].c_3).setScaleY(1);
                        }
                        case 2 -> {
                            //Reset previous item transform
                            ((FrameLayout) pageHolders[position].c_3).setX(newX - width);
                            ((FrameLayout) pageHolders[position].c_3).setScaleX(1);
                            ((FrameLayout) pageHolders[position].c_3).setScaleY(1);
                        }
                    }
                    if (++position >= 3) {
                        position = 0;
                    }
                }
                // Resetting the start point makes the next move's dis only the change since this
                // event.
                touchStartX = currX;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                float buffer = 0f;
                x = ((FrameLayout) pageHolders[currentPage].c_3).getX();

                // Duration shrinks as the page is dragged further and as velocity rises, with a
                // 200 ms floor: this.width 1000, x -400 and velocityX -30 give 800 * 0.6 - 30 =
                // 450 ms.
                duration = (int) (800 * ((this.width - Math.abs(x)) / this.width) - Math.abs(velocityX));
                if (duration <= 200) duration = 200;

                position = currentPage;

                // A new set is stored in the field so the next ACTION_DOWN can cancel it, and this
                // view listens for its end to update currentPage.
                animatorSet = new AnimatorSet();
                animatorSet.addListener(this);

                ((FrameLayout) pageHolders[0].c_3).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                ((FrameLayout) pageHolders[1].c_3).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                ((FrameLayout) pageHolders[2].c_3).setLayerType(View.LAYER_TYPE_HARDWARE, null);

                x = ((FrameLayout) pageHolders[position].c_3).getX();
                width = ((FrameLayout) pageHolders[position].c_3).getWidth();
                //If scroll is short and slow, go back to current page
                if (swipeLeft) {
                    buffer = -width;
                    if (x > width / 2f) buffer = 0;
                } else {
                    buffer = width;
                    if (x < -(width / 2f)) buffer = 0;
                }
                if (Math.abs(x) < width / 2f && Math.abs(velocityX) < 40)
                    buffer = 0;
                // Scale follows the target: 1 when snapping back to 0, and 0.6 when leaving by a
                // full width.
                scale = (width - Math.abs(buffer)) / width;
                scale = 0.6f + (1 - 0.6f) * scale;//0.6 to 1

                // Animators are built in ring order: the centered holder translates to buffer and
                // scales, the next holder goes to buffer + width and the previous to buffer -
                // width, so the three frames end a width apart.
                ArrayList<Animator> animators = new ArrayList<>();
                //Automatic animation
                for (int j = 0; j < 3; j++) {
                    switch (j) {
                        case 0 -> {
                            animators.add(ObjectAnimator.ofFloat((FrameLayout) pageHolders[position].c_3, FrameLayout.TRANSLATION_X, x, buffer).
                                    setDuration(duration));
                            animators.add(ObjectAnimator.ofFloat((FrameLayout) pageHolders[position].c_3, FrameLayout.SCALE_X,
                                    ((FrameLayout) pageHolders[position].c_3).getScaleX(), scale).
                                    setDuration(duration));
                            animators.add(ObjectAnimator.ofFloat((FrameLayout) pageHolders[position].c_3, FrameLayout.SCALE_Y,
                                    ((FrameLayout) pageHolders[position].c_3).getScaleX(), scale).
                                    setDuration(duration));
                        }
                        case 1 -> {
                            x = ((FrameLayout) pageHolders[position].c_3).getX();
                            animators.add(ObjectAnimator.ofFloat((FrameLayout) pageHolders[position].c_3, FrameLayout.TRANSLATION_X, x, buffer + width).
                                    setDuration(duration));
                        }
                        case 2 -> {
                            x = ((FrameLayout) pageHolders[position].c_3).getX();
                            animators.add(ObjectAnimator.ofFloat((FrameLayout) pageHolders[position].c_3, FrameLayout.TRANSLATION_X, x, buffer - width).
                                    setDuration(duration));
                        }
                    }
                    if (++position >= 3) {
                        position = 0;
                    }
                }
                // All animators run together, so they finish at once and onAnimationEnd sees the
                // final positions.
                animatorSet.playTogether(animators);
                animatorSet.start();
            }
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Quitting stops the looper, and clearing the field makes requestBitmap start a new thread
        // if the view is attached again.
        if (bitmapThread != null) {
            bitmapThread.quit();
            bitmapThread = null;
        }
    }

    /**
     * Only stores the switcher in backgroundSwitcher; it does not change the View's own
     * background.
     */
    public void setBackground(ImageSwitcher backgroundSwitcher) {
        this.backgroundSwitcher = backgroundSwitcher;
    }
}
