/*
 * A final MeasurementOperation subtype that hands its measurement delegate straight to the
 * superclass.
 */
package unnamed;

public final class MeasurementEventLogger extends MeasurementOperation {
    public MeasurementEventLogger(com.google.android.gms.internal.measurement.e delegate) {
        super(delegate);
    }
}
