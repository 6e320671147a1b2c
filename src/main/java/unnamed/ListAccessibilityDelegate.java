/*
 * Fills accessibility node info for a list item, reporting a row count that leaves out items of
 * type 2 or 3.
 */
package unnamed;

import android.view.View;

public final class ListAccessibilityDelegate extends AccessibilityHelper {
    public final ItemHolder owner;
    public final boolean isHierarchical;
    public final int itemCount;

    public ListAccessibilityDelegate(ItemHolder owner, int itemCount, boolean hierarchical) {
        this.owner = owner;
        this.itemCount = itemCount;
        this.isHierarchical = hierarchical;
    }

    @Override
    public final void initializeNodeInfo(View hostView, NodeInfo result) {
        // The default info is filled first; the item info is set on the same result afterwards.
        defaultDelegate.onInitializeAccessibilityNodeInfo(hostView, result.info);

        ItemContainer controller = owner.parent;
        int topChildIndex = 0;
        int childCount = itemCount;

        // Items of type 2 or 3 before this position are left out of the row index.
        for (int i = topChildIndex; i < itemCount; i++) {
            int type = controller.adapter.getItemType(i);
            if (type == 2 || type == 3) {
                // For example, with itemCount 5 and items 1 and 3 of type 2, childCount ends at 3.
                childCount--;
            }
        }

        boolean selected = hostView.isSelected();
        result.setItemInfo(ItemInfoFactory.create(childCount, 1, 1, 1, isHierarchical, selected));
    }
}
