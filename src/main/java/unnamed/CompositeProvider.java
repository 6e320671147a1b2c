/*
 * Builds an AdLoaderComponent on demand from twenty-one injected providers. The constructor only
 * stores each provider, and nothing is resolved until get() is called. get() asks every provider
 * for its value in turn and passes the results, cast to their expected types, straight into the
 * component's constructor. Each get() call creates a new component; whether the dependencies
 * themselves are shared is up to the providers.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CompositeProvider implements ComponentFactory {

    /**
     * The constructor receives every provider as a DependencyProvider, but these eight are held
     * through the InstanceSource type; get() still only calls get() on them.
     */
    public final InstanceSource executorProvider, adConfigSourceProvider, adRequestSourceProvider,
        clickTrackerProvider, preloadManagerProvider, adResponseParserProvider,
        renderSettingsProvider, adStatsCollectorProvider;
    public final DependencyProvider adSignalProvider, adServiceProvider, adTimingProvider,
        adSessionStateProvider, adLoaderSettingsProvider, clickUrlHandlerProvider,
        internalAdsProvider, adCacheStoreProvider, fieldKeySetProvider, adEventReporterProvider,
        motionEventHolderProvider, adFormatConfigProvider, adTaskRegistryProvider;

    /**
     * Parameter order differs from field declaration order but matches the argument order used in
     * get(), so adding or moving a dependency means keeping the constructor, the assignments and
     * the call in get() in step.
     */
    public CompositeProvider(DependencyProvider adSignalProvider, DependencyProvider adServiceProvider, DependencyProvider adConfigSourceProvider,
                             DependencyProvider adTimingProvider, DependencyProvider adRequestSourceProvider, DependencyProvider executorProvider,
                             DependencyProvider adSessionStateProvider, DependencyProvider adLoaderSettingsProvider, DependencyProvider clickUrlHandlerProvider,
                             DependencyProvider internalAdsProvider, DependencyProvider clickTrackerProvider, DependencyProvider adCacheStoreProvider,
                             DependencyProvider preloadManagerProvider, DependencyProvider adResponseParserProvider, DependencyProvider renderSettingsProvider,
                             DependencyProvider fieldKeySetProvider, DependencyProvider adEventReporterProvider, DependencyProvider motionEventHolderProvider,
                             DependencyProvider adStatsCollectorProvider, DependencyProvider adFormatConfigProvider, DependencyProvider adTaskRegistryProvider
                         ) {
        // Stores references only; no provider is called or checked for null here, so a null
        // provider surfaces later as a NullPointerException in get().
        this.adSignalProvider = adSignalProvider;
        this.adServiceProvider = adServiceProvider;
        this.adConfigSourceProvider = adConfigSourceProvider;
        this.adTimingProvider = adTimingProvider;
        this.adRequestSourceProvider = adRequestSourceProvider;
        this.executorProvider = executorProvider;
        this.adSessionStateProvider = adSessionStateProvider;
        this.adLoaderSettingsProvider = adLoaderSettingsProvider;
        this.clickUrlHandlerProvider = clickUrlHandlerProvider;
        this.internalAdsProvider = internalAdsProvider;
        this.clickTrackerProvider = clickTrackerProvider;
        this.adCacheStoreProvider = adCacheStoreProvider;
        this.preloadManagerProvider = preloadManagerProvider;
        this.adResponseParserProvider = adResponseParserProvider;
        this.renderSettingsProvider = renderSettingsProvider;
        this.fieldKeySetProvider = fieldKeySetProvider;
        this.adEventReporterProvider = adEventReporterProvider;
        this.motionEventHolderProvider = motionEventHolderProvider;
        this.adStatsCollectorProvider = adStatsCollectorProvider;
        this.adFormatConfigProvider = adFormatConfigProvider;
        this.adTaskRegistryProvider = adTaskRegistryProvider;
    }

    /**
     * Satisfies ComponentFactory; the result is typed as Object, so using it as an
     * AdLoaderComponent needs a cast back.
     */
    @Override
    public Object get() {
        // Java evaluates these arguments left to right, so providers are queried in exactly this
        // order; a provider returning an object of the wrong type fails here with a
        // ClassCastException and no component is built.
        return new AdLoaderComponent(
            (AdSignalProvider) adSignalProvider.get(),
            (AdServiceProvider) adServiceProvider.get(),
            (AdConfigSource) adConfigSourceProvider.get(),
            (AdTimingProvider) adTimingProvider.get(),
            (AdRequestSource) adRequestSourceProvider.get(),
            (Executor) executorProvider.get(),
            (AdSessionState) adSessionStateProvider.get(),
            (AdLoaderSettings) adLoaderSettingsProvider.get(),
            (ClickUrlHandler) clickUrlHandlerProvider.get(),
            (com.google.android.gms.internal.ads.x2) internalAdsProvider.get(),
            (ClickTracker) clickTrackerProvider.get(),
            (AdCacheStore) adCacheStoreProvider.get(),
            (PreloadManager) preloadManagerProvider.get(),
            (AdResponseParser) adResponseParserProvider.get(),
            (RenderSettings) renderSettingsProvider.get(),
            (FieldKeySet) fieldKeySetProvider.get(),
            (AdEventReporter) adEventReporterProvider.get(),
            (MotionEventHolder) motionEventHolderProvider.get(),
            (AdStatsCollector) adStatsCollectorProvider.get(),
            (AdFormatConfig) adFormatConfigProvider.get(),
            (AdTaskRegistry) adTaskRegistryProvider.get());
    }
}
