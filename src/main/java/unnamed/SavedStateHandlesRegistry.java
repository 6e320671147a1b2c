/*
 * Keeps the saved state of lazily created state handles under one registry key. restoreState
 * merges state consumed from the owner registry into savedState, and does this only once until
 * saveState clears the restored flag. saveState starts from savedState and overlays each handle's
 * non-empty bundle under the handle's key. handlesProvider creates the handles view model from the
 * store owner on first access.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

public final class SavedStateHandlesRegistry implements StateSaver {
    public boolean restored;
    public Bundle savedState;
    public final StateRegistry owner;
    public final LazyValue handlesProvider;

    public SavedStateHandlesRegistry(StateRegistry registry, StoreOwner storeOwner) {
        registry.getClass();
        this.owner = registry;
        this.handlesProvider = kotlin.a.a(new ValueFactory(3, storeOwner));
    }

    @Override
    public final Bundle saveState() {
        Bundle result = PriorityQueueBase.bundleOf(Arrays.copyOf(new Pair[0], 0));
        Bundle bundle = this.savedState;
        if (bundle != null) {
            result.putAll(bundle);
        }
        // Handle bundles override same-named keys copied from savedState. A handle whose state is
        // empty leaves any earlier value for its key untouched. For example, a stale "a" survives
        // if handle "a" now saves nothing.
        for (Map.Entry entry : (Set<Map.Entry>) ((HandlesViewModel) this.handlesProvider.getValue()).handles.entrySet()) {
            String key = (String) entry.getKey();
            Bundle handleState = ((StateProviderHolder) ((HandleEntry) entry.getValue()).handle.provider).saveState();
            if (!handleState.isEmpty()) {
                key.getClass();
                result.putBundle(key, handleState);
            }
        }
        // Clearing the flag lets the next restoreState consume from the registry again.
        this.restored = false;
        return result;
    }

    public final void restoreState() {
        if (!this.restored) {
            Bundle restoredState = this.owner.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle merged = PriorityQueueBase.bundleOf(Arrays.copyOf(new Pair[0], 0));
            Bundle bundle = this.savedState;
            if (bundle != null) {
                merged.putAll(bundle);
            }
            // Restored entries are put last, so they win over savedState for the same key.
            if (restoredState != null) {
                merged.putAll(restoredState);
            }
            this.savedState = merged;
            this.restored = true;
            // forces creation of the lazily provided view model
            HandlesViewModel viewModel = (HandlesViewModel) this.handlesProvider.getValue();
        }
    }
}
