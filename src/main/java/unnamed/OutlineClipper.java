/*
 * Installs a SwitchOutlineProvider on the layout at construction. Clipping then switches between
 * outline clipping and a compat path based on the inherited compatClipping flag.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

public final class OutlineClipper extends ClipperBase {
   public OutlineClipper(FrameLayout frameLayout) {
      this.applyOutlineProvider(frameLayout);
   }

   private void applyOutlineProvider(View view) {
      view.setOutlineProvider(new SwitchOutlineProvider(3, this));
   }

   @Override
   public final void clipLayout(FrameLayout layout) {
      boolean compat = compatClipping;
      // Outline clipping is turned on only when compatClipping is false. That case refreshes just
      // the outline, while the compat case redraws the whole view.
      layout.setClipToOutline(compat ^ true);
      if (compat) {
         layout.invalidate();
      } else {
         layout.invalidateOutline();
      }
   }

   @Override
   public final boolean isClipped() {
      // Reports the inherited compat flag itself.
      return compatClipping;
   }
}
