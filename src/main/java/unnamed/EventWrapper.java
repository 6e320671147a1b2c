/*
 * Adds no behaviour of its own; the SDK event passes straight to BaseBuilder.
 */
package unnamed;

public final class EventWrapper extends BaseBuilder {

    public EventWrapper(com.google.android.gms.internal.ads.i9 sdkEvent) {
        super(sdkEvent);
    }
}
