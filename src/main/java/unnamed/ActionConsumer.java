/*
 * Holds an int kind and an int value, and hands the value to whichever callback the kind selects.
 * It can act as an item action listener, a state updater or an event notifier. The second and
 * third constructors fix the kind at 4 and 0 and keep only the int argument.
 */
package unnamed;

import android.os.Bundle;

public final class ActionConsumer implements ItemActionListener, EventNotifier, StateUpdater {
    public final int kind;
    public final int value;

    public ActionConsumer(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * The tooltip and bundle arguments are ignored. Kind 4 takes the default branch of both accept
     * and update, so it reaches onValueChanged or setValue.
     */
    public ActionConsumer(int heightPx, CommandInfo tooltip, Bundle parameters, Bundle extras) {
        this.kind = 4;
        this.value = heightPx;
    }

    public ActionConsumer(EventContext eventContext, int i, PlaybackPosition oldPosition, PlaybackPosition newPosition) {
        this.kind = 0;
        this.value = i;
    }

    @Override
    public void accept(Object animator) {
        // Kinds 5, 6 and 7 go to the state, mode and reason callbacks. Every other kind, including
        // 0 and 4, calls onValueChanged.
        switch (this.kind) {
            case 5:
                ((PlayerEventListener) animator).onStateChanged(this.value);
                return;
            case 6:
                ((PlayerEventListener) animator).onModeChanged(this.value);
                return;
            case 7:
                ((PlayerEventListener) animator).onReasonChanged(this.value);
                return;
            default:
                ((PlayerEventListener) animator).onValueChanged(this.value);
                return;
        }
    }

    @Override
    public void update(Object animator) {
        switch (this.kind) {
            case 0:
                StateRecord state = (StateRecord) animator;
                int i = this.value;
                // getClass() throws NullPointerException for a null record before any field is
                // written.
                state.getClass();
                // A value of 1 also sets the flag, which nothing here ever clears. The value is
                // stored whatever it is.
                if (i == 1) {
                    state.flagged = true;
                }
                state.value = i;
                return;
            case 1:
                ((StateListener) animator).setValue(this.value);
                return;
            case 2:
                ((StateListener) animator).setLevel(this.value);
                return;
            default:
                ((StateListener) animator).setValue(this.value);
                return;
        }
    }

    @Override
    public void notifyEvent(EventDispatcher dispatcher) {
        // It logs only when the dispatcher is active and holds a non-null item at index value.
        if (!dispatcher.isActive() || dispatcher.items.get(this.value) == null) {
            return;
        }
        Logger.log();
    }
}
