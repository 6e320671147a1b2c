// Library internals moved verbatim out of TaskRunnable3.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- cases of run() ----
      case 2:
        AudioTrack a2 = (AudioTrack) this.first;
        Handler handler = (Handler) this.third;
        Releasable resourceHolder = (Releasable) this.second;
        try {
          a2.flush();
          a2.release();
        } finally {
          // The release holder goes to TaskRunnable2 kind 6 only while the handler's looper thread
          // is still alive to run it.
          if (handler.getLooper().getThread().isAlive()) {
            handler.post(
                new TaskRunnable2(6, resourceHolder));
          }

          // Users of the shared executor are counted under ExecutorHolder.lock. The user that
          // brings the count to 0 shuts the executor down and clears the field. For example, with
          // users at 2, one release leaves it running at 1, and the next shuts it down.
          synchronized (unnamed.ExecutorHolder.lock) {
            unnamed.ExecutorHolder.users--;

            if (unnamed.ExecutorHolder.users == 0) {
              unnamed.ExecutorHolder.executor.shutdown();
              unnamed.ExecutorHolder.executor = null;
            }
          }
        }
        break;

      case 3:
        CallbackPair a3 = (CallbackPair) this.first;
        ResultListener b3 = (ResultListener) this.third;
        Exception c3 = (Exception) this.second;
        /**
         * Passes the pair's key and value, with the exception, to the listener's error callback.
         */
        b3.onError(a3.key, a3.value, c3);
        break;

      case 4:
        CallbackPair a4 = (CallbackPair) this.first;
        ResultListener b4 = (ResultListener) this.third;
        StubHandler c4 = (StubHandler) this.second;
        /**
         * Same as case 3, but reports success with the handler in place of an exception.
         */
        b4.onSuccess(a4.key, a4.value, c4);
        break;

      case 5:
        EmojiRequest a5 = (EmojiRequest) this.first;
        FontCallback b5 = (FontCallback) this.third;
        ThreadPoolExecutor c5 = (ThreadPoolExecutor) this.second;
        try {
          // A missing provider is thrown as a RuntimeException so the catch below handles it the
          // same way as a load failure.
          ProviderResult provider =
              EmojiProvider.findProvider(a5.config);
          if (provider == null) {
            throw new RuntimeException("EmojiCompat font provider not available on this" + " device.");
          }
          LoaderState lState =
              (LoaderState) provider.loader;
          // The executor is stored on the loader's state under its lock before load starts.
          synchronized (lState.lock) {
            lState.executor = c5;
          }
          ((MetadataLoader) provider.loader).load(new LoadCallback(b5, c5));
        } catch (Throwable loadError) {
          // Any Throwable, from lookup, setup or load, fails the font callback and shuts down c5.
          // On success c5 stays up for the LoadCallback.
          b5.fail(loadError);
          c5.shutdown();
        }
        break;

      case 7:
        MusicPlayerService a7 = (MusicPlayerService) this.first;
        String s = (String) this.third;
        Bundle b7 = (Bundle) this.second;
        /**
         * State is refreshed before the root is read, so the search sees the current library.
         */
        a7.refreshState();
        TaskNode processed = null;
        /**
         * Without a root, the search runs over the empty set and finds nothing.
         */
        TaskNodeSet nodes =
                a7.library.hasRoot() ? a7.library.getRoot() : TaskNodeSet.EMPTY;
        Iterator iterator = nodes.children.h_3();
        while (iterator.hasNext()) {
          TaskNode candidate = (TaskNode) iterator.next();
          // A match needs a kind-0 node whose key equals s exactly.
          if (candidate.kind == 0
                  && candidate.key.equals(s)) {
            processed = candidate;
            break;
          }
        }
        /**
         * A node is enqueued when s names an existing kind-0 node or is blank. For example, s ""
         * is enqueued with no match, while an unknown non-blank id is dropped.
         */
        if (processed != null || StringUtils.isBlank(s)) {
          TaskNode c7 =
                  new TaskNode(s, b7);
          ListenableFuture future5 =
                  a7.enqueue(c7, b7);
          TaskCallback callback5 =
                  new TaskCallback(
                          7, s);
          Executor executor20 = com.google.common.util.concurrent.j.a();
          // The listener wraps the future with a kind-7 callback that carries the same id, and
          // runs on executor20.
          future5.addListener(new ListenerWrapper(0, future5, callback5), executor20);
        }
        break;

      case 8:
        Presenter d8 = (Presenter) this.first;
        ItemRequest a8 = (ItemRequest) this.third;
        Track b8 = (Track) this.second;
        SessionState a9 =
            (SessionState) d8.session;
        ServiceBinder b9 = a9.binder;
        SessionOptions c9 = a9.options;
        ImmutableList c10 = a8.getItems();
        /**
         * The getClass() calls throw NullPointerException early when the options or binder are
         * null.
         */
        c9.getClass();
        b9.getClass();
        b9.items = ImmutableList.m(c10);
        /**
         * Only a non-empty item list updates the current track (its first item) and the pending
         * track b8. An empty list leaves both as they were.
         */
        if (!c10.isEmpty()) {
          b9.current = (Track) c10.get(0);
          b8.getClass();
          b9.pending = b8;
        }
        /**
         * The binder's track is built once, from options, items, current track and config. Later
         * runs keep it and only update items and options.
         */
        if ((Track) b9.track == null) {
          b9.track =
              ServiceBinder.create(
                  c9,
                  (ImmutableList) b9.items,
                  (Track) b9.current,
                  (Settings) b9.config);
        }
        /**
         * Options are applied on every run, whether or not the track was just built.
         */
        b9.setOptions(c9.getOptions());
        break;

      case 9:
        ControllerHolder holder = (ControllerHolder) this.first;
        ControllerKey key = (ControllerKey) this.third;
        KeyEvent event = (KeyEvent) this.second;
        androidx.media3.session.c controller10 = (androidx.media3.session.c) holder.controller;
        /**
         * Either branch is followed by clearing holder.pending, so the same key event is not
         * handled twice.
         */
        if (controller10.j(key)) {
          controller10.b(event, false, false);
        } else {
          androidx.media3.session.d core10 =
              controller10.h_2;
          ControllerInfo info = key.info;
          // info and core10 are null-checked via getClass() before the command is queued.
          info.getClass();
          core10.getClass();
          core10.G(1, new CommandTask(core10, 1), info, true);
        }
        holder.pending = null;
        break;

      case 10:
        androidx.media3.session.c controller11 = (androidx.media3.session.c) this.first;
        PlaybackRequest request = (PlaybackRequest) this.second;
        /**
         * The request is resolved against t only when k() returns false.
         */
        if (!controller11.k()) {
          DocumentResolver.resolve(controller11.t, request);
        }
        break;

      case 11:
        ResultDispatcher holder5 = (ResultDispatcher) this.first;
        Pair<Integer, Track> pair5 = (Pair<Integer, Track>) this.third;
        ResultCallback callback6 = (ResultCallback) this.second;
        ((SessionState) holder5.owner.callbacks)
                .onSuccess((Integer) pair5.first, (Track) pair5.second, callback6);
        break;

      case 12:
        ResultDispatcher holder4 = (ResultDispatcher) this.first;
        Pair<Integer, Track> pair4 = (Pair<Integer, Track>) this.third;
        Exception error4 = (Exception) this.second;
        ((SessionState) holder4.owner.callbacks)
                .onFailure((Integer) pair4.first, (Track) pair4.second, error4);
        break;

      case 13:
        ResultDispatcher holder3 = (ResultDispatcher) this.first;
        Pair<Integer, Track> pair3 = (Pair<Integer, Track>) this.third;
        StubHandler handler3 = (StubHandler) this.second;
        ((SessionState) holder3.owner.callbacks)
                .onResult((Integer) pair3.first, (Track) pair3.second, handler3);
        break;

      case 17:
        ListenableFuture a24 = (ListenableFuture) this.first;
        com.google.common.util.concurrent.b c24 = (TaskFuture) this.third;
        Mapper b24 = (Mapper) this.second;
        Object result;
        try {
          // Each failure path ends the case after passing the failure to c24. Cancellation cancels
          // c24 without interrupting it. An ExecutionException passes its cause, or itself when it
          // has none. Runtime exceptions and errors are passed as they are.
          result = com.google.common.util.concurrent.h.b(a24);
        } catch (CancellationException cancellationException24) {
          c24.cancel(false);
          break;
        } catch (ExecutionException executionException24) {
          Throwable cause24 = executionException24.getCause();
          c24.n(cause24 == null ? executionException24 : cause24);
          break;
        } catch (RuntimeException runtimeException24) {
          c24.n(runtimeException24);
          break;
        } catch (Error error24) {
          c24.n(error24);
          break;
        }
        try {
          // The mapper runs only on a successful result. Anything it throws goes to n instead of
          // escaping run().
          c24.o(b24.apply(result));
        } catch (Throwable exception5) {
          c24.n(exception5);
        }
        break;

      default:
        com.google.common.util.concurrent.b a25 = (TaskFuture) this.first;
        PendingAction b25 = (PendingAction) this.third;
        ResultValue c25 = (ResultValue) this.second;
        try {
          // Nothing runs once a25 holds a CancelledValue. Otherwise b25 runs before c25 goes to m,
          // and a throw from either goes to n.
          if (!(a25.t_2 instanceof CancelledValue)) {
            b25.run();
            a25.m(c25);
          }
        } catch (Throwable exception7) {
          a25.n(exception7);
        }

// ---- constructor for kind 7 ----

  public TaskRunnable3(
      ConnectionHolder holder, MusicPlayerService a, String b, Bundle c) {
    // Fields are filled the way case 7 reads them: the service in first, the id string in third,
    // the extras bundle in second.
    kind = 7;
    first = a;
    third = b;
    second = c;
  }


// ---- imports used only by the moved code ----
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

// App case that nothing in the app builds (its row holder class is absent): stays out (README).
      case 0:
        Context c = (Context) first;
        ItemHolder d1 = (ItemHolder) third;
        Bitmap d2 = (Bitmap) second;
        /**
         * The title is formatted with the context from the bound item's meta name, then set with
         * the bitmap on the same holder.
         */
        String songTitle = MediaActions.formatTitle(c, d1.meta.name);
        d1.title.setText(songTitle);
        d1.art.setImageBitmap(d2);
        break;

