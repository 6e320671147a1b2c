/*
 * Packs many unrelated roles into one class with two untyped slots, delegate and extra. What the
 * slots hold depends on the constructor used, and each interface method casts them to the types it
 * needs. It forwards stream data source calls to a wrapped source and builds an OMID session
 * context from a version pair. It also tracks MediaCodecs against a loudness controller,
 * dispatches events to handler-bound listeners and fills long arrays through FieldMath. kind
 * changes behaviour only in onFailure and onSuccess. Callers must pair each method with a
 * constructor that stored matching types, or the casts throw ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.util.client.zzt;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.internal.ads.zzgwm;
import com.google.android.gms.internal.ads.zzhq;
import com.google.android.gms.internal.ads.zzie;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiPurposeWrapper implements SourceFactory, RemoteAction, InstanceProvider, FutureListener, ThreadStarter, StreamDataSource, ThrowingFunction, SessionProvider {
    public int kind;
    public Object delegate;
    public Object extra;

    /**
     * Kind 18 leaves both slots null. Kind 19 stores an empty HashSet, which
     * resetLoudnessController and removeCodec use as the codec set. Any other value is rewritten
     * to kind 11, with an ObjectTriple in delegate and a ten-element long array in extra, the
     * shapes multiplyMatrices casts to.
     */
    public MultiPurposeWrapper(int i) {
        this.kind = i;
        switch (i) {
            case 18:
                return;
            case 19:
                this.delegate = new HashSet();
                return;
            default:
                this.kind = 11;
                this.delegate = new ObjectTriple(23);
                this.extra = new long[10];
                return;
        }
    }

    /**
     * obj goes to extra and obj2 to delegate, the reverse of the three-argument constructor's
     * order. The boolean is unused.
     */
    public MultiPurposeWrapper(Object obj, Object obj2, int i, boolean z) {
        this.kind = i;
        this.delegate = obj2;
        this.extra = obj;
    }

    public MultiPurposeWrapper(int i, Object obj, Object obj2) {
        this.kind = i;
        this.delegate = obj;
        this.extra = obj2;
    }

    /**
     * With kind 4, onSuccess registers the handler under name on the AdWebView, and onFailure
     * drops the error. host is only null-checked, never stored.
     */
    public MultiPurposeWrapper(HandlerHost host, String name, GmsgHandler handler) {
        this.kind = 4;
        this.delegate = name;
        this.extra = handler;
        Objects.requireNonNull(host);
    }

    private final void ignoreError(Throwable th) {
    }

    /**
     * Makes four FieldMath.multiply calls, each passing an array of x first and two arrays from y.
     * Target first gets source first and pair second. Target second gets source second and third.
     * Target third gets source third and pair second. x.extra gets source first and second. x must
     * come from the default branch of the int constructor.
     */
    public static void multiplyMatrices(MultiPurposeWrapper x, ObjectPair y) {
        ObjectTriple source = (ObjectTriple) y.first;
        ObjectTriple target = (ObjectTriple) x.delegate;
        long[] targetFirst = (long[]) target.first;
        long[] sourceFirst = (long[]) source.first;
        long[] pairSecond = (long[]) y.second;
        FieldMath.multiply(targetFirst, sourceFirst, pairSecond);
        long[] targetSecond = (long[]) target.second;
        long[] sourceSecond = (long[]) source.second;
        long[] sourceThird = (long[]) source.third;
        FieldMath.multiply(targetSecond, sourceSecond, sourceThird);
        FieldMath.multiply((long[]) target.third, sourceThird, pairSecond);
        long[] extraValues = (long[]) x.extra;
        long[] sourceFirstAgain = (long[]) source.first;
        FieldMath.multiply(extraValues, sourceFirstAgain, sourceSecond);
    }

    @Override
    public final void onFailure(Throwable th) {
        // Kind 3 reports the error only while the logOmidNativeDisplayErrors flag is true. Kind 4
        // discards it. Every other kind notifies the controller's listeners with a code-6
        // ListenerCall carrying the target from delegate and the error.
        switch (this.kind) {
            case 3:
                FlagKey flagKey = Flags.logOmidNativeDisplayErrors;
                if (((Boolean) Services.instance.flags.get(flagKey)).booleanValue()) {
                    AdsRuntime.instance.errorReporter.report("omid native display exp", th);
                    return;
                }
                return;
            case 4:
                return;
            default:
                ((ControllerState) ((AdController) this.extra).state).notifier.notifyListeners(new ListenerCall(6, (AdListenerTarget) this.delegate, th));
                return;
        }
    }

    @Override
    public final StreamDataSource createDataSource() {
        AtomicInteger counter = com.google.android.gms.internal.ads.d3.N;
        // A fresh source is taken from the delegate factory on each call. It is combined with an
        // in-memory source over the bytes in extra, passing the full array length.
        StreamDataSource source = ((SourceFactory) this.delegate).createDataSource();
        byte[] bytes = (byte[]) this.extra;
        InMemoryDataSource memorySource = new InMemoryDataSource(bytes);
        return new com.google.android.gms.internal.ads.b3(memorySource, bytes.length, source);
    }

    @Override
    public final Object produce() {
        // Joins the two codes with a dot, so 23 and 4 give "23.4". The builder is sized to the
        // digit counts plus one for the dot. The result wraps a kind-9 wrapper holding the name
        // and version, plus the WebView from extra.
        AfmaVersion afmaVersion = (AfmaVersion) this.delegate;
        int versionCode = afmaVersion.versionCode;
        int secondaryVersionCode = afmaVersion.secondaryVersionCode;
        StringBuilder sb = new StringBuilder(String.valueOf(versionCode).length() + 1 + String.valueOf(secondaryVersionCode).length());
        sb.append(versionCode);
        sb.append(".");
        sb.append(secondaryVersionCode);
        String version = sb.toString();
        if (!TextUtils.isEmpty("Google")) {
            if (!TextUtils.isEmpty(version)) {
                return new OmidSessionContext(new MultiPurposeWrapper(9, "Google", version), (WebView) this.extra);
            }
            Logger.warn("Version is null or empty");
            return null;
        }
        Logger.warn("Name is null or empty");
        return null;
    }

    @Override
    public void execute() {
        // Writes the listener's binder into a parcel and sends it to the held remote service as
        // transaction code 1.
        ServiceHolder holder = (ServiceHolder) this.delegate;
        RemoteListener listener = (RemoteListener) this.extra;
        RemoteInterfaceProxy remoteInterfaceProxy = (RemoteInterfaceProxy) holder.service;
        Parcel parcel = remoteInterfaceProxy.obtainParcel();
        ParcelUtil.writeBinder(parcel, listener);
        remoteInterfaceProxy.transactWithCode(parcel, 1);
    }

    /**
     * Needs delegate to be the codec set from kind 19. The old controller is closed and cleared
     * before a new one is made. If creation throws, extra is left null rather than holding a
     * closed controller. Every tracked codec is then offered to the new controller.
     */
    public void resetLoudnessController(int i) {
        LoudnessCodecController loudnessCodecController = (LoudnessCodecController) this.extra;
        if (loudnessCodecController != null) {
            loudnessCodecController.close();
            this.extra = null;
        }
        LoudnessCodecController newController = com.google.android.gms.internal.ads.wb.a(i, new LoudnessListener());
        this.extra = newController;
        // codecs the new controller rejects are dropped from the set
        Iterator it = ((HashSet) this.delegate).iterator();
        while (it.hasNext()) {
            if (!newController.addMediaCodec((MediaCodec) it.next())) {
                it.remove();
            }
        }
    }

    @Override
    public final void addTransferListener(TransferObserver observer) {
        // Fails fast with NullPointerException on a null observer before delegating.
        observer.getClass();
        ((StreamDataSource) this.delegate).addTransferListener(observer);
    }

    @Override
    public Object get() {
        // Builds a new AppComponent on every call, using the holder's application and the config
        // the provider returns at that moment.
        return new AppComponent((Application) ((AppHolder) this.delegate).application, (AdConfig) ((ConfigProvider) this.extra).get());
    }

    /**
     * Both slots change only when the last stream is a CountingStream. Then extra gets that stream
     * and delegate gets the first one. For a one-element list both slots point at the same stream.
     * Otherwise nothing changes.
     */
    public void setStreams(ArrayList list) {
        OutputStream outputStream = (OutputStream) CommonUtils.lastElement(list);
        if (outputStream instanceof CountingStream) {
            this.extra = (CountingStream) outputStream;
            this.delegate = (OutputStream) list.get(0);
        }
    }

    @Override
    public final Uri getUri() {
        return ((StreamDataSource) this.delegate).getUri();
    }

    @Override
    public final Map getResponseHeaders() {
        return ((StreamDataSource) this.delegate).getResponseHeaders();
    }

    @Override
    public final Object apply3(PendingTask task) {
        // Resubmits the request from extra through the helper when the task failed with
        // UnsupportedApiCallException, or with an ApiException whose t.t equals 29514. Any other
        // result, including success, returns the task unchanged.
        if (task.getException() instanceof UnsupportedApiCallException) {
            return ((ApiClientHelper) this.delegate).submit(((com.google.android.gms.internal.measurement.d1) this.extra).u());
        }
        if ((task.getException() instanceof ApiException) && ((ApiException) task.getException()).t.t == 29514) {
            return ((ApiClientHelper) this.delegate).submit(((com.google.android.gms.internal.measurement.d1) this.extra).u());
        }
        return task;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return ((StreamDataSource) this.delegate).read(buffer, offset, length);
    }

    @Override
    public final void close() throws zzie {
        ((StreamDataSource) this.delegate).close();
    }

    public void removeCodec(MediaCodec mediaCodec) {
        // The controller is touched only when the codec was really in the set. Removing an unknown
        // codec, or removing one twice, leaves the controller alone.
        if (((HashSet) this.delegate).remove(mediaCodec)) {
            LoudnessCodecController loudnessCodecController = (LoudnessCodecController) this.extra;
            if (loudnessCodecController != null) {
                loudnessCodecController.removeMediaCodec(mediaCodec);
            }
        }
    }

    public void dispatchEvent(DispatchEvent event) {
        // CopyOnWriteArrayList iterates a snapshot, so listeners added or removed during dispatch
        // do not affect this pass. Listeners whose looper thread has died are skipped. Those on
        // the caller's own looper run synchronously, and the rest are posted to their handler.
        for (HandlerListener entry : (CopyOnWriteArrayList<HandlerListener>) this.extra) {
            DispatchRunnable runnable = new DispatchRunnable(21, event, entry.listener);
            Handler handler = entry.handler;
            String deviceInfo = DeviceUtil.DEVICE_INFO;
            Looper looper = handler.getLooper();
            if (looper.getThread().isAlive()) {
                if (looper == Looper.myLooper()) {
                    runnable.run();
                } else {
                    handler.post(runnable);
                }
            }
        }
    }

    @Override
    public zzt startThread(String str) {
        // Starts a new BackgroundThread on each call and returns SUCCESS at once, without waiting
        // for the thread.
        new BackgroundThread((ThreadConfig) this.delegate, (Context) this.extra, str).start();
        return zzt.SUCCESS;
    }

    @Override
    public final void onSuccess(Object obj) {
        // Kind 3 passes the view from delegate and the event to the object in extra. Kind 4
        // registers the named handler on the web view. Any other kind notifies listeners with a
        // code-8 ListenerAction for the target in delegate.
        switch (this.kind) {
            case 3:
                ((com.google.android.gms.internal.ads.o3) this.extra).o((View) this.delegate, (AdEvent) obj);
                return;
            case 4:
                ((AdWebView) obj).registerHandler((String) this.delegate, (GmsgHandler) this.extra);
                return;
            default:
                ((ControllerState) ((AdController) this.extra).state).notifier.notifyListeners(new ListenerAction(8, (AdListenerTarget) this.delegate));
                return;
        }
    }

    @Override
    public final long open(DataRequest request) throws zzhq {
        // extra first records the requested URI. Whether open returns or throws, the finally block
        // then replaces it with the source's own URI if that is non-null. So extra falls back to
        // the request URI only when the source reports none.
        StreamDataSource source = (StreamDataSource) this.delegate;
        this.extra = request.uri;
        Collections.emptyMap();
        try {
            return source.open(request);
        } finally {
            Uri uri = source.getUri();
            if (uri != null) {
                this.extra = uri;
            }
            source.getResponseHeaders();
        }
    }

    public MultiPurposeWrapper(List list, int[] values) {
        this.kind = 10;
        this.delegate = zzgwm.n(list);
        this.extra = values;
    }

    /**
     * Kind 13 wraps a source for forwarding. extra starts as Uri.EMPTY until open records a URI.
     */
    public MultiPurposeWrapper(StreamDataSource source) {
        this.kind = 13;
        this.delegate = source;
        this.extra = Uri.EMPTY;
        Collections.emptyMap();
    }

    /**
     * this(11) already allocates the triple and the array that multiplyMatrices then fills from
     * pair.
     */
    public MultiPurposeWrapper(ObjectPair pair) {
        this(11);
        this.kind = 11;
        multiplyMatrices(this, pair);
    }
}
