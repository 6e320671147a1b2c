/*
 * Adapts ad-request data between asynchronous stages, each result passing through x5.h. The kind
 * chosen at construction decides the step. Kinds 1 and 2 pair a raw InputStream with the request
 * as a ResponseStream, and kind 0 turns a ResponseStream into a JsonResponseReader. Any other kind
 * reads the whole stream into the request's responseBody as UTF-8.
 */
package unnamed;

import android.util.JsonReader;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public final class AsyncStreamConverter implements AsyncTransform {
    public final AdRequestInfo source;
    public final int kind;
    
    public AsyncStreamConverter(AdRequestInfo source, int kind) {
        this.source = source;
        this.kind = kind;
    }
    
    @Override 
    public final ListenableFuture transform(Object input) throws IOException {
        int i = this.kind;
        AdRequestInfo request = this.source;
        switch (i) {
            case 1:
                return com.google.android.gms.internal.ads.x5.h(new ResponseStream((InputStream) input, request));
            case 2:
                return com.google.android.gms.internal.ads.x5.h(new ResponseStream((InputStream) input, request));
            case 0:
                // Kind 0 expects the ResponseStream produced by kinds 1 or 2.
                ResponseStream responseStream = (ResponseStream) input;
                JsonResponseReader reader = new JsonResponseReader(new JsonReader(new InputStreamReader(responseStream.stream)), responseStream.request);
                try {
                    reader.requestJson = JsonRegistry.instance.serializer.toJson(request.requestParams).toString();
                    return com.google.android.gms.internal.ads.x5.h(reader);
                } catch (JSONException e) {
                    reader.requestJson = "{}";
                    return com.google.android.gms.internal.ads.x5.h(reader);
                }
            default:
                request.responseBody = new String(StreamBytes.readAll((InputStream) input), StandardCharsets.UTF_8);
                return com.google.android.gms.internal.ads.x5.h(request);
        }
    }
}
