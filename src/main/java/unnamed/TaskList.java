package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskList implements Iterable {
    public final ArrayList items = new ArrayList();

    /**
     * Cancels the tasks of every registration bound to the given web view.
     * 
     * @param adWebView
     * @return whether or not it canceled any tasks
     */
    public final boolean cancelMatching(AdWebView adWebView) {
        // Matches are collected first, so the scan over items finishes before any task is
        // cancelled.
        ArrayList arrayList = new ArrayList();
        int size = this.items.size();

        int i =0;
        while (i < size) {
            Object obj = this.items.get(i);
            i++;
            // Compares by identity, not equals.
            if (((Registration) obj).webView == adWebView) {
                arrayList.add((Registration) obj);
            }
        }

        // With no match, nothing is cancelled and false is returned.
        if (arrayList.isEmpty()) {
            return false;
        }
        size = arrayList.size();
        int i2 = 0;
        while (i2 < size) {
            Object obj2 = arrayList.get(i2);
            i2++;
            ((Registration) obj2).task.cancel();
        }
        return true;
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }

}
