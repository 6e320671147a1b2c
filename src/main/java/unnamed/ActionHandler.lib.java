// Library internals moved verbatim out of ActionHandler.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- constructors for kinds 9, 10 and 11 ----

    public ActionHandler(int position, int kind, List list)
    {
        // The kind stored here picks the branch in updateState and notifyListener. In updateState,
        // kinds 9 and 10 read the payload as a list of items, and any other kind reads it as a
        // LibraryRequest. In notifyListener, kind 0 reads it as a ResultHolder and any other kind
        // as a ChildrenHolder. The caller must pass a payload whose type matches the kind, or the
        // casts in those methods throw ClassCastException.
        this.kind = kind;
        this.position = position;
        this.payload = list;
    }

    public ActionHandler(int position, LibraryRequest payload, Bundle bundle)
    {
        // Kind 11 sends updateState to its default branch, so this payload must be the
        // LibraryRequest that branch forwards.
        this.kind = 11;
        this.position = position;
        this.payload = payload;
    }

// ---- methods accept, notifyListener, updateState and onViewClicked ----

    @Override
    public void accept(Object value)
    {
        // Here the payload is the browser connection and position is the sequence number sent back
        // with the result, so the browser can match the reply to its request.
        BrowserConnection connection = (BrowserConnection) this.payload;
        int seq = this.position;
        Future future = (ListenableFuture) value;
        LibraryResult result;
        try
        {
            // get() blocks until the future finishes, so this runs on a thread that may wait.
            result = (LibraryResult) future.get();
            Preconditions.checkNotNull("LibraryResult must not be null", result);
        } catch (CancellationException e)
        {
            // Cancellation is not rethrown. It becomes an error result with code 1, so the browser
            // still gets a reply for seq.
            AppLog.error("MediaSessionStub", "Library operation cancelled", e);
            ResultError error = new ResultError("no error message provided", 1, Bundle.EMPTY);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int code = error.code;
            result = new LibraryResult(code, elapsedRealtime, null, error, null, 4);
        } catch (ExecutionException | InterruptedException e)
        {
            // Execution failures and interrupts become code -1, which keeps them distinct from
            // cancellation (code 1) in the result the browser receives.
            AppLog.error("MediaSessionStub", "Library operation failed", e);
            ResultError error = new ResultError("no error message provided", -1, Bundle.EMPTY);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int code = error.code;
            result = new LibraryResult(code, elapsedRealtime, null, error, null, 4);
        }
        try
        {
            BrowserStub browser = connection.browser;
            // getClass() throws NullPointerException here if the connection holds no browser stub,
            // before any binder call is made.
            browser.getClass();
            browser.sendResult(seq, result);
        } catch (RemoteException e)
        {
            // A RemoteException from the binder call is logged and not rethrown, so accept never
            // throws if the browser process has gone.
            AppLog.error("MediaSessionStub", "Failed to send result to browser " + connection, e);
        }
    }

    @Override
    public void notifyListener(Object listener)
    {
        // The listener must be a ResultReceiver. Kind 0 delivers one value with the position.
        // Every other kind delivers the children holder with the position as a cursor.
        switch (kind)
        {
            default:
            {
                ChildrenHolder holder = (ChildrenHolder) payload;
                int cursor = this.position;
                ((ResultReceiver) listener).onChildren(cursor, holder);
                return;
            }
            case 0:
            {
                ResultHolder holder = (ResultHolder) payload;
                ((ResultReceiver) listener).onValue(holder.value, position);
                return;
            }
        }
    }

    @Override
    public void updateState(PlayerState state)
    {
        // The sequence number goes to notifyUpdate or ResultListener so each reply stays paired
        // with the request that produced it.
        int seq = this.position;
        switch (kind)
        {
            case 9:
            {
                MusicPlayerService service = state.service;
                ImmutableList items = (ImmutableList) this.payload;
                // When the state is not ready, nothing is rebuilt and no reply is sent for seq.
                if (state.isReady())
                {
                    // The old timelines are kept so they can be compared after the rebuild.
                    ImmutableList oldTimeline = state.primaryTimeline;
                    ImmutableList oldSecondary = state.secondaryTimeline;
                    state.primaryItems = ImmutableList.m(items);
                    // The assignment inside the argument runs first, so buildPlaybackState gets
                    // the freshly built primary timeline (new items plus the current secondary
                    // items, repeat, shuffle and index) and not the old one.
                    state.secondaryTimeline = PlayerState.buildPlaybackState(state.primaryTimeline = PlayerState.buildTimeline(items, state.secondaryItems, state.repeatMode, state.shuffleMode, state.currentIndex), state.secondaryItems, state.currentIndex, state.repeatMode, state.shuffleMode, state.getCurrentState());
                    // equals is used, so a rebuild that yields an equal timeline does not call
                    // notifyChanged.
                    boolean timelineChanged = !state.primaryTimeline.equals(oldTimeline);
                    boolean playlistChanged = !state.secondaryTimeline.equals(oldSecondary);
                    service.getClass();
                    // checkState throws IllegalStateException unless this runs on the thread of
                    // the service handler's looper.
                    Preconditions.checkState(Looper.myLooper() == service.handler.getLooper());
                    SessionDispatcher dispatcher = service.dispatcher;
                    dispatcher.getClass();
                    SessionResult result = SessionDispatcher.createResult();
                    if (timelineChanged)
                    {
                        dispatcher.notifyChanged();
                    }
                    // notifyUpdate receives the result whether or not the timeline changed.
                    state.notifyUpdate(seq, result);
                }
                return;
            }
            case 10:
            {
                MusicPlayerService service = state.service;
                java.util.List inner = (java.util.List) this.payload;
                if (state.isReady())
                {
                    ImmutableList oldTimeline = state.primaryTimeline;
                    ImmutableList oldSecondary = state.secondaryTimeline;
                    // Kind 10 mirrors kind 9 with the roles swapped: the primary items stay as
                    // they are and the given list replaces the secondary items.
                    state.secondaryItems = ImmutableList.m(inner);
                    state.secondaryTimeline = PlayerState.buildPlaybackState(state.primaryTimeline = PlayerState.buildTimeline(state.primaryItems, inner, state.repeatMode, state.shuffleMode, state.currentIndex), inner, state.currentIndex, state.repeatMode, state.shuffleMode, state.getCurrentState());
                    boolean timelineChanged = !state.primaryTimeline.equals(oldTimeline);
                    boolean playlistChanged = !state.secondaryTimeline.equals(oldSecondary);
                    service.getClass();
                    Preconditions.checkState(Looper.myLooper() == service.handler.getLooper());
                    SessionDispatcher dispatcher = service.dispatcher;
                    dispatcher.getClass();
                    SessionResult result = SessionDispatcher.createResult();
                    if (timelineChanged)
                    {
                        dispatcher.notifyChanged();
                    }
                    state.notifyUpdate(seq, result);
                }
                return;
            }
            default:
            {
                // This branch covers kind 11 from the second constructor. It does not answer at
                // once: the dispatcher returns a future result, and the reply goes out when that
                // result completes.
                LibraryRequest request = (LibraryRequest) this.payload;
                MusicPlayerService service = state.service;
                if (state.isReady())
                {
                    service.getClass();
                    Preconditions.checkState(Looper.myLooper() == service.handler.getLooper());
                    SessionResult result = service.dispatcher.request(request);
                    // The listener is added after the request has been issued. Under the
                    // ListenableFuture contract, a result that is already done runs the listener
                    // right away, so no completion is missed.
                    result.addListener(new ResultListener(state, result, seq, 6), com.google.common.util.concurrent.j.a());
                }
                return;
            }
        }
    }

    @Override
    public boolean onViewClicked(View sheet)
    {
        ((SideSheetBehavior) this.payload).w(this.position);
        // The payload must be a SideSheetBehavior, which receives position through w. The method
        // returns true in every case.
        return true;
    }

// ---- imports used only by the moved code ----
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
