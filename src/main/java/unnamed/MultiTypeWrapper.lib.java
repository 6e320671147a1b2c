// Library internals moved verbatim out of MultiTypeWrapper.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- static fields ----
    public static MultiTypeWrapper instance;
    public static final KeyedFactory KEYED_FACTORY = new KeyedFactory(7);
    /**
     * INFO_FACTORY is shared by every wrapper built through the kind-only constructor, where it
     * sits second in the composite factory array after the generated factory.
     */
    public static final FallbackInfoFactory INFO_FACTORY = new FallbackInfoFactory(23);

// ---- constructors and methods of the library roles (ads, Firebase, media3, lifecycle ViewModelProvider, RecyclerView AdapterHelper) ----

    public MultiTypeWrapper(int kind) {
        this.kind = kind;
        // Kind 6 gets a LinkedHashMap delegate, which addItem fills with frame records keyed by
        // their first timestamp; every other kind gets the composite info factory as its delegate.
        switch (kind) {
            case 6:
                // Insertion order is kept, and addItem never replaces a key, so for each timestamp
                // the map holds the frame that arrived first.
                this.delegate = new LinkedHashMap<>();
                return;
            default:
                {
                    int flags = SchemaConfig.flags;
                    InfoFactory[] factories = {GeneratedInfoFactory.INSTANCE, INFO_FACTORY};
                    CompositeInfoFactory composite = new CompositeInfoFactory(factories);
                    Charset charset = TextEncoding.CHARSET;
                    this.delegate = composite;
                    return;
                }
        }
    }

    public MultiTypeWrapper(int kind, boolean marker) {
        // Sets only the kind; the delegate stays null until a method such as setBreadcrumbReceiver
        // assigns it, and onEvent treats a null delegate as having no receiver.
        this.kind = kind;
    }

    public MultiTypeWrapper(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 26 keeps the context itself so canHandleIntent can reach its package manager; a
            // null context is rejected with the given message before anything is stored.
            case 26:
                Checks.requireNotNull("Context can not be null", context);
                this.delegate = context;
                return;
            default:
                {
                    // Every other kind shares one AdResponseFactory per process: the first context
                    // passed here creates it and later contexts do not replace it, though each one
                    // is still passed to ContextInitializer.initialize.
                    if (AdResponseFactory.instance == null) {
                        AdResponseFactory.instance = new AdResponseFactory(context);
                    }
                    this.delegate = AdResponseFactory.instance;
                    ContextInitializer.initialize(context);
                    return;
                }
        }
    }

    public MultiTypeWrapper(ModelStore store, ModelFactory factory) {
        // With no creation params given, the empty params instance is used.
        this(store, factory, EmptyCreationParams.INSTANCE);
    }

    public MultiTypeWrapper(ModelStore store, ModelFactory factory, CreationParams params) {
        // Kind 1 is the model-provider role that getModel casts its delegate to.
        this.kind = 1;
        this.delegate = new ModelProviderImpl(store, factory, params);
    }

    public MultiTypeWrapper(AdRequestSource source, RemoteListener listener) {
        // Kind 28 keeps only the listener, which onPaidEvent forwards events to; the request
        // source is not stored.
        this.kind = 28;
        this.delegate = listener;
    }

    public MultiTypeWrapper(ModelStoreOwner owner) {
        // The store comes from the owner, while the default factory and creation params come from
        // casting the same owner to DefaultsProvider, so an owner that is not one throws
        // ClassCastException.
        this(owner.getModelStore(), ((DefaultsProvider) owner).getDefaultFactory(),
                ((DefaultsProvider) owner).getDefaultCreationParams());
    }

    public MultiTypeWrapper(EventSubscriber subscriber, TaskHolder holder) {
        // Kind 21 keeps the holder for onResult; the subscriber is only checked for null and not
        // kept, and that check runs after kind and delegate are already set.
        this.kind = 21;
        this.delegate = holder;
        Objects.requireNonNull(subscriber);
    }

    // RC4 key scheduling
    public MultiTypeWrapper(byte[] key) {
        this.kind = 24;
        // The 256-byte state table becomes the delegate and starts as the identity permutation,
        // entry i holding i.
        byte[] state = new byte[256];
        this.delegate = state;
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int i2 = 0;
        // Each step adds the current entry and the next key byte, cycling through the key by i3 %
        // key.length, to the running index, then swaps the two entries, so the table remains a
        // permutation of 0 to 255; an empty key throws ArithmeticException from the modulo.
        for (int i3 = 0; i3 < 256; i3++) {
            byte b = ((byte[]) this.delegate)[i3];
            // Bytes are signed, but masking the sum with 255 gives the same index as unsigned
            // arithmetic modulo 256: with i2 = 0, b = -1 (0xFF) and key byte 2, the result is (0 -
            // 1 + 2) & 255 = 1.
            i2 = (i2 + b + key[i3 % key.length]) & 255;
            byte[] table = (byte[]) this.delegate;
            table[i3] = table[i2];
            table[i2] = b;
        }
    }

    public static String buildEventJson(String str, Bundle bundle) throws JSONException {
        // Produces {"name": str, "parameters": {...}} with one entry per bundle key; Android's
        // JSONObject drops a key whose value is null and throws JSONException for NaN or infinite
        // numbers, which onEvent catches.
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", str);
        event.put("parameters", parameters);
        return event.toString();
    }

    public static final MultiTypeWrapper getInstance(Context context) {
        MultiTypeWrapper wrapper;
        // Locking on the class ensures that only one instance is created when several threads call
        // at once; the first caller's context is the one used, and kind 0 sends it down the shared
        // AdResponseFactory branch.
        synchronized (MultiTypeWrapper.class) {
            if (MultiTypeWrapper.instance == null) {
                MultiTypeWrapper.instance = new MultiTypeWrapper(context, 0);
            }
            wrapper = MultiTypeWrapper.instance;
        }
        return wrapper;
    }

    public static MultiTypeWrapper wrap(Object receiver) {
        // A null receiver is passed to ErrorReporter2.fail, and null is returned only if that call
        // returns normally.
        if (receiver != null) {
            return new MultiTypeWrapper(11, receiver);
        }
        ErrorReporter2.fail("instance cannot be null");
        return null;
    }

    public void onAudioSinkError(Exception ex) {
        // The error is always logged, then handed to the renderer's event dispatcher thread as a
        // DispatchTask of kind 8; with no handler it is only logged.
        CommonUtil.error("MediaCodecAudioRenderer", "Audio sink error", ex);
        AudioEventDispatcher dispatcher = ((MediaAudioRenderer) this.delegate).eventDispatcher;
        Handler handler = (Handler) dispatcher.handler;
        if (handler != null) {
            handler.post(new DispatchTask(8, dispatcher, ex));
        }
    }

    public void clearGpidValues() {
        // Both keys are removed under the same class lock that getInstance takes, so the two
        // removals do not interleave with other code that holds that lock.
        synchronized (MultiTypeWrapper.class) {
            AdResponseFactory store = (AdResponseFactory) this.delegate;
            store.remove("vendor_scoped_gpid_v2_id");
            store.remove("vendor_scoped_gpid_v2_creation_time");
        }
    }

    public boolean canHandleIntent(Intent intent) {
        // Returns true when at least one activity resolves the intent; a null intent is rejected
        // first with the given message.
        Checks.requireNotNull("Intent can not be null", intent);
        return !((Context) this.delegate).getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    @Override
    public void onFailure(Throwable th) {
        // The failure is reduced to event code 3 carrying only the throwable's message; notifying
        // under the registry's monitor orders it with the code 2 events that onSuccess sends.
        ListenerRegistry registry = (AdListenerRegistry) this.delegate;
        String message = th.getMessage();
        synchronized (registry) {
            registry.notifyListeners(new FailureEvent(3, message));
        }
    }

    @Override
    public void onComplete() {
        int kind = this.kind;
        Object delegate = this.delegate;
        switch (kind) {
            case 25:
                {
                    MediaContentDelegate contentDelegate = ((NativeAdView) delegate).u;
                    if (contentDelegate != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            contentDelegate.setMediaContent(null);
                        } catch (RemoteException e) {
                            AdLog.warn("Unable to call setMediaContent on delegate", e);
                        }
                    }
                    return;
                }
            default:
                {
                    // Every other kind records the time since startTime, logs a latency, and
                    // schedules a fresh EngineLoadTask after the delay read from the
                    // ENGINE_RELOAD_DELAY flag.
                    EngineLoader loader = (EngineLoader) delegate;
                    AdServices.INSTANCE.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    long startTime = loader.startTime;
                    ArrayList latencies = (ArrayList) loader.latencies;
                    // For example, a startTime of 1000 and a current time of 1350 append 350 to
                    // the list.
                    latencies.add(Long.valueOf(currentTimeMillis - startTime));
                    // The log shows the list's first entry, which is the value just added only
                    // when the list was empty before this call.
                    String latency = String.valueOf(latencies.get(0));
                    int length = latency.length();
                    // The capacity is the latency's digit count plus 52, the exact length of the
                    // fixed text around it.
                    AdLog.debug(new StringBuilder(length + 52).append("LoadNewJavascriptEngine(onEngLoaded) latency is ")
                            .append(latency).append(" ms.").toString());
                    Handler handler = com.google.android.gms.ads.internal.util.b.l;
                    // The new task gets the same factory, callback, config and latency list,
                    // together with the original startTime rather than the current time.
                    EngineLoadTask task = new EngineLoadTask((EngineFactory) loader.engineFactory,
                            (EngineCallback) loader.engineCallback, (EngineConfig) loader.engineConfig, latencies,
                            startTime, 1);
                    FlagKey flag = AdFlags.ENGINE_RELOAD_DELAY;
                    handler.postDelayed(task, ((Integer) FlagRegistry.INSTANCE.reader.get(flag)).intValue());
                    return;
                }
        }
    }

    /**
     * The result value is ignored; the listener reached through the holder's target is only told
     * that its data changed.
     */
    @Override
    public void onResult(Object obj) {
        ((ListenerWrapper) ((TaskHolder) this.delegate).target).listener.notifyChanged();
    }

    @Override
    public long toSampleIndex(long timeUs) {
        // Converts microseconds to a sample index as timeUs * sampleRate / 1,000,000, clamped to 0
        // through totalSamples - 1: 500,000 us at 44,100 Hz gives 22,050, and a negative time
        // gives 0.
        StreamMetadata metadata = (StreamMetadata) this.delegate;
        metadata.getClass();
        String buildInfo = DeviceInfo.BUILD_INFO;
        // With totalSamples 0 the min yields -1, which the max then raises to 0.
        return Math.max(0L, Math.min((timeUs * metadata.sampleRate) / 1000000, metadata.totalSamples - 1));
    }

    @Override
    public ByteBuffer getBuffer() {
        // The delegate buffer itself is returned, so its position and limit are shared with every
        // holder of it.
        return (ByteBuffer) this.delegate;
    }

    @Override
    public void setBreadcrumbReceiver(BreadcrumbReceiver receiver) {
        // Replaces any earlier receiver; the debug line appears only when the tag is loggable at
        // level 3, which is Log.DEBUG.
        this.delegate = receiver;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public Object get() {
        return this.delegate;
    }

    @Override
    public Object apply(Object first, Object second) {
        // The first argument is ignored; only the second goes through the transform.
        return ((Transform) this.delegate).apply(second);
    }

    @Override
    public void onPaidEvent(EventData event) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((RemoteListener) this.delegate).onEvent(event.toInternal());
            return;
        } catch (RemoteException e) {
            AdLog.warn("", e);
            return;
        }
    }

    @Override
    public AsyncResult onSettingsLoaded(Object obj) {
        SettingsData settings = (SettingsData) obj;
        ExclusionStore exclusionStore = (ExclusionStore) this.delegate;
        // Null settings only log a warning; on both return paths the result is already completed
        // with null, so a caller chaining on it continues at once.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return AsyncResults.completed(null);
        }
        com.google.firebase.crashlytics.internal.common.a controller =
                (com.google.firebase.crashlytics.internal.common.a) exclusionStore.controller;
        com.google.firebase.crashlytics.internal.common.a.a(controller);
        controller.m.n(null, controller.e.a);
        controller.q.c(null);
        return AsyncResults.completed(null);
    }

    @Override
    public void onEvent(String str, Bundle bundle) {
        // Does nothing until a receiver is registered; the breadcrumb is the event JSON prefixed
        // with "$A$:" and stamped with milliseconds since the core started, e.g. 4000 - 1000 =
        // 3000.
        BreadcrumbReceiver receiver = (BreadcrumbReceiver) this.delegate;
        if (receiver != null) {
            try {
                String breadcrumb = "$A$:" + buildEventJson(str, bundle);
                CrashCore core = receiver.core;
                long timestamp = System.currentTimeMillis() - core.startTime;
                // The write is submitted to the core's common worker, so the calling thread does
                // not wait for it.
                core.workers.common.submit(new BreadcrumbTask(core, timestamp, breadcrumb));
            } catch (JSONException unused) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    public void addItem(FrameRecord realFrame) {
        Map map = (LinkedHashMap) this.delegate;
        long[] timestamps = realFrame.timestamps;
        // Frames with no timestamps are skipped, and a frame whose first timestamp is already a
        // key is ignored: adding frames starting at 100, 200 and 100 leaves two entries.
        if (timestamps.length > 0 && !map.containsKey(Long.valueOf(timestamps[0]))) {
            map.put(Long.valueOf(realFrame.timestamps[0]), realFrame);
        }
    }

    public void dispatchUpdate(AdapterUpdate update) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        // The command must be exactly one of 1 (add), 2 (remove), 4 (update) or 8 (move); each is
        // forwarded to the layout manager with positionStart and itemCount, and any other value,
        // including combined bits, is ignored.
        int command = update.command;
        if (command != 1) {
            if (command != 2) {
                if (command != 4) {
                    if (command != 8) {
                        return;
                    }
                    recyclerView.mLayout.onItemsMoved(update.positionStart, update.itemCount);
                    return;
                }
                recyclerView.mLayout.onItemsUpdated(update.positionStart, update.itemCount);
                return;
            }
            recyclerView.mLayout.onItemsRemoved(update.positionStart, update.itemCount);
            return;
        }
        recyclerView.mLayout.onItemsAdded(update.positionStart, update.itemCount);
    }

    public ItemHolder findItemHolder(int position) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.mChildHelper.getUnfilteredChildCount();
        ItemHolder found = null;
        // Scans every child, hidden ones included, for a holder at the position that is not
        // removed; a visible match ends the scan, while a hidden match is remembered and
        // overwritten by any later match.
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.getChildViewHolderInt(recyclerView.mChildHelper.getUnfilteredChildAt(i));
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                ChildTracker childHelper = recyclerView.mChildHelper;
                View itemView = holder.itemView;
                if (!((ArrayList) childHelper.hiddenViews).contains(itemView)) {
                    found = holder;
                    break;
                }
                found = holder;
            }
        }
        // Only a visible holder is returned; if the last match kept is hidden, the result is null.
        if (found != null) {
            ChildTracker childHelper = recyclerView.mChildHelper;
            View itemView = found.itemView;
            if (!((ArrayList) childHelper.hiddenViews).contains(itemView)) {
                return found;
            }
            if (RecyclerView.sVerboseLoggingEnabled) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden");
            }
        }
        return null;
    }

    @Override
    public void onSuccess(Object obj) {
        ListenerRegistry registry = (AdListenerRegistry) this.delegate;
        AdResult result = (AdResult) obj;
        synchronized (registry) {
            registry.notifyListeners(new SuccessEvent(2, result));
        }
    }

    public ScopedModel getModel(Class modelClass) {
        TypeRef typeRef = TypeRefs.of(modelClass);
        ModelProviderImpl provider = (ModelProviderImpl) this.delegate;
        Map names = TypeRef.NAMES;
        Class jClass = typeRef.jClass;
        jClass.getClass();
        String name;
        if (jClass.isAnonymousClass() || jClass.isLocalClass()) {
            name = null;
        } else if (jClass.isArray()) {
            Class componentType = jClass.getComponentType();
            String primitiveName;
            if (componentType.isPrimitive() && (primitiveName = CommonUtil.kotlinNameOf(componentType.getName())) != null) {
                name = primitiveName.concat("Array");
            } else {
                name = null;
            }
            if (name == null) {
                name = "kotlin.Array";
            }
        } else {
            name = CommonUtil.kotlinNameOf(jClass.getName());
            if (name == null) {
                name = jClass.getCanonicalName();
            }
        }
        if (name != null) {
            return provider.getModel(typeRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
        }
        Errors.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
        return null;
    }

    public void markItemsUpdated(int positionStart, int itemCount) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.mChildHelper.getUnfilteredChildCount();
        // The range is half-open: positionStart 3 with itemCount 2 gives positionEnd 5, so
        // positions 3 and 4 are covered.
        int positionEnd = itemCount + positionStart;
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.mChildHelper.getUnfilteredChildAt(i);
            ItemHolder holder = RecyclerView.getChildViewHolderInt(view);
            if (holder != null && !holder.shouldIgnore()) {
                int position = holder.position;
                if (position >= positionStart && position < positionEnd) {
                    // Attached holders that are in range and not ignored get flags 2 and 1024, and
                    // their layout params are marked so the insets are recomputed.
                    holder.addFlags(2);
                    holder.addFlags(1024);
                    ((ItemLayoutParams) view.getLayoutParams()).insetsDirty = true;
                }
            }
        }
        ViewRecycler recycler = recyclerView.mRecycler;
        ArrayList cachedViews = (ArrayList) recycler.cachedViews;
        // The loop runs backwards because recycleCachedViewAt removes entry i from the cache,
        // which would shift the unvisited entries under a forward loop.
        for (int i = cachedViews.size() - 1; i >= 0; i--) {
            ItemHolder holder = (ItemHolder) cachedViews.get(i);
            if (holder != null) {
                int position = holder.position;
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2);
                    recycler.recycleCachedViewAt(i);
                }
            }
        }
        // Cached holders in range are not kept; they are recycled out of the cache after being
        // flagged.
        recyclerView.mItemsChanged = true;
    }

    public void offsetPositionsForAdd(int positionStart, int itemCount) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.mChildHelper.getUnfilteredChildCount();
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.getChildViewHolderInt(recyclerView.mChildHelper.getUnfilteredChildAt(i));
            // Attached holders at or after positionStart move by itemCount: inserting 2 at
            // position 5 moves holders at 5 and 7 to 7 and 9, while one at 4 stays.
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                if (RecyclerView.sVerboseLoggingEnabled) {
                    Log.d("RecyclerView",
                            "offsetPositionRecordsForInsert attached child " + i + " holder " + holder
                            + " now at position " + (holder.position + itemCount));
                }
                holder.offsetPosition(itemCount, false);
                recyclerView.mState.structureChanged = true;
            }
        }
        ArrayList cachedViews = (ArrayList) recyclerView.mRecycler.cachedViews;
        int size = cachedViews.size();
        // Cached holders get the same shift but do not mark the structure as changed, since they
        // are not laid out.
        for (int i = 0; i < size; i++) {
            ItemHolder holder = (ItemHolder) cachedViews.get(i);
            if (holder != null && holder.position >= positionStart) {
                if (RecyclerView.sVerboseLoggingEnabled) {
                    Log.d("RecyclerView",
                            "offsetPositionRecordsForInsert cached " + i + " holder " + holder + " now at position "
                            + (holder.position + itemCount));
                }
                holder.offsetPosition(itemCount, false);
            }
        }
        // A new layout is requested, and the flag records that items were added or removed.
        recyclerView.requestLayout();
        recyclerView.mItemsAddedOrRemoved = true;
    }

    public void offsetPositionsForMove(int from, int to) {
        RecyclerView recyclerView = (RecyclerView) this.delegate;
        int childCount = recyclerView.mChildHelper.getUnfilteredChildCount();
        int cachedOffset = -1;
        int start;
        int end;
        int offset;
        // Holders in the closed range between from and to shift one step toward the vacated slot,
        // and the one at from jumps by to - from; a move from 2 to 5 sends 2 to 5 and 3, 4, 5 to
        // 2, 3, 4.
        if (from < to) {
            start = from;
            end = to;
            offset = -1;
        } else {
            end = from;
            start = to;
            offset = 1;
        }
        for (int i = 0; i < childCount; i++) {
            ItemHolder holder = RecyclerView.getChildViewHolderInt(recyclerView.mChildHelper.getUnfilteredChildAt(i));
            if (holder != null) {
                int position = holder.position;
                if (position >= start && position <= end) {
                    if (RecyclerView.sVerboseLoggingEnabled) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove attached child " + i + " holder " + holder);
                    }
                    // When from equals to, only that holder is in range and it moves by zero, but
                    // structureChanged is still set.
                    if (holder.position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(offset, false);
                    }
                    recyclerView.mState.structureChanged = true;
                }
            }
        }
        ArrayList cachedViews = (ArrayList) recyclerView.mRecycler.cachedViews;
        int cachedStart;
        int cachedEnd;
        // cachedOffset starts at -1 and becomes 1 only when from is not less than to, giving
        // cached holders the same shifts as attached ones.
        if (from < to) {
            cachedStart = from;
            cachedEnd = to;
        } else {
            cachedEnd = from;
            cachedStart = to;
            cachedOffset = 1;
        }
        int size = cachedViews.size();
        for (int i = 0; i < size; i++) {
            ItemHolder holder = (ItemHolder) cachedViews.get(i);
            if (holder != null) {
                int position = holder.position;
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(cachedOffset, false);
                    }
                    if (RecyclerView.sVerboseLoggingEnabled) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + i + " holder " + holder);
                    }
                }
            }
        }
        // As with an insert, a layout is requested and the flag records that the item set was
        // rearranged.
        recyclerView.requestLayout();
        recyclerView.mItemsAddedOrRemoved = true;
    }

// ---- imports used only by the moved code ----
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.ads.nativead.NativeAdView;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.json.JSONException;
import org.json.JSONObject;
