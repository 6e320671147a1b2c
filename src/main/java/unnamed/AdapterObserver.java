/*
 * Forwards data-set callbacks to one of two owners, chosen by kind. Kind 0 treats the owner as an
 * ObservedListAdapter and copies the valid/invalid state onto it. Any other kind treats the owner
 * as a ListPopup, which is refreshed or dismissed.
 */
package unnamed;

import android.database.DataSetObserver;

public final class AdapterObserver extends DataSetObserver {
    public final int kind;
    public final Object owner;

    public AdapterObserver(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onChanged() {
        // Kind 0 sets dataValid before notifying, so listeners already see the new flag. Other
        // kinds call show() again only while the popup is showing, so a data change never opens a
        // hidden popup.
        switch (this.kind) {
            case 0:
                ObservedListAdapter adapter = (ObservedListAdapter) this.owner;
                adapter.dataValid = true;
                adapter.notifyDataSetChanged();
                return;
            default:
                ListPopup listPopup = (ListPopup) this.owner;
                if (listPopup.popup.isShowing()) {
                    listPopup.show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        // On invalidation, kind 0 clears dataValid before notifying, and every other kind
        // dismisses the popup.
        switch (this.kind) {
            case 0:
                ObservedListAdapter adapter = (ObservedListAdapter) this.owner;
                adapter.dataValid = false;
                adapter.notifyDataSetInvalidated();
                return;
            default:
                ((ListPopup) this.owner).dismiss();
                return;
        }
    }
}
