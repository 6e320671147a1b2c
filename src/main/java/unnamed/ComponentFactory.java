/*
 * Builds one object per call to create(), chosen by caseId, from three injected providers whose
 * roles change with the case. Case 0 initializes dependencyB and returns a ScheduledTaskRunner
 * over a scheduled executor. Case 1 returns a PreferenceStore and case 8 returns a StoreManager.
 * Every other case reads a File from dependencyC and a FileStoreFactory from dependencyB and
 * returns a file-backed store. These file cases differ only in the number given to
 * ConfigurationLoader and in whether they build a FileStore directly or call store.open with an
 * empty byte array.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class ComponentFactory implements ProviderFactory {
    /**
     * Values 0 to 10 select the matching case in create(); any other value, negative ones
     * included, falls to the default branch.
     */
    public final int caseId;

    /**
     * Holds the File provider in the file cases, the PreferenceStore in case 8 and the key source
     * in case 1; in case 0 it is read for a Clock.
     */
    public final CachingProvider dependencyC;
    /**
     * Typed as ValueProvider but holds a FileStoreFactory, Context, ExecutorService or
     * Initializable depending on the case. The casts in create() throw ClassCastException on a
     * mismatch.
     */
    public final ValueProvider dependencyB;
    /**
     * Supplies the callback object in every case except 0, where it supplies the
     * ScheduledExecutorService.
     */
    public final ValueProvider dependencyD;

    /**
     * dependencyB is cast here, so a value that is not a ValueProvider fails at construction
     * rather than in create().
     */
    public ComponentFactory(int caseId, Object dependencyB, CachingProvider dependencyC, CachingProvider dependencyD) {
        this.caseId = caseId;
        this.dependencyC = dependencyC;
        this.dependencyB = (ValueProvider) dependencyB;
        this.dependencyD = dependencyD;
    }

    /**
     * Fixes caseId at 0, so dependencyB must also be an Initializable.
     */
    public ComponentFactory(ValueProvider dependencyB, ValueProvider dependencyD, CachingProvider dependencyC) {
        this.caseId = 0;
        this.dependencyB = dependencyB;
        this.dependencyD = dependencyD;
        this.dependencyC = dependencyC;
    }

    /**
     * Fixes caseId at 1, so dependencyB must yield a Context.
     */
    public ComponentFactory(CachingProvider dependencyC, CachingProvider dependencyD, InstanceProvider dependencyB) {
        this.caseId = 1;
        this.dependencyB = dependencyB;
        this.dependencyC = dependencyC;
        this.dependencyD = dependencyD;
    }

    @Override
    public final Object create() {
        File file;
        Context context;
        Object scheduledExecutorService;
        Object clock;
        FileStoreFactory store;

        int index = caseId;
        ValueProvider dependencyD = this.dependencyD;
        ValueProvider dependencyB = this.dependencyB;
        CachingProvider dependencyC = this.dependencyC;

        switch (index) {

            case 0:
            {
                Initializable initializable = (Initializable) dependencyB;
                // initialize() runs before dependencyD and dependencyC are read.
                initializable.initialize();
                scheduledExecutorService = (ScheduledExecutorService) dependencyD.get();
                clock = (Clock) dependencyC.get();
                return new ScheduledTaskRunner((ScheduledExecutorService) scheduledExecutorService);
            }

            case 1:
            {
                context = (Context) dependencyB.get();
                // The key provider is wrapped with CachingProvider.lazy and passed on as a
                // LazyValue instead of a resolved value.
                LazyValue masterKey = CachingProvider.lazy(dependencyC);
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                // Mode 0 is Context.MODE_PRIVATE, so the preference file is visible only to this
                // app.
                SharedPreferences prefs = context.getSharedPreferences("pcvmspf2", 0);
                return new PreferenceStore(context, prefs, masterKey, callback);
            }

            case 2:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                // Cases 2, 5 and 9 build the same FileStore from a w3 built with 4 and g5.F(), the
                // factory's executor, and a loader tagged 0, 5 or 8 respectively.
                com.google.android.gms.internal.ads.g5 defaultValue = com.google.android.gms.internal.ads.g5.F();
                ConfigurationLoader loader = new ConfigurationLoader(callback, 0);
                com.google.android.gms.internal.ads.w3 serializer =
                        new com.google.android.gms.internal.ads.w3(4, defaultValue);
                ExecutorService executor = store.executor;
                return new FileStore(file, executor, serializer, loader);
            }

            case 3:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 dep =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                // Cases 3, 4, 6, 7, 10 and default call store.open with an empty byte array
                // instead, passing loader tags 2, 4, 1, 3, 6 and 7 respectively.
                return store.open(file, new byte[0], new ConfigurationLoader(dep, 2));
            }

            case 4:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                return store.open(file, new byte[0], new ConfigurationLoader(callback, 4));
            }

            case 5:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                com.google.android.gms.internal.ads.g5 defaultValue = com.google.android.gms.internal.ads.g5.F();
                ConfigurationLoader fn = new ConfigurationLoader(callback, 5);
                com.google.android.gms.internal.ads.w3 serializer =
                        new com.google.android.gms.internal.ads.w3(4, defaultValue);
                ExecutorService executor = store.executor;
                return new FileStore(file, executor, serializer, fn);
            }

            case 6:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                return store.open(file, new byte[0], new ConfigurationLoader(callback, 1));
            }

            case 7:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                return store.open(file, new byte[0], new ConfigurationLoader(callback, 3));
            }

            case 8:
            {
                // In this case dependencyC yields the PreferenceStore and dependencyB an
                // ExecutorService, rather than a file and a factory.
                PreferenceStore preferenceStore = (PreferenceStore) dependencyC.get();
                ExecutorService service = (ExecutorService) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                return new StoreManager(preferenceStore, service, callback);
            }

            case 9:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                com.google.android.gms.internal.ads.g5 defaultValue = com.google.android.gms.internal.ads.g5.F();
                ConfigurationLoader loader = new ConfigurationLoader(callback, 8);
                com.google.android.gms.internal.ads.w3 serializer =
                        new com.google.android.gms.internal.ads.w3(4, defaultValue);
                ExecutorService executor = store.executor;
                return new FileStore(file, executor, serializer, loader);
            }

            case 10:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                return store.open(file, new byte[0], new ConfigurationLoader(callback, 6));
            }

            default:
            {
                file = (File) dependencyC.get();
                store = (FileStoreFactory) dependencyB.get();
                com.google.android.gms.internal.ads.w5 callback =
                        (com.google.android.gms.internal.ads.w5) dependencyD.get();
                return store.open(file, new byte[0], new ConfigurationLoader(callback, 7));
            }
        }
    }
}
