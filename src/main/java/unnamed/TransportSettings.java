/*
 * Holds a backend policy built around a cipher spec, with preset instances for several ByteSpec
 * and IntSpec settings. The constructor picks FallbackBackend when PlatformCheck.isEnabled()
 * returns true. Otherwise it picks AospBackend when the java.vendor property equals "The Android
 * Project", and StandardBackend for any other vendor.
 */
package unnamed;

public final class TransportSettings {
    public static final TransportSettings BYTE_SPEC_16 = new TransportSettings(new ByteSpec(16, (byte) 0));
    public static final TransportSettings BYTE_SPEC_18 = new TransportSettings(new ByteSpec(18, (byte) 0));
    public static final TransportSettings BYTE_SPEC_19 = new TransportSettings(new ByteSpec(19, (byte) 0));
    public static final TransportSettings INT_SPEC_19 = new TransportSettings(new IntSpec(19));
    public static final TransportSettings INT_SPEC_18;
    public static final TransportSettings BYTE_SPEC_17;
    public final BackendPolicy backend;

    static {
        new TransportSettings(new IntSpec(17));
        INT_SPEC_18 = new TransportSettings(new IntSpec(18));
        BYTE_SPEC_17 = new TransportSettings(new ByteSpec(17, (byte) 0));
    }

    public TransportSettings(CipherFactory cipherFactory) {
        BackendPolicy policy;
        if (!PlatformCheck.isEnabled()) {
            if ("The Android Project".equals(System.getProperty("java.vendor"))) {
                policy = new AospBackend(5, cipherFactory);
            } else {
                policy = new StandardBackend(9, cipherFactory);
            }
        } else {
            policy = new FallbackBackend(6, cipherFactory);
        }
        this.backend = policy;
    }
}
