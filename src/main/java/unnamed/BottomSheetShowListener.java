/*
 * Sizes and expands the bottom sheet of a BottomSheetDialog when it is shown, using one layout
 * rule per owning dialog fragment. The int kind fixed at construction chooses both the fragment
 * class that owner is cast to and the sizing rule, so kind and owner must agree or the cast throws
 * ClassCastException. Each branch looks up the design_bottom_sheet view, rewrites its layout
 * params from the owner's context and display metrics, and then puts its BottomSheetBehavior into
 * the expanded state. Heights are set as a fraction of the screen height, MATCH_PARENT,
 * WRAP_CONTENT or a 450dp cap. Widths come from ActivityUtils.getDialogWidth or from 90% of the
 * shorter screen side, and some branches leave the width alone.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytatia.mediaplayer.music.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final Fragment owner;
    /**
     * Maps to the owner's class: 0 AddToPlaylistDialogFragment, 1 DeleteActionDialogFragment, 2
     * EditTagFragment, 3 FragmentEqualizer, 4 PlayQueueDialogFragment, and any other value
     * SongInfoDialog.
     */
    public final int kind;

    public BottomSheetShowListener(Fragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Declared as Fragment because only getContext is used from it; the cast in each branch is
        // the step that checks owner's real type.
        Fragment _this;
        View bottomSheet;
        // Every branch needs dialog to be a BottomSheetDialog. Sizing runs only while the fragment
        // still has a context. The call on the behavior runs whenever the sheet view exists, even
        // if sizing was skipped.
        switch (kind) {
            // Add-to-playlist sheet: it fills the height in landscape when the screen is short,
            // and otherwise takes 55% of the screen height.
            case 0: {
                _this = (AddToPlaylistDialogFragment) owner;
                bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    {
                        final Context context = _this.getContext();
                        if (context != null) {
                            final Resources resources = context.getResources();
                            final DisplayMetrics metrics = resources.getDisplayMetrics();
                            final int height = metrics.heightPixels;
                            // heightPixels follows the current orientation, so in landscape it is
                            // the short side of the screen.
                            final boolean is_landscape =
                                resources.getConfiguration().orientation ==
                                Configuration
                                    .ORIENTATION_LANDSCAPE;
                            // Converts 450dp to pixels with the display density; at density 2.0,
                            // for example, this gives 900px.
                            final int scaledHeight = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                450, metrics);
                            // Example at density 2.0: landscape with heightPixels 800 is not above
                            // 900, so the sheet gets MATCH_PARENT; portrait with heightPixels 2000
                            // gets 2000 * 0.55 = 1100px.
                            if (is_landscape &&
                                height <= scaledHeight) {
                                layoutParams
                                    .height = ViewGroup.LayoutParams.MATCH_PARENT;
                            } else {
                                final float percent = 0.55F;
                                // The int cast truncates, so 1999 * 0.55 = 1099.45 becomes 1099.
                                layoutParams
                                    .height = (int) (height * percent);
                            }
                            layoutParams.width =
                                ActivityUtils.getDialogWidth(context);
                            // The params object is changed in place and then set again, so the
                            // view requests a new layout with the new size.
                            bottomSheet.setLayoutParams(layoutParams);
                        }
                    }
                    // Expanding skips the collapsed peek height, so the sheet opens at the size
                    // set above.
                    BottomSheetBehavior.from(bottomSheet)
                                       .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
            // Delete sheet: the height wraps its content and the width is 90% of the shorter
            // screen side, whatever the orientation.
            case 1: {
                _this = (DeleteActionDialogFragment) owner;
                bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    {
                        final Context context = _this.getContext();
                        if (context != null) {
                            final DisplayMetrics metrics = context.getResources()
                                                                  .getDisplayMetrics();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            {
                                final int width = metrics.widthPixels;
                                final int height = metrics.heightPixels;
                                final float percent = 0.9F;
                                // Example: on a 1080 x 2340 screen the minimum is 1080, and 1080 *
                                // 0.9 = 972px wide.
                                layoutParams.width = (int) (Math.min(width, height) * percent);
                            }
                            bottomSheet.setLayoutParams(layoutParams);
                        }
                    }
                    BottomSheetBehavior.from(bottomSheet)
                                       .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
            // Tag editor sheet: the height wraps its content and the width comes from
            // ActivityUtils.getDialogWidth.
            case 2: {
                _this = (EditTagFragment) owner;
                bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    {
                        final Context context = _this.getContext();
                        if (context != null) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.width =
                                ActivityUtils.getDialogWidth(context);
                            bottomSheet.setLayoutParams(layoutParams);
                        }
                    }
                    BottomSheetBehavior.from(bottomSheet)
                                       .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
            // Equalizer sheet: unlike kind 0, a tall landscape screen gets exactly 450dp rather
            // than a percentage, portrait gets 65%, and the width is not changed.
            case 3: {
                _this = (
                    com.cytatia.mediaplayer.music.equalizer.FragmentEqualizer
                    ) owner;
                bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    {
                        final Context context = _this.getContext();
                        if (context != null) {
                            final Resources resources = context.getResources();
                            final DisplayMetrics metrics = resources.getDisplayMetrics();
                            final int height = metrics.heightPixels;
                            final boolean is_landscape =
                                resources.getConfiguration().orientation ==
                                Configuration
                                    .ORIENTATION_LANDSCAPE;
                            final int scaledHeight = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                450, metrics);
                            if (is_landscape) {
                                // Example at density 2.0: landscape height 1080 is above 900, so
                                // the sheet is capped at 900px; landscape height 720 gets
                                // MATCH_PARENT.
                                if (height > scaledHeight)
                                    layoutParams.height = scaledHeight;
                                else
                                    layoutParams
                                        .height =
                                        ViewGroup.LayoutParams.MATCH_PARENT;
                            } else {
                                // Example: a 2000px portrait height gives 1300px.
                                final float percent = 0.65F;
                                layoutParams
                                    .height = (int) (height * percent);
                            }
                            bottomSheet.setLayoutParams(layoutParams);
                        }
                    }
                    BottomSheetBehavior.from(bottomSheet)
                                       .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
            // Play queue sheet: every landscape case gets MATCH_PARENT with no 450dp check,
            // portrait gets 65% of the height, and the width is not changed.
            case 4: {
                _this = (
                    com.cytatia.mediaplayer.music.fragment.PlayQueueDialogFragment
                    ) owner;
                bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    {
                        final Context context = _this.getContext();
                        if (context != null) {
                            final Resources resources = context.getResources();
                            final DisplayMetrics metrics = context.getResources()
                                                                  .getDisplayMetrics();
                            final int height = metrics.heightPixels;
                            final boolean is_landscape =
                                resources.getConfiguration().orientation ==
                                Configuration
                                    .ORIENTATION_LANDSCAPE;
                            final float percent = 0.65F;
                            // Example: heightPixels 2400 gives 1560px.
                            final int calcHeight = (int) (height * percent);
                            if (is_landscape)
                                layoutParams
                                    .height = ViewGroup.LayoutParams.MATCH_PARENT;
                            else
                                layoutParams.height = calcHeight;
                            bottomSheet.setLayoutParams(layoutParams);
                        }
                    }
                    BottomSheetBehavior.from(bottomSheet)
                                       .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
            // Any kind other than 0 to 4 lands here and casts owner to SongInfoDialog.
            default: {
                _this = (SongInfoDialog) owner;
                bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    {
                        final Context context = _this.getContext();
                        if (context != null) {
                            // Same rule as kind 2: the height wraps its content and the width
                            // comes from ActivityUtils.getDialogWidth.
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.width =
                                ActivityUtils.getDialogWidth(context);
                            bottomSheet.setLayoutParams(layoutParams);
                        }
                    }
                    BottomSheetBehavior.from(bottomSheet)
                                       .setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            }
        }
    }
}
