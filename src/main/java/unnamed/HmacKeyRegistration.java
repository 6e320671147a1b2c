/*
 * Builds the static HMAC registration data once, at class load: two mappings from HmacSecretKey to
 * a chunked and a plain MAC primitive, the key type spec, default parameters and format, and a
 * version number.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhsp;

public abstract class HmacKeyRegistration {
    public static final ClassMapping keyManagerOne;
    public static final ClassMapping keyManagerTwo;

    static {
        ClassMapping chunkedMacMapping = new ClassMapping(HmacSecretKey.class, ChunkedMacPrimitive.class, ChunkedMacFactory.INSTANCE);
        keyManagerOne = chunkedMacMapping;
        keyManagerTwo = new ClassMapping(HmacSecretKey.class, MacPrimitive.class, MacFactory.INSTANCE);
        com.google.android.gms.internal.ads.a8.F();
        // These finals are declared below this block, and Java allows assigning them here by
        // simple name.
        hmacKeyType = (new KeyManagerSpec("type.googleapis.com/google.crypto.tink.HmacKey", MacPrimitive.class, zzhsp.SYMMETRIC));
        hmacKeyParameters = HmacParameters.DEFAULT;
        hmacKeyFormat = HmacKeyFormat.DEFAULT;
        keyVersion = 2;
    }

    public static final KeyManagerSpec hmacKeyType;
    public static final HmacParameters hmacKeyParameters;
    public static final HmacKeyFormat hmacKeyFormat;
    public static final int keyVersion;
}
