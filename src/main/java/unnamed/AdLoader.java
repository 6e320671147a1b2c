/*
 * Runs one ad load through a mediation adapter, with `type` picking one of two paths: 0 or any
 * other value. `executeForResult` builds an `AdComponentBuilder` for the request and adds an
 * adapter callback to its load events on `executor`. It then links the component's result parts to
 * the request's callback object and returns the built component. `execute` starts the load itself.
 * Type 0 calls a standard or alternate-format load straight away. Other types first initialize the
 * adapter when needed, leaving a `BufferHolder` in the shared `AdLoadState` before `initialize` is
 * called. Throwables from adapter calls are rethrown wrapped in `zzflf`.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzflf;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * `context` and `executor` are used by `execute` and for listener dispatch, while component
 * building uses the context and executor held by `factory` instead.
 */
public final class AdLoader implements RequestExecutor {
    public final int type;
    public final AdFactory factory;
    public final Executor executor;
    public final Context context;

    /**
     * Loads through an adapter that is already set up: the response JSON goes over as a string
     * together with the request's `AdConfig`.
     */
    public static final void loadAdapter(RequestData requestData, com.google.android.gms.internal.ads.d4 response, LoadParams params) {
        try {
            AdapterWrapper wrapper = (AdapterWrapper) params.adapter;

            InstanceInfo adinfo = (InstanceInfo) requestData.request.info;
            AdConfig adConfig = adinfo.config;
            String loadinfo = response.v.toString();

            try {
                wrapper.adapter.loadAd(loadinfo, adConfig);
            } catch (Throwable e) {
                // Any throwable from the adapter, errors included, is wrapped so the catch below
                // can log it along with the adapter name.
                throw new zzflf(e);
            }

        } catch (Exception e) {
            AdLog.error("Fail to load ad from adapter " + params.adapterName, e);
        }
    }

    /**
     * The two branches share the key, provider, builder and listener steps and differ only in
     * their info factory and in how results reach `param.callbacks`.
     */
    @Override
    public Object executeForResult(RequestData context, com.google.android.gms.internal.ads.d4 extra, LoadParams param) {
        int _type = type;

        switch (_type) {
            case 0: {
                String adapterName = param.adapterName;

                // The key ties this component to the request, the response and the adapter name,
                // so different adapters answering the same request get separate keys.
                AdRequestKey key = new AdRequestKey(context, extra, adapterName);

                BasicInfoFactory infoFactory = new BasicInfoFactory(this, param, extra);

                AdResponseProvider provider = new AdResponseProvider(infoFactory, null, 0);

                AdFactory factory = this.factory;

                AdComponentBuilder componentBuilder = new AdComponentBuilder(factory.context, factory.executor, key, provider);

                // The load-event source has to be taken from the builder before `build()`, so the
                // adapter callback is attached to this same component.
                AbstractTagContainer tags = (AdLoadEventSource) componentBuilder.loadEvents.get();

                Object adapter = param.adapter;

                AdLoadCallbackAdapter adapterCallbackAdapter =
                        new AdLoadCallbackAdapter(0, (AdapterWrapper) adapter);

                // Load events for this adapter are delivered on this loader's executor rather than
                // the factory's.
                tags.addListener(adapterCallbackAdapter, executor);

                AdSessionListener sessionListener = (AdSessionListener) param.callbacks;

                AdResultHandler resultHandler = (AdResultHandler) componentBuilder.resultHandler.get();

                // Type 0 callbacks must be a session listener; it gets the component's result
                // handler so later results can be routed to it.
                sessionListener.setResultHandler(resultHandler);

                return componentBuilder.build();
            }
            default: {
                String adapterName = param.adapterName;

                AdRequestKey key = new AdRequestKey(context, extra, adapterName);

                // Unlike `BasicInfoFactory`, this factory gets the extra argument 5.
                SignalInfoFactory signal = new SignalInfoFactory(this, param, extra, 5);

                AdResponseProvider provider = new AdResponseProvider(signal, null, 0);

                AdFactory factory = this.factory;

                AdComponentBuilder componentBuilder = new AdComponentBuilder(factory.context, factory.executor, key, provider);

                AbstractTagContainer tags = (AdLoadEventSource) componentBuilder.loadEvents.get();

                Object adapter = param.adapter;

                AdLoadCallbackAdapter adapterCallbackAdapter =
                        new AdLoadCallbackAdapter(0, (AdapterWrapper) adapter);

                tags.addListener(adapterCallbackAdapter, executor);

                AdServiceProvider serviceProvider = (AdServiceProvider) componentBuilder.service.get();
                AdSignalProvider signalProvider = (AdSignalProvider) componentBuilder.signal.get();
                AdTimingProvider timingProvider = (AdTimingProvider) componentBuilder.timing.get();
                AdEventProvider eventProvider = (AdEventProvider) componentBuilder.events.get();

                AdLoadState callbackState = (AdLoadState) param.callbacks;

                // The task gathers the timing, signal, service and event parts of the component
                // together with this loader.
                AdLoadTask task = new AdLoadTask(this, timingProvider, signalProvider, serviceProvider, eventProvider);

                // Locks on the same `AdLoadState` object that `execute` locks when it stores its
                // listener, so both writes to the shared state are serialized.
                synchronized (callbackState) {
                    callbackState.task = task;
                }

                return componentBuilder.build();
            }
        }
    }

    /**
     * Type 0 loads at once. Other types either initialize the adapter first or go through
     * `loadAdapter`.
     */
    @Override
    public final void execute(RequestData context, com.google.android.gms.internal.ads.d4 response, LoadParams params) throws zzflf {
        int _type = type;

        switch (_type) {
            case 0: {
                JSONObject loadinfo = response.v;
                LoadCallbacks callback = params.callbacks;
                Context appContext = this.context;

                try {
                    InstanceInfo adinfo = (InstanceInfo) context.request.info;
                    AdResponseInfo respinfo = adinfo.responseInfo;

                    AdConfig adConfig = adinfo.config;

                    int format = respinfo.format;

                    AdapterWrapper wrapper = (AdapterWrapper) params.adapter;
                    String loadinfoJson = loadinfo.toString();
                    // For type 0 the callbacks object must be a `SignalsHolder`; another type
                    // fails the cast, and the catch below logs that failure.
                    SignalsHolder signals = (SignalsHolder) callback;

                    // Format 3 selects `loadAlternateFormatAd`. Every other format value, 0
                    // included, goes to `loadStandardAd`.
                    if (format == 3) {
                        try {
                            wrapper.adapter.loadAlternateFormatAd(new ContextWrapper2(appContext), adConfig, loadinfoJson, signals);
                        } catch (Throwable e) {
                            throw new zzflf(e);
                        }
                    } else {
                        try {
                            wrapper.adapter.loadStandardAd(new ContextWrapper2(appContext), adConfig, loadinfoJson, signals);
                        } catch (Throwable e) {
                            throw new zzflf(e);
                        }
                    }
                } catch (Exception e) {
                    AdLog.error("Fail to load ad from adapter " + params.adapterName, e);
                }
                return;
            }
            default: {
                AdapterWrapper wrapper = (AdapterWrapper) params.adapter;

                // An uninitialized adapter is initialized here in place of the load; nothing in
                // this branch loads the ad.
                if (!wrapper.isInitialized()) {
                    // The holder keeps this loader and the same request, response and params that
                    // `loadAdapter` takes.
                    BufferHolder callback = new BufferHolder(23,
                            this,
                            context,
                            response,
                            params,
                            false);

                    AdLoadState callbackState = (AdLoadState) params.callbacks;

                    // The listener is stored before `initialize` runs, so it is already set if the
                    // adapter calls back from inside that call.
                    synchronized (callbackState) {
                        callbackState.listener = callback;
                    }

                    Context appContext = this.context;

                    InstanceInfo adinfo = (InstanceInfo) context.request.info;
                    AdSignalSource signalSource = (AdSignalSource) params.callbacks;
                    String loadinfo = response.v.toString();
                    AdConfig config = adinfo.config;

                    try {
                        wrapper.adapter.initialize(new ContextWrapper2(appContext), config, signalSource, loadinfo);
                    } catch (Throwable e) {
                        // This branch has no surrounding catch, so the wrapped failure leaves the
                        // method through its `throws zzflf` clause.
                        throw new zzflf(e);
                    }

                } else {
                    // When the adapter reports it is initialized, it loads at once through the
                    // shared static helper.
                    loadAdapter(context, response, params);
                }
                return;
            }
        }
    }

    public AdLoader(Context context, Executor executor, AdFactory factory, int type) {
        this.type = type;
        this.context = context;
        this.executor = executor;
        this.factory = factory;
    }
}
