/*
 * Animates an ExtendedFloatingActionButton from its current width, height and start/end padding to
 * those reported by a SizeProvider, fading the label in when expanding and out when collapsing.
 * createAnimator fills these end values into a motion spec and builds the animator from it.
 * onAnimationStart and onAnimationEnd share the tracker's delegate slot, so at most one
 * change-size animator is recorded there at a time, and they set and then clear the fab's p0 flag
 * and horizontal scrolling. performNow applies the end state at once without animating.
 * shouldCancel skips the change when the fab's o0 already equals expanding, or when it has no icon
 * or no text.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.cytatia.mediaplayer.music.R;

public final class ExtendedFabChangeSizeAnimator extends FabMotionStrategy {

    /**
     * Source of the end size and padding; its layout params also give the final width and height.
     */
    public final SizeProvider target;
    public final ExtendedFloatingActionButton fab;
    /**
     * True for expand, false for collapse; this picks the default spec resource, the label fade
     * direction and the size bookkeeping in performNow.
     */
    public final boolean expanding;

    public ExtendedFabChangeSizeAnimator(
            ExtendedFloatingActionButton fab, MultiTypeWrapper d, SizeProvider target, boolean expanding) {
        super(fab, d);
        this.fab = fab;
        this.target = target;
        this.expanding = expanding;
    }

    @Override
    public final AnimatorSet createAnimator() {
        // A spec set on the strategy wins; otherwise the resource default is loaded on first use
        // and cached in defaultMotionSpec, so later runs reuse and re-mutate that same spec.
        PropertyMotionSpec motionSpec = this.motionSpec;
        if (motionSpec == null) {
            if (this.defaultMotionSpec == null) {
                this.defaultMotionSpec = PropertyMotionSpec.fromResource(this.context, getDefaultMotionSpecResource());
            }
            motionSpec = this.defaultMotionSpec;
        }

        SizeProvider t = this.target;
        ExtendedFloatingActionButton button = this.fab;

        if (motionSpec.hasPropertyValues("width")) {
            PropertyValuesHolder[] widthValues = motionSpec.getPropertyValues("width");
            // Only the first holder of each property is retargeted, from the button's current
            // measure to the target's; a property the spec lacks is not animated at all.
            widthValues[0].setFloatValues(button.getWidth(), t.getWidth());
            motionSpec.setPropertyValues("width", widthValues);
        }

        if (motionSpec.hasPropertyValues("height")) {
            PropertyValuesHolder[] heightValues = motionSpec.getPropertyValues("height");
            heightValues[0].setFloatValues(button.getHeight(), t.getTargetHeight());
            motionSpec.setPropertyValues("height", heightValues);
        }

        if (motionSpec.hasPropertyValues("paddingStart")) {
            PropertyValuesHolder[] startPaddingValues = motionSpec.getPropertyValues("paddingStart");
            startPaddingValues[0].setFloatValues(button.getPaddingStart(), t.getTargetPaddingStart());
            motionSpec.setPropertyValues("paddingStart", startPaddingValues);
        }

        if (motionSpec.hasPropertyValues("paddingEnd")) {
            PropertyValuesHolder[] endPaddingValues = motionSpec.getPropertyValues("paddingEnd");
            endPaddingValues[0].setFloatValues(button.getPaddingEnd(), t.getTargetPaddingEnd());
            motionSpec.setPropertyValues("paddingEnd", endPaddingValues);
        }

        if (motionSpec.hasPropertyValues("labelOpacity")) {
            PropertyValuesHolder[] labelOpacityValues = motionSpec.getPropertyValues("labelOpacity");
            boolean isExpanding = expanding;
            // Label opacity runs from 0 to 1 when expanding and from 1 to 0 when collapsing.
            labelOpacityValues[0].setFloatValues(
                    isExpanding ? 0.0F : 1.0F, isExpanding ? 1.0F : 0.0F);
            motionSpec.setPropertyValues("labelOpacity", labelOpacityValues);
        }

        return createAnimatorFromSpec(motionSpec);
    }

    @Override
    public final int getDefaultMotionSpecResource() {
        return expanding
                ? R.animator.mtrl_extended_fab_change_size_expand_motion_spec
                : R.animator.mtrl_extended_fab_change_size_collapse_motion_spec;
    }

    @Override
    public final void onAnimationEnd() {
        // Clearing the delegate means a later start finds no finished animator to cancel.
        tracker.delegate = null;
        ExtendedFloatingActionButton fab = this.fab;
        fab.p0 = false;
        fab.setHorizontallyScrolling(false);

        ViewGroup.LayoutParams layoutParams = fab.getLayoutParams();
        // With no layout params the flags and scrolling are still reset, but the final size is not
        // copied.
        if (layoutParams == null) {
            return;
        }

        ViewGroup.LayoutParams targetParams = this.target.getLayoutParams();
        layoutParams.width = targetParams.width;
        layoutParams.height = targetParams.height;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        MultiTypeWrapper motionTabsListener = this.tracker;
        // A previous animator still held by the tracker is cancelled before the new one is stored,
        // so two size changes never run together through the same tracker.
        Animator animator2 = (Animator) motionTabsListener.delegate;
        if (animator2 != null) {
            animator2.cancel();
        }
        motionTabsListener.delegate = animator;
        boolean isExpanding = this.expanding;
        ExtendedFloatingActionButton fab = this.fab;
        // o0 records the direction at start, which is what shouldCancel compares against;
        // horizontal scrolling stays on until onAnimationEnd turns it off.
        fab.o0 = isExpanding;
        fab.p0 = true;
        fab.setHorizontallyScrolling(true);
    }

    @Override
    public final void performNow() {
        ExtendedFloatingActionButton fab = this.fab;
        boolean expanding = this.expanding;
        fab.o0 = expanding;
        ViewGroup.LayoutParams layoutParams = fab.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Only when collapsing, the current width and height are saved into s0 and t0 before the
        // target values overwrite them.
        if (!expanding) {
            fab.s0 = layoutParams.width;
            fab.t0 = layoutParams.height;
        }

        ViewGroup.LayoutParams targetLayoutParams = this.target.getLayoutParams();
        layoutParams.width = targetLayoutParams.width;
        layoutParams.height = targetLayoutParams.height;

        if (expanding) {
            // Expanding passes r0 to l; collapsing passes a transparent ColorStateList (color 0),
            // and only when the fab has a label.
            fab.l(fab.r0);
        } else {
            CharSequence label = fab.getText();
            if (label != null && label != "") {
                fab.l(ColorStateList.valueOf(0));
            }
        }

        SizeProvider target = this.target;
        // Top and bottom padding are kept; only start and end padding take the target values
        // before a new layout pass is requested.
        fab.setPaddingRelative(
                target.getTargetPaddingStart(), fab.getPaddingTop(),
                target.getTargetPaddingEnd(), fab.getPaddingBottom());
        fab.requestLayout();
    }

    @Override
    public final boolean shouldCancel() {
        ExtendedFloatingActionButton fab = this.fab;
        // Returns true when nothing would change (the direction already matches o0) or when the
        // fab lacks an icon or text.
        return ((expanding == fab.o0) || fab.getIcon() == null || TextUtils.isEmpty(fab.getText()));
    }
}
