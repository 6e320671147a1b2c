/*
 * Reports field-key changes and resets to the container's listeners as two separate events, so
 * listeners can tell an edit from a reset.
 */
package unnamed;

import java.util.Set;

public final class FieldKeySet extends AbstractTagContainer implements FieldKeyListener {

    public FieldKeySet(Set fields) {
        super(fields);
    }

    @Override
    public final void onFieldKeysChanged() {
        notifyListeners(Stash.EVENT_FIELDS_CHANGED);
    }

    @Override
    public final void onFieldKeysReset() {
        notifyListeners(ResetEvents.FIELDS_RESET);
    }

}
