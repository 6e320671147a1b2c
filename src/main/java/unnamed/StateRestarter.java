/*
 * Restarter state whose setup depends on the constructor: an empty immutable map and list marked
 * initialized, an owner and registry with a fresh TimeSource and LinkedHashMap marked enabled, or
 * all defaults. attach() must be called once, while the owner's lifecycle is still INITIALIZED.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class StateRestarter {
    public Object owner;
    public Object registry;
    public Cloneable extras;
    /**
     * Holds an ImmutableMap or a TimeSource depending on the constructor used.
     */
    public Object values;
    public Serializable entries;
    public boolean enabled;
    public boolean attached;
    public boolean initialized;

    public StateRestarter() {
        this.values = ImmutableMap.f();
        this.initialized = true;
        this.entries = ImmutableList.of();
    }

    public StateRestarter(RegistryOwner lifecycleOwner, StateRegistry registry) {
        this.owner = lifecycleOwner;
        this.registry = registry;
        this.values = new TimeSource(0);
        this.entries = new LinkedHashMap();
        this.enabled = true;
    }

    public StateRestarter(int marker) {
    }

    /**
     * A call after the lifecycle has left INITIALIZED, or a second call, goes to Errors.stateError
     * instead. attached is set only after onAttach() and the observer registration.
     */
    public void attach() {
        LifecycleHost host = (RegistryOwner) this.owner;
        if (host.getLifecycle().state != Lifecycle.State.INITIALIZED) {
            Errors.stateError("Restarter must be created only during owner's initialization stage");
        } else {
            if (!this.attached) {
                ((StateRegistry) this.registry).onAttach();
                host.getLifecycle().addObserver(new RestarterObserver(2, this));
                this.attached = true;
            } else {
                Errors.stateError("SavedStateRegistry was already attached.");
            }

        }
    }
}
