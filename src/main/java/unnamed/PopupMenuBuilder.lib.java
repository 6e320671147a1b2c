// Library internals moved verbatim out of PopupMenuBuilder.java: cases, constructors and methods that
// nothing in the app builds or calls (marked D in notes/dispatchers.md). Not compiled (pom excludes).
// The real libraries (media3, androidx, material, Guava, Firebase, ads) do this work.

// ---- constructors and methods of the ads-collaborator holder and the Volley request queue ----

    /**
     * Ad setup. Each collaborator goes into a slot unrelated to its name, for example the clock
     * into items. The menu methods cannot be used on an instance built this way.
     */
    public PopupMenuBuilder(RequestData requestData, com.google.android.gms.internal.ads.d4 adComponent, AdLoaderPool loaderPool, AdEventListener eventListener, AdSignalSource signalSource, AdConfiguration configuration, AdTaskScheduler taskScheduler, AdStatusReporter statusReporter, AdSessionState sessionState, AdClock clock, AdResultHandler resultHandler)
    {
        context = requestData;
        dialog = adComponent;
        mediaItem = loaderPool;
        songItem = eventListener;
        artistItem = signalSource;
        albumItem = configuration;
        folderItem = taskScheduler;
        queueItem = statusReporter;
        imageKey = sessionState;
        items = clock;
        extra = resultHandler;
    }

    public PopupMenuBuilder(Network network, Delivery delivery) {
        // read only so that the class and its static state get initialized
        Object shared = CacheStore.shared;
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        CacheStore store = new unnamed.CacheStore();
        // Responses are posted through a Handler on the main looper.
        store.executor = new ExecutorDelivery(store, handler);

        // Slots: context is the sequence counter, dialog the current-request set, mediaItem the
        // cache queue, songItem the network queue and imageKey the listener list.
        context = new AtomicInteger();
        dialog = new HashSet<>();
        mediaItem = new PriorityBlockingQueue<>();
        songItem = new PriorityBlockingQueue<>();
        items = new ArrayList<>();

        imageKey = new ArrayList<>();
        artistItem = network;
        albumItem = delivery;
        // Four network dispatcher slots, which stay null until start fills them.
        folderItem = new NetworkDispatcher[4];
        extra = store;
    }

    /**
     * Running dispatchers are stopped first, so a second start leaves no old threads on the same
     * queues. quit is set before interrupt, so a thread woken by the interrupt sees it.
     */
    public void start() {
        CacheDispatcher cacheDispatcher = (CacheDispatcher) queueItem;
        if (cacheDispatcher != null) {
            cacheDispatcher.quit = true;
            cacheDispatcher.interrupt();
        }
        NetworkDispatcher[] dispatchers = (NetworkDispatcher[]) folderItem;
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit = true;
                dispatchers[i].interrupt();
            }
        }
        PriorityBlockingQueue cacheQueue = (PriorityBlockingQueue) mediaItem;
        PriorityBlockingQueue networkQueue = (PriorityBlockingQueue) songItem;
        Network network = (Network) artistItem;
        CacheStore store = (CacheStore) extra;

        // Create the cache dispatcher and start it.
        CacheDispatcher newCacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, network, store);
        queueItem = newCacheDispatcher;
        newCacheDispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < dispatchers.length; i++) {
            // All network dispatchers share one network queue, delivery, network and store.
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, (Delivery) albumItem, network, store);
            dispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Every request is recorded in the current set under its lock and then put on the cache queue.
     * This method never touches the network queue.
     */
    public void addRequest(Request request)
    {
        request.requestQueue = this;
        HashSet currentRequests = (HashSet) dialog;
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        // Sequence numbers rise by one per request, starting at 1.
        request.sequence = ((AtomicInteger) context).incrementAndGet();
        request.addMarker("add-to-queue");
        // This runs before enqueueing, so a throw here leaves the request tracked but never
        // queued.
        checkPending();

        ((PriorityBlockingQueue) mediaItem).add(request);
    }

    /**
     * An empty list returns normally. Any entry throws: a null entry gives NullPointerException
     * through throw null, any other entry ClassCastException.
     */
    public void checkPending() {
        ArrayList listeners = (ArrayList) imageKey;
        synchronized (listeners) {
            Iterator iterator = listeners.iterator();
            if (iterator.hasNext()) {
                // no entry of this list can be used as a listener
                if (iterator.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

// ---- imports used only by the moved code ----
import android.os.Handler;
import android.os.Looper;
import java.util.HashSet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
