/*
 * Sets up shared constants for hash handling: a two-way mapping between zziai values and
 * HashAlgorithm for SHA-256, SHA-384 and SHA-512, plus an empty byte array and a one-byte array
 * holding 0.
 */
package unnamed;

import com.google.android.gms.internal.ads.zziai;

import java.util.Collections;
import java.util.HashMap;

public abstract class HashTypeSupport implements CryptoPrimitive
{
    public static final EnumMapping algorithmMappings;
    public static final byte[] zeroByte;
    public static final byte[] emptyBytes;
    
    static {
        // hashMap maps zziai to HashAlgorithm and hashMap2 maps back; both are wrapped
        // unmodifiable before being stored.
        final HashMap hashMap = new HashMap();
        final HashMap hashMap2 = new HashMap();
        final zziai sha256 = zziai.SHA256;
        hashMap.put(sha256, HashAlgorithm.SHA256);
        hashMap2.put(HashAlgorithm.SHA256, sha256);
        final zziai sha384 = zziai.SHA384;
        hashMap.put(sha384, HashAlgorithm.SHA384);
        hashMap2.put(HashAlgorithm.SHA384, sha384);
        final zziai sha512 = zziai.SHA512;
        hashMap.put(sha512, HashAlgorithm.SHA512);
        hashMap2.put(HashAlgorithm.SHA512, sha512);
        algorithmMappings = new EnumMapping(Collections.unmodifiableMap(hashMap), Collections.unmodifiableMap(hashMap2));
        emptyBytes = new byte[0];
        zeroByte = new byte[] { 0 };
    }
}
