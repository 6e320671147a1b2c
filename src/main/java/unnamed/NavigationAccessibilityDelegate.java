/*
 * Adds collection info to a navigation menu's accessibility node. It reports as rows only the menu
 * items of type 0 or 1, in a single non-hierarchical column. The count is recomputed from the
 * adapter's items each time the node is initialised, so it follows the current menu contents.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.internal.NavigationMenuView;

public final class NavigationAccessibilityDelegate extends ListAccessibilityDelegate {
    public final NavigationPresenter presenter;

    public NavigationAccessibilityDelegate(NavigationPresenter presenter, NavigationMenuView navigationMenuView) {
        super(navigationMenuView);
        this.presenter = presenter;
    }

    @Override
    public final void onInitializeNodeInfo(View view, NodeInfoCompat nodeInfo) {
        super.onInitializeNodeInfo(view, nodeInfo);

        // Items are reached through the owner presenter linked from the presenter's menu adapter.
        NavigationPresenter navigationMenuItemsManager = presenter.menuAdapter.owner;

        int count = 0;

        // Example: item types 0, 2, 1 give a count of 2, so the node reports 2 rows.
        for (int i = 0; i < navigationMenuItemsManager.menuAdapter.items.size(); i++) {
            int type = navigationMenuItemsManager.menuAdapter.getItemType(i);
            if (type == 0 || type == 1) {
                count++;
            }
        }

        // Arguments are row count, one column, and not hierarchical.
        AccessibilityNodeInfo.CollectionInfo collectionInfo = AccessibilityNodeInfo.CollectionInfo.obtain(count, 1, false);
        nodeInfo.info.setCollectionInfo(collectionInfo);
    }
}
