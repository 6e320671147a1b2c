/*
 * Bundles a MAC with its tag size, nonce bytes and a byte array that is either empty or a single
 * zero byte. Two constructors build the MAC from a key object. The third takes a ready JceMac and
 * leaves both arrays empty.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * A MAC together with its tag size, nonce bytes and an optional single zero byte.
 */
public final class HmacCipher implements Primitive {
    public final MacWrapper mac;
    public final byte[] nonce;
    public final byte[] prefix;
    public final int tagSize;
    public static final byte[] SINGLE_ZERO = new byte[] {0};

    public HmacCipher(KeysetSpec key) {

        // The key format is parsed from the key parameters before the MAC is built from it and the
        // secret.
        this.mac = MacFactory.newMac(MacKeys.create(MacKeyFormats.parse(key.params.keyFormat), key.secret));
        this.tagSize = key.params.tagSize;
        this.nonce = key.nonce.toByteArray();
        if (key.params.variant != MacVariant.WITH_ZERO_SUFFIX) {
            this.prefix = new byte[0];
        } else {
            // Only the WITH_ZERO_SUFFIX variant yields the zero byte. The copy keeps the shared
            // SINGLE_ZERO array out of this instance.
            this.prefix = Arrays.copyOf(SINGLE_ZERO, 1);
        }

    }

    public HmacCipher(HmacKey key) {

        String hmacAlgo = "HMAC" + key.params.hashType;
        SecretKeySpec macKey = new SecretKeySpec(((KeyBytes) key.secret.value).toByteArray(), "HMAC");
        this.mac = new JceMac(hmacAlgo, macKey);
        this.tagSize = key.params.tagSize;
        this.nonce = key.nonce.toByteArray();
        if (key.params.variant != HmacVariant.WITH_ZERO_SUFFIX) {
            this.prefix = new byte[0];
        } else {
            this.prefix = Arrays.copyOf(SINGLE_ZERO, 1);
        }

    }

    public HmacCipher(final JceMac mac, int tagSize)
            throws InvalidAlgorithmParameterException {
        this.mac = mac;
        this.tagSize = tagSize;
        this.nonce = new byte[0];
        this.prefix = new byte[0];
        // A tag over empty input is computed once and its result is discarded, so any exception it
        // raises ends construction.
        mac.compute(tagSize, new byte[0]);
    }

}
