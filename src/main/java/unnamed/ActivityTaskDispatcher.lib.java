// Library internals moved verbatim out of ActivityTaskDispatcher.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- the back-event input around the switch (androidx.activity internals); the switch itself stays, run by ToolbarMenuListener ----
/**
 * A back-press input. processFinishTask completes a pending back gesture by running the handler
 * that the dispatcher state selects.
 */
public abstract class ActivityTaskDispatcher
{
    public BufferHolder dispatcher;
    public boolean dispatching;
    
    /**
     * No-op hook for subclasses.
     */
    public void onDispatchChanged(final boolean b) {
    }
    
    public final void processFinishTask() {
        final BufferHolder dispatcher = this.dispatcher;
        if (dispatcher != null) {
            // Attaches to the dispatcher first when no dispatch is in progress.
            if (!this.dispatching) {
                dispatcher.attach(this, null);
            }
            final BackEventState state = (BackEventState)dispatcher.state;
            final MultiCallback host = (MultiCallback)dispatcher.host;
            state.getClass();
            // Acts only when this input is the active one and the pending type is -1. Otherwise it
            // only clears dispatching.
            if (this.equals(state.activeInput) && -1 == state.pendingType) {
                BackHandlerEntry entry = state.pendingHandler;
                // With no pending handler, the one found for -1 is used.
                if (entry == null) {
                    entry = state.findHandler(-1);
                }
                // Pending state is cleared before any handler runs, so a handler that starts
                // another dispatch sees a clean state.
                state.pendingHandler = null;
                state.pendingType = 0;
                state.activeInput = null;
                // With no handler at all, the host's fallback runs instead.
                if (entry == null) {
                    ((BackDispatcherHost)host.target).fallback.run();
                } else {
                    final BackPressCallback tag = entry.callback;
                }
                // After any handler or the fallback, the state flow is set back to BackState.NONE.
                final kotlinx.coroutines.flow.d flow = state.stateFlow;
                final BackState loading = BackState.NONE;
                flow.getClass();
                flow.c(null, loading);
            }
            // Cleared on every path that has a dispatcher.
            this.dispatching = false;
            return;
        }
        // Without a dispatcher, this only reports the error and leaves dispatching unchanged.
        ErrorReporter2.report("This input is not added to any dispatcher.");
    }

// ---- case 3 of the switch (androidx.fragment FragmentManager back callback) ----
                        case 3: {
                            final ScreenManager screenManager = (ScreenManager)tag.owner;
                            // Pending transactions are executed before its callback state is
                            // inspected.
                            screenManager.executePending(true);
                            if (screenManager.backCallback.dispatching) {
                                screenManager.popBackStack();
                                break;
                            }
                            // When its own callback is not dispatching, back goes to the host's
                            // dispatcher instead of popping.
                            screenManager.host.getDispatcher().dispatchBack();
                            break;
                        }
