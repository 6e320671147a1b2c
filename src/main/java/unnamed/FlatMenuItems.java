/*
 * Flattens an ItemMenu into one list: a plain item goes in as it is, a submenu item goes in as a
 * header followed by its children, and NoOpMenuItem entries separate each submenu group from its
 * neighbours. rebuild clears the list and its counters and fills them again; it does not follow
 * later menu changes by itself. A menu of A, then B with children x and y, then C gives A,
 * separator, B, x, y, separator, C. When all items are visible, itemCount is 4 and
 * visibleTopLevelCount is 2.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public final class FlatMenuItems {
    public final ArrayList items;
    public int itemCount = 0;
    public final ItemMenu menu;
    public int visibleItemCount = 0;
    public int visibleTopLevelCount = 0;

    public FlatMenuItems(ItemMenu itemMenu) {
        this.menu = itemMenu;
        this.items = new ArrayList();
        rebuild();
    }

    public final MenuItem getItem(int position) {
        return (MenuItem) this.items.get(position);
    }

    public final void rebuild() {
        ArrayList arrayList = this.items;
        arrayList.clear();
        this.itemCount = 0;
        this.visibleItemCount = 0;
        this.visibleTopLevelCount = 0;
        for (int i = 0; i < this.menu.menuItems.size(); i++) {
            MenuItem item = this.menu.getItem(i);
            if (item.hasSubMenu()) {
                // No separator goes before the first entry, after another separator, or before a
                // hidden header.
                if (!arrayList.isEmpty() && !(ListUtils.getFromEnd(1, arrayList) instanceof NoOpMenuItem) && item.isVisible()) {
                    arrayList.add(new NoOpMenuItem());
                }
                // The header itself is counted in none of the three counters.
                arrayList.add(item);
                Menu subMenu = item.getSubMenu();
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subItem = subMenu.getItem(j);
                    // This changes the menu item itself, and the child stays hidden even if the
                    // header is shown later.
                    if (!item.isVisible()) {
                        subItem.setVisible(false);
                    }
                    arrayList.add(subItem);
                    this.itemCount++;
                    if (subItem.isVisible()) {
                        this.visibleItemCount++;
                    }
                }
                arrayList.add(new NoOpMenuItem());
            } else {
                arrayList.add(item);
                this.itemCount++;
                if (item.isVisible()) {
                    this.visibleItemCount++;
                    this.visibleTopLevelCount++;
                }
            }
        }
        // Without this step, a menu that ends with a submenu would end the list with a separator.
        if (!arrayList.isEmpty() && (ListUtils.getFromEnd(1, arrayList) instanceof NoOpMenuItem)) {
            arrayList.remove(arrayList.size() - 1);
        }
    }
}
