package unnamed;

public final class InputWrapper extends BaseBuilder {

    /**
     * Wrap the given input.
     */
    public InputWrapper(com.google.android.gms.internal.ads.i9 other) {
        // Passes the wrapped input straight to the BaseBuilder constructor.
        super(other);
    }
}
